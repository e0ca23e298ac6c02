/*
 * Maps operation names to handlers that parse an XML request string and call the matching
 * EventRuleMgr method. The static block creates four anonymous handlers, and each constructor
 * registers itself in handlersByOperation and records an OperationInfo at version "1.0.0", so
 * every handler exists once the class is initialized by getInstance or getInfos. The serial flag
 * is true for the two operations that change rules and false for the two that only read.
 */
package com.zalrador.firenze.engine.eventrule;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.engine.SetEventRule;
import com.zalrador.firenze.common.rd.delegate.OperationInfo;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

public abstract class RequestHandler {

    /**
     * Declared above the static block so both collections exist before the handlers' constructors
     * use them; placed below it, they would still be null during registration.
     */
    private static Hashtable handlersByOperation = new Hashtable();

    private static Set operationInfos = new HashSet();

    private final boolean serial;

    // each handler registers itself for its operation on construction
    static {
        new RequestHandler("setEventRule", true) {
            @Override
            public IXmlable2 execute(String requestStr, EventRuleMgr erMgr) throws FirenzeException {
                SetEventRule requestObj = new SetEventRule(requestStr);
                return erMgr.setEventRule(requestObj);
            }
        };

        new RequestHandler("listEventRules", false) {
            @Override
            public IXmlable2 execute(String requestStr, EventRuleMgr erMgr) throws FirenzeException {
                // The request carries one string, here the name regex passed to listEventRules.
                return erMgr.listEventRules(XmlBindUtil.<String>parseXmlString(requestStr).getValue());
            }
        };

        new RequestHandler("deleteEventRule", true) {
            @Override
            public IXmlable2 execute(String requestStr, EventRuleMgr erMgr) throws FirenzeException {
                return erMgr.deleteEventRule(XmlBindUtil.<String>parseXmlString(requestStr).getValue());
            }
        };

        new RequestHandler("getEventRuleStatus", false) {
            @Override
            public IXmlable2 execute(String requestStr, EventRuleMgr erMgr) throws FirenzeException {
                return erMgr.getEventRuleStatus(XmlBindUtil.<String>parseXmlString(requestStr).getValue());
            }
        };
    }

    public abstract IXmlable2 execute(String requestStr, EventRuleMgr erMgr) throws FirenzeException;

    protected RequestHandler(String operation, boolean serial) {
        this.serial = serial;
        handlersByOperation.put(operation, this);
        // A repeated operation is refused when Set.add reports the OperationInfo as already
        // present.
        if (!operationInfos.add(new OperationInfo(operation, "1.0.0"))) {
            throw new IllegalStateException("A RequestHandler was already created for operation " + operation);
        }
    }

    public boolean runSerial() {
        return serial;
    }

    public static RequestHandler getInstance(String operation) {
        // Returns null for an operation with no handler.
        return (RequestHandler)handlersByOperation.get(operation);
    }

    public static OperationInfo[] getInfos() {
        return (OperationInfo[])operationInfos.toArray(new OperationInfo[operationInfos.size()]);
    }
}
