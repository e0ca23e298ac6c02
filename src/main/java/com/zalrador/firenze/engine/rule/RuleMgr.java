package com.zalrador.firenze.engine.rule;

import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.rd.delegate.OperationInfo;
import com.zalrador.firenze.common.rdb.IRdbObserver;
import com.zalrador.firenze.common.xml.ParserUtils;
import com.zalrador.firenze.common.xml.SaxBuilder;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.engine.EngineException;
import com.zalrador.firenze.engine.error.EngineErrorCode;
import com.zalrador.firenze.engine.error.EngineErrorMgr;
import com.zalrador.firenze.engine.logging.EngineErrorLogger;
import com.zalrador.firenze.engine.logging.EngineLogMgr;
import com.zalrador.firenze.engine.rd.AbstractEngineDelegate;
import com.zalrador.firenze.engine.rdb.EngineRdbException;
import com.zalrador.firenze.engine.rdb.NoSuchRuleException;
import com.zalrador.firenze.engine.rdb.RuleRecord;
import com.zalrador.firenze.engine.rdb.RulesTable;
import com.zalrador.firenze.engine.task.EngineTask;
import com.zalrador.firenze.engine.util.Location;

import java.io.StringReader;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.xml.sax.InputSource;

/**
 * The RuleMgr class manages the server side operations on the set of rules
 * stored in the database. RuleMgr is a RequestDelegate and is therefore
 * registered with the server to handle incoming requests pertaining to Rules
 * (e.g. list, get, set, delete).
 * <p>
 * The RuleMgr executes one of its operation methods in the execute method.  The
 * operations listRules, GetRule, SetRule, and DeleteRule are not exposed
 * outside of this class.  The only methods exposed outside of this class are
 * the saveRuleToDb, deleteRule, and getRule.</p>
 */
public class RuleMgr extends AbstractEngineDelegate {

    /**
     * Platform line separator, used only to lay out the getRule response, so its line endings
     * follow the server's platform.
     */
    private static final String NEWLINE = System.getProperty("line.separator");
    /**
     * Logger for this delegate.
     */
    private FirenzeLogger serverLogger
        = EngineLogMgr.getEngineLogger();

    /**
     *  The version of the operations this delegate provides.
     */
    private static final String VERSION = "1.0.0";

    /**
     * The array of operations that this delegate can perform.
     */
    private static final OperationInfo[] operations
        = new OperationInfo[] {new OperationInfo("listRules", VERSION),
                               new OperationInfo("getRule", VERSION),
                               new OperationInfo("setRule", VERSION),
                               new OperationInfo("deleteRule", VERSION)};

    /**
     * The Rule is built outside the try with no task, so errors from its constructor propagate as
     * they are; only a failed insert is wrapped with the rule's name.
     */
    public void saveRuleToDb(String ruleXml,
                             String modUser,
                             String modComment,
                             IRdbObserver o)
        throws EngineRuleException {
        Rule rule = new Rule(ruleXml, null);
        try {
            // The observer is passed through unchanged; requests handled by this delegate pass
            // null.
            RulesTable.insertRule(rule, modUser, modComment, o);
        } catch (EngineRdbException ex) {
            throw new EngineRuleException("Cannot save rule "
                                          + rule.getName()
                                          + " to database", ex);
        }
    }

    /**
     * Loads a rule by name for one run and gives it this run's start time together with the
     * record's last execution time.
     */
    public Rule getRule(String ruleName, EngineTask task)
    throws EngineRuleException {
        try {
            // Truncated to whole seconds: 12345 ms becomes 12 s and then 12000 ms, so the lookup
            // and the rule's begin time get the same instant with no fractional second.
            long currentTimeSeconds = System.currentTimeMillis() / 1000;
            // make a newExecTime truncated to whole seconds
            Timestamp newExecTime = new Timestamp(currentTimeSeconds * 1000);
            RuleRecord ruleRecord
                = RulesTable.getRuleRecord(ruleName, newExecTime, null);
            Rule rule = new Rule(ruleRecord.getRuleXml(), task);
            rule.setRuleBeginTimes(newExecTime, ruleRecord.getLastExecution());
            return rule;
        } catch (NoSuchRuleException ex) {
            // A missing rule gets a message naming it; any other database failure is wrapped below
            // without one.
            throw new EngineRuleException("Rule " + ruleName
                                          + " does not exist.", ex);
        } catch (EngineRdbException ex) {
            throw new EngineRuleException(ex);
        }
    }

    /**
     * Takes the whole deleteRule request XML, not a bare name; the rule name is read from the
     * element's body.
     */
    public void deleteRule(String xml, IRdbObserver o)
    throws EngineRuleException {
        // Shadows the field, so this method logs to the calling thread's logger.
        FirenzeLogger serverLogger = EngineLogMgr.getLoggerByThread();
        // Get the name of the rule from the XML request string.
        String ruleName = (String) ParserUtils.getBody("deleteRule", xml);
        serverLogger.logDebug("Deleting rule " + ruleName);
        try {
            RulesTable.deleteRule(ruleName, o);
        } catch (EngineRdbException ex) {
            throw new EngineRuleException("Rule " + ruleName
                                          + " cannot be deleted", ex);
        }
    }

    /**
     * Nothing to release: each RuleOps lives for one request and this delegate keeps no
     * per-request state.
     */
    public void shutdown() {}

    /**
     * Returns the shared static array itself, so a caller that changes it changes it for every
     * instance.
     */
    public OperationInfo[] getOperations() {
        return operations;
    }

    @Override
    public String execute(String request) {
        // A fresh RuleOps per request keeps its response field from being shared between calls.
        RuleOps delegateOps = new RuleOps();
        String op = getOperation(request);
        // Operation names are matched exactly and must agree with the names in the operations
        // array.
        if (op.equals("listRules")) {
            serverLogger.logDetail("Handling listRules request");
            return delegateOps.listRules(request);
        } else if (op.equals("getRule")) {
            serverLogger.logDetail("Handling getRule request");
            return delegateOps.getRule(request);
        } else if (op.equals("setRule")) {
            serverLogger.logDetail("Handling setRule request");
            return delegateOps.setRule(request);
        } else if (op.equals("deleteRule")) {
            serverLogger.logDetail("Handling deleteRule request");
            return delegateOps.deleteRule(request);
        } else {
            // Any other operation name gets the inherited invalid-request response.
            return invalidRequestErrorResponse.toXml();
        }
    }

    /*
     * The following inner class RuleOps defines an implementation for
     * IRuleOperations, and is used by the RuleMgr execute method to execute an
     * operation based on a request.
     */
    private class RuleOps implements IRuleOperations {
        /**
         * Built by listRules, setRule and deleteRule; getRule assembles its reply as a string
         * instead.
         */
        private XmlElement response;

        /**
         * Provides the server the ability to list rules.  If the operation is
         * successful, a <CODE>listRulesResponse</CODE> XML response will be
         * returned that contains a list of rule names.
         *
         * @param request A String containing the XML element of the rule that
         *                the server is requesting the Firenze Engine to list
         *                rules based on its name.
         * @return A <CODE>listRulesResponse</CODE> XML response containing the
         *         results of the operation or an error response.
         */
        public String listRules(String request) {
            try {
                serverLogger.logDetail("Begin processing 'listRules'"
                                       + " request.");
                String pattern
                    = ParserUtils.getBody("listRules", request).toString();

                // Only the whole body is trimmed, so "a, b" yields the patterns "a" and " b"; an
                // empty body yields one empty pattern.
                String[] patterns = pattern.trim().split(",");
                /* "Natural" order will be alphabetical, since TreeSet is an
                   ordered set and String has natural ordering */
                Set ruleNames = new TreeSet();
                // The TreeSet keeps one copy of a name matched by several patterns and holds the
                // names in alphabetical order.
                for (int i = 0; i < patterns.length; i++) {
                    ruleNames.addAll(Arrays.asList(
                                           RulesTable.getRuleNames(
                                               patterns[i], null)));
                }

                response = new XmlElement("listRulesResponse");
                response.addAttribute("Result", "Success");
                XmlElement rules = new XmlElement("RuleNames");
                // Count is the number of distinct names after merging, which equals the number of
                // RuleName children added below.
                rules.addAttribute("Count", ruleNames.size());
                response.addChild(rules);
                Iterator iter = ruleNames.iterator();
                while (iter.hasNext()) {
                    XmlElement rulename = new XmlElement("RuleName");
                    rulename.setValue((String) iter.next());
                    rules.addChild(rulename);
                }
            } catch (EngineRdbException ex) {
                EngineErrorLogger.logError(serverLogger, "Error in listing"
                                           + " Rules.", ex);
                return EngineErrorMgr.getErrorManager().getErrorResponse(
                    EngineErrorCode.RULE_ERROR, "Database error")
                    .setOperation("listRules")
                    .setComponent(getClass().toString())
                    .setException(ex)
                    .setObject(request).toXml();
            }

            serverLogger.logDetail("End processing 'listRules' request.");
            return XmlPrint.printXml(response);
        }

        /**
         * Provides the server the ability to get a rule.  If the operation is
         * successful, a <CODE>getRuleResponse</CODE> XML response will be
         * returned that contains the XML of the rule; otherwise, it returns an
         * error message.
         *
         * @param request A String containing the XML element of the rule that
         *                the server is requesting the Firenze Engine to get
         *                based on its name.
         * @return A <CODE>getRuleResponse</CODE> XML response containing the
         *         results of the operation or an error response.
         */
        public String getRule(String request) {
            serverLogger.logDetail("Begin processing 'getRule' request.");
            String retval = "";
            String ruleName
                = ParserUtils.getBody("getRule", request).toString();
            String ruleXml;

            try {
                try {
                    // Only the Rule element of the stored XML is returned to the caller.
                    ruleXml = (String) ParserUtils.getElement(
                        "Rule", RulesTable.getRuleXml(ruleName, null));
                } catch (NoSuchRuleException ex) {
                    // A missing rule is not an error here: the reply still says Success, with an
                    // empty body.
                    serverLogger.logDebug("Rule does not exist.");
                    ruleXml = "";
                }

                // Built by concatenation, so ruleXml goes in as-is as the child of
                // getRuleResponse.
                retval += "<getRuleResponse ";
                retval += "Result=\"Success\">" + NEWLINE;
                retval += ruleXml + NEWLINE;
                retval += "</getRuleResponse>" + NEWLINE;
            } catch (EngineRdbException ex) {
                EngineErrorLogger.logError(serverLogger, "Error in getting"
                                           + " Rule.", ex);
                return EngineErrorMgr.getErrorManager().getErrorResponse(
                    EngineErrorCode.RULE_ERROR,
                    "Can't get Rule \"" + ruleName + "\"")
                    .setOperation("getRule")
                    .setComponent(getClass().toString())
                    .setException(ex)
                    .setObject(request)
                    .toXml();

            }

            serverLogger.logDetail("End processing 'getRule' request.");
            return retval;
        }

        /**
         * Provides the server the ability to set a rule.  If the operation is
         * successful, a <CODE>setRuleResponse</CODE> XML response will be
         * returned that indicates success; otherwise, it returns an
         * error message.  <CODE>response</CODE> is set to the
         * <CODE>setRuleResponse</CODE>.
         *
         * @param request A String containing the XML element of the rule that
         *                the server is requesting the Firenze Engine to set
         *                based on its name.
         * @return A <CODE>setRuleResponse</CODE> XML response containing the
         *         results of the operation or an error response.
         */
        public String setRule(String request) {
            serverLogger.logDetail("Begin processing 'setRule' request.");
            try {
                // Shadows the field for the debug log below; the catch block is outside this scope
                // and logs to the field's logger instead.
                FirenzeLogger serverLogger
                    = EngineLogMgr.getLoggerByThread();
                SaxBuilder sb = new SaxBuilder();
                // The request is parsed without validation, so its shape is checked by hand below.
                sb.setValidating(false);
                InputSource is
                    = new InputSource(new StringReader(request));
                XmlElement rq;
                try {
                    rq = sb.build(is).getRootElement();
                } catch (XmlUtilException ex) {
                    throw new EngineRuleException("Error parsing request", ex);
                }
                Map attrs = rq.getAttributes();
                // User and Comment are optional; when absent, null is passed on to saveRuleToDb.
                String user = (String) attrs.get("User");
                String comment = (String) attrs.get("Comment");

                String ruleXml;
                // At least one child is required; only the first is read and any others are
                // ignored.
                if (!rq.hasChildren()) {
                    throw new EngineRuleException("SetRule request does not have"
                                                  + " a Rule subelement or"
                                                  + " Location subelement");
                }
                // either rule element or location element is accepted
                XmlElement rqbody = (XmlElement) rq.getChildren().get(0);
                String type = rqbody.getName();
                // Any element not named Rule is treated as a location, and its text is the path
                // the rule XML is read from.
                if (type.equals("Rule")) {
                    ruleXml = XmlPrint.printXml(rqbody);
                } else { // get rule xml from file at location
                    String location = rqbody.getValue();
                    try {
                        ruleXml = new Location(location).read();
                    } catch (EngineException ex1) {
                        throw new EngineRuleException("Error reading from file "
                                                      + location);
                    }
                }

                serverLogger.logDebug("Setting rule: " + ruleXml);
                saveRuleToDb(ruleXml, user, comment, null);

                response = new XmlElement("setRuleResponse");
                response.addAttribute("Result", "Success");
                serverLogger.logDetail("End processing 'setRule' request.");
            } catch (EngineRuleException ex) {
                EngineErrorLogger.logError(serverLogger, "Error in setting"
                                           + " Rule.", ex);
                return EngineErrorMgr.getErrorManager().getErrorResponse(
                    EngineErrorCode.RULE_ERROR, "Can't set rule")
                    .setOperation("setRule")
                    .setComponent(getClass().toString())
                    .setException(ex)
                    .setObject(request)
                    .toXml();
            }
            return XmlPrint.printXml(response);
        }

        /**
         * Provides the server the ability to delete a rule.  If the operation
         * is successful, a <CODE>deleteRuleResponse</CODE> XML response will be
         * returned with an attribute to indicate success.
         *
         * @param request A String containing the XML element of the rule that
         *                the server is requesting the Firenze Engine to delete
         *                based on its name.
         * @return A <CODE>deleteRuleResponse</CODE> XML response containing the
         *         results of the operation or an error response.
         */
        public String deleteRule(String request) {
            serverLogger.logDetail("Begin processing 'deleteRule' request.");
            try {
                // Qualified with RuleMgr.this because this class's one-argument deleteRule hides
                // the outer method of the same name. The full request is passed, since the outer
                // method extracts the name itself.
                RuleMgr.this.deleteRule(request, null);
                response = new XmlElement("deleteRuleResponse");
                response.addAttribute("Result", "Success");
                serverLogger.logDetail("End processing 'deleteRule' request.");
                return XmlPrint.printXml(response);
            } catch (EngineRuleException ex) {
                EngineErrorLogger.logError(serverLogger, "Error in deleting"
                                           + " Rule.", ex);
                return EngineErrorMgr.getErrorManager().getErrorResponse(
                    EngineErrorCode.RULE_ERROR, "Can't delete rule")
                    .setOperation("deleteRule")
                    .setComponent(getClass().toString())
                    .setException(ex)
                    .setObject(request)
                    .toXml();
            }
        }
    }

}
