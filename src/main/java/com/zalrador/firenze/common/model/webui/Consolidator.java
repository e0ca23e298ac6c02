package com.zalrador.firenze.common.model.webui;

import com.zalrador.firenze.common.model.webui.impl.ConsolidatorImpl;

/**
 *
 * A class to hold the information of a Consolidator in Firenze system.
 *
 */
public class Consolidator extends ConsolidatorImpl implements IComponent {

    /**
     * Shared array; changes to the returned array affect every instance. It adds "Collection
     * Trace" to the Application Manager types.
     */
    private static String[] logTypes = new String[]{"Server", "Error", "Activity", "Collection Trace"};

    /**
     * Return all possible log type names.
     *
     * @return String[] A list of possible log type names
     */
    public String[] getLogTypes() {
        return logTypes;
    }

    public String getType() {
        return "Consolidator";
    }

    /**
     * Equality uses port and location; hashCode is not overridden to match.
     */
    public boolean equals(Object obj) {
        if (obj instanceof Consolidator) {
            Consolidator mgr = (Consolidator) obj;
            return port == mgr.port && location.equals(mgr.location);
        }
        return false;
    }

    public String toString() {
        return getType() + " " + getLocation() + ":" + getPort();
    }

	public int getPreferredPort() {
		return getPort();
	}

}
