/*
 * Shows one component's current configuration after a package permission check. It reads location,
 * port, component type and an advanced flag from the request, then fetches the component's
 * properties through ComponentInteractionManager. The results go into request attributes, and the
 * request forwards to "success". A FirenzeException records an error and forwards to "error".
 */
package com.zalrador.firenze.webui.actions.admin.commandandcontrol.configuration;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.webui.actions.admin.commandandcontrol.CAndCConstants;
import com.zalrador.firenze.webui.controller.FunctionsManager;
import com.zalrador.firenze.webui.controller.components.ComponentInteractionManager;
import com.zalrador.firenze.webui.utils.ActionUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.RedirectingActionForward;

/**
 * DisplayConfigurationAction is used to setup and display the
 * current configuration information about a specified component.
 */
public class DisplayConfigurationAction extends Action {

	@Override
	public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm,
			HttpServletRequest req, HttpServletResponse res) {
		if (!FunctionsManager.isAllowedForPackage(getClass()))
			return new RedirectingActionForward("/jsp/public/illegalAccess.jsp");
		
		String host = req.getParameter(CAndCConstants.PARAM_LOCATION);
		String portStr = req.getParameter(CAndCConstants.PARAM_PORT);
		String type = req.getParameter(CAndCConstants.PARAM_COMPONENTTYPE);
		String advancedStr = req.getParameter("advanced");
		// Only the exact lowercase "true" turns on advanced; "TRUE" or a missing parameter leaves
		// it false.
		boolean advanced = false;
		if (advancedStr != null && advancedStr.equals("true"))
			advanced = true;

		// An absent or non-numeric port leaves 0. For example, "abc" goes on as port 0, since the
		// check below catches only a missing port.
		int port = 0;
		try {
			port = Integer.parseInt(portStr);
		} catch (NumberFormatException e) {
			// do nothing
		}

		// Location and port are both required; type may still be null here.
		if (host == null || portStr == null)
			return actionMapping.findForward("default"); // should probably do
															// something
															// different

		try {
			doSetupConfig(host, port, type, advanced, req);

			ActionUtils.setStatus(req, "Retrieved configuration successfully.");

			return actionMapping.findForward("success");
		} catch (FirenzeException e) {
			ActionUtils.setError(req, e, "Error while loading component configuration.");
			return actionMapping.findForward("error");
		}
	}

	/**
	 * Attributes are set before the fetch, so they stay on the request even when the fetch throws
	 * and the error view is shown.
	 */
	private void doSetupConfig(String host, int port, String type, boolean showAdvanced, HttpServletRequest req) throws FirenzeException {
		req.setAttribute(CAndCConstants.PARAM_LOCATION, host);
		req.setAttribute(CAndCConstants.PARAM_PORT, new Integer(port));
		req.setAttribute(CAndCConstants.PARAM_COMPONENTTYPE, type);
		req.setAttribute("advanced", new Boolean(showAdvanced));
		
		FirenzeProperties props = ComponentInteractionManager.getProperties(host, port, type);
		
		req.setAttribute("properties", props);
	}
}
