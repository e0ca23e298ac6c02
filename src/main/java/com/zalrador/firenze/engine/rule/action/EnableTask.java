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
 * The enableTask action allows a rule to enable another task.
 *
 */

public class EnableTask implements IActionType {

    /**
     * Serialized enableTask element. Unlike disableTask, no attribute defaults are added, so the
     * request carries exactly the attributes written in the rule.
     */
    private final String request;

    /** Logger */
    private final FirenzeLogger logger;

    private final Rule rule;

    /**
     * Constructor builds the enableTask action from an Xml element. The XML element is converted to string form.
     * 
     * @param elem The XML element to be transformed into an action.
     * @param action The containing action which initiated the construction of this action.
     */
    public EnableTask(XmlElement elem, Action action) throws EngineRuleException {
        if (elem == null) {
            throw new EngineRuleException("EnableTask cannot be created with a null XmlElement.");
        }
        if (action == null) {
            throw new EngineRuleException("EnableTask cannot be created with a null Action.");
        }
        // initialize logger
        rule = action.getRule();
        EngineTask t = action.getRule().getEngineTask();
        if (t != null) {
            logger = EngineLogMgr.getTaskLogger(t.getName());
        } else {
            logger = EngineLogMgr.getEngineLogger();
        }
        logger.logDetail("Entering enableTask action constructor.");

        validate(elem);

        // set the request to a string
        request = XmlPrint.printXml(elem);
        logger.logDebug("Request = " + request + ".");

        logger.logDetail("Leaving enableTask action constructor.");
    }

    /**
     * Executes the action.
     * 
     * @param rs The ResultSet used for text substitution.
     * @param sh The Shell which provides text substitution.
     * @exception EngineRuleException this is rethrown from other exceptions
     */
    public void execute(ResultSet rs, Shell sh) throws EngineRuleException {
        logger.logDetail("Begin executing enableTask action.");
        try {
            String parsedRequest = sh.parse(request, rs);
            logger.logDebug("After text substitution, request = " + parsedRequest + ".");
            Engine.instance().getEngineTaskMgr().enableTask(parsedRequest, rule);
        } catch (EngineShellException e) {
            throw new EngineRuleException(e);
        } catch (EngineTaskException e) {
            throw new EngineRuleException(e);
        }
        logger.logDetail("End executing enableTask action.");
    }

    /**
     * Only the structure is checked: no child elements and a non-blank value. Attributes pass
     * through unchecked to the task manager.
     */
    private void validate(XmlElement elem) throws EngineRuleException {

        if (elem.hasChildren()) {
            throw new EngineRuleException("enableTask cannot have any sub-element.");
        }
        if (StringUtils.isWhiteSpace(elem.getValue())) {
            throw new EngineRuleException("enableTask element must have a non-white-space value.");
        }
    }
}
