/*
 * Answers an agent probe with a small XML document. The request's location and port are checked,
 * the host is queried through ComponentInteractionManager, and the outcome becomes a single Status
 * child under StatusResponse. Fixed outcomes reuse the shared static elements, while the two
 * statistics-server outcomes build a new element on each call.
 */
package com.zalrador.firenze.webui.actions.admin.monitoring.datacollection;

import com.zalrador.firenze.common.client.connector.IncompatibleVersionException;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.webui.controller.components.ComponentInteractionManager;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CheckAgentAction extends Action {

	/**
	 * Shared across requests; in this class each is only added as a child of a fresh response and
	 * is never modified.
	 */
	private static final XmlElement runningElement = new XmlElement( "Status", 
			"Successfully detected a running agent." );
	private static final XmlElement notSsElement = new XmlElement( "Status", 
			"Unable to detect an agent.  This does not appear to be an agent." );
	private static final XmlElement downElement = new XmlElement( "Status", 
			"Unable to connect to the agent.  The agent is not running." );
	private static final XmlElement badRequest = new XmlElement( "Status", 
			"Unable to detect agent.  Please check that the agent computer and port are set correctly." );
	private static final XmlElement incompatibleVersion = new XmlElement( "Status", 
			"The agent is running an incompatible version of Longitude.  " +
			"Please upgrade.");

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest req, HttpServletResponse res) throws IOException {
		XmlElement response = new XmlElement( "StatusResponse" );

		String host = req.getParameter( "location" );
		String portStr = req.getParameter( "port" );
		response.addChild( checkAgent( host, portStr ) );
		String responseStr = XmlPrint.printXml( response );
        res.setContentType("text/xml");
        PrintWriter out = res.getWriter();
        out.println( responseStr );
        // Returning null tells Struts the response has already been written, so no forward
        // follows.
        return null;
	}

	/**
	 * Check the agent to see if it is running. 
	 * @param host the host name
	 * @param portStr the port
	 * @return an element with the status of the agent
	 */
	private XmlElement checkAgent( String host, String portStr ) {
		
		// A missing or non-numeric port, such as null or "80a", makes parseInt throw
		// NumberFormatException and yields badRequest before the host is even looked at.
		int port = 0;
		try {
			port = Integer.parseInt( portStr );
		}
		catch( NumberFormatException e ) {
			return badRequest;
		}
		if( StringUtils.isNullString( host ) ) {
			return badRequest;
		}
		
		try {
	    	ComponentInteractionManager.AgentInfo info = ComponentInteractionManager.isAgent( host, port );
	    	// Not running maps to notSsElement; running but not authenticated gets the certificate
	    	// hint; running and authenticated reports both the plain and the SSL port.
	    	if( info.isRunning() ) {
	    		if ( info.isAuthenticated() ) {
                    return new XmlElement("Status", "Successfully detected a running statistics server. Plain port: "
                            + info.getPort() + ", SSL port: " + info.getSslPort());
                } else {
	    			return new XmlElement( "Status", 
	    					"Detected a running statistics server but this management station is not authorized to connect.  " +
	    					"Install the certificate for this management station with the statistics server." );                	
                }
		    	
	    	}
	    	else {
	    		return notSsElement;
	    	}
		} catch ( IncompatibleVersionException e ) {
			// This catch must stay ahead of the generic one below, which would otherwise absorb
			// it; any other exception is printed and reported as downElement.
			return incompatibleVersion;
		} catch ( Exception ex ) {
			ex.printStackTrace();
	    	return downElement;
	    }
	}
	
}
