package com.zalrador.firenze.webui.forms.admin.monitoring.datacollection;

import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameters;

import org.apache.struts.action.ActionForm;

/**
 * The collection of one component of a monitored application instance on a managed device, with
 * the collection parameters and whether the collection is enabled.
 */
public class ConfigureCollectionForm extends ActionForm
{
	String application;
	String managedDevice;
	String component;
	String instance;

	Parameters params;
	FirenzeProperties props;
	boolean enabled;

	public String getApplication()
	{
		return application;
	}
	public void setApplication( String application )
	{
		this.application = application;
	}
	public String getManagedDevice()
	{
		return managedDevice;
	}
	public void setManagedDevice( String managedDevice )
	{
		this.managedDevice = managedDevice;
	}
	public String getComponent()
	{
		return component;
	}
	public void setComponent( String component )
	{
		this.component = component;
	}
	public String getInstance()
	{
		return instance;
	}
	public void setInstance( String instance )
	{
		this.instance = instance;
	}
	public Parameters getParams()
	{
		return params;
	}
	public void setParams( Parameters params )
	{
		this.params = params;
	}
	public FirenzeProperties getProps()
	{
		return props;
	}
	public void setProps( FirenzeProperties props )
	{
		this.props = props;
	}
	public boolean isEnabled()
	{
		return enabled;
	}
	public void setEnabled( boolean enabled )
	{
		this.enabled = enabled;
	}
}
