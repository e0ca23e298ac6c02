package com.zalrador.firenze.common.model.webui;

import com.zalrador.firenze.common.model.webui.impl.ApplicationManagerImpl;

/**
 *
 * A class to hold the information of an Application Manager in Firenze system.
 *
 */
public class ApplicationManager extends ApplicationManagerImpl implements IComponent {

    /**
     * Shared array; callers that modify the returned array change it for every instance.
     */
    private static String[] logTypes = new String[]{"Server", "Error", "Activity"};

    /**
     * Return all possible log type names.
     *
     * @return String[] A list of possible log type names
     */
    public String[] getLogTypes() {
        return logTypes;
    }

    /**
     * This type label also prefixes toString output.
     */
    public String getType() {
        return "Upgrade Manager";
    }

    public int hashCode() {
        return (location + port).hashCode();
    }

    public boolean equals(Object obj) {
        if (obj instanceof ApplicationManager) {
            ApplicationManager mgr = (ApplicationManager) obj;
            // Throws if this instance's location is null.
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
