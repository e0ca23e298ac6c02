/*
 * Removes the statistic dashboards selected on a list page. Cancel forwards straight to "done".
 * Submit removes each name in "configs" that the manager finds, skipping unknown names, and
 * forwards to "done". Any other request, or a failed removal, shows the list of all dashboards
 * under "dashboards" through the "default" forward.
 */
package com.zalrador.firenze.webui.actions.statisticdashboard;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.webui.controller.StatisticDashboardManager;
import com.zalrador.firenze.webui.model.dashboard.StatisticDashboardConfig;
import com.zalrador.firenze.webui.utils.ActionUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RemoveStatisticDashboardsAction extends Action {
	
	@Override
	public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest req, HttpServletResponse res) {
		
		if (ActionUtils.isCancel(req)) {
			return actionMapping.findForward("done");
		}

		if (ActionUtils.isSubmit(req)) {
			String[] names = req.getParameterValues("configs");

			try {
				// No selection still counts as success and forwards to "done".
				if (names != null) {
					for (String name : names) {
						StatisticDashboardConfig config = StatisticDashboardManager.getStatisticDashboardConfig(name);
						if (config != null) {
							StatisticDashboardManager.removeStatisticDashboardConfig(config);
						}
					}
				}
				ActionUtils.setStatus(req, "Statistic dashboards removed successfully.");
				return actionMapping.findForward("done");
			} catch (FirenzeException e) {
				ActionUtils.setError(req, e, "Unable to remove statistic dashboards.");
				ActionUtils.setStatus(req, "Removing statistic dashboard failed");
			}
		}
		
		try {
			req.setAttribute("dashboards", StatisticDashboardManager.getStatisticDashboardConfig());
		} catch (FirenzeException e) {
			ActionUtils.setError(req, e, "Error while loading statistic dashboards");
			ActionUtils.setStatus(req, "Loading statistic dashboards failed");
		}

		return actionMapping.findForward("default");
	}

}
