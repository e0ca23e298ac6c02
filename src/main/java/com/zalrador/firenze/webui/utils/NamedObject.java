/*
 * Pairs a name with an EventAction, which may be null, and supplies a shared comparator that
 * orders these objects by name without regard to case.
 */
package com.zalrador.firenze.webui.utils;

import com.zalrador.firenze.common.model.engine.EventAction;

import java.io.Serializable;
import java.util.Comparator;

public class NamedObject
{
    protected String name;
    protected EventAction eventAction;

    public static final Comparator NAMED_OBJECT_COMPARATOR = new NamedObjectComparator();

    public static class NamedObjectComparator
	    implements Comparator , Serializable
    {
	/**
	 * Both arguments must be NamedObjects with non-null names. For example, "beta" against "Alpha"
	 * compares "BETA" with "ALPHA" and returns a positive number.
	 */
	public int compare(Object o1, Object o2)
	{
	    NamedObject n1 = (NamedObject) o1;
	    NamedObject n2 = (NamedObject) o2;
	    String s1 = n1.getName();
	    String s2 = n2.getName();

            // toUpperCase with no argument uses the default locale.
            s1 = s1.toUpperCase();
            s2 = s2.toUpperCase();

            return s1.compareTo(s2);            
	}
    }

    /**
     * The event action stays null until it is set.
     */
    public NamedObject(String name)
    {
	this.name = name;
    }

    public NamedObject(String name, EventAction eventAction)
    {
	this.name = name;
	this.eventAction = eventAction;
    }

    public String getName()
    {
	return this.name;
    }
    
    public void setName(String name)
    {
	this.name = name;
    }

    public EventAction getEventAction()
    {
	return this.eventAction;
    }

    public void setEventAction(EventAction eventAction)
    {
       this.eventAction = eventAction;
    }

}
