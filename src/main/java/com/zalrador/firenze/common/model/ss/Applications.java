/*
 * Keeps applications in a map keyed by name, in insertion order. Adding one under an existing name
 * replaces it but keeps its original position.
 */
package com.zalrador.firenze.common.model.ss;

public class Applications
	extends com.zalrador.firenze.common.model.ss.impl.ApplicationsImpl {

    java.util.LinkedHashMap apps = new java.util.LinkedHashMap();

    /**
     * Ignores its argument, because the count always comes from the map size.
     */
    public void setCount(final int s) {}
    public int getCount() {
        return apps.size();
    }
    public void clearApplications() {
        apps.clear();
    }
    /**
     * Removes by name, so any stored application with the same name is removed.
     */
    public void removeApplication(final Application v) {
        apps.remove(v.getName());
    }
    public void addApplication(final Application v) {
        apps.put(v.getName(), v);
    }
    public java.util.ArrayList getApplication() {
        // returns a copy of the stored applications
        return new java.util.ArrayList(apps.values());
    }

    /**
     * Returns null when no application has that name.
     */
    public Application getApplication(final java.lang.String name) {
        return (Application)apps.get(name);

    }






}
