/*
 * Handles the restore-default-reports page. On cancel it forwards to "success". On submit it turns
 * the selected "application" and "template" parameters into a map from each application name to
 * either "all" or a comma-separated list of template names, passes that map to
 * ReportManager.restoreDefaultInstances, and forwards to "success". Otherwise it puts the
 * inherited report tree for the requested report type in the request for the selection form.
 */
package com.zalrador.firenze.webui.actions.reporting;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.webui.controller.FunctionsManager;
import com.zalrador.firenze.webui.controller.ReportManager;
import com.zalrador.firenze.webui.model.Tree;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.RedirectingActionForward;

public class RestoreDefaultReportsAction extends ReportTreeActions
{
	@Override
	protected boolean isAllInstances()
	{
		return true;
	}

	public ActionForward execute(final ActionMapping actionMapping, final ActionForm actionForm, final HttpServletRequest req,
			final HttpServletResponse res)
	{
		if(!FunctionsManager.isAllowedForPackage(this.getClass()))
			return new RedirectingActionForward("/jsp/public/illegalAccess.jsp");
		// No tree is left in the request on the cancel and submit paths, which forward without
		// building one.
		req.removeAttribute("reportTree");
		req.setAttribute("helpUri", "/Reports/RestoreDefaultReports/index.do");
		if(ActionUtils.isCancel(req))
			return actionMapping.findForward("success");
		if(ActionUtils.isSubmit(req))
		{
			HashMap<String,String> appTemplates = new HashMap<String,String>();
			ArrayList<String> applicationsList = new ArrayList<String>();
			if (req.getParameterValues("application") != null)
			{
				applicationsList = new ArrayList<String>(Arrays.asList(req.getParameterValues("application")));
				// put all the templates to restore for these applications
				for (String app:applicationsList)
				{
					// Selecting an application overrides any single templates chosen for it below.
					appTemplates.put(app, "all"); // "all" means all templates for the application are to be restored
				}
			}

			ArrayList<String> templatesList = new ArrayList<String>();
			if (req.getParameterValues("template") != null)
			{
				templatesList = new ArrayList<String>(Arrays.asList(req.getParameterValues("template")));
			}
			// Each value has the form "App#Template". For example, "Web#Cpu" and "Web#Mem" give
			// Web → "Cpu,Mem", values without a "#" part are skipped, and nothing is added once an
			// application maps to "all".
			for (String appTemplate:templatesList)
			{
				String[] names = appTemplate.split("#");
				String applicationName = names.length > 0 ? names[0] : null;
				String templateName = names.length > 1 ? names[1] : null;
				if (templateName == null || applicationName == null)
					continue;
				if (appTemplates.get(applicationName) == null)
					appTemplates.put(applicationName, templateName);
				else if (!appTemplates.get(applicationName).equalsIgnoreCase("all"))
				{
					String newList = appTemplates.get(applicationName) + "," + templateName;
					appTemplates.put(applicationName, newList);
				}
			}

			try
			{
				ReportManager.restoreDefaultInstances(appTemplates);
			} catch (FirenzeException ex)
			{
				// Any failure is reported as an error on the request, and control then continues
				// to the success forward.
				ActionUtils.setError(req, ex, "Error while restoring default reports");
				ActionUtils.setStatus(req, "Restoring default reports");
			}

			ActionUtils.setStatus(req, "Default reports restored sucessfully.");
			return actionMapping.findForward("success");
		}

		String reportType = req.getParameter("reportType");
		// Without a reportType parameter, the form opens on "Application Reports".
		if (reportType == null)
			reportType = "Application Reports";
		
		final Tree reportTree = makeReportTree(reportType, false, true);
		req.setAttribute("reportTree", reportTree);
		req.setAttribute("reportType", reportType);
		return actionMapping.findForward("default");
	}
}
