/*
 * Adds a sorted set of component names to the base application, plus a constructor that fills the
 * inherited name and collectors.
 */
package com.zalrador.firenze.common.model.ss;

public class Application
	extends com.zalrador.firenze.common.model.ss.impl.ApplicationImpl {

	public Application() {
	}
	public Application(final String name, final Collectors cols) {
		this.name = name;
		this.collectors = cols;
	}

    /**
     * TreeSet keeps names in natural order and drops duplicates. getComponents returns this live
     * set.
     */
    private java.util.Set components = new java.util.TreeSet();

    public java.util.Collection getComponents() {
        return components;
    }

    public void addComponent(final java.lang.String comp) {
        components.add(comp);
    }

    public void removeComponent(final String comp) {
        components.remove(comp);
    }
	
}
