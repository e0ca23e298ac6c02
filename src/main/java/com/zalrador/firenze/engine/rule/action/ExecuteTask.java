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
 * ExecuteTask handles the &lt;executeTask&gt; element and action.
 * &lt;executeTask&gt;
 *   text substitution
 * &lt;/executeTask&gt;
 *
 */
public class ExecuteTask implements IActionType {

    /**
	 *  The executeTask request.
	 */
    private final String request;

    /**
	 *  Instance of a logger object to be used throughout this class.
	 */
    private final FirenzeLogger logger;

    /**
	 *  A reference back to the rule. 
	 */
    private final Rule rule;

    /**
     * Builds the action from its XML element and checks the element up front, so a malformed rule
     * fails while it is loaded rather than when it runs. Both arguments must be non-null.
     */
    public ExecuteTask(XmlElement elem, Action action)
        throws EngineRuleException
    {
		if (elem == null) {
			throw new EngineRuleException(
				"ExecuteTask cannot be created with a null XmlElement.");
		}
		if (action == null) {
			throw new EngineRuleException(
				"ExecuteTask cannot be created with a null Action.");
		}
		rule = action.getRule();
		
        // Uses the task's own logger when the rule belongs to a task and the engine logger
        // otherwise, so messages land in the task log when there is one.
        EngineTask t = action.getRule().getEngineTask();
        if ( t != null ) {
            logger = EngineLogMgr.getTaskLogger(t.getName());
        } else {
            logger = EngineLogMgr.getEngineLogger();
        }
        logger.logDetail("Entering executeTask action constructor.");
		
        // Validate the structure of the executeTask element.
        validate(elem);
        // Collect the request text.
        request = XmlPrint.printXml(elem);
        // The whole element is printed back to XML and stored; text substitution happens later in
        // execute, once per result set.
        logger.logDebug("Request = " + request + ".");

        logger.logDetail("Leaving executeTask action constructor.");
    }


    /**
      * Execute this action.
      * Throws EngineRuleException if the executeTask action cannot be executed.
      * @param rs  The result set.
      * @param sh  The Firenze shell.
      */
    public void execute(ResultSet rs, Shell sh)
        throws EngineRuleException
    {
        logger.logDetail("Begin executing executeTask action.");
        try {
            // Substitution runs against the current result set each time, so one action can
            // produce a different request for each row source.
            String parsedRequest = sh.parse(request, rs);
            logger.logDebug("After text substitution, request = " +
                parsedRequest + ".");
            
            // The task manager receives the substituted request and the owning rule; its task
            // errors are rewrapped as rule errors, like shell errors.
            Engine.instance().getEngineTaskMgr().executeTask(parsedRequest, rule);
            
        } catch ( EngineShellException e ) {
            throw new EngineRuleException(e);
        } catch ( EngineTaskException e ) {
            throw new EngineRuleException(e);
        }
        logger.logDetail("End executing executeTask action.");
    }


    /**
     * The element must be a leaf whose text is not blank. A null or all-whitespace value is
     * rejected, as is any child element.
     */
    private void validate(XmlElement elem)
        throws EngineRuleException
    {
        // Validate that there are no sub-elements.
        if (elem.hasChildren()) {
            throw new EngineRuleException(
                "executeTask cannot have any sub-element.");
        }

        if (StringUtils.isWhiteSpace(elem.getValue())) {
            throw new EngineRuleException(
                "executeTask element must have a non-white-space value.");
        }
    }
}
