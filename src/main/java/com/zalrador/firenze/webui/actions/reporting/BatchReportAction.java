/*
 * Backs the batch-scheduling page for a report instance. It first checks that the action's package
 * is enabled, then loads the sorted list of archived report groups and runs batch validation on
 * the form. On a valid save it stores the report and then brings its archived-group membership
 * into line with PrivilegeManager. Otherwise it builds a group-name map for the page's checkboxes.
 * Navigation then returns to the "default" page when there are save errors or a "batch" marker is
 * present; every other case is treated as a cancel, which drops the session copy and forwards by
 * report type.
 */
package com.zalrador.firenze.webui.actions.reporting;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.reports.ReportInstance;
import com.zalrador.firenze.common.model.webui.ArchivedReportGroup;
import com.zalrador.firenze.common.model.webui.ArchivedReportGroupItem;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.FunctionsManager;
import com.zalrador.firenze.webui.controller.PrivilegeManager;
import com.zalrador.firenze.webui.controller.ReportManager;
import com.zalrador.firenze.webui.controller.reports.ReportUtils;
import com.zalrador.firenze.webui.forms.reporting.ReportInstanceForm;
import com.zalrador.firenze.webui.utils.ActionUtils;
import com.zalrador.firenze.webui.utils.WebuiUtils;

import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.RedirectingActionForward;

public class BatchReportAction extends AbstractReportAction {
	/**
	 * Multi-valued request parameter holding the names of the archived groups the user ticked.
	 */
	public static final String PARAM_CHOSEN_ARCHIVED_REPORT_GROUPS = "chosenArchivedReportGroups";
	/**
	 * Request attribute name under which the group-name to "true"/"false" map is published for the
	 * page.
	 */
	public static final String PARAM_REPORT_ARCHIVED_REPORT_GROUPS = "reportArchivedReportGroups";
	
	
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		if (!(FunctionsManager.isAllowedForPackage(getClass()))) {
			return new RedirectingActionForward("/jsp/public/illegalAccess.jsp");
		}
		
		ReportInstanceForm reportInstanceForm = (ReportInstanceForm) form;
		ActionErrors errors = null;
		boolean formValid = true;

		request.setAttribute("ReportInstanceForm", reportInstanceForm);
		request.setAttribute("org.apache.struts.taglib.html.BEAN", reportInstanceForm);

		try {
			// A failure here is recorded as an error and a status only, and the action carries on.
			ReportUtils.buildSortedArchivedReportGroups(request);
		} catch (FirenzeException e) {
			ActionUtils.setError(request, e, "Error while loading archived report groups list.");
			ActionUtils.setStatus(request, "Loading archived report groups list failed");
		}
		
		if (reportInstanceForm != null) {
			// Errors are kept here so they can be saved to the request further down, after the
			// save or the map building.
			errors = reportInstanceForm.validateBatch(null, request);
			if (errors != null && !errors.isEmpty()) {
				formValid = false;
			}
		}

		if (request.getParameter("save") != null) {			
            if (formValid) {
				try {
					saveReport(reportInstanceForm, request, response);
					// Reads the stored instance back after saving, so the template and instance
					// names used for the group update come from what was persisted.
					ReportInstance oldInstance = ReportManager.getReportInstances().getReportInstance(reportInstanceForm.getTemplate().getName(),reportInstanceForm.getInstance().getName());
					String templateName = oldInstance.getReportTemplate();
					String instanceName = oldInstance.getName();
				    // The template's application is the third key, with template and instance,
				    // that identifies a report inside an archived group.
				    String applicationName = ReportManager.getReportTemplates().getReportTemplate(templateName).getApplication();
					if (reportInstanceForm.getInstance().getBatch()) {
						// With no boxes ticked this is null, and it is passed on unchanged.
						String[] chosenArchivedReportGroups = request.getParameterValues(PARAM_CHOSEN_ARCHIVED_REPORT_GROUPS);
						PrivilegeManager.updateArchivedReportGroups(applicationName, templateName, instanceName, chosenArchivedReportGroups);
					} else {
						PrivilegeManager.removeArchivedReportGroupItem(applicationName, templateName, instanceName);
					}

					ActionUtils.setStatus(request, "Report " + reportInstanceForm.getInstance().getName() + " scheduled successfully");
				} catch (FirenzeException e) {
					ActionUtils.setError(request, e, "Error while saving report.");
					ActionUtils.setStatus(request, "Saving report " + reportInstanceForm.getInstance().getName() + " failed");
				}
			}
		} else {
			// group name -> "true" if this report is archived in that group
			HashMap map = new HashMap();
			// A probe item built from the form; each group is tested with contains, so a match
			// depends on how ArchivedReportGroupItem compares items.
			ArchivedReportGroupItem archivedReportGroupItem = new ArchivedReportGroupItem();
			archivedReportGroupItem.setApplication(reportInstanceForm.getTemplate().getApplication());
			archivedReportGroupItem.setTemplate(reportInstanceForm.getTemplate().getName());
			archivedReportGroupItem.setInstance(reportInstanceForm.getInstanceName());
			
			Iterator iter = PrivilegeManager.getArchivedReportGroups().iterator();
			while (iter.hasNext()) {
				ArchivedReportGroup item = (ArchivedReportGroup) iter.next();
				if (item.getArchivedReportGroupItem().contains(archivedReportGroupItem)) {
					map.put(item.getName(), "true");
				} else {
					map.put(item.getName(), "false");
				}
			}
			request.setAttribute(PARAM_REPORT_ARCHIVED_REPORT_GROUPS, map);
		}
		// Errors are saved whenever validation failed, but only a save request returns straight
		// away; other requests go on to the batch check.
		if (!formValid && errors != null && !errors.isEmpty()) {
			saveErrors(request, errors);
			if (request.getParameter("save") != null) {
			    return mapping.findForward("default");
			}
		}
		
		// Checks the request attribute as well as the parameter, because ConfigureReportAction
		// sets a "batch" attribute when it forwards to the batch page.
		if (WebuiUtils.getParamOrAttribute(request, "batch") != null) {
			return mapping.findForward("default");
		}
		

		// cancel - drop the session copy and forward by report type
		String reportId = request.getParameter("reportId");
		// Removes the instance that ConfigureReportAction stored in the session under this
		// reportId.
		request.getSession().removeAttribute(reportId);
		String reportType = reportInstanceForm.getTemplate().getReportType();
		// For example, "SLA" goes to cancelSla, a type such as "EventDump" goes to cancelEvent
		// because it contains "Event", and anything else, including null, goes to cancel.
		if (StringUtils.equalsNullSafe(reportType, "SLA")) {
			return mapping.findForward("cancelSla");
		}
		if (reportType != null && reportType.indexOf("Event") != -1) {
			return mapping.findForward("cancelEvent");
		}
		return mapping.findForward("cancel");		
	}

}
