/*
 * Struts form bean that carries a list of rule parameters and a list of trees between requests as
 * serialized strings, and checks each parameter before the action runs. Struts calls reset first,
 * which rebuilds both lists from the serializedForm and serializedTree request fields. Struts then
 * fills the simple fields, and validate walks the rebuilt parameter list.
 */
package com.zalrador.firenze.webui.forms.admin.monitoring.dataanalysis;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.engine.RuleParameter;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.util.ArrayList;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class AddParameterForm extends ActionForm
{
	/**
	 * Holds RuleParameter objects. reset sets it to null when the request has no serializedForm
	 * field, and validate then skips all checks.
	 */
	private ArrayList parameters = new ArrayList();
	private ArrayList trees = new ArrayList();
	private String paramValue = "";
	/**
	 * Kept as text with "false" as its default, so it binds straight to a request field.
	 */
	private String resetDefaults = "false";
	
	public ActionErrors validate( ActionMapping actionMapping, HttpServletRequest request )
	{
		ActionErrors errors = new ActionErrors();
		
		if( parameters == null )
			return null;
		
		// index counts from zero so the error key names the failing row; for example, a failure in
		// the third parameter gives the key newParam2.
		int index = -1;
		for(Iterator iter = parameters.iterator(); iter.hasNext();)
		{
			index++;
			RuleParameter param = (RuleParameter) iter.next();
			try
			{
				param.validate();
			}
			catch (ValidateException e)
			{
				// Only the first failing parameter is reported, because the method returns at once
				// with a single error.
				errors.add( "newParam" + Integer.toString( index ), new ActionError( "AddParameterForm.validationError", e.getMessage() ) );
				return errors;
			}
		}
		
		// For Struts, null means the same as an empty ActionErrors: the form passed.
		return null;
	}

	public void reset( ActionMapping actionMapping, HttpServletRequest req )
	{
		String serializedParameters = req.getParameter( "serializedForm" );
		if( serializedParameters != null )
			parameters = (ArrayList) ActionUtils.deserialize( serializedParameters );
		else
			parameters = null;
			
		String serializedTrees = req.getParameter( "serializedTree" );
		if ( serializedTrees != null )
			trees = (ArrayList) ActionUtils.deserialize( serializedTrees );
		else
			trees = null;
	}

	public ArrayList getParameters()
	{
		return parameters;
	}
	
	public void setParameters( ArrayList parameters )
	{
		this.parameters = parameters;
	}
	

	
	/**
	 * @return Returns the trees.
	 */
	public ArrayList getTrees()
	{
		return trees;
	}
	/**
	 * @param trees The trees to set.
	 */
	public void setTrees( ArrayList trees )
	{
		this.trees = trees;
	}
	
	/**
	 * @return Returns the value.
	 */
	public String getParamValue()
	{
		return paramValue;
	}
	/**
	 * @param value The value to set.
	 */
	public void setParamValue( String value )
	{
		this.paramValue = value;
	}

	/**
	 * @return the resetDefaults
	 */
	public String getResetDefaults()
	{
		return resetDefaults;
	}

	/**
	 * @param resetDefaults the resetDefaults to set
	 */
	public void setResetDefaults(String resetDefaults)
	{
		this.resetDefaults = resetDefaults;
	}
}
