package com.zalrador.firenze.engine.rule.action;

import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.engine.logging.EngineLogMgr;
import com.zalrador.firenze.engine.rule.Action;
import com.zalrador.firenze.engine.rule.EngineRuleException;
import com.zalrador.firenze.engine.shell.EngineShellException;
import com.zalrador.firenze.engine.shell.Shell;
import com.zalrador.firenze.engine.task.EngineTask;

import java.sql.ResultSet;

/**
 * This class represents the action element deleteResultSet.
 */
public class DeleteResultSet implements IActionType {
    /**
     * Holds the name of the result set to be deleted. Either default (the name of the containing rule) or as specified by XML element
     * value of deleteResultSet element.
     */
    private final String resultSetName;

    /** action containing this action */
    private final Action action;

    /** Logger */
    private final FirenzeLogger logger;

    /**
     * Constructs a DeleteResultSet object from the specified XML representation.
     * @param elem  XML element for a deleteResultSet element.
     * @param action  the containing action
     * @throws EngineRuleException if elem or action is null
     */
    public DeleteResultSet(XmlElement elem, Action action) throws EngineRuleException {
        if (elem == null) {
            throw new EngineRuleException("DeleteResultSet cannot be created with a null XmlElement.");
        }
        if (action == null) {
            throw new EngineRuleException("DeleteResultSet cannot be created with a null Action.");
        }
        // initialize logger
        EngineTask t = action.getRule().getEngineTask();
        if (t != null) {
            logger = EngineLogMgr.getTaskLogger(t.getName());
        } else {
            logger = EngineLogMgr.getEngineLogger();
        }
        logger.logDetail("Entering deleteResultSet action constructor.");
        // get the name of the result set
        String tempResultSetName = elem.getValue();
        if (tempResultSetName != null) {
            resultSetName = tempResultSetName;
        } else {
            // default name is rule name
            resultSetName = action.getRule().getName();
        }
        logger.logDebug("Result set name = " + resultSetName + ".");
        // save action
        this.action = action;

        logger.logDetail("Leaving deleteResultSet action constructor.");
    } // DeleteResultSet constructor

    /**
     * Text substitution is applied first. If the resulting name is the containing action's own
     * input result set, that set is only flagged for deletion, so the action can finish using it.
     * Any other name is deleted from the rule right away.
     */
    public void execute(ResultSet rs, Shell sh) throws EngineRuleException {
        logger.logDetail("Begin executing deleteResultSet.");
        try {
            String parsedResultSetName = sh.parse(resultSetName, rs);
            logger.logDebug("After text substitution, result set name = " + parsedResultSetName + ".");

            // The comparison is exact and case-sensitive. A name that differs only by case goes to
            // the rule's delete path instead of being flagged.
            if (action.getResultSet().equals(parsedResultSetName)) {
                // the result set to delete is the input result set to the container action
                logger.logDebug("The result set to delete has the same name as the input result set.");
                action.setDeleteResultSet();
            } else {
                action.getRule().deleteResultSet(parsedResultSetName);
            }
        } catch (EngineShellException e) {
            throw new EngineRuleException(e);
        }
        logger.logDetail("End executing deleteResultSet.");
    }
}
