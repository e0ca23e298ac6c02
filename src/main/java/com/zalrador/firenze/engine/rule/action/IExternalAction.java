package com.zalrador.firenze.engine.rule.action;

/**
 * An implementor of this interface is a special external action
 * that is created by an action within a rule that is run by a task.
 * In some fashion, e.g. an executed command, these actions run
 * in some manner that is outside the ruleBase.  The task needs an
 * indication if such an external item is still running.
 * 
 */
public interface IExternalAction {
	
	/**
	 * 
	 * @return  The running process related to this external action.
	 */
	Process getProcess();

	/**
	 * 
	 * @return  If &lt;= 0 then we never timeout waiting for this external action to finish.
	 * 			If > 0 then this is the amount of seconds we wait for the external action to finish.
	 */
	int getTimeout();
}
