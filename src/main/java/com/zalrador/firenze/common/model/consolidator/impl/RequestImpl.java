/*
 * Holds one consolidator protocol request as a plain data object: four string values (operation,
 * value, client, request id), a timestamp, and one list for each kind of nested operation element,
 * such as LoadData, Shutdown or RegisterCollection. Each list has its own add, remove, clear and
 * get methods, and every getter returns the live list rather than a copy. Conversion to and from
 * XML goes through an XmlBindUtil from XmlBindUtilFactory. Every XML method asks for it with the
 * same DTD path and model package, so the XML constructor and the three output methods all work
 * against the same protocol definition. Cloning combines Object.clone with CloneUtil.autoClone.
 */
package com.zalrador.firenze.common.model.consolidator.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.GetLog;
import com.zalrador.firenze.common.model.common.GetProperties;
import com.zalrador.firenze.common.model.common.GetStatus;
import com.zalrador.firenze.common.model.common.ListOperations;
import com.zalrador.firenze.common.model.common.SetProperties;
import com.zalrador.firenze.common.model.common.Shutdown;
import com.zalrador.firenze.common.model.consolidator.DeleteAgent;
import com.zalrador.firenze.common.model.consolidator.DeleteCollection;
import com.zalrador.firenze.common.model.consolidator.DeleteConsolidation;
import com.zalrador.firenze.common.model.consolidator.DeleteManagedDevice;
import com.zalrador.firenze.common.model.consolidator.DeleteServiceLevelAgreement;
import com.zalrador.firenze.common.model.consolidator.GetServiceConditionStatus;
import com.zalrador.firenze.common.model.consolidator.GetServiceLevelAgreementStatus;
import com.zalrador.firenze.common.model.consolidator.ListCollections;
import com.zalrador.firenze.common.model.consolidator.ListManagedDevices;
import com.zalrador.firenze.common.model.consolidator.LoadData;
import com.zalrador.firenze.common.model.consolidator.RegisterCollection;
import com.zalrador.firenze.common.model.consolidator.RegisterServiceLevelAgreement;
import com.zalrador.firenze.common.model.consolidator.RegisterServiceLevelContract;
import com.zalrador.firenze.common.model.consolidator.SetAgentPort;
import com.zalrador.firenze.common.model.consolidator.SetMaintenanceSchedule;
import com.zalrador.firenze.common.model.consolidator.SetSuspendSchedule;
import com.zalrador.firenze.common.model.consolidator.SynchronizeCollections;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Date;

public class RequestImpl
  implements IXmlable2, Cloneable
{
  /**
   * Every list field is created empty by its initializer, and initializers run before any
   * constructor body. A new instance therefore never starts with a null list, and the lists
   * already exist when the XML constructor calls unmarshal. Entries keep insertion order and may
   * repeat, because ArrayList does not reject duplicates.
   */
  protected ArrayList<ListCollections> listCollectionss = new ArrayList();
  protected ArrayList<LoadData> loadDatas = new ArrayList();
  protected ArrayList<DeleteConsolidation> deleteConsolidations = new ArrayList();
  protected ArrayList<DeleteManagedDevice> deleteManagedDevices = new ArrayList();
  protected ArrayList<GetProperties> getPropertiess = new ArrayList();
  protected ArrayList<RegisterServiceLevelContract> registerServiceLevelContracts = new ArrayList();
  protected ArrayList<ListManagedDevices> listManagedDevicess = new ArrayList();
  /**
   * The string fields have no initializer, so on a new RequestImpl() they are null until their
   * setter is called. This applies to this field and to value, requestId and client.
   */
  protected String operation;
  protected ArrayList<SetSuspendSchedule> setSuspendSchedules = new ArrayList();
  protected ArrayList<ListOperations> listOperationss = new ArrayList();
  protected ArrayList<Shutdown> shutdowns = new ArrayList();
  protected ArrayList<SetMaintenanceSchedule> setMaintenanceSchedules = new ArrayList();
  protected Date timestamp;
  protected ArrayList<GetServiceLevelAgreementStatus> getServiceLevelAgreementStatuss = new ArrayList();
  protected ArrayList<DeleteAgent> deleteAgents = new ArrayList();
  protected ArrayList<DeleteCollection> deleteCollections = new ArrayList();
  protected String value;
  protected String requestId;
  protected ArrayList<RegisterCollection> registerCollections = new ArrayList();
  protected ArrayList<SynchronizeCollections> synchronizeCollectionss = new ArrayList();
  protected String client;
  protected ArrayList<GetLog> getLogs = new ArrayList();
  protected ArrayList<GetStatus> getStatuss = new ArrayList();
  protected ArrayList<DeleteServiceLevelAgreement> deleteServiceLevelAgreements = new ArrayList();
  protected ArrayList<RegisterServiceLevelAgreement> registerServiceLevelAgreements = new ArrayList();
  protected ArrayList<GetServiceConditionStatus> getServiceConditionStatuss = new ArrayList();
  protected ArrayList<SetAgentPort> setAgentPorts = new ArrayList();
  protected ArrayList<SetProperties> setPropertiess = new ArrayList();
  
  /**
   * Appends to the end of the list. ArrayList.add accepts null and repeated entries, so adding the
   * same schedule twice leaves two entries.
   */
  public void addSetMaintenanceSchedule(SetMaintenanceSchedule v)
  {
    this.setMaintenanceSchedules.add(v);
  }
  
  /**
   * Empties the list in place. Any reference obtained earlier from getListOperations now sees an
   * empty list, because that getter returns this same object.
   */
  public void clearListOperationss()
  {
    this.listOperationss.clear();
  }
  
  /**
   * Writes the marshalled form of this request to the caller's writer. A binder is requested from
   * the factory on each call, using the consolidator DTD and model package.
   */
  public void toXml(Writer out)
  {
    try
    {
      XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
      m.marshal(out, this);
    }
    catch (XmlUtilException e)
    {
      // The checked XmlUtilException is rethrown wrapped in XmlUtilError. This method declares no
      // throws clause, so XmlUtilError must be unchecked, and callers are not forced to handle
      // marshalling failures.
      throw new XmlUtilError(e);
    }
  }
  
  public void addListCollections(ListCollections v)
  {
    this.listCollectionss.add(v);
  }
  
  /**
   * Returns the backing list itself. Adding to or removing from the returned list changes this
   * request directly, just as addShutdown or removeShutdown would.
   */
  public ArrayList<Shutdown> getShutdown()
  {
    return this.shutdowns;
  }
  
  /**
   * ArrayList.remove(Object) drops only the first element equal to v under equals, and does
   * nothing when v is absent. If v was added twice, one call leaves one copy.
   */
  public void removeRegisterCollection(RegisterCollection v)
  {
    this.registerCollections.remove(v);
  }
  
  public ArrayList<GetProperties> getGetProperties()
  {
    return this.getPropertiess;
  }
  
  public ArrayList<DeleteManagedDevice> getDeleteManagedDevice()
  {
    return this.deleteManagedDevices;
  }
  
  public void removeRegisterServiceLevelAgreement(RegisterServiceLevelAgreement v)
  {
    this.registerServiceLevelAgreements.remove(v);
  }
  
  public void addGetLog(GetLog v)
  {
    this.getLogs.add(v);
  }
  
  public ArrayList<DeleteAgent> getDeleteAgent()
  {
    return this.deleteAgents;
  }
  
  /**
   * Performs no checks and throws nothing, so any combination of set and unset fields passes
   * validation.
   */
  public void validate()
    throws ValidateException
  {}

  
  public void addShutdown(Shutdown v)
  {
    this.shutdowns.add(v);
  }
  
  public void setClient(String s)
  {
    this.client = s;
  }
  
  public void clearDeleteCollections()
  {
    this.deleteCollections.clear();
  }
  
  public void clearGetLogs()
  {
    this.getLogs.clear();
  }
  
  public void clearSetAgentPorts()
  {
    this.setAgentPorts.clear();
  }
  
  public ArrayList<ListManagedDevices> getListManagedDevices()
  {
    return this.listManagedDevicess;
  }
  
  public void addLoadData(LoadData v)
  {
    this.loadDatas.add(v);
  }
  
  public void removeGetServiceConditionStatus(GetServiceConditionStatus v)
  {
    this.getServiceConditionStatuss.remove(v);
  }
  
  public void removeSetMaintenanceSchedule(SetMaintenanceSchedule v)
  {
    this.setMaintenanceSchedules.remove(v);
  }
  
  public void addGetProperties(GetProperties v)
  {
    this.getPropertiess.add(v);
  }
  
  /**
   * Stored exactly as given; nothing in this class checks the id for null or uniqueness.
   */
  public void setRequestId(String s)
  {
    this.requestId = s;
  }
  
  public void addDeleteAgent(DeleteAgent v)
  {
    this.deleteAgents.add(v);
  }
  
  public Date getTimestamp()
  {
    return this.timestamp;
  }
  
  public void clearGetServiceConditionStatuss()
  {
    this.getServiceConditionStatuss.clear();
  }
  
  public void clearListCollectionss()
  {
    this.listCollectionss.clear();
  }
  
  public void removeDeleteManagedDevice(DeleteManagedDevice v)
  {
    this.deleteManagedDevices.remove(v);
  }
  
  public void removeSetProperties(SetProperties v)
  {
    this.setPropertiess.remove(v);
  }
  
  public ArrayList<ListCollections> getListCollections()
  {
    return this.listCollectionss;
  }
  
  public void removeGetProperties(GetProperties v)
  {
    this.getPropertiess.remove(v);
  }
  
  public void clearSynchronizeCollectionss()
  {
    this.synchronizeCollectionss.clear();
  }
  
  /**
   * Builds an empty request: every list is empty, and the strings and timestamp are null.
   */
  public RequestImpl() {}
  
  public String getValue()
  {
    return this.value;
  }
  
  public void setValue(String s)
  {
    this.value = s;
  }
  
  public void addSynchronizeCollections(SynchronizeCollections v)
  {
    this.synchronizeCollectionss.add(v);
  }
  
  public void addSetSuspendSchedule(SetSuspendSchedule v)
  {
    this.setSuspendSchedules.add(v);
  }
  
  public void removeGetServiceLevelAgreementStatus(GetServiceLevelAgreementStatus v)
  {
    this.getServiceLevelAgreementStatuss.remove(v);
  }
  
  public void removeGetStatus(GetStatus v)
  {
    this.getStatuss.remove(v);
  }
  
  public void clearSetPropertiess()
  {
    this.setPropertiess.clear();
  }
  
  public ArrayList<ListOperations> getListOperations()
  {
    return this.listOperationss;
  }
  
  public void clearShutdowns()
  {
    this.shutdowns.clear();
  }
  
  public void removeListManagedDevices(ListManagedDevices v)
  {
    this.listManagedDevicess.remove(v);
  }
  
  public void removeLoadData(LoadData v)
  {
    this.loadDatas.remove(v);
  }
  
  public ArrayList<SetProperties> getSetProperties()
  {
    return this.setPropertiess;
  }
  
  public void addDeleteServiceLevelAgreement(DeleteServiceLevelAgreement v)
  {
    this.deleteServiceLevelAgreements.add(v);
  }
  
  public void addSetProperties(SetProperties v)
  {
    this.setPropertiess.add(v);
  }
  
  /**
   * Like the other singular-named getters, this returns the whole list of entries. The list is
   * empty rather than null when nothing was added through this class.
   */
  public ArrayList<DeleteConsolidation> getDeleteConsolidation()
  {
    return this.deleteConsolidations;
  }
  
  public void clearGetServiceLevelAgreementStatuss()
  {
    this.getServiceLevelAgreementStatuss.clear();
  }
  
  public void clearRegisterServiceLevelContracts()
  {
    this.registerServiceLevelContracts.clear();
  }
  
  public ArrayList<GetServiceConditionStatus> getGetServiceConditionStatus()
  {
    return this.getServiceConditionStatuss;
  }
  
  public void addGetStatus(GetStatus v)
  {
    this.getStatuss.add(v);
  }
  
  public ArrayList<GetLog> getGetLog()
  {
    return this.getLogs;
  }
  
  public ArrayList<SetAgentPort> getSetAgentPort()
  {
    return this.setAgentPorts;
  }
  
  public void clearGetPropertiess()
  {
    this.getPropertiess.clear();
  }
  
  public void removeDeleteCollection(DeleteCollection v)
  {
    this.deleteCollections.remove(v);
  }
  
  public ArrayList<SetSuspendSchedule> getSetSuspendSchedule()
  {
    return this.setSuspendSchedules;
  }
  
  public void clearListManagedDevicess()
  {
    this.listManagedDevicess.clear();
  }
  
  public void addListOperations(ListOperations v)
  {
    this.listOperationss.add(v);
  }
  
  public ArrayList<SynchronizeCollections> getSynchronizeCollections()
  {
    return this.synchronizeCollectionss;
  }
  
  public void removeDeleteAgent(DeleteAgent v)
  {
    this.deleteAgents.remove(v);
  }
  
  public ArrayList<RegisterServiceLevelAgreement> getRegisterServiceLevelAgreement()
  {
    return this.registerServiceLevelAgreements;
  }
  
  public ArrayList<SetMaintenanceSchedule> getSetMaintenanceSchedule()
  {
    return this.setMaintenanceSchedules;
  }
  
  public void addGetServiceLevelAgreementStatus(GetServiceLevelAgreementStatus v)
  {
    this.getServiceLevelAgreementStatuss.add(v);
  }
  
  public String getOperation()
  {
    return this.operation;
  }
  
  public ArrayList<DeleteServiceLevelAgreement> getDeleteServiceLevelAgreement()
  {
    return this.deleteServiceLevelAgreements;
  }
  
  /**
   * Object.clone first makes a field-by-field copy in which every list field still refers to this
   * object's list. CloneUtil.autoClone is then given the original, the copy and RequestImpl.class
   * to finish the copy. super.clone does not throw CloneNotSupportedException here, because the
   * class implements Cloneable.
   */
  @Override
  public RequestImpl clone()
    throws CloneNotSupportedException
  {
    Object newObj = super.clone();
    CloneUtil.autoClone(this, newObj, RequestImpl.class);
    // The cast holds because Object.clone returns an object of this instance's runtime class,
    // which is RequestImpl or a subclass.
    return (RequestImpl)newObj;
  }
  
  public ArrayList<RegisterServiceLevelContract> getRegisterServiceLevelContract()
  {
    return this.registerServiceLevelContracts;
  }
  
  public ArrayList<LoadData> getLoadData()
  {
    return this.loadDatas;
  }
  
  public void addDeleteManagedDevice(DeleteManagedDevice v)
  {
    this.deleteManagedDevices.add(v);
  }
  
  public void removeSynchronizeCollections(SynchronizeCollections v)
  {
    this.synchronizeCollectionss.remove(v);
  }
  
  public void addRegisterCollection(RegisterCollection v)
  {
    this.registerCollections.add(v);
  }
  
  /**
   * Marshals into an in-memory XmlElement tree instead of text. toXml() makes this same marshal
   * call and then prints the resulting tree.
   */
  public XmlElement toXmlElement()
  {
    try
    {
      XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
      return m.marshal(this);
    }
    catch (XmlUtilException e)
    {
      throw new XmlUtilError(e);
    }
  }
  
  public void removeSetSuspendSchedule(SetSuspendSchedule v)
  {
    this.setSuspendSchedules.remove(v);
  }
  
  public void removeRegisterServiceLevelContract(RegisterServiceLevelContract v)
  {
    this.registerServiceLevelContracts.remove(v);
  }
  
  public void clearDeleteAgents()
  {
    this.deleteAgents.clear();
  }
  
  public ArrayList<DeleteCollection> getDeleteCollection()
  {
    return this.deleteCollections;
  }
  
  public void clearRegisterServiceLevelAgreements()
  {
    this.registerServiceLevelAgreements.clear();
  }
  
  public void clearDeleteConsolidations()
  {
    this.deleteConsolidations.clear();
  }
  
  public void removeListOperations(ListOperations v)
  {
    this.listOperationss.remove(v);
  }
  
  public void addRegisterServiceLevelContract(RegisterServiceLevelContract v)
  {
    this.registerServiceLevelContracts.add(v);
  }
  
  /**
   * Keeps the caller's Date reference, not a copy. Changing that Date object afterwards also
   * changes this request's timestamp.
   */
  public void setTimestamp(Date s)
  {
    this.timestamp = s;
  }
  
  public void clearSetMaintenanceSchedules()
  {
    this.setMaintenanceSchedules.clear();
  }
  
  public void clearGetStatuss()
  {
    this.getStatuss.clear();
  }
  
  public void clearDeleteServiceLevelAgreements()
  {
    this.deleteServiceLevelAgreements.clear();
  }
  
  public void removeDeleteConsolidation(DeleteConsolidation v)
  {
    this.deleteConsolidations.remove(v);
  }
  
  public ArrayList<RegisterCollection> getRegisterCollection()
  {
    return this.registerCollections;
  }
  
  public void removeDeleteServiceLevelAgreement(DeleteServiceLevelAgreement v)
  {
    this.deleteServiceLevelAgreements.remove(v);
  }
  
  public void clearDeleteManagedDevices()
  {
    this.deleteManagedDevices.clear();
  }
  
  public void clearRegisterCollections()
  {
    this.registerCollections.clear();
  }
  
  public void removeShutdown(Shutdown v)
  {
    this.shutdowns.remove(v);
  }
  
  public void removeListCollections(ListCollections v)
  {
    this.listCollectionss.remove(v);
  }
  
  /**
   * Builds a request from XML text. The toXml methods wrap failures, but a failure here reaches
   * the caller as the checked XmlUtilException. Because the constructor then exits by throwing,
   * the partly filled object is never handed back.
   */
  public RequestImpl(String xml)
    throws XmlUtilException
  {
    // Uses the same DTD path and package as the output methods, so text produced by toXml is read
    // against the same definitions.
    XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
    m.unmarshal(this, xml);
  }
  
  /**
   * Returns the request as a string: it marshals to an XmlElement and passes that to
   * XmlPrint.printXml. Failures are wrapped the same way as in toXml(Writer).
   */
  public String toXml()
  {
    try
    {
      XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
      return XmlPrint.printXml(m.marshal(this));
    }
    catch (XmlUtilException e)
    {
      throw new XmlUtilError(e);
    }
  }
  
  public void setOperation(String s)
  {
    this.operation = s;
  }
  
  public ArrayList<GetStatus> getGetStatus()
  {
    return this.getStatuss;
  }
  
  public void addSetAgentPort(SetAgentPort v)
  {
    this.setAgentPorts.add(v);
  }
  
  public void clearSetSuspendSchedules()
  {
    this.setSuspendSchedules.clear();
  }
  
  public ArrayList<GetServiceLevelAgreementStatus> getGetServiceLevelAgreementStatus()
  {
    return this.getServiceLevelAgreementStatuss;
  }
  
  public void removeSetAgentPort(SetAgentPort v)
  {
    this.setAgentPorts.remove(v);
  }
  
  /**
   * Returns whatever setClient last stored, or null if it was never called.
   */
  public String getClient()
  {
    return this.client;
  }
  
  public void addGetServiceConditionStatus(GetServiceConditionStatus v)
  {
    this.getServiceConditionStatuss.add(v);
  }
  
  public void addDeleteConsolidation(DeleteConsolidation v)
  {
    this.deleteConsolidations.add(v);
  }
  
  public void addDeleteCollection(DeleteCollection v)
  {
    this.deleteCollections.add(v);
  }
  
  public String getRequestId()
  {
    return this.requestId;
  }
  
  public void addRegisterServiceLevelAgreement(RegisterServiceLevelAgreement v)
  {
    this.registerServiceLevelAgreements.add(v);
  }
  
  /**
   * Clears in place, like the other clear methods. The list object itself is kept, so later
   * addLoadData calls append to it.
   */
  public void clearLoadDatas()
  {
    this.loadDatas.clear();
  }
  
  public void removeGetLog(GetLog v)
  {
    this.getLogs.remove(v);
  }
  
  /**
   * Appends without checking whether an equal entry is already present. removeListManagedDevices
   * removes only one matching entry per call, so two adds need two removes.
   */
  public void addListManagedDevices(ListManagedDevices v)
  {
    this.listManagedDevicess.add(v);
  }
}
