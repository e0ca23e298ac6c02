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
import com.zalrador.firenze.engine.task.EngineTaskException;

import java.sql.ResultSet;

/**
 * The disableTask action allows a rule to disable another task.
 *
 */

public class DisableTask implements IActionType {

    /**
     * Serialized disableTask element, including the Execution default added by validate.
     */
    private final String request;

    /** Logger */
    private final FirenzeLogger logger;

    private final Rule rule;

    /**
     * Constructor builds the disableTask action from an Xml element. The XML element is converted to string form.
     * 
     * @param elem The XML element to be transformed into an action.
     * @param action The containing action which initiated the construction of this action.
     */
    public DisableTask(XmlElement elem, Action action) throws EngineRuleException {
        if (elem == null) {
            throw new EngineRuleException("DisableTask cannot be created with a null XmlElement.");
        }
        if (action == null) {
            throw new EngineRuleException("DisableTask cannot be created with a null Action.");
        }
        // initialize logger
        rule = action.getRule();
        EngineTask t = action.getRule().getEngineTask();
        if (t != null) {
            logger = EngineLogMgr.getTaskLogger(t.getName());
        } else {
            logger = EngineLogMgr.getEngineLogger();
        }
        logger.logDetail("Entering disableTask action constructor.");

        // Validation also fills in the Execution default, so it has to run before the element is
        // serialized into the request.
        validate(elem);

        // set the request to a string
        request = XmlPrint.printXml(elem);
        logger.logDebug("Request = " + request + ".");

        logger.logDetail("Leaving disableTask action constructor.");
    }

    /**
     * Executes the action.
     * 
     * @param rs The ResultSet used for text substitution.
     * @param sh The Shell which provides text substitution.
     * @exception EngineRuleException this is rethrown from other exceptions
     */
    public void execute(ResultSet rs, Shell sh) throws EngineRuleException {
        logger.logDetail("Begin executing disableTask action.");
        try {
            String parsedRequest = sh.parse(request, rs);
            logger.logDebug("After text substitution, request = " + parsedRequest + ".");
            Engine.instance().getEngineTaskMgr().disableTask(parsedRequest, rule);
        } catch (EngineShellException e) {
            throw new EngineRuleException(e);
        } catch (EngineTaskException e) {
            throw new EngineRuleException(e);
        }
        logger.logDetail("End executing disableTask action.");
    }

    private void validate(XmlElement elem) throws EngineRuleException {

        // Only Execution is allowed here, defaulting to Continue. The Rules and Schedule
        // attributes used by deleteTask are not checked.
        String execution = (String) elem.getAttributes().get("Execution");
        if (execution == null) {
            elem.getAttributes().put("Execution", "Continue");
        } else if (!execution.equals("Continue") && !execution.equals("Stop")) {
            throw new EngineRuleException("Invalid value for Execution attribute of disableTask: " + execution);
        }

        if (elem.hasChildren()) {
            throw new EngineRuleException("disableTask cannot have any sub-element.");
        }
        if (StringUtils.isWhiteSpace(elem.getValue())) {
            throw new EngineRuleException("disableTask element must have a non-white-space value.");
        }
    }
}
