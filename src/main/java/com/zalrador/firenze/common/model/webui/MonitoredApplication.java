/*
 * Extends the monitored-application model with lookups over its CollectionSettings list, agent
 * connection fields, and overrides for cloning and instance trimming. Each lookup walks
 * getCollectionSettings() in list order and returns the first match or null. isComponentEnabled
 * builds on getPrimaryCollection.
 */
package com.zalrador.firenze.common.model.webui;

import java.util.Collection;
import java.util.Iterator;

public class MonitoredApplication extends com.zalrador.firenze.common.model.webui.impl.MonitoredApplicationImpl
{
	/**
	 * Matches the component exactly, case-sensitively; returns null when nothing matches or the
	 * list is empty.
	 */
	public CollectionSettings getCollectionSettings(String component)
	{
		Iterator iter = getCollectionSettings().iterator();
		while( iter.hasNext() )
		{
			CollectionSettings s = (CollectionSettings)iter.next();
			if( s.getComponent().equals(component) )
				return s;
		}
		
		return null;
	}
	
	/**
	 * Falls back to the first enabled setting when none is primary; e.g. [A disabled, B enabled]
	 * with no primary returns B. Returns null if neither pass finds one.
	 */
	public CollectionSettings getPrimaryCollection() {
		
		for (Iterator iter = getCollectionSettings().iterator();iter.hasNext();) {
			CollectionSettings element = (CollectionSettings) iter.next();
			if( element.getPrimary())
				return element;
		}
		//since we didn't find a primary then let's just return the first enabled one from the collection
		for (Iterator iter = getCollectionSettings().iterator();iter.hasNext();) {
			final CollectionSettings element = (CollectionSettings) iter.next();
			if (element.getEnabled()) {
				return element;
			}
		}
		return null;
	}
		
	/**
	 * Has no enabled fallback, so it returns null whenever no setting is flagged primary.
	 */
	public CollectionSettings getPrimaryCollectionOnly() {
		
		for (Iterator iter = getCollectionSettings().iterator();iter.hasNext();) {
			CollectionSettings element = (CollectionSettings) iter.next();
			if( element.getPrimary())
				return element;
		}
		
		return null;
	}
	
	public void addAllCollectionSettings(Collection c){
		this.collectionSettingss.addAll(c);
	}

        /**
         * Checks only the setting chosen by getPrimaryCollection, comparing both names
         * case-insensitively; other enabled components still give false.
         */
        public boolean isComponentEnabled( String application, String component)
        {
            if (this.application.equalsIgnoreCase(application)) {
                final CollectionSettings set = getPrimaryCollection();
                if (set != null && set.getComponent().equalsIgnoreCase(component))
                    return true;
            }
            return false;

        }

    	private String agentName;
    	private int agentPort;
    	/** The agent ssl port.
    	 */
    	private int agentSslPort;
    	private Boolean useSsl;

    	public String getAgentName(){ return agentName; }
    	public void setAgentName(String agentName){ this.agentName = agentName; }
    	
    	public int getAgentPort(){ return agentPort; }
    	public void setAgentPort(int agentPort){ this.agentPort = agentPort; }

    	public int getAgentSslPort(){ return agentSslPort; }
    	public void setAgentSslPort(int agentSslPort){ this.agentSslPort = agentSslPort; }

    	public Boolean getUseSsl(){ return useSsl; }
    	public void setUseSsl(Boolean useSsl){ this.useSsl = useSsl; }

    	/**
    	 * A super.clone failure becomes an unchecked exception, so this never returns null.
    	 */
    	public MonitoredApplication clone() {
    		try
    		{
    			return (MonitoredApplication)super.clone();
    		}
    		catch( CloneNotSupportedException e )
    		{
    			throw new RuntimeException("Unable to clone MonitoredApplication", e);
    		}
    	}
    	
        /**
         * Trims before storing, so s must not be null.
         */
        public void setInstance(String s) {
            super.setInstance(s.trim());
        }

}
