/*
 * Struts action that lists the remote agents and applies edits to their SSL flag and ports. A
 * plain request loads the agents into the form, and puts a map from location to MDS list on the
 * request for the view. A submit validates the form and marks each form agent as SSL if its
 * location is among the checked sslAgentNames. It then pushes each agent's port and SSL changes,
 * which first needs the agent to be found on its stored ports or already on the new ones. A
 * FirenzeException stops the loop and redisplays the default page with the error.
 */
package com.zalrador.firenze.webui.actions.admin.monitoring.datacollection;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.webui.StatisticsServer;
import com.zalrador.firenze.webui.controller.ComponentsManager;
import com.zalrador.firenze.webui.controller.ConsolidatorManager;
import com.zalrador.firenze.webui.controller.components.ComponentInteractionManager;
import com.zalrador.firenze.webui.controller.components.IComponentManagerImpl;
import com.zalrador.firenze.webui.forms.admin.monitoring.datacollection.ManageAgentsForm;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ManageAgentsAction extends Action
{
    /**
     * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping,
     *      org.apache.struts.action.ActionForm,
     *      javax.servlet.http.HttpServletRequest,
     *      javax.servlet.http.HttpServletResponse)
     */
    public ActionForward execute( ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest req,
            HttpServletResponse res ) throws Exception
    {
        ManageAgentsForm form = (ManageAgentsForm)actionForm;
        // Cancel is checked before submit, so a request carrying both parameters is treated as a
        // cancel.
        if( req.getParameter("webuiCancel") != null )
        {
            return actionMapping.findForward("cancel");
        }
        else if( req.getParameter("webuiSubmit") != null )
        {
            ActionErrors errs = form.validate(actionMapping,req);
            if( errs.isEmpty() )
            {
                // Unchecked boxes send no value, so a missing parameter means no agent uses SSL;
                // the empty array still lets the HashSet be built.
                String[] sslAgentNames = req.getParameterValues("sslAgentNames");
                if( sslAgentNames == null )
                    sslAgentNames = new String[0];
                HashSet sslAgents = new HashSet(Arrays.asList(sslAgentNames)); 
                try
                {
                    Collection agents = form.getAgents();
                    Iterator it = agents.iterator();
                    while( it.hasNext() )
                    {
                        StatisticsServer agent = (StatisticsServer)it.next();
                        // Matching is by exact location string, so an agent is SSL only if its
                        // location was submitted unchanged.
                        boolean ssl = sslAgents.contains(agent.getLocation()); 
                        agent.setUseSsl(ssl);
                        // A failure here aborts the loop, and agents handled earlier keep their
                        // changes.
                        changePorts(agent);
                    }
                    ActionUtils.setStatus(req,"Agents properties changed successfully");
                    return actionMapping.findForward("cancel");
                }
                catch( FirenzeException e )
                {
                    ActionUtils.setError(req,e,"Error changing agents properties");
                    ActionUtils.setStatus(req,"Changing agents properties failed");
                }
            }
            else
            {
                saveErrors(req,errs);
            }
            // Reached after validation errors or a FirenzeException, so the form is shown again.
            return actionMapping.findForward("default");
        }
        else
        {
            setupAgentsList(req,form);
            return actionMapping.findForward("default");
        }
    }

    
    /**
     * Copies the remote agents into an ArrayList for the form and looks up each agent's MDS list
     * by location, keyed by location in the request attribute.
     */
    private void setupAgentsList(HttpServletRequest req, ManageAgentsForm form) throws FirenzeException
    {
        Collection ccol = ComponentsManager.getRemoteAgents();
        ArrayList alist = new ArrayList(ccol);
        HashMap mdsForAgent = new HashMap();
        Iterator ait = alist.iterator();
        while( ait.hasNext() )
        {
            StatisticsServer agent = (StatisticsServer)ait.next();
            String mdsList = ConsolidatorManager.getMdsForAgent(agent.getLocation());
            mdsForAgent.put(agent.getLocation(),mdsList);
        }
        req.setAttribute("mdsForAgentMap",mdsForAgent);
        form.setAgents(alist);
    }
    
    
    /**
     * Compares the submitted agent with the stored one found by location; port, SSL port and SSL
     * flag each become null when unchanged, so only changed values are passed on. E.g. stored
     * 8080/8443 and submitted 8080/9443 give a null port and an sslPort of 9443.
     */
    private void changePorts( StatisticsServer newAgent ) throws FirenzeException
    {
        StatisticsServer agent = ComponentsManager.getAgent(newAgent.getLocation());
        int newPort = newAgent.getPort();
        int newSslPort = newAgent.getSslPort();
        boolean newUseSsl = newAgent.isUseSsl(); 
        Integer port = (agent.getPort() == newPort) ? null : new Integer(newPort);
        Integer sslPort = (agent.getSslPort() == newSslPort) ? null : new Integer(newSslPort);
        Boolean useSsl = (agent.isUseSsl() == newUseSsl) ? null : new Boolean(newUseSsl);
        // With neither port changed, only a changed SSL flag is recorded and the agent itself is
        // never contacted.
        if( port == null && sslPort == null )
        {
            // no ports change
            if( useSsl != null )
            {
                // update usessl only
                ConsolidatorManager.updateAgentInfo(agent.getLocation(),useSsl,null,null);
            }
        }
        else
        {
            boolean runningOnOldPorts = false;
            // The stored ports are probed first; if the agent answers there, it is told to switch
            // to the changed ports before the record is updated.
            runningOnOldPorts = isRunningOnPorts(agent.getLocation(),agent.getPort(),agent.getSslPort());
            if( runningOnOldPorts )
            {
                IComponentManagerImpl manager = ComponentInteractionManager.getManager(agent);
                manager.changeStatisticsServerPorts(port,sslPort);
                ConsolidatorManager.updateAgentInfo(agent.getLocation(),useSsl,port,sslPort);
            }
            else
            {
                // An agent missing from its old ports may already have moved, so the new ports are
                // probed and, if it answers, only the stored info is updated.
                boolean runningNewPorts = isRunningOnPorts(agent.getLocation(),newPort,newSslPort);
                if( runningNewPorts )
                {
                    // the agent already runs on the new ports
                    ConsolidatorManager.updateAgentInfo(agent.getLocation(),useSsl,port,sslPort);
                }
                else
                {
                    throw new FirenzeException ("Unable to find the agent " + agent
                            + " on both the old ports and the new ports.");
                }
            }
        }
    }


    /**
     * Checks whether the agent answers on the plain port or, failing that, on the SSL port.
     */
    private boolean isRunningOnPorts( String location, int port, int sslPort )
    {
        // Stays null when a probe throws, which later counts as not running.
        ComponentInteractionManager.AgentInfo info = null;
        boolean runningOnOldPorts;
        try
        {
            info = ComponentInteractionManager.isAgent(location,port);
        }
        catch( IOException e )
        {
            // ignore
        }
        catch( FirenzeException e )
        {
            // ignore
        }
        // The SSL port is tried only when the plain probe threw, returned null or reported
        // unavailable; exceptions from both probes are swallowed, so any failure means false.
        if( info == null || !info.isAvailable() )
        {
            try
            {
                info = ComponentInteractionManager.isAgent(location,sslPort);
            }
            catch( IOException e1 )
            {
                // ignore
            }
            catch( FirenzeException e1 )
            {
                // ignore
            }
        }
        if( info != null )
        {
            // The result comes from the last probe made. E.g. if the plain port fails and the SSL
            // port reports available, the result is true.
            runningOnOldPorts = info.isAvailable(); 
        }
        else
        {
            runningOnOldPorts = false;
        }
        return runningOnOldPorts;
    }
}
