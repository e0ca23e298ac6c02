package com.zalrador.firenze.engine.rule.action;

import com.zalrador.firenze.engine.rule.EngineRuleException;
import com.zalrador.firenze.engine.shell.Shell;

import java.sql.ResultSet;

/** 
 * IActionType defines the interface that must be implemented by all firenze
 * engine actions.  Implementing classes are created by a constructor that
 * takes an XmlElement and an Action.
 *
 */
public interface IActionType
{
    /**
     * Execute this action.
     * Throws EngineRuleException if the action cannot be executed.
     * @param rs  The result set.
     * @param sh  The Firenze shell.
     */
	public void execute(ResultSet rs, Shell sh) throws EngineRuleException;

}
