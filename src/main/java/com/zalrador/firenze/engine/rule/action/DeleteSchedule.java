/*
 * Implements a rule action that asks the engine's schedule manager to delete a schedule. At
 * construction the element must have no children and a non-white-space value, and it is then
 * stored as printed XML. Each execute call substitutes values from the given result set into that
 * XML text through the Shell. It passes the result, with the owning rule, to deleteSchedule. Shell
 * errors and FirenzeException from the schedule manager are both rethrown as EngineRuleException.
 */
package com.zalrador.firenze.engine.rule.action;

import com.zalrador.firenze.common.error.FirenzeException;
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

public class DeleteSchedule implements IActionType {

    /**
     * Whole element serialised once at construction, including its attributes; it serves as the
     * template for substitution on every execute.
     */
    private final String request;

    /** Logger */
    private final FirenzeLogger logger;

    /**
     * Owning rule, handed to deleteSchedule together with the request.
     */
    private final Rule rule;

    public DeleteSchedule(XmlElement elem, Action action) throws EngineRuleException {
        if (elem == null) {
            throw new EngineRuleException("DeleteSchedule cannot be created with a null XmlElement.");
        }
        if (action == null) {
            throw new EngineRuleException("DeleteSchedule cannot be created with a null Action.");
        }
        // initialize logger
        rule = action.getRule();
        EngineTask t = action.getRule().getEngineTask();
        if (t != null) {
            logger = EngineLogMgr.getTaskLogger(t.getName());
        } else {
            logger = EngineLogMgr.getEngineLogger();
        }
        logger.logDetail("Entering deleteSchedule action constructor.");

        // Checked before printing, so a malformed element throws before any request text is built.
        validate(elem);

        // set the request to a string
        request = XmlPrint.printXml(elem);
        logger.logDebug("Request = " + request + ".");

        logger.logDetail("Leaving deleteSchedule action constructor.");
    }

    public void execute(ResultSet rs, Shell sh) throws EngineRuleException {
        logger.logDetail("Begin executing deleteSchedule action.");
        try {
            String parsedRequest = sh.parse(request, rs);
            logger.logDebug("After text substitution, request = " + parsedRequest + ".");
            // Because substitution happens per call, the schedule named in the request can vary
            // with the result set supplied.
            Engine.instance().getScheduleMgr().deleteSchedule(parsedRequest, rule);
        } catch (EngineShellException e) {
            throw new EngineRuleException(e);
        } catch (FirenzeException e) {
            throw new EngineRuleException(e);
        }
        logger.logDetail("End executing deleteSchedule action.");
    }

    private void validate(XmlElement elem) throws EngineRuleException {
        if (elem.hasChildren()) {
            throw new EngineRuleException("deleteSchedule cannot have any sub-element.");
        }
        if (StringUtils.isWhiteSpace(elem.getValue())) {
            throw new EngineRuleException("deleteSchedule element must have a non-white-space value.");
        }
    }

}
