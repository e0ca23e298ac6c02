/*
 * Struts form bean for testing data collection on one application, managed device, component and
 * instance. The collector properties travel as a serialized PROPERTIES request field. reset
 * restores props only when that field is present; otherwise props keeps its previous value, which
 * is null on a new form.
 */
package com.zalrador.firenze.webui.forms.admin.monitoring.datacollection;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.webui.controller.ComponentsManager;
import com.zalrador.firenze.webui.utils.ActionUtils;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class TestDataCollectionForm extends ActionForm
{
	String application;
	String managedDevice;
	String component;
	String instance;
	
	FirenzeProperties props;
	
	boolean registerOnSuccess;
	
	public String getApplication()
	{
		return application;
	}
	public void setApplication( String application )
	{
		this.application = application;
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
	public String getManagedDevice()
	{
		return managedDevice;
	}
	public void setManagedDevice( String managedDevice )
	{
		this.managedDevice = managedDevice;
	}
	public FirenzeProperties getProps()
	{
		return props;
	}
	public void setProps( FirenzeProperties props )
	{
		this.props = props;
	}
	
	/**
	 * Unlike the other forms' resets, this one never clears props, so a request without PROPERTIES
	 * reuses whatever the form already holds.
	 */
	public void reset( ActionMapping actionMapping, HttpServletRequest req )
	{
		String propsStr = req.getParameter( "PROPERTIES" );
		if ( propsStr != null )
			props = (FirenzeProperties) ActionUtils.deserialize( propsStr );
	}
	
	public boolean isRegisterOnSuccess()
	{
		return registerOnSuccess;
	}
	public void setRegisterOnSuccess( boolean registerOnSuccess )
	{
		this.registerOnSuccess = registerOnSuccess;
	}
	/**
	 * A second getter for the same flag beside isRegisterOnSuccess, so either accessor style
	 * returns it.
	 */
	public boolean getRegisterOnSuccess()
	{
		return registerOnSuccess;
	}
	
	/**
	 * Asks ComponentsManager for the remote agents on every call and returns their count. Any
	 * FirenzeException from that lookup passes to the caller.
	 */
	public int getNumRemoteAgents() throws FirenzeException
	{
		return ComponentsManager.getRemoteAgents().size();
	}
}
