/*
 * Maps operation names to handlers that turn a request string into a typed request object, run it,
 * and return an IXmlable2 reply. Each anonymous subclass in the static block registers itself
 * through the constructor, which stores it in a shared name-to-handler table and adds an
 * OperationInfo for it to a set. getInstance looks a handler up by name and getInfos lists the
 * registered operations. Calling either static method initializes the class first, so every
 * handler exists before the first lookup. The serial flag tells the caller whether a handler is to
 * be run serially.
 */
package com.zalrador.firenze.consolidator;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.GetStatus;
import com.zalrador.firenze.common.model.consolidator.ConsolidatorCollection;
import com.zalrador.firenze.common.model.consolidator.ConsolidatorCollections;
import com.zalrador.firenze.common.model.consolidator.DeleteAgent;
import com.zalrador.firenze.common.model.consolidator.DeleteCollection;
import com.zalrador.firenze.common.model.consolidator.DeleteConsolidation;
import com.zalrador.firenze.common.model.consolidator.DeleteConsolidationResponse;
import com.zalrador.firenze.common.model.consolidator.DeleteManagedDevice;
import com.zalrador.firenze.common.model.consolidator.DeleteServiceLevelAgreement;
import com.zalrador.firenze.common.model.consolidator.GetServiceConditionStatus;
import com.zalrador.firenze.common.model.consolidator.GetServiceLevelAgreementStatus;
import com.zalrador.firenze.common.model.consolidator.ListCollections;
import com.zalrador.firenze.common.model.consolidator.ListManagedDevices;
import com.zalrador.firenze.common.model.consolidator.LoadData;
import com.zalrador.firenze.common.model.consolidator.RegisterCollection;
import com.zalrador.firenze.common.model.consolidator.RegisterServiceLevelAgreement;
import com.zalrador.firenze.common.model.consolidator.SetAgentPort;
import com.zalrador.firenze.common.model.consolidator.SetMaintenanceSchedule;
import com.zalrador.firenze.common.model.consolidator.SetSuspendSchedule;
import com.zalrador.firenze.common.model.consolidator.SynchronizeCollections;
import com.zalrador.firenze.common.rd.delegate.OperationInfo;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.consolidator.rdb.Agent;
import com.zalrador.firenze.consolidator.rdb.AgentsTable;
import com.zalrador.firenze.consolidator.rdb.Consolidation;
import com.zalrador.firenze.consolidator.rdb.ConsolidationsTable;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

public abstract class RequestHandler {

    /**
     * Operation name to handler, filled only by the constructor. These field initializers run
     * before the static block because they come first in the source, so the tables already exist
     * when the block's constructors use them; moving the block above them would leave both tables
     * null at that point.
     */
    final private static Hashtable handlersByOperation = new Hashtable();

    /**
     * One OperationInfo per registered operation; the constructor relies on Set.add returning
     * false for an equal element to detect a second handler for the same operation.
     */
    private static Set operationInfos = new HashSet();

    static {

        // Each handler is built only for the registration its constructor performs. The second
        // argument marks it serial: true here and for the other changing operations, false for the
        // list and get operations.
        new RequestHandler("deleteServiceLevelAgreement", true) {
            public IXmlable2 execute(String requestStr, CoreConsolidator consolidator) throws FirenzeException {
                DeleteServiceLevelAgreement requestObj = new DeleteServiceLevelAgreement(requestStr);
                return consolidator.deleteService(requestObj);
            }
        };

        new RequestHandler("setSuspendSchedule", true) {
            public IXmlable2 execute(String requestStr, CoreConsolidator consolidator) throws FirenzeException {
                SetSuspendSchedule requestObj = new SetSuspendSchedule(requestStr);
                return consolidator.setSuspendSchedule(requestObj);
            }
        };

        new RequestHandler("setMaintenanceSchedule", true) {
            public IXmlable2 execute(String requestStr, CoreConsolidator consolidator) throws FirenzeException {
                SetMaintenanceSchedule requestObj = new SetMaintenanceSchedule(requestStr);
                return consolidator.setMaintenanceSchedule(requestObj);
            }
        };

        new RequestHandler("setAgentPort", true) {
            public IXmlable2 execute(String requestStr, CoreConsolidator consolidator) throws FirenzeException {
                SetAgentPort requestObj = new SetAgentPort(requestStr);
                return consolidator.setAgentPort(requestObj);
            }
        };

        new RequestHandler("deleteAgent", true) {
            public IXmlable2 execute(String requestStr, CoreConsolidator consolidator) throws FirenzeException {
                DeleteAgent requestObj = new DeleteAgent(requestStr);
                return consolidator.deleteAgent(requestObj);
            }
        };

        new RequestHandler("listManagedDevices", false) {
            public IXmlable2 execute(String requestStr, CoreConsolidator consolidator) throws FirenzeException {
                ListManagedDevices requestObj = new ListManagedDevices(requestStr);
                return consolidator.listManagedDevices(requestObj);
            }
        };

        new RequestHandler("getStatus", false) {
            public IXmlable2 execute(String requestStr, CoreConsolidator consolidator) throws FirenzeException {
                GetStatus requestObj = new GetStatus(requestStr);
                return consolidator.getStatus(requestObj);
            }
        };

        new RequestHandler("deleteManagedDevice", true) {
            public IXmlable2 execute(String requestStr, CoreConsolidator consolidator) throws FirenzeException {
                DeleteManagedDevice requestObj = new DeleteManagedDevice(requestStr);
                return consolidator.deleteManagedDevice(requestObj);
            }
        };

        new RequestHandler("deleteCollection", true) {
            public IXmlable2 execute(String requestStr, CoreConsolidator consolidator) throws FirenzeException {
                DeleteCollection requestObj = new DeleteCollection(requestStr);
                return consolidator.deleteCollection(requestObj);
            }
        };

        new RequestHandler("registerServiceLevelAgreement", true) {
            public IXmlable2 execute(String requestStr, CoreConsolidator consolidator) throws FirenzeException {
                RegisterServiceLevelAgreement requestObj = new RegisterServiceLevelAgreement(requestStr);
                // Local agent aliases inside the agreement's collections are replaced by the
                // canonical local host name before the consolidator sees the request.
                canonicalizeAgents(requestObj.getServiceLevelAgreement().getConsolidatorCollections());
                return consolidator.registerServiceLevelAgreement(requestObj);
            }
        };

        new RequestHandler("listCollections", false) {
            public IXmlable2 execute(String requestStr, CoreConsolidator consolidator) throws FirenzeException {
                ListCollections requestObj = new ListCollections(requestStr);
                return consolidator.listCollections(requestObj);
            }
        };

        new RequestHandler("registerCollection", true) {
            public IXmlable2 execute(String requestStr, CoreConsolidator consolidator) throws FirenzeException {
                RegisterCollection requestObj = new RegisterCollection(requestStr);
                // Same canonicalization as for registerServiceLevelAgreement, applied to the
                // collections being registered.
                canonicalizeAgents(requestObj.getConsolidatorCollections());
                return consolidator.registerCollection(requestObj);
            }
        };

        new RequestHandler("synchronizeCollections", true) {
            public IXmlable2 execute(String requestStr, CoreConsolidator consolidator) throws FirenzeException {
                SynchronizeCollections requestObj = new SynchronizeCollections(requestStr);
                return consolidator.synchronizeCollections(requestObj);
            }
        };

        new RequestHandler("getServiceLevelAgreementStatus", false) {
            public IXmlable2 execute(String requestStr, CoreConsolidator consolidator) throws FirenzeException {
                GetServiceLevelAgreementStatus requestObj = new GetServiceLevelAgreementStatus(requestStr);
                return consolidator.getServiceLevelAgreementStatus(requestObj);
            }
        };

        new RequestHandler("getServiceConditionStatus", false) {
            public IXmlable2 execute(String requestStr, CoreConsolidator consolidator) throws FirenzeException {
                GetServiceConditionStatus requestObj = new GetServiceConditionStatus(requestStr);
                return consolidator.getServiceConditionStatus(requestObj);
            }
        };

        new RequestHandler("deleteConsolidation", true) {
            public IXmlable2 execute(String requestStr, CoreConsolidator consolidator) throws FirenzeException {
                DeleteConsolidation requestObj = new DeleteConsolidation(requestStr);
                // Unlike the other handlers, this one does not call the consolidator; it finds the
                // consolidation by application and component and deletes it from
                // ConsolidationsTable directly.
                Consolidation con = ConsolidationsTable.getConsolidation(requestObj.getApplication(),
                        requestObj.getComponent());
                ConsolidationsTable.deleteConsolidation(con);
                // The reply carries no data and only signals that the delete completed.
                return new DeleteConsolidationResponse();
            }
        };

        new RequestHandler("loadData", true) {
            public IXmlable2 execute(String requestStr, CoreConsolidator consolidator) throws FirenzeException {
                LoadData requestObj = new LoadData(requestStr);
                return consolidator.loadData(requestObj);
            }
        };
    }

    /**
     * Parses requestStr into the operation's request type and performs it. A FirenzeException from
     * parsing or execution reaches the caller unchanged.
     */
    public abstract IXmlable2 execute(String requestStr, CoreConsolidator consolidator) throws FirenzeException;

    /**
     * Set once at construction and read through runSerial.
     */
    private final boolean serial;

    private final String operation;

    /**
     * Registers the new handler under its operation name. Because every handler is created in the
     * static block, the IllegalStateException for a duplicate name would make class initialization
     * fail.
     */
    protected RequestHandler(String operation, boolean serial) {
        this.operation = operation;
        this.serial = serial;

        handlersByOperation.put(operation, this);

        // The OperationInfo pairs the operation name with CoreConsolidator.getVersion().
        if (!operationInfos.add(new OperationInfo(operation, CoreConsolidator.getVersion()))) {
            throw new IllegalStateException("A RequestHandler was already created for operation " + operation);
        }
    }

    public boolean runSerial() {
        return serial;
    }

    /**
     * Returns null for an operation with no handler. A null name throws NullPointerException,
     * because Hashtable rejects null keys.
     */
    public static RequestHandler getInstance(String operation) {
        return (RequestHandler) handlersByOperation.get(operation);
    }

    public static OperationInfo[] getInfos() {
        // Returns a new array each call. Its order is the HashSet's iteration order, not the order
        // in which handlers were registered.
        return (OperationInfo[]) operationInfos.toArray(new OperationInfo[operationInfos.size()]);
    }

    /**
     * Rewrites, in place, the agent of each collection entry that Agent.isLocalAlias recognizes,
     * so a local host is always stored under one name. A null container is skipped, and entries
     * that are not aliases are left as they are.
     */
    private static void canonicalizeAgents(ConsolidatorCollections conColls) {
        if (conColls != null) {
            Iterator i = conColls.getConsolidatorCollection().iterator();
            while (i.hasNext()) {
                ConsolidatorCollection item = (ConsolidatorCollection) i.next();

                // Set local alias to canonical local name
                if (Agent.isLocalAlias(item.getAgent())) {
                    item.setAgent(AgentsTable.getCanonicalLocalHostDns());
                }

            }
        }
    }
}
