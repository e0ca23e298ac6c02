/*
 * Deletes the managed devices selected on a form. Cancel is checked before submit; a submit with
 * at least one managedDevices value sends the deduplicated names to the monitoring controller in
 * one call and forwards to success or failure, while any other request falls through to the
 * default view.
 */
package com.zalrador.firenze.webui.actions.admin.monitoring.datacollection.computers;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.consolidator.MonitoringController;
import com.zalrador.firenze.webui.utils.ActionUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RemoveComputersAction extends Action {

	public RemoveComputersAction() {
	}

	public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) {
		if (ActionUtils.isCancel(request)) {
			return actionMapping.findForward("cancel");
		}

		if (ActionUtils.isSubmit(request)) {
			// delete managed devices
			String[] managedDevices = request.getParameterValues("managedDevices");
			// A submit with no devices selected is treated like a plain page load and goes to the
			// default forward.
			if (managedDevices != null) {
				// Repeated names, such as a device ticked twice, are passed only once.
				managedDevices = StringUtils.removeDuplicates(managedDevices);
				try {
					MonitoringController.getInstance().deleteManagedDevices(managedDevices);
					ActionUtils.setStatus(request, "Computers removed successfully");
					return actionMapping.findForward("success");
				} catch (FirenzeException e) {
					ActionUtils.setError(request, e, "Error deleting computers");
					ActionUtils.setStatus(request, "Removing computers failed");
					return actionMapping.findForward("failure");
				}
			}
		}
		return actionMapping.findForward("default");
	}
}
