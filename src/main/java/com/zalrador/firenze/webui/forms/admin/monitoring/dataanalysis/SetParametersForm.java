package com.zalrador.firenze.webui.forms.admin.monitoring.dataanalysis;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.engine.RuleParameter;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.EngineManager;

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
		try
		{
			toRuleParameter().validate();
		}
		catch (FirenzeException e)
		{
			ActionErrors errors = new ActionErrors();
			errors.add( "name", new ActionError( "AddParameterForm.validationError", e.getMessage() ) );
			return errors;
		}
		return null;
	}

	/**
	 * The value to add: the application's parameter of that name as the engine lists it (its
	 * default entry, with its component, context level and the rest), for the form's context and
	 * value.
	 */
	public RuleParameter toRuleParameter() throws FirenzeException
	{
		RuleParameter param = new RuleParameter();
		param.setApplication( application );
		param.setName( name );
		RuleParameter[] params = EngineManager.listParameters( application );
		for (int i = 0; i < params.length; i++)
		{
			if (params[i].getName().equals( name ) && StringUtils.isNullString( params[i].getRuleParameterContext().getValue() ))
			{
				param = params[i];
			}
		}
		// An empty context marks the application-wide default value of the parameter.
		param.getRuleParameterContext().setValue( context );
		param.setCurrentValue( value );
		return param;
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
