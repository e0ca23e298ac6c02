/*
 * Removes monitored applications from one managed device, named by the managedDevice parameter. A
 * submitted form deletes each checked application through the monitoring controller and forwards
 * to success; any other request loads the device's status map for display and forwards to the
 * default view.
 */
package com.zalrador.firenze.webui.actions.admin.monitoring.datacollection.computers;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.webui.controller.consolidator.MonitoringController;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.util.Map;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RemoveAppsOnComputerAction extends Action {
	/**
	 * Each "remove" value is an application name optionally followed by "#" and an instance.
	 */
	private static final Pattern SEPARATOR = Pattern.compile("#");

	public RemoveAppsOnComputerAction() {		
	}

	public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) {
		String md = request.getParameter("managedDevice");

		if (ActionUtils.isSubmit(request)) {
			String[] removeApps = request.getParameterValues("remove");
			for (int i = 0; removeApps != null && i < removeApps.length; i++) {
				// For "app#2" this gives app "app" and instance "2"; for "app" alone the instance
				// is null.
				String[] args = SEPARATOR.split(removeApps[i]);
				if (args != null) {
					String app = args.length > 0 ? args[0] : null;
					String instance = args.length > 1 ? args[1] : null;
					try {
						MonitoringController.getInstance().deleteCollections(md, app, instance);
					} catch (FirenzeException e) {
						ActionUtils.setError(request, e, "Unable to remove applications");
						ActionUtils.setStatus(request, "Removing application " + removeApps[i] + " failed");
					}
				}
			}
			ActionUtils.setStatus(request, "Applications removed successfully");
			return actionMapping.findForward("success");
		} // else initialize page
		else { // show apps
			// If the consolidator cannot be reached, the page is shown without a statusMap
			// attribute.
			try {
				Map statusMap = MonitoringController.getInstance().getStatusMap(md);
				request.setAttribute("statusMap", statusMap);
			} catch (FirenzeException e) {
				ActionUtils.setError(request, e, "Error while communicating with the consolidator");
				ActionUtils.setStatus(request, "Communicating with consolidator failed");
			}
		}

		return actionMapping.findForward("default");

	}
}
