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
 * The deleteTask action allows a rule to delete another task.
 *
 */

public class DeleteTask implements IActionType {

    /**
     * Serialized deleteTask element, including the default attributes filled in by validate. Shell
     * markers are substituted in it at each execution.
     */
    private final String request;

    /** Logger */
    private final FirenzeLogger logger;

    private final Rule rule;

    /**
     * Constructor builds the deleteTask action from an Xml element. The XML element is converted to string form.
     * 
     * @param elem The XML element to be transformed into an action.
     * @param action The containing action which initiated the construction of this action.
     */
    public DeleteTask(XmlElement elem, Action action) throws EngineRuleException {
        if (elem == null) {
            throw new EngineRuleException("DeleteTask cannot be created with a null XmlElement.");
        }
        if (action == null) {
            throw new EngineRuleException("DeleteTask cannot be created with a null Action.");
        }
        // initialize logger
        rule = action.getRule();
        EngineTask t = action.getRule().getEngineTask();
        if (t != null) {
            logger = EngineLogMgr.getTaskLogger(t.getName());
        } else {
            logger = EngineLogMgr.getEngineLogger();
        }
        logger.logDetail("Entering deleteTask action constructor.");

        // Must run before printXml. Validate writes default attribute values into the element, and
        // those defaults have to appear in the serialized request.
        validate(elem);

        // set the request to a string
        request = XmlPrint.printXml(elem);
        logger.logDebug("Request = " + request + ".");

        logger.logDetail("Leaving deleteTask action constructor.");
    }

    /**
     * Executes the action.
     * 
     * @param rs The ResultSet used for text substitution.
     * @param sh The Shell which provides text substitution.
     * @exception EngineRuleException this is rethrown from other exceptions
     */
    public void execute(ResultSet rs, Shell sh) throws EngineRuleException {
        logger.logDetail("Begin executing deleteTask action.");
        try {
            String parsedRequest = sh.parse(request, rs);
            logger.logDebug("After text substitution, request = " + parsedRequest + ".");
            Engine.instance().getEngineTaskMgr().deleteTask(parsedRequest, rule);
        } catch (EngineShellException e) {
            throw new EngineRuleException(e);
        } catch (EngineTaskException e) {
            throw new EngineRuleException(e);
        }
        logger.logDetail("End executing deleteTask action.");
    }

    private void validate(XmlElement elem) throws EngineRuleException {

        // Missing attributes get defaults of Execution=Continue, Rules=Delete and Schedule=Delete.
        // Any value other than the two listed is rejected, and the check is case-sensitive.
        String execution = (String) elem.getAttributes().get("Execution");
        if (execution == null) {
            elem.getAttributes().put("Execution", "Continue");
        } else if (!execution.equals("Continue") && !execution.equals("Stop")) {
            throw new EngineRuleException("Invalid value for Execution attribute of deleteTask: " + execution);
        }

        String rules = (String) elem.getAttributes().get("Rules");
        if (rules == null) {
            elem.getAttributes().put("Rules", "Delete");
        } else if (!rules.equals("Delete") && !rules.equals("Preserve")) {
            throw new EngineRuleException("Invalid value for Rules attribute of deleteTask: " + rules);
        }

        String schedule = (String) elem.getAttributes().get("Schedule");
        if (schedule == null) {
            elem.getAttributes().put("Schedule", "Delete");
        } else if (!schedule.equals("Delete") && !schedule.equals("Preserve")) {
            throw new EngineRuleException("Invalid value for Schedule attribute of deleteTask: " + schedule);
        }

        // Structural checks come after attribute defaulting. A rejected element may therefore
        // already have had defaults added to its attribute map.
        if (elem.hasChildren()) {
            throw new EngineRuleException("deleteTask cannot have any sub-element.");
        }
        if (StringUtils.isWhiteSpace(elem.getValue())) {
            throw new EngineRuleException("TaskName element must have a non-white-space value.");
        }
    }
}
