/*
 * Drives the report configuration page. A request carrying neither a template nor an instance is
 * sent straight to a success page chosen by the templateName prefix. Otherwise the form is
 * validated, and a valid form is dispatched on whichever submit parameter is present: run, save
 * and run, save, or batch. Batch stores the instance in the session under reportId for the batch
 * page to pick up. Cancel is checked next, whether or not the form is valid. When no branch
 * forwards, the action prepares page data: the configuration level, the event tree for event
 * report types and the selected measured objects. It then forwards to "default" with any
 * validation errors.
 */
package com.zalrador.firenze.webui.actions.reporting;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.Parameter;
import com.zalrador.firenze.common.model.reports.ReportInstance;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.EngineManager;
import com.zalrador.firenze.webui.controller.SolutionsManager;
import com.zalrador.firenze.webui.controller.WindowsEventLogManager;
import com.zalrador.firenze.webui.forms.reporting.ReportInstanceForm;
import com.zalrador.firenze.webui.utils.ActionUtils;
import com.zalrador.firenze.webui.utils.EventRuleUtils;
import com.zalrador.firenze.webui.utils.WebuiUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ConfigureReportAction extends AbstractReportAction {
	
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		ReportInstanceForm reportInstanceForm = (ReportInstanceForm) form;
		ActionErrors errors = null;
		boolean formValid = true;

		request.setAttribute("ReportInstanceForm", reportInstanceForm);
		request.setAttribute("org.apache.struts.taglib.html.BEAN", reportInstanceForm);

		response.setHeader("Cache-Control", "");
		response.setHeader("Pragma", "cache");
		response.setHeader("Expires", "");

		// This early exit runs before validation and expects a templateName parameter; for
		// example, "SlaUptime" goes to successSla and any other name goes to success.
		if (reportInstanceForm.getTemplate() == null && reportInstanceForm.getInstance() == null) {
			String templateName = request.getParameter("templateName");
			if (templateName.startsWith("Sla")) {
				return mapping.findForward("successSla");
			}
			return mapping.findForward("success");
		}
		if (reportInstanceForm != null) {
			errors = reportInstanceForm.validate(null, request);
			if (errors != null && !errors.isEmpty()) {
				formValid = false;
			}
		}
		// The buttons are checked in a fixed order, and the first branch that returns wins. A
		// failed saveRun or save records an error and falls through to the later checks, so the
		// page is finally rebuilt at "default".
		if (formValid) {
			// chart a report
			if (request.getParameter("runConfigure") != null) {
				request.setAttribute("run", "run");
				return mapping.findForward("run");
			}

			// save and chart the report
			if (request.getParameter("saveRun") != null) {
				try {
					saveReport(reportInstanceForm, request, response);
					request.setAttribute("run", "run");
					ActionUtils.setStatus(request, "Report " + reportInstanceForm.getInstance().getName() + " saved successfully");

					return mapping.findForward("run");
				} catch (FirenzeException e) {
					ActionUtils.setError(request, e, "Error while saving report.");
					ActionUtils.setStatus(request, "Saving report " + reportInstanceForm.getInstance().getName() + " failed");
				}
			}

			if (request.getParameter("save") != null) {
				try {
					saveReport(reportInstanceForm, request, response);
					// With no template there is no forward here, and the request continues to the
					// page-building steps.
					if (reportInstanceForm.getTemplate() != null) {
						String reportType = reportInstanceForm.getTemplate().getReportType();
						if (StringUtils.equalsNullSafe(reportType, "SLA")) {
							return mapping.findForward("successSla");
						}
						if (reportType != null && reportType.indexOf("Event") != -1) {
							return mapping.findForward("successEvent");
						}
						return mapping.findForward("success");
					}
				} catch (FirenzeException e) {
					ActionUtils.setError(request, e, "Error while saving report.");
					ActionUtils.setStatus(request, "Saving report " + reportInstanceForm.getInstance().getName() + " failed");
				}
			}
			
			if (request.getParameter("batch") != null) {
				ReportInstance reportInstance = reportInstanceForm.getInstance();
				String reportId = request.getParameter("reportId");
				// The session key is the reportId parameter. The "batch" request attribute is the
				// marker BatchReportAction looks for so that it shows its default page.
				request.getSession().setAttribute(reportId, reportInstance);
				request.setAttribute("batch", "batch");
				return mapping.findForward("batch");
			}
			
			
		}

		// Cancel is honoured even when validation failed. If there is no template, nothing is
		// forwarded here and the page is rebuilt.
		if (request.getParameter("cancel") != null) {
			String reportId = request.getParameter("reportId");
			request.getSession().removeAttribute(reportId);
			if (reportInstanceForm.getTemplate() != null) {
				String reportType = reportInstanceForm.getTemplate().getReportType();
				if (StringUtils.equalsNullSafe(reportType, "SLA")) {
					return mapping.findForward("cancelSla");
				}
				if (reportType != null && reportType.indexOf("Event") != -1) {
					return mapping.findForward("cancelEvent");
				}
				return mapping.findForward("cancel");
			}
		}
		
		String customLevel = null;
		// A missing template throws here; customLevel then stays null and no useReportConfig
		// attribute is set.
		try {
			customLevel = reportInstanceForm.getTemplate().getCustomLevel();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		if (customLevel != null) {
			// "TemplateLevel" maps to "Custom" and "AppLevel" maps to the template's application
			// name; any other value sets nothing.
			if (customLevel.equalsIgnoreCase("TemplateLevel")) {
				request.setAttribute("useReportConfig", "Custom");
			} else if (customLevel.equalsIgnoreCase("AppLevel")) {
				request.setAttribute("useReportConfig", reportInstanceForm.getTemplate().getApplication());
			}
		}
		
		// Builds the application, component and events tree only for report types containing
		// "Event", picking the source by the template's application.
		if (reportInstanceForm.getTemplate() != null && reportInstanceForm.getTemplate().getReportType() != null && reportInstanceForm.getTemplate().getReportType().indexOf("Event") != -1) {
			// SLA reports get one application and one component, both named "SLA", holding
			// SLA_EVENTS_LIST as a sorted set.
			if (reportInstanceForm.getTemplate().getApplication().equalsIgnoreCase("SLA")) {
				TreeMap appsCompsEvents = new TreeMap(StringUtils.CASE_INSENSITIVE_COMPARATOR);
				TreeMap components = new TreeMap(StringUtils.CASE_INSENSITIVE_COMPARATOR);
				ArrayList eventList = EventRuleUtils.SLA_EVENTS_LIST;
				TreeSet events = new TreeSet();
				events.addAll(eventList);
				components.put("SLA", events);
				appsCompsEvents.put("SLA", components);
				reportInstanceForm.setAppsCompsEvents(appsCompsEvents);
			} else if (reportInstanceForm.getTemplate().getApplication()
					.equalsIgnoreCase("Correlated Events")) {
				TreeMap appsCompsEvents = new TreeMap(StringUtils.CASE_INSENSITIVE_COMPARATOR);
				TreeMap components = new TreeMap(StringUtils.CASE_INSENSITIVE_COMPARATOR);
				TreeSet events = SolutionsManager.getAllEvents("Correlated Event", "");
				components.put("Correlated Event", events);
				appsCompsEvents.put("Correlated Event", components);
				reportInstanceForm.setAppsCompsEvents(appsCompsEvents);
			} else if (reportInstanceForm.getTemplate().getApplication()
					.equalsIgnoreCase("WindowsEventLog")) {
				// The Windows event log case leaves the tree empty and instead passes a filter
				// parameter. It also overrides any useReportConfig set above with
				// "WindowsEventLog".
				TreeMap appsCompsEvents = new TreeMap(
						StringUtils.CASE_INSENSITIVE_COMPARATOR);
				reportInstanceForm.setAppsCompsEvents(appsCompsEvents);
				Parameter filter = new Parameter("Application", "", "WindowsEventLog");
				request.setAttribute("treeFilter", filter);
				request.setAttribute("useReportConfig", "WindowsEventLog");
			} else {
				// If listing disabled tasks fails, the error is printed and an empty set is used,
				// so no tasks are excluded from the tree.
				Set disabledTasks = new HashSet();
				try {
					disabledTasks =  EngineManager.listDisablesTasks();
				} catch (Exception e) {
					WebuiUtils.out.println(e);
				}
				TreeMap appsCompsEvents = SolutionsManager.getApplicationsComponentsEvents(disabledTasks);
				String [] eventsList = null;
				
				try {
					// If the promoted ids cannot be read, an empty array is used, so the "File"
					// component below ends up with an empty list.
					eventsList = WindowsEventLogManager.getPromotedEventIds();
				} catch (FirenzeException fe) {
					eventsList = new String[0];
				}
				TreeMap windowsEventLog = (TreeMap) appsCompsEvents.get("WindowsEventLog");
				
			    List events = Arrays.asList(eventsList);
			    
				if (windowsEventLog != null) {
					// The "File" component is added only when the tree already contains a
					// WindowsEventLog application; the map is changed in place.
					windowsEventLog.put("File", events);
				}
				reportInstanceForm.setAppsCompsEvents(appsCompsEvents);
			}
			// True when the report type contains "Dump", for example "EventDump".
			Boolean isDump = (reportInstanceForm.getTemplate().getReportType().indexOf("Dump") != -1);
			request.setAttribute("ISDUMP", isDump);
		}

		// expose the selected measured objects as a comma-delimited request attribute
		String[] selectedMo = reportInstanceForm.getQueryParameterByName("MEASURED_OBJECTS");
		if (selectedMo != null) {
			// Wraps the joined ids in commas, so {"a","b"} becomes ",a,b,". A page can then test
			// for ",a," without also matching an id such as "ab".
			request.setAttribute("selectedMo", "," + StringUtils.join(selectedMo, ",") + ",");
		}		

		// The status message is set only for validation failures; save failures have already set
		// their own status above.
		if (!formValid || (errors != null && !errors.isEmpty())) {
			saveErrors(request, errors);
			ActionUtils.setStatus(request, "Validating report parameters failed");
		}
		return mapping.findForward("default");
	}
}
