/*
 * Saves the tree state sent by the client into the TreeStateManager tied to this request and
 * returns a null forward, so Struts renders no page for this call.
 */
package com.zalrador.firenze.webui.actions.common;

import com.zalrador.firenze.webui.controller.TreeStateManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class UpdateTreeStateAction extends AbstractAction {
	public ActionForward execute(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest req,
			HttpServletResponse res) {
		
		String treeState = req.getParameter("treeState");
		// If the parameter is missing, the cached state is left unchanged.
		if ( treeState!=null ) {
			TreeStateManager.getTreeStateManager(req).updateCache(treeState);
		}
		
		return null;

	}
}
