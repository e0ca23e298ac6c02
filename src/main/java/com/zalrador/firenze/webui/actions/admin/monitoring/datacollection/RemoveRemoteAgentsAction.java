/*
 * Removes the remote agents picked on a Struts page, and otherwise lists the remote agents for
 * that page. A cancel goes straight to the "done" forward. A submit walks the posted "agents"
 * values. For each one that yields a statistics-server client, it deletes that agent's managed
 * devices, then the agent in the consolidator, then the client registration. Success also ends at
 * "done". A FirenzeException, or a visit that is neither cancel nor submit, falls through to
 * rebuilding the agent list and the "default" forward.
 */
package com.zalrador.firenze.webui.actions.admin.monitoring.datacollection;

import com.zalrador.firenze.client.ss.SimpleStatisticsServerClient;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.webui.StatisticsServer;
import com.zalrador.firenze.common.tcpip.TcpUtils;
import com.zalrador.firenze.webui.controller.ComponentsManager;
import com.zalrador.firenze.webui.controller.ConsolidatorManager;
import com.zalrador.firenze.webui.controller.SSManager;
import com.zalrador.firenze.webui.controller.components.ComponentInteractionManager;
import com.zalrador.firenze.webui.controller.consolidator.MonitoringController;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RemoveRemoteAgentsAction extends Action{

    public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest req, HttpServletResponse res) throws Exception{
        if (ActionUtils.isCancel(req)){
            return actionMapping.findForward("done");
        }
        else if (ActionUtils.isSubmit(req)){

            String[] agents = req.getParameterValues("agents");
            if (agents == null){
                // An absent parameter becomes an empty array, so the loop runs zero times and the
                // success status is still set.
                agents = new String[0];
            }
            try{
                for (String agent : agents){
                    SimpleStatisticsServerClient ssclient = ComponentInteractionManager.getSsClient(agent);

                    String client = TcpUtils.getLocalHostname();
                    // An agent with no client is skipped, and no status or error is set for it.
                    if (ssclient != null){
                        String mdStr = ConsolidatorManager.getMdsForAgent(agent);
                        if (mdStr != null){
                            // The consolidator gives the device names as one comma-separated
                            // string, so "mdA,mdB" yields two names. String.split does not trim,
                            // so any spaces stay part of a name.
                            String[] mdList = mdStr.split(",");
                            MonitoringController.getInstance().deleteManagedDevicesForAgent(agent, mdList);
                        }
                        ConsolidatorManager.deleteAgent(agent);
                        SSManager.deleteClient(ssclient, client , agent);

                    }
                }
                ActionUtils.setStatus(req,  "Agents removed successfully");
                return actionMapping.findForward("done");
            }
            catch (FirenzeException e){
                // The loop stops at the first FirenzeException, and agents handled before that one
                // stay removed. The page then re-lists whatever agents remain.
                ActionUtils.setError(req, e, "Unable to remove agents");
                ActionUtils.setStatus(req,  "Removing agents failed");
            }

        }
        ArrayList<StatisticsServer> remoteAgents = new ArrayList<>(ComponentsManager.getRemoteAgents());
        req.setAttribute("agentsList", remoteAgents);
        return actionMapping.findForward("default");
    }

    
}
