/*
 * Describes a rules engine component: fixed log types and type label, equality by port and
 * location, and a preferred port that is always the plain port.
 */
package com.zalrador.firenze.common.model.webui;

public class RulesEngine extends com.zalrador.firenze.common.model.webui.impl.RulesEngineImpl implements IComponent {
	/**
	 * One static array is shared and returned as-is to every caller.
	 */
	private static String[] logTypes  = new String[]{"Server", "Error", "Activity", "Task"};
	/* (non-Javadoc)
	 * @see com.zalrador.firenze.common.model.webui.IComponent#getLogTypes()
	 */
	public String[] getLogTypes()
	{
		return logTypes;
	}

	/* (non-Javadoc)
	 * @see com.zalrador.firenze.common.model.webui.IComponent#getType()
	 */
	public String getType()
	{
		return "Rule Engine";
	}

	public boolean equals(Object obj) {
		if (obj instanceof RulesEngine) {
			RulesEngine mgr = (RulesEngine) obj;
			// Compares only port and location; location must be non-null here.
			return port == mgr.port && location.equals(mgr.location);
		}
		return false;
	}

	public String toString() {
		return getType() + " " + getLocation() + ":" + getPort();
	}
	public int getPreferredPort() {
		// no SSL here
		return getPort();
	}

	
}
