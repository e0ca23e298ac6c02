/*
 * Implements a rule action that asks the engine's rule manager to delete a rule. The constructor
 * checks that the element has no children and a non-white-space value, then keeps the whole
 * element as printed XML text. Each execute call expands substitution markers in that text against
 * the given result set. It then hands the result, together with the owning rule, to the rule
 * manager, and rethrows Shell failures as EngineRuleException.
 */
package com.zalrador.firenze.engine.rule.action;

import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.engine.Engine;
import com.zalrador.firenze.engine.logging.EngineLogMgr;
import com.zalrador.firenze.engine.rule.Action;
import com.zalrador.firenze.engine.rule.EngineRuleException;
import com.zalrador.firenze.engine.rule.Rule;
import com.zalrador.firenze.engine.shell.EngineShellException;
import com.zalrador.firenze.engine.shell.Shell;
import com.zalrador.firenze.engine.task.EngineTask;

import java.sql.ResultSet;

public class DeleteRule implements IActionType {

    /**
     * Whole element, attributes included, serialised once at construction; it is the template run
     * through Shell.parse on every execute.
     */
    private final String request;

    /** Logger */
    private final FirenzeLogger logger;

    /**
     * Owning rule, passed to deleteRule alongside the request.
     */
    private final Rule rule;

    public DeleteRule(XmlElement elem, Action action) throws EngineRuleException {
        if (elem == null) {
            throw new EngineRuleException("DeleteRule cannot be created with a null XmlElement.");
        }
        if (action == null) {
            throw new EngineRuleException("DeleteRule cannot be created with a null Action.");
        }
        // initialize logger
        rule = action.getRule();
        EngineTask t = action.getRule().getEngineTask();
        if (t != null) {
            logger = EngineLogMgr.getTaskLogger(t.getName());
        } else {
            logger = EngineLogMgr.getEngineLogger();
        }
        logger.logDetail("Entering deleteRule action constructor.");

        // Validation runs before serialisation, so an invalid element throws before any request
        // text exists.
        validate(elem);

        // set the request to a string
        request = XmlPrint.printXml(elem);
        logger.logDebug("Request = " + request + ".");

        logger.logDetail("Leaving deleteRule action constructor.");
    }

    public void execute(ResultSet rs, Shell sh) throws EngineRuleException {
        logger.logDetail("Begin executing deleteRule action.");
        try {
            String parsedRequest = sh.parse(request, rs);
            logger.logDebug("After text substitution, request = " + parsedRequest + ".");
            // Substitution is redone on each call, so the rule named by the request can depend on
            // the result set passed in.
            Engine.instance().getRuleMgr().deleteRule(parsedRequest, rule);
        } catch (EngineShellException e) {
            throw new EngineRuleException(e);
        }
        logger.logDetail("End executing deleteRule action.");
    }

    private void validate(XmlElement elem) throws EngineRuleException {
        // Sub-elements are refused because the whole element becomes the request text, and only
        // its value and attributes are expected.
        if (elem.hasChildren()) {
            throw new EngineRuleException("deleteRule cannot have any sub-element.");
        }
        if (StringUtils.isWhiteSpace(elem.getValue())) {
            throw new EngineRuleException("deleteRule element must have a non-white-space value.");
        }
    }

}
