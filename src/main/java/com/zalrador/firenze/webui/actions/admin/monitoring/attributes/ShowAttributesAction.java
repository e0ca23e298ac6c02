/*
 * Loads the stored attribute record for each selected managed device and hands the list to the
 * display page. Device names come from the repeated "managedDevices" request parameter, and
 * StringUtils.removeDuplicates reduces them before lookup. The first lookup failure stops the loop
 * and forwards to "failure".
 */
package com.zalrador.firenze.webui.actions.admin.monitoring.attributes;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.actions.common.AbstractAction;
import com.zalrador.firenze.webui.controller.FunctionsManager;
import com.zalrador.firenze.webui.controller.MDAttributeManager;
import com.zalrador.firenze.webui.model.Attribute;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.RedirectingActionForward;

/**
 * This action class loads the attributes of the selected computers for display
 */
public class ShowAttributesAction extends AbstractAction{
	
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {

		if(!FunctionsManager.isAllowedForPackage(getClass())){
			return new RedirectingActionForward("/jsp/public/illegalAccess.jsp");
		}
		Attribute attribute = null;
		ArrayList attributesList = new ArrayList();
		ActionErrors errors = new ActionErrors();
		String[] managedDevicesAll = request.getParameterValues("managedDevices");
		String attributeName = request.getParameter("attribute");

		// Without any "managedDevices" parameter the loop is skipped, and the page still gets an
		// empty list.
		if (managedDevicesAll != null) {

			String[] managedDevices = StringUtils.removeDuplicates(managedDevicesAll);
			for (int i = 0; i < managedDevices.length; i++) {

				try {
					attribute = MDAttributeManager.getAttribute(MDAttributeManager.getIdFromName(managedDevices[i]));
					attributesList.add(attribute);
				} catch (FirenzeException fe) {
					ActionUtils.setError(request, fe, "Error loading attributes");
					ActionUtils.setStatus(request, "Loading attributes failed");
					// This return skips the request attributes below, so the failure page gets
					// neither the list nor the attribute name.
					return (mapping.findForward("failure"));
				}
			}//end for
		}//end if(managedDevicesAll != null)

		request.setAttribute("ATTRIBUTESCOMPUTERSLIST", attributesList );
		// The "attribute" parameter is passed on unchanged and is null when absent.
		request.setAttribute("ATTRIBUTENAME", attributeName );
		return (mapping.findForward("default"));
	}
}
