/*
 * Struts form bean holding the list of statistics-server agents edited on one page. reset rebuilds
 * the list from the serializedAgents request field, or starts it empty, and validate then checks
 * each agent's ports.
 */
package com.zalrador.firenze.webui.forms.admin.monitoring.datacollection;

import com.zalrador.firenze.common.model.webui.StatisticsServer;
import com.zalrador.firenze.webui.utils.ActionUtils;
import com.zalrador.firenze.webui.utils.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class ManageAgentsForm extends ActionForm
{
	private ArrayList<StatisticsServer> agents = new ArrayList<StatisticsServer>(); 
	
	public void setAgents( List agents )
	{
		// Copies the given list into a new ArrayList, so later changes to the caller's list do not
		// reach the form.
		this.agents = new ArrayList<StatisticsServer>( agents );
	}
	
	public ArrayList<StatisticsServer> getAgents()
	{
		return agents;
	}
	
	public void reset( ActionMapping actionMapping, HttpServletRequest req )
	{
		String serializedAgents = req.getParameter( "serializedAgents" );
		if ( serializedAgents != null )
			agents = (ArrayList<StatisticsServer>) ActionUtils.deserialize( serializedAgents );
		else
			agents = new ArrayList<StatisticsServer>();
	}

	public ActionErrors validate( ActionMapping actionMapping, HttpServletRequest req )
	{
		ActionErrors errs = new ActionErrors();

		// idx ties each error to an agent row; for example, the agent at position 2 with port 0
		// yields the error key port2. Both port checks use the same message, so one agent can add
		// up to two errors.
		int idx = 0;
		for ( StatisticsServer agent : agents )
		{
			// A port of 0 is rejected on top of the integer check, for both the SSL port and the
			// plain port.
			if( !ValidationUtils.isValidInteger( String.valueOf( agent.getSslPort() ) ) || agent.getSslPort() == 0 )
				errs.add( "sslPort" + idx, new ActionError( "ChangeAgentPortForm.port.integer" ) );
			if( !ValidationUtils.isValidInteger( String.valueOf( agent.getPort() ) ) || agent.getPort() == 0 )
				errs.add( "port" + idx, new ActionError( "ChangeAgentPortForm.port.integer" ) );

			idx++;
		}
		return errs;
	}
}
