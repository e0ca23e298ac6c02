/*
 * Holds one request of the protocol. It carries a few scalar values (operation, client, requestId,
 * value, timestamp) and one list per kind of operation element, and each list starts out empty.
 * Callers build the request with the add, remove and clear methods, or by editing the list a
 * getter returns, because every getter hands back the field's own list rather than a copy. The
 * request marshals itself through a binder that the factory builds from the DTD path and the model
 * package, producing output for a Writer, an XmlElement or a printed String. The String
 * constructor goes the other way and unmarshals text into a new instance. clone starts from
 * Object.clone and then passes both objects to CloneUtil.autoClone.
 */
package com.zalrador.firenze.common.model.ss.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.GetLog;
import com.zalrador.firenze.common.model.common.GetProperties;
import com.zalrador.firenze.common.model.common.SetProperties;
import com.zalrador.firenze.common.model.ss.DeleteClient;
import com.zalrador.firenze.common.model.ss.DeleteCollection;
import com.zalrador.firenze.common.model.ss.DiscoverComputers;
import com.zalrador.firenze.common.model.ss.GetArchivedData;
import com.zalrador.firenze.common.model.ss.GetCanonicalName;
import com.zalrador.firenze.common.model.ss.GetCollectorProperties;
import com.zalrador.firenze.common.model.ss.GetStatistics;
import com.zalrador.firenze.common.model.ss.GetStatus;
import com.zalrador.firenze.common.model.ss.IsAlive;
import com.zalrador.firenze.common.model.ss.ListClients;
import com.zalrador.firenze.common.model.ss.ListCollections;
import com.zalrador.firenze.common.model.ss.ListCollectors;
import com.zalrador.firenze.common.model.ss.ListInstalledApplications;
import com.zalrador.firenze.common.model.ss.ListInternetMacros;
import com.zalrador.firenze.common.model.ss.ListOperations;
import com.zalrador.firenze.common.model.ss.RegisterCollection;
import com.zalrador.firenze.common.model.ss.SetCollectorProperties;
import com.zalrador.firenze.common.model.ss.SetInternetMacros;
import com.zalrador.firenze.common.model.ss.SetMaintenanceSchedule;
import com.zalrador.firenze.common.model.ss.SetSuspendSchedule;
import com.zalrador.firenze.common.model.ss.Shutdown;
import com.zalrador.firenze.common.model.ss.ShutdownListener;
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
 * Implementing Cloneable is what lets super.clone() in clone return a copy instead of throwing
 * CloneNotSupportedException.
 */
public class RequestImpl implements IXmlable2, Cloneable {

    /**
     * Every list is created at declaration, so a request made by either constructor begins with
     * each list empty rather than null. The add, remove and clear methods dereference these fields
     * without null checks.
     */
    protected ArrayList<ListCollections> listCollectionss = new ArrayList();
    protected ArrayList<IsAlive> isAlives = new ArrayList();
    protected ArrayList<GetProperties> getPropertiess = new ArrayList();
    protected ArrayList<ListInternetMacros> listInternetMacross = new ArrayList();
    protected ArrayList<SetInternetMacros> setInternetMacross = new ArrayList();
    protected ArrayList<ListInstalledApplications> listInstalledApplicationss = new ArrayList();
    /**
     * The scalar fields have no initializer, so they stay null until a setter or unmarshalling
     * fills them.
     */
    protected String operation;
    protected ArrayList<SetSuspendSchedule> setSuspendSchedules = new ArrayList();
    protected ArrayList<ListOperations> listOperationss = new ArrayList();
    protected ArrayList<Shutdown> shutdowns = new ArrayList();
    protected ArrayList<GetStatistics> getStatisticss = new ArrayList();
    protected ArrayList<GetCanonicalName> getCanonicalNames = new ArrayList();
    protected ArrayList<SetMaintenanceSchedule> setMaintenanceSchedules = new ArrayList();
    /**
     * Only the Date reference is stored, so the object passed to setTimestamp is the same one
     * getTimestamp later returns, and mutating it changes this request.
     */
    protected Date timestamp;
    protected ArrayList<DeleteCollection> deleteCollections = new ArrayList();
    protected ArrayList<ShutdownListener> shutdownListeners = new ArrayList();
    protected String value;
    protected ArrayList<SetCollectorProperties> setCollectorPropertiess = new ArrayList();
    protected ArrayList<GetCollectorProperties> getCollectorPropertiess = new ArrayList();
    protected ArrayList<RegisterCollection> registerCollections = new ArrayList();
    protected String requestId;
    protected ArrayList<GetArchivedData> getArchivedDatas = new ArrayList();
    protected String client;
    protected ArrayList<GetLog> getLogs = new ArrayList();
    protected ArrayList<GetStatus> getStatuss = new ArrayList();
    protected ArrayList<DeleteClient> deleteClients = new ArrayList();
    protected ArrayList<ListCollectors> listCollectorss = new ArrayList();
    protected ArrayList<DiscoverComputers> discoverComputerss = new ArrayList();
    protected ArrayList<ListClients> listClientss = new ArrayList();
    protected ArrayList<SetProperties> setPropertiess = new ArrayList();

    /**
     * Empties the list in place rather than replacing it, so a list obtained earlier from
     * getGetCollectorProperties also becomes empty, since it is the same instance.
     */
    public void clearGetCollectorPropertiess() {
        this.getCollectorPropertiess.clear();
    }

    public void clearListOperationss() {
        this.listOperationss.clear();
    }

    /**
     * Appends at the end of the list. ArrayList accepts null and duplicates, so adding the same
     * item twice leaves two entries.
     */
    public void addGetCanonicalName(GetCanonicalName item) {
        this.getCanonicalNames.add(item);
    }

    /**
     * Builds a fresh binder on every call from the DTD path and the model package, then marshals
     * this object straight into out. A checked XmlUtilException is rethrown wrapped in
     * XmlUtilError, which is why the signature declares no exception.
     */
    public void toXml(Writer out) {
        try {
            XmlBindUtil binder =
                    XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd",
                                                "com.zalrador.firenze.common.model.ss");
            binder.marshal(out, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    /**
     * Returns the live list, so getShutdown().add(x) has the same effect as addShutdown(x), and
     * later changes through either path are visible to both.
     */
    public ArrayList<Shutdown> getShutdown() {
        return this.shutdowns;
    }

    /**
     * ArrayList.remove(Object) drops only the first element equal to item by equals. It leaves the
     * list unchanged when no element matches. Its boolean result is discarded, so the caller
     * cannot tell whether anything was removed.
     */
    public void removeGetCollectorProperties(GetCollectorProperties item) {
        this.getCollectorPropertiess.remove(item);
    }

    public ArrayList<GetProperties> getGetProperties() {
        return this.getPropertiess;
    }

    public void addGetArchivedData(GetArchivedData item) {
        this.getArchivedDatas.add(item);
    }

    public ArrayList<ShutdownListener> getShutdownListener() {
        return this.shutdownListeners;
    }

    public void addGetLog(GetLog item) {
        this.getLogs.add(item);
    }

    public void clearListInstalledApplicationss() {
        this.listInstalledApplicationss.clear();
    }

    public void validate() throws ValidateException {
    }

    public void setClient(String client) {
        this.client = client;
    }

    public void clearDeleteCollections() {
        this.deleteCollections.clear();
    }

    public void clearGetLogs() {
        this.getLogs.clear();
    }

    /**
     * With two equal Shutdown entries in the list, one call removes only the first, and the second
     * entry stays.
     */
    public void removeShutdown(Shutdown item) {
        this.shutdowns.remove(item);
    }

    public void clearShutdownListeners() {
        this.shutdownListeners.clear();
    }

    public ArrayList<DeleteClient> getDeleteClient() {
        return this.deleteClients;
    }

    public void addListCollections(ListCollections item) {
        this.listCollectionss.add(item);
    }

    public void addSetMaintenanceSchedule(SetMaintenanceSchedule item) {
        this.setMaintenanceSchedules.add(item);
    }

    public void removeSetInternetMacros(SetInternetMacros item) {
        this.setInternetMacross.remove(item);
    }

    public void addGetProperties(GetProperties item) {
        this.getPropertiess.add(item);
    }

    public void addGetStatus(GetStatus item) {
        this.getStatuss.add(item);
    }

    public void removeDeleteCollection(DeleteCollection item) {
        this.deleteCollections.remove(item);
    }

    /**
     * Stored as given, with no format or null check.
     */
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * Returns null until setTimestamp is called or unmarshalling sets the field.
     */
    public Date getTimestamp() {
        return this.timestamp;
    }

    public void clearListCollectionss() {
        this.listCollectionss.clear();
    }

    public void clearSetCollectorPropertiess() {
        this.setCollectorPropertiess.clear();
    }

    public void removeSetProperties(SetProperties item) {
       this.setPropertiess.remove(item);
    }

    public void clearListInternetMacross() {
        this.listInternetMacross.clear();
    }

    /**
     * Same live list as the one addListCollections and removeListCollections modify.
     */
    public ArrayList<ListCollections> getListCollections() {
        return this.listCollectionss;
    }

    public void removeIsAlive(IsAlive item) {
        this.isAlives.remove(item);
    }

    public void removeGetProperties(GetProperties item) {
        this.getPropertiess.remove(item);
    }

    public void removeDeleteClient(DeleteClient item) {
        this.deleteClients.remove(item);
    }

    /**
     * Field initializers run before this empty body, so the new request has every list empty and
     * every scalar field null.
     */
    public RequestImpl() {
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void removeSetMaintenanceSchedule(SetMaintenanceSchedule item) {
        this.setMaintenanceSchedules.remove(item);
    }

    public void removeRegisterCollection(RegisterCollection item) {
        this.registerCollections.remove(item);
    }

    public void clearIsAlives() {
        this.isAlives.clear();
    }

    public ArrayList<GetCollectorProperties> getGetCollectorProperties() {
        return this.getCollectorPropertiess;
    }

    public void clearSetPropertiess() {
        this.setPropertiess.clear();
    }

    public ArrayList<ListOperations> getListOperations() {
        return this.listOperationss;
    }

    public void clearShutdowns() {
        this.shutdowns.clear();
    }

    public void clearSetInternetMacross() {
        this.setInternetMacross.clear();
    }

    public ArrayList<SetProperties> getSetProperties() {
        return this.setPropertiess;
    }

    public void addSetProperties(SetProperties item) {
        this.setPropertiess.add(item);
    }

    public ArrayList<GetLog> getGetLog() {
        return this.getLogs;
    }

    public void removeGetCanonicalName(GetCanonicalName item) {
        this.getCanonicalNames.remove(item);
    }

    public void removeGetStatus(GetStatus item) {
        this.getStatuss.remove(item);
    }

    public void clearDeleteClients() {
        this.deleteClients.clear();
    }

    public void addShutdown(Shutdown item) {
        this.shutdowns.add(item);
    }

    public void clearGetPropertiess() {
        this.getPropertiess.clear();
    }

    public ArrayList<GetArchivedData> getGetArchivedData() {
        return this.getArchivedDatas;
    }

    public void clearListClientss() {
        this.listClientss.clear();
    }

    public void addListOperations(ListOperations item) {
        this.listOperationss.add(item);
    }

    public ArrayList<SetSuspendSchedule> getSetSuspendSchedule() {
        return this.setSuspendSchedules;
    }

    public void clearDiscoverComputerss() {
        this.discoverComputerss.clear();
    }

    public void removeListClients(ListClients item) {
        this.listClientss.remove(item);
    }

    public ArrayList<SetInternetMacros> getSetInternetMacros() {
        return this.setInternetMacross;
    }

    public void addListInternetMacros(ListInternetMacros item) {
        this.listInternetMacross.add(item);
    }

    public ArrayList<SetMaintenanceSchedule> getSetMaintenanceSchedule() {
        return this.setMaintenanceSchedules;
    }

    public String getOperation() {
        return this.operation;
    }

    public void addGetCollectorProperties(GetCollectorProperties item) {
        this.getCollectorPropertiess.add(item);
    }

    public void removeGetArchivedData(GetArchivedData item) {
        this.getArchivedDatas.remove(item);
    }

    public ArrayList<ListCollectors> getListCollectors() {
        return this.listCollectorss;
    }

    public void addShutdownListener(ShutdownListener item) {
        this.shutdownListeners.add(item);
    }

    /**
     * The covariant return type lets callers get a RequestImpl without casting, while the throws
     * clause is kept from Object.clone.
     */
    public RequestImpl clone() throws CloneNotSupportedException {
        // Object.clone copies each field value. At this point the copy and the original share the
        // same ArrayList objects and the same Date.
        Object newObj = super.clone();
        // autoClone receives the original, the copy and RequestImpl.class. Which fields it
        // replaces is decided inside CloneUtil, not here.
        CloneUtil.autoClone(this, newObj, RequestImpl.class);
        // The cast holds because Object.clone returns an object of the runtime class of this,
        // which is RequestImpl or a subclass of it.
        return (RequestImpl)newObj;
    }

    public ArrayList<ListInternetMacros> getListInternetMacros() {
        return this.listInternetMacross;
    }

    public void clearListCollectorss() {
        this.listCollectorss.clear();
    }

    public ArrayList<ListInstalledApplications> getListInstalledApplications() {
        return this.listInstalledApplicationss;
    }

    public ArrayList<IsAlive> getIsAlive() {
        return this.isAlives;
    }

    public void removeSetSuspendSchedule(SetSuspendSchedule item) {
        this.setSuspendSchedules.remove(item);
    }

    public ArrayList<DiscoverComputers> getDiscoverComputers() {
        return this.discoverComputerss;
    }

    public void addListCollectors(ListCollectors item) {
        this.listCollectorss.add(item);
    }

    /**
     * Returns the marshalled element tree instead of writing text. It uses the same binder setup
     * and the same wrapping of XmlUtilException into XmlUtilError as toXml(Writer).
     */
    public XmlElement toXmlElement() {
        try {
            XmlBindUtil binder =
                    XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd",
                                                "com.zalrador.firenze.common.model.ss");
            // Callers that need text can pass this result to XmlPrint.printXml, which is exactly
            // what toXml() does.
            return binder.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public void addSetCollectorProperties(SetCollectorProperties item) {
        this.setCollectorPropertiess.add(item);
    }

    public void removeListCollections(ListCollections item) {
        this.listCollectionss.remove(item);
    }

    public void addRegisterCollection(RegisterCollection item) {
        this.registerCollections.add(item);
    }

    public ArrayList<GetStatistics> getGetStatistics() {
        return this.getStatisticss;
    }

    public void addDiscoverComputers(DiscoverComputers item) {
        this.discoverComputerss.add(item);
    }

    public void removeShutdownListener(ShutdownListener item) {
        // Uses the field without this., but it is the same list that addShutdownListener and
        // clearShutdownListeners act on.
        shutdownListeners.remove(item);
    }

    public void addSetSuspendSchedule(SetSuspendSchedule item) {
        this.setSuspendSchedules.add(item);
    }

    /**
     * Callers may iterate or edit this list directly. Adding items while iterating over it with an
     * iterator will fail fast in ArrayList.
     */
    public ArrayList<DeleteCollection> getDeleteCollection() {
        return this.deleteCollections;
    }

    public void addIsAlive(IsAlive item) {
        this.isAlives.add(item);
    }

    public void clearGetStatisticss() {
        this.getStatisticss.clear();
    }

    /**
     * Accepts null, and getTimestamp then returns null again.
     */
    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public ArrayList<GetCanonicalName> getGetCanonicalName() {
        return this.getCanonicalNames;
    }

    public void clearSetMaintenanceSchedules() {
        this.setMaintenanceSchedules.clear();
    }

    public void clearGetArchivedDatas() {
        this.getArchivedDatas.clear();
    }

    public void removeGetStatistics(GetStatistics item) {
        this.getStatisticss.remove(item);
    }

    public void clearGetCanonicalNames() {
        this.getCanonicalNames.clear();
    }

    public void removeListInternetMacros(ListInternetMacros item) {
        this.listInternetMacross.remove(item);
    }

    public void removeListCollectors(ListCollectors item) {
       this.listCollectorss.remove(item);
    }

    public void addSetInternetMacros(SetInternetMacros item) {
        this.setInternetMacross.add(item);
    }

    public void clearGetStatuss() {
        this.getStatuss.clear();
    }

    public void removeListInstalledApplications(ListInstalledApplications item) {
        this.listInstalledApplicationss.remove(item);
    }

    public void removeDiscoverComputers(DiscoverComputers item) {
        this.discoverComputerss.remove(item);
    }

    /**
     * Returns the list that unmarshalling in the String constructor can fill, as well as the one
     * addRegisterCollection appends to.
     */
    public ArrayList<RegisterCollection> getRegisterCollection() {
        return this.registerCollections;
    }

    public void addListClients(ListClients item) {
        this.listClientss.add(item);
    }

    public void clearRegisterCollections() {
        this.registerCollections.clear();
    }

    public void addDeleteCollection(DeleteCollection item) {
        this.deleteCollections.add(item);
    }

    public ArrayList<SetCollectorProperties> getSetCollectorProperties() {
        return this.setCollectorPropertiess;
    }

    // Fills this request from its XML form.
    public RequestImpl(String xml) throws XmlUtilException {
        // After super() returns, Java runs the field initializers before the next statement. The
        // lists therefore already exist when unmarshal fills them.
        super();
        // The binder is built from the same DTD path and package as the marshalling methods, so
        // XML written by toXml uses the same DTD path and package this constructor reads with.
        XmlBindUtil binder =
            XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd",
                                        "com.zalrador.firenze.common.model.ss");

        // A parse or binding failure propagates as the checked XmlUtilException rather than being
        // wrapped in XmlUtilError the way the toXml methods do, so callers of this constructor
        // must handle it.
        binder.unmarshal(this, xml);
    }

    /**
     * Works in two steps: it marshals this object to an XmlElement, then XmlPrint.printXml renders
     * that element as a String. The Writer variant instead hands out directly to the binder.
     */
    public String toXml() {
        try {
            XmlBindUtil binder =
            XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd",
                                        "com.zalrador.firenze.common.model.ss");

            return XmlPrint.printXml(binder.marshal(
                this));
        } catch (XmlUtilException e) {
            // The unchecked XmlUtilError carries the original exception, so the cause stays
            // available to whoever catches it.
            throw new XmlUtilError(e);
        }
    }

    /**
     * No check is made against the operation elements held in the lists; the string and the lists
     * are set independently.
     */
    public void setOperation(String operation) {
        this.operation = operation;
    }

    /**
     * As with the other getters, the returned list is the field itself, so clearing it here
     * empties the request's GetStatus entries.
     */
    public ArrayList<GetStatus> getGetStatus() {
        return this.getStatuss;
    }

    public void clearSetSuspendSchedules() {
        this.setSuspendSchedules.clear();
    }

    /**
     * Returns null until setClient is called or the XML read by the String constructor supplies a
     * value.
     */
    public String getClient() {
        return this.client;
    }

    public void removeSetCollectorProperties(SetCollectorProperties item) {
        this.setCollectorPropertiess.remove(item);
    }

    public void addGetStatistics(GetStatistics item) {
        this.getStatisticss.add(item);
    }

    public void addDeleteClient(DeleteClient item) {
        this.deleteClients.add(item);
    }

    /**
     * Returns whatever setRequestId or unmarshalling last stored, including null.
     */
    public String getRequestId() {
        return this.requestId;
    }

    public void removeListOperations(ListOperations item) {
        this.listOperationss.remove(item);
    }

    /**
     * Removal is by equals, so an equal but distinct GetLog object also matches.
     */
    public void removeGetLog(GetLog item) {
        this.getLogs.remove(item);
    }

    /**
     * Live list shared with addListClients, removeListClients and clearListClientss.
     */
    public ArrayList<ListClients> getListClients() {
        return this.listClientss;
    }

    /**
     * Appends without checking for an existing equal entry, in the same way as every other add
     * method here.
     */
    public void addListInstalledApplications(ListInstalledApplications item) {
        this.listInstalledApplicationss.add(item);
    }
}
