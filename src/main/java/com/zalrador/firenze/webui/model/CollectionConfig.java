/*
 * Wraps a MonitoredApplication and forwards instance, device, agent, SSL and property access to
 * it, while keeping two values of its own: the device name as last given, and the instance name
 * the wrapped config had when this object was built. equals compares selected fields and property
 * values, and clone copies fields through CloneUtil after Object.clone.
 */
package com.zalrador.firenze.webui.model;

import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.webui.MonitoredApplication;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.utils.StringUtils;

import java.io.Serializable;
import java.util.Iterator;

public class CollectionConfig implements Serializable, Cloneable {
	
	
	private String nonCannonicalName = null;
	private String oldInstanceName = null;
	private MonitoredApplication config;
	
	public CollectionConfig(MonitoredApplication config) {
		this.config = config;
		// Both side values are captured here; later setInstance calls leave oldInstanceName
		// unchanged, so it keeps the starting instance name.
		nonCannonicalName = config.getManagedDevice();
		oldInstanceName = config.getInstance();
	}
	/**
	 * Starts from a fresh MonitoredApplication with instance "defaultInstance"; nonCannonicalName
	 * and oldInstanceName stay null until set.
	 */
	public CollectionConfig() {
		config = new MonitoredApplication();
		config.setInstance("defaultInstance");
	}
	
	public String getInstance() {
		return config.getInstance();
	}
	public String getManagedDevice() {
		return config.getManagedDevice();
	}
	public FirenzeProperties getProperties() {
		return config.getProperties();
	}
	public void setInstance(String instance) {
		this.config.setInstance(instance);
	}
	public void setManagedDevice(String managedDevice) {
		this.config.setManagedDevice(managedDevice);
		// Keeps nonCannonicalName in step with the wrapped device name whenever the device is set
		// through this class.
		this.nonCannonicalName = managedDevice;
	}
	public void setProperties(FirenzeProperties properties) {
		this.config.setProperties(properties);
	}
	public Property getProperty(int index) {
		Property prop = this.config.getProperties().getPropertyByIndex(index);
		// When the index lookup gives null, a new empty Property is returned instead, so callers
		// can read it without a null check.
		return (prop == null) ? new Property() : prop;
	}
	
	// This equals does a deep compare of a collection configuration
	public boolean equals(Object obj) {
		if(obj == null) return false;
		if(!(obj instanceof CollectionConfig)) return false;
		
		CollectionConfig other = (CollectionConfig)obj;
		
		// Device, instance, agent name and agent port are checked first; the SSL port and useSsl
		// flag take no part in equality.
		if(!StringUtils.equalsNullSafe(config.getManagedDevice(), other.config.getManagedDevice())) return false;
		else if(!StringUtils.equalsNullSafe(config.getInstance(), other.getInstance())) return false;
		else if(!StringUtils.equalsNullSafe(config.getAgentName(),other.getAgentName())) return false;
		else if(getAgentPort() != other.getAgentPort()) return false;
		
		// Each property here must exist by name in the other with an equal value; properties held
		// only by the other are not checked, so this {a=1} equals another {a=1,b=2}, but not the
		// reverse.
		for(Iterator it = config.getProperties().getProperty().iterator(); it.hasNext();) {
			Property prop = (Property)it.next();
			Property otherProp = other.getProperties().getPropertyByName(prop.getName());
			if(otherProp == null) return false;
			else if(!StringUtils.equalsNullSafe(prop.getValue(),otherProp.getValue()))
				return false;
		}
		
		return true;
	}
	public String getAgentName() {
		return config.getAgentName();
	}
	public int getAgentPort() {
		return config.getAgentPort();
	}
	public void setAgentName(String agentName) {
		this.config.setAgentName(agentName);
	}
	public void setAgentPort(int agentPort) {
		this.config.setAgentPort(agentPort);
	}
	public Object clone()
	{
		Object other = null;
		try {
			other = super.clone();
			// super.clone makes the shallow copy, then CloneUtil.autoClone fills it from this
			// instance using CollectionConfig's fields; a CloneNotSupportedException is rethrown
			// unchecked.
			CloneUtil.autoClone(this, other,CollectionConfig.class);
			return other;
		}
		catch(CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}
	public String getNonCannonicalName() {
		return nonCannonicalName;
	}

	public void setNonCannonicalName(String nonCannonicalName) {
		this.nonCannonicalName = nonCannonicalName;
	}
	public int getAgentSslPort() {
		return config.getAgentSslPort();
	}
	public void setAgentSslPort(int agentSslPort) {
		config.setAgentSslPort(agentSslPort);
	}
	public Boolean getUseSsl() {
		return config.getUseSsl();
	}
	public void setUseSsl(Boolean useSsl) {
		config.setUseSsl(useSsl);
	}
	public String getOldInstanceName() {
		return oldInstanceName;
	}
	public void setOldInstanceName(String oldInstanceName) {
		this.oldInstanceName = oldInstanceName;
	}

}
