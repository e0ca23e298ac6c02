/*
 * Holds one consolidator response message and converts it to and from XML. The message has four
 * scalar values (computer, value, requestId, timestamp) and one list for each kind of result, plus
 * a list of errors. Callers build a response through the add methods, or by changing the lists the
 * getters return, since each getter hands out the object's own ArrayList rather than a copy.
 * Output and parsing go through an XmlBindUtil taken from XmlBindUtilFactory with the same DTD
 * path and package name, so the XML shape comes from that binding and not from code here. On
 * output a checked XmlUtilException is rethrown as XmlUtilError, but the parsing constructor lets
 * it propagate.
 */
package com.zalrador.firenze.common.model.consolidator.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.FirenzeError;
import com.zalrador.firenze.common.model.common.GetLog;
import com.zalrador.firenze.common.model.common.GetPropertiesResponse;
import com.zalrador.firenze.common.model.common.GetStatusResponse;
import com.zalrador.firenze.common.model.common.ListOperationsResponse;
import com.zalrador.firenze.common.model.common.SetPropertiesResponse;
import com.zalrador.firenze.common.model.common.ShutdownResponse;
import com.zalrador.firenze.common.model.consolidator.DeleteAgentResponse;
import com.zalrador.firenze.common.model.consolidator.DeleteCollectionResponse;
import com.zalrador.firenze.common.model.consolidator.DeleteConsolidationResponse;
import com.zalrador.firenze.common.model.consolidator.DeleteManagedDeviceResponse;
import com.zalrador.firenze.common.model.consolidator.DeleteServiceLevelAgreementResponse;
import com.zalrador.firenze.common.model.consolidator.GetServiceConditionStatusResponse;
import com.zalrador.firenze.common.model.consolidator.GetServiceLevelAgreementStatusResponse;
import com.zalrador.firenze.common.model.consolidator.ListCollectionsResponse;
import com.zalrador.firenze.common.model.consolidator.ListManagedDevicesResponse;
import com.zalrador.firenze.common.model.consolidator.LoadDataResponse;
import com.zalrador.firenze.common.model.consolidator.RegisterCollectionResponse;
import com.zalrador.firenze.common.model.consolidator.RegisterServiceLevelAgreementResponse;
import com.zalrador.firenze.common.model.consolidator.RegisterServiceLevelContractResponse;
import com.zalrador.firenze.common.model.consolidator.SetAgentPortResponse;
import com.zalrador.firenze.common.model.consolidator.SetMaintenanceScheduleResponse;
import com.zalrador.firenze.common.model.consolidator.SetSuspendScheduleResponse;
import com.zalrador.firenze.common.model.consolidator.SynchronizeCollectionsResponse;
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

/**
 * Implementing Cloneable is what lets clone() call super.clone() without a
 * CloneNotSupportedException. No method here synchronizes, and every list is a plain ArrayList, so
 * callers sharing one instance across threads must coordinate themselves.
 */
public class ResponseImpl implements IXmlable2, java.lang.Cloneable {
    /**
     * Each list field starts empty at construction, and no method here assigns a new list to it.
     * So the add, remove, clear and get methods for one kind all act on one shared instance, and
     * an empty list means no entry of that kind.
     */
    protected ArrayList<RegisterCollectionResponse> registerCollectionResponses = new ArrayList<RegisterCollectionResponse>();
    protected ArrayList<RegisterServiceLevelContractResponse> registerServiceLevelContractResponses = new ArrayList<RegisterServiceLevelContractResponse>();
    protected ArrayList<DeleteServiceLevelAgreementResponse> deleteServiceLevelAgreementResponses = new ArrayList<DeleteServiceLevelAgreementResponse>();
    protected ArrayList<ListOperationsResponse> listOperationsResponses = new ArrayList<ListOperationsResponse>();
    protected ArrayList<ListCollectionsResponse> listCollectionsResponses = new ArrayList<ListCollectionsResponse>();
    /**
     * computer, value and requestId start as null and hold whatever string their setter last
     * received, null or empty included.
     */
    protected String computer;
    protected ArrayList<GetServiceLevelAgreementStatusResponse> getServiceLevelAgreementStatusResponses = new ArrayList<GetServiceLevelAgreementStatusResponse>();
    protected ArrayList<DeleteAgentResponse> deleteAgentResponses = new ArrayList<DeleteAgentResponse>();
    /**
     * Null until setTimestamp assigns it.
     */
    protected Date timestamp;
    protected ArrayList<LoadDataResponse> loadDataResponses = new ArrayList<LoadDataResponse>();
    protected ArrayList<DeleteManagedDeviceResponse> deleteManagedDeviceResponses = new ArrayList<DeleteManagedDeviceResponse>();
    protected ArrayList<DeleteConsolidationResponse> deleteConsolidationResponses = new ArrayList<DeleteConsolidationResponse>();
    protected ArrayList<SetSuspendScheduleResponse> setSuspendScheduleResponses = new ArrayList<SetSuspendScheduleResponse>();
    protected ArrayList<GetStatusResponse> getStatusResponses = new ArrayList<GetStatusResponse>();
    protected String value;
    protected ArrayList<SetAgentPortResponse> setAgentPortResponses = new ArrayList<SetAgentPortResponse>();
    protected ArrayList<SetPropertiesResponse> setPropertiesResponses = new ArrayList<SetPropertiesResponse>();
    protected String requestId;
    protected ArrayList<SetMaintenanceScheduleResponse> setMaintenanceScheduleResponses = new ArrayList<SetMaintenanceScheduleResponse>();
    protected ArrayList<RegisterServiceLevelAgreementResponse> registerServiceLevelAgreementResponses = new ArrayList<RegisterServiceLevelAgreementResponse>();
    protected ArrayList<SynchronizeCollectionsResponse> synchronizeCollectionsResponses = new ArrayList<SynchronizeCollectionsResponse>();
    protected ArrayList<GetLog> getLogs = new ArrayList<GetLog>();
    /**
     * Errors sit beside the result lists in the same response; nothing in this class stops a
     * response from carrying both errors and results.
     */
    protected ArrayList<FirenzeError> errors = new ArrayList<FirenzeError>();
    protected ArrayList<ShutdownResponse> shutdownResponses = new ArrayList<ShutdownResponse>();
    protected ArrayList<GetPropertiesResponse> getPropertiesResponses = new ArrayList<GetPropertiesResponse>();
    protected ArrayList<GetServiceConditionStatusResponse> getServiceConditionStatusResponses = new ArrayList<GetServiceConditionStatusResponse>();
    protected ArrayList<ListManagedDevicesResponse> listManagedDevicesResponses = new ArrayList<ListManagedDevicesResponse>();
    protected ArrayList<DeleteCollectionResponse> deleteCollectionResponses = new ArrayList<DeleteCollectionResponse>();

    /**
     * Returns the live list, not a copy. Calling add or clear on the result changes this response
     * exactly as addRegisterCollectionResponse or clearRegisterCollectionResponses would, and the
     * same holds for every list getter here.
     */
    public ArrayList<RegisterCollectionResponse> getRegisterCollectionResponse() {
        return registerCollectionResponses;
    }    
    /**
     * ArrayList.remove(Object) deletes only the first element equal to v by equals and leaves the
     * list unchanged if none matches; for example [a, b, a] minus a gives [b, a]. Every remove
     * method in this class behaves the same way.
     */
    public void removeDeleteServiceLevelAgreementResponse(DeleteServiceLevelAgreementResponse v) {
        this.deleteServiceLevelAgreementResponses.remove(v);
    }
    /**
     * Writes into the caller's Writer instead of building a String. XmlUtilError is unchecked,
     * since this method declares no throws clause, so failures reach callers without being
     * declared.
     */
    public void toXml(Writer out) {
        try {
            // This DTD path and package name must stay identical to those in toXml(),
            // toXmlElement() and the String constructor, or output and parsing would use different
            // bindings.
            XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
            m.marshal(out, this);
        } catch (XmlUtilException e) {
            // Passes the caught exception into XmlUtilError, so the checked failure leaves the
            // method as an unchecked one.
            throw new XmlUtilError(e);
        }
    }
    /**
     * Empties the list in place, which also empties any reference obtained earlier from
     * getDeleteConsolidationResponse.
     */
    public void clearDeleteConsolidationResponses() {
        this.deleteConsolidationResponses.clear();
    }
    public void removeSetPropertiesResponse(SetPropertiesResponse v) {
        this.setPropertiesResponses.remove(v);
    }
    public ArrayList<SynchronizeCollectionsResponse> getSynchronizeCollectionsResponse() {
        return synchronizeCollectionsResponses;
    }    
    /**
     * Appends at the end and keeps insertion order; ArrayList accepts null and duplicates, so this
     * and every other add method store whatever they are given.
     */
    public void addGetLog(GetLog v) {
        getLogs.add(v);
    }    
    public void removeShutdownResponse(ShutdownResponse v) {
        this.shutdownResponses.remove(v);
    }
    /**
     * Empty body, so it returns normally for any field values, including null scalars and empty
     * lists.
     */
    public void validate() throws ValidateException {}
    public ArrayList<ShutdownResponse> getShutdownResponse() {
        return shutdownResponses;
    }    
    /**
     * Leaves every scalar null and every list empty; the String constructor instead fills the
     * object from XML.
     */
    public ResponseImpl() {}
    public void clearRegisterCollectionResponses() {
        this.registerCollectionResponses.clear();
    }
    public void removeGetPropertiesResponse(GetPropertiesResponse v) {
        this.getPropertiesResponses.remove(v);
    }
    public void clearGetLogs() {
        this.getLogs.clear();
    }
    public void removeRegisterServiceLevelAgreementResponse(RegisterServiceLevelAgreementResponse v) {
        this.registerServiceLevelAgreementResponses.remove(v);
    }
    public void removeDeleteAgentResponse(DeleteAgentResponse v) {
        this.deleteAgentResponses.remove(v);
    }
    public ArrayList<DeleteManagedDeviceResponse> getDeleteManagedDeviceResponse() {
        return deleteManagedDeviceResponses;
    }    
    public ArrayList<ListManagedDevicesResponse> getListManagedDevicesResponse() {
        return listManagedDevicesResponses;
    }    
    public void removeSynchronizeCollectionsResponse(SynchronizeCollectionsResponse v) {
        this.synchronizeCollectionsResponses.remove(v);
    }
    /**
     * Stores the argument as given with no check, so null or an empty string replaces any previous
     * id.
     */
    public void setRequestId(String s) {
        requestId = s;
    }
    public void clearSetMaintenanceScheduleResponses() {
        this.setMaintenanceScheduleResponses.clear();
    }
    /**
     * No null check: a null entry is stored, and anyone iterating the list from
     * getRegisterCollectionResponse will meet it.
     */
    public void addRegisterCollectionResponse(RegisterCollectionResponse v) {
        registerCollectionResponses.add(v);
    }    
    public Date getTimestamp() {
        return timestamp;
    }    
    public String getComputer() {
        return computer;
    }    
    public void removeRegisterServiceLevelContractResponse(RegisterServiceLevelContractResponse v) {
        this.registerServiceLevelContractResponses.remove(v);
    }
    public String getValue() {
        return value;
    }    
    public void clearErrors() {
        this.errors.clear();
    }
    public void setValue(String s) {
        value = s;
    }
    public ArrayList<DeleteConsolidationResponse> getDeleteConsolidationResponse() {
        return deleteConsolidationResponses;
    }    
    public void removeDeleteCollectionResponse(DeleteCollectionResponse v) {
        this.deleteCollectionResponses.remove(v);
    }
    public void addDeleteCollectionResponse(DeleteCollectionResponse v) {
        deleteCollectionResponses.add(v);
    }    
    public ArrayList<SetPropertiesResponse> getSetPropertiesResponse() {
        return setPropertiesResponses;
    }    
    public ArrayList<DeleteCollectionResponse> getDeleteCollectionResponse() {
        return deleteCollectionResponses;
    }    
    public void addSetAgentPortResponse(SetAgentPortResponse v) {
        setAgentPortResponses.add(v);
    }    
    public void clearGetServiceLevelAgreementStatusResponses() {
        this.getServiceLevelAgreementStatusResponses.clear();
    }
    /**
     * Field initializers run before this body, so the lists already exist when unmarshal fills
     * this object from the xml string. A parse failure propagates as the checked XmlUtilException,
     * unlike the output methods, which wrap it.
     */
    public ResponseImpl(String xml) throws XmlUtilException {
          XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
          m.unmarshal(this, xml);
    }
    public void clearSetAgentPortResponses() {
        this.setAgentPortResponses.clear();
    }
    public void clearShutdownResponses() {
        this.shutdownResponses.clear();
    }
    public ArrayList<SetSuspendScheduleResponse> getSetSuspendScheduleResponse() {
        return setSuspendScheduleResponses;
    }    
    public void addShutdownResponse(ShutdownResponse v) {
        shutdownResponses.add(v);
    }    
    public ArrayList<GetLog> getGetLog() {
        return getLogs;
    }    
    public void removeListManagedDevicesResponse(ListManagedDevicesResponse v) {
        this.listManagedDevicesResponses.remove(v);
    }
    public void removeLoadDataResponse(LoadDataResponse v) {
        this.loadDataResponses.remove(v);
    }
    public void removeGetServiceConditionStatusResponse(GetServiceConditionStatusResponse v) {
        this.getServiceConditionStatusResponses.remove(v);
    }
    public ArrayList<SetMaintenanceScheduleResponse> getSetMaintenanceScheduleResponse() {
        return setMaintenanceScheduleResponses;
    }    
    public void clearGetServiceConditionStatusResponses() {
        this.getServiceConditionStatusResponses.clear();
    }
    public void addDeleteConsolidationResponse(DeleteConsolidationResponse v) {
        deleteConsolidationResponses.add(v);
    }    
    public void addLoadDataResponse(LoadDataResponse v) {
        loadDataResponses.add(v);
    }    
    public void addSetSuspendScheduleResponse(SetSuspendScheduleResponse v) {
        setSuspendScheduleResponses.add(v);
    }    
    public ArrayList<ListCollectionsResponse> getListCollectionsResponse() {
        return listCollectionsResponses;
    }    
    public ArrayList<RegisterServiceLevelAgreementResponse> getRegisterServiceLevelAgreementResponse() {
        return registerServiceLevelAgreementResponses;
    }    
    public void clearGetPropertiesResponses() {
        this.getPropertiesResponses.clear();
    }
    public void removeError(FirenzeError v) {
        this.errors.remove(v);
    }
    public void removeGetServiceLevelAgreementStatusResponse(GetServiceLevelAgreementStatusResponse v) {
        this.getServiceLevelAgreementStatusResponses.remove(v);
    }
    public void clearDeleteManagedDeviceResponses() {
        this.deleteManagedDeviceResponses.clear();
    }
    /**
     * Despite the singular name, returns the whole errors list, the same instance that addError,
     * removeError and clearErrors change.
     */
    public ArrayList<FirenzeError> getError() {
        return errors;
    }    
    public void clearRegisterServiceLevelAgreementResponses() {
        this.registerServiceLevelAgreementResponses.clear();
    }
    /**
     * Narrows the return type to ResponseImpl, so callers need no cast.
     */
    public ResponseImpl clone() throws java.lang.CloneNotSupportedException {
        // Object.clone copies field references only, so right after this line the copy shares
        // every ArrayList and the timestamp Date with this object.
        Object newObj = super.clone();
        // CloneUtil.autoClone receives the source, the new copy and ResponseImpl.class; whatever
        // separation the copy gets from the original comes from that call, not from super.clone.
        CloneUtil.autoClone(this, newObj, ResponseImpl.class);
        // The cast holds because super.clone returns an object of this instance's runtime class,
        // which is ResponseImpl or a subclass.
        return (ResponseImpl)newObj;
    }
    public void clearDeleteAgentResponses() {
        this.deleteAgentResponses.clear();
    }
    public void addDeleteAgentResponse(DeleteAgentResponse v) {
        deleteAgentResponses.add(v);
    }    
    public void clearRegisterServiceLevelContractResponses() {
        this.registerServiceLevelContractResponses.clear();
    }
    public void clearGetStatusResponses() {
        this.getStatusResponses.clear();
    }
    public ArrayList<RegisterServiceLevelContractResponse> getRegisterServiceLevelContractResponse() {
        return registerServiceLevelContractResponses;
    }    
    public ArrayList<LoadDataResponse> getLoadDataResponse() {
        return loadDataResponses;
    }    
    public void addSynchronizeCollectionsResponse(SynchronizeCollectionsResponse v) {
        synchronizeCollectionsResponses.add(v);
    }    
    public void removeSetSuspendScheduleResponse(SetSuspendScheduleResponse v) {
        this.setSuspendScheduleResponses.remove(v);
    }
    public void clearSetPropertiesResponses() {
        this.setPropertiesResponses.clear();
    }
    public ArrayList<GetServiceConditionStatusResponse> getGetServiceConditionStatusResponse() {
        return getServiceConditionStatusResponses;
    }    
    public void removeSetMaintenanceScheduleResponse(SetMaintenanceScheduleResponse v) {
        this.setMaintenanceScheduleResponses.remove(v);
    }
    /**
     * Returns the marshalled XmlElement without printing it; toXml() gets its String by passing
     * such an element to XmlPrint.printXml.
     */
    public XmlElement toXmlElement() {
        try {
            XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
            return m.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e); 
        }
    }
    public void addGetServiceConditionStatusResponse(GetServiceConditionStatusResponse v) {
        getServiceConditionStatusResponses.add(v);
    }    
    public void removeDeleteConsolidationResponse(DeleteConsolidationResponse v) {
        this.deleteConsolidationResponses.remove(v);
    }
    public void addRegisterServiceLevelContractResponse(RegisterServiceLevelContractResponse v) {
        registerServiceLevelContractResponses.add(v);
    }    
    public ArrayList<SetAgentPortResponse> getSetAgentPortResponse() {
        return setAgentPortResponses;
    }    
    public void addSetPropertiesResponse(SetPropertiesResponse v) {
        setPropertiesResponses.add(v);
    }    
    public void clearSetSuspendScheduleResponses() {
        this.setSuspendScheduleResponses.clear();
    }
    public ArrayList<GetServiceLevelAgreementStatusResponse> getGetServiceLevelAgreementStatusResponse() {
        return getServiceLevelAgreementStatusResponses;
    }    
    public void clearSynchronizeCollectionsResponses() {
        this.synchronizeCollectionsResponses.clear();
    }
    public void removeSetAgentPortResponse(SetAgentPortResponse v) {
        this.setAgentPortResponses.remove(v);
    }
    public void clearDeleteServiceLevelAgreementResponses() {
        this.deleteServiceLevelAgreementResponses.clear();
    }
    public void addListOperationsResponse(ListOperationsResponse v) {
        listOperationsResponses.add(v);
    }    
    /**
     * Keeps the Date reference itself, so later changes to that Date object show through
     * getTimestamp.
     */
    public void setTimestamp(Date s) {
        timestamp = s;
    }
    public ArrayList<ListOperationsResponse> getListOperationsResponse() {
        return listOperationsResponses;
    }    
    public void removeGetStatusResponse(GetStatusResponse v) {
        this.getStatusResponses.remove(v);
    }
    public void setComputer(String s) {
        computer = s;
    }
    public void addListManagedDevicesResponse(ListManagedDevicesResponse v) {
        listManagedDevicesResponses.add(v);
    }    
    public void addGetServiceLevelAgreementStatusResponse(GetServiceLevelAgreementStatusResponse v) {
        getServiceLevelAgreementStatusResponses.add(v);
    }    
    public void addGetStatusResponse(GetStatusResponse v) {
        getStatusResponses.add(v);
    }    
    public void addListCollectionsResponse(ListCollectionsResponse v) {
        listCollectionsResponses.add(v);
    }    
    public void clearListManagedDevicesResponses() {
        this.listManagedDevicesResponses.clear();
    }
    public void removeDeleteManagedDeviceResponse(DeleteManagedDeviceResponse v) {
        this.deleteManagedDeviceResponses.remove(v);
    }
    public void addSetMaintenanceScheduleResponse(SetMaintenanceScheduleResponse v) {
        setMaintenanceScheduleResponses.add(v);
    }    
    public void addDeleteServiceLevelAgreementResponse(DeleteServiceLevelAgreementResponse v) {
        deleteServiceLevelAgreementResponses.add(v);
    }    
    public void clearDeleteCollectionResponses() {
        this.deleteCollectionResponses.clear();
    }
    public void clearLoadDataResponses() {
        this.loadDataResponses.clear();
    }
    public ArrayList<DeleteAgentResponse> getDeleteAgentResponse() {
        return deleteAgentResponses;
    }    
    /**
     * Works in two steps, marshalling to an XmlElement and then printing it to a String. Any
     * XmlUtilException raised inside the try block becomes XmlUtilError.
     */
    public String toXml() {
        try {
            XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
            return XmlPrint.printXml(m.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }
    /**
     * Appends to the same list that getError returns, with no link to whether any result list has
     * entries.
     */
    public void addError(FirenzeError v) {
        errors.add(v);
    }    
    public ArrayList<GetStatusResponse> getGetStatusResponse() {
        return getStatusResponses;
    }    
    public void addDeleteManagedDeviceResponse(DeleteManagedDeviceResponse v) {
        deleteManagedDeviceResponses.add(v);
    }    
    public ArrayList<GetPropertiesResponse> getGetPropertiesResponse() {
        return getPropertiesResponses;
    }    
    public String getRequestId() {
        return requestId;
    }    
    public void clearListOperationsResponses() {
        this.listOperationsResponses.clear();
    }
    public ArrayList<DeleteServiceLevelAgreementResponse> getDeleteServiceLevelAgreementResponse() {
        return deleteServiceLevelAgreementResponses;
    }    
    public void removeRegisterCollectionResponse(RegisterCollectionResponse v) {
        this.registerCollectionResponses.remove(v);
    }
    public void removeGetLog(GetLog v) {
        this.getLogs.remove(v);
    }
    public void removeListCollectionsResponse(ListCollectionsResponse v) {
        this.listCollectionsResponses.remove(v);
    }
    public void clearListCollectionsResponses() {
        this.listCollectionsResponses.clear();
    }
    public void addRegisterServiceLevelAgreementResponse(RegisterServiceLevelAgreementResponse v) {
        registerServiceLevelAgreementResponses.add(v);
    }    
    public void removeListOperationsResponse(ListOperationsResponse v) {
        this.listOperationsResponses.remove(v);
    }
    /**
     * Adding an entry that is already present leaves two equal elements, and a later
     * removeGetPropertiesResponse drops only the first of them.
     */
    public void addGetPropertiesResponse(GetPropertiesResponse v) {
        getPropertiesResponses.add(v);
    }    
}
