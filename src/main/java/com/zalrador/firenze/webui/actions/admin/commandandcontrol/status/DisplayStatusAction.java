/*
 * Shows a component's status page. The location, port, componentType and advanced parameters are
 * read, and the status details are fetched through ComponentInteractionManager and placed on the
 * request. The forward is then chosen from the component type. When showDetail is yes, the
 * collections and tasks are exposed too, after some collections are filtered out.
 */
package com.zalrador.firenze.webui.actions.admin.commandandcontrol.status;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.FirenzeCollection;
import com.zalrador.firenze.common.model.common.GetStatusResponse;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.components.ComponentInteractionManager;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DisplayStatusAction extends Action {

    public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest req, HttpServletResponse res) {
    	
		String host = req.getParameter("location");
		String portStr = req.getParameter("port");
		String type = req.getParameter("componentType");
		String advancedStr = req.getParameter("advanced");
		boolean advanced = false;
		// Advanced is on only for the exact value true; anything else, including a missing
		// parameter, gives false.
		advanced = advancedStr != null && advancedStr.equals("true");
		
		int port = 0;
		try
		{
			// An unparsable port stays 0 and is still used as long as portStr is present.
			port = Integer.parseInt(portStr);
		}
		catch(NumberFormatException nfe)
		{
		}
        
        if (host != null && portStr != null)
        {
        	try
        	{
        		doSetupConfig(host, port, type, advanced, req);
        	}
        	catch(FirenzeException ex)
        	{
        		ActionUtils.setError(req, ex, "Error while getting component's status");
        		// A failed status fetch returns to default with the error set on the request.
        		return actionMapping.findForward("default");
        	}
        	
 
        	// Each known type has its own page; any other type falls through to default.
        	if (type.equals("Upgrade Manager"))
        		return actionMapping.findForward("appman");
        	if (type.equals("Consolidator"))
        		return actionMapping.findForward("consolidator");
        	if (type.equals("Rule Engine"))
        		return actionMapping.findForward("engine");
        	if (type.equals("Statistics Server"))
        		return actionMapping.findForward("ss");
        	if (type.equals("Web UI"))
        		return actionMapping.findForward("webui");
        }

        return actionMapping.findForward("default");
    }

    private void doSetupConfig(String host, int port, String type, boolean showAdvanced, HttpServletRequest req) throws FirenzeException
    {
    	// This is fetched before any attribute is set, so if it fails the request carries none of
    	// the values below.
    	GetStatusResponse res = ComponentInteractionManager.getStatusDetails(host, port, type);
        
    	req.setAttribute("location", host);
        req.setAttribute("port", new Integer(port));
        req.setAttribute("componentType", type);
        req.setAttribute("advanced", new Boolean(showAdvanced));
        
        String showDetail = req.getParameter("showDetail");
        if (StringUtils.equalsNullSafe(showDetail, "yes"))
        {
        	//hide collections whose instance contains "/" or whose client contains "/StDb"
        	if (res.getCollections() != null)
        	{
        		// Iterating over a copy lets removeCollection change the response's own
        		// collections without disturbing this iterator; the count is lowered by hand to
        		// match each removal.
        		ArrayList colList = new ArrayList(Arrays.asList(res.getCollections().getCollections()));
        		Iterator iter = colList.iterator();
        		while (iter.hasNext())
        		{
        			FirenzeCollection col = (FirenzeCollection)iter.next();
        			if (col.getInstance().indexOf("/") != -1)
        			{
        				res.getCollections().removeCollection(col);
        				res.getCollections().setCount(res.getCollections().getCount()-1);
        			}
        			if (col.getClient().indexOf("/StDb") != -1)
        			{
        				res.getCollections().removeCollection(col);
        				res.getCollections().setCount(res.getCollections().getCount()-1);
        			}
        		}
        	}
        	req.setAttribute("collections", res.getCollections());
        	req.setAttribute("tasks", res.getTasks());        	
        }
        else
        {
        	// Without detail, the collections and tasks attributes are cleared, so the page shows
        	// neither.
        	req.removeAttribute("collections");
        	req.removeAttribute("tasks");
        	
        }
        
        // The full response is set whether or not detail was asked for.
        req.setAttribute("response", res);
    }
}
