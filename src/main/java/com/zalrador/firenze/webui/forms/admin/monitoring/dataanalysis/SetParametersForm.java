package com.zalrador.firenze.webui.forms.admin.monitoring.dataanalysis;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.engine.RuleParameter;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * One rule parameter value of an application to add or change: the parameter's name, the context
 * it applies to (empty for the application-wide default) and the value.
 */
public class SetParametersForm extends ActionForm
{
	private String application;
	private String name;
	private String context;
	private String value;

	/**
	 * Checks the parameter as the engine would take it.
	 */
	public ActionErrors validate( ActionMapping actionMapping, HttpServletRequest request )
	{
		RuleParameter param = new RuleParameter();
		param.setApplication( application );
		param.setName( name );
		param.getRuleParameterContext().setValue( context );
		param.setCurrentValue( value );
		try
		{
			param.validate();
		}
		catch (ValidateException e)
		{
			ActionErrors errors = new ActionErrors();
			errors.add( "name", new ActionError( "AddParameterForm.validationError", e.getMessage() ) );
			return errors;
		}
		return null;
	}

	public String getApplication()
	{
		return application;
	}

	public void setApplication( String application )
	{
		this.application = application;
	}

	public String getName()
	{
		return name;
	}

	public void setName( String name )
	{
		this.name = name;
	}

	public String getContext()
	{
		return context;
	}

	public void setContext( String context )
	{
		this.context = context;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue( String value )
	{
		this.value = value;
	}
}
