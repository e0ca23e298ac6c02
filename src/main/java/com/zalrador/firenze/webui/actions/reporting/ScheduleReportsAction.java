/*
 * Handles the schedule-reports page in one request cycle. On submit it first validates the email
 * list. It then takes each selected template--instance pair and either makes it a batch report
 * (schedule, retention days, zip flag and email recipients) or takes it out of batch. Each pair is
 * saved through ReportManager, and its archived report group links in PrivilegeManager are updated
 * or removed to match. A plain view, or a submit that fails validation, falls through to build a
 * report tree grouped either by schedule or by report type, then forwards to the "default" view.
 * The archived group list and schedule list go on the request on both paths, after the access and
 * cancel checks.
 */
package com.zalrador.firenze.webui.actions.reporting;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.common.model.reports.ReportInstance;
import com.zalrador.firenze.common.model.reports.ReportInstances;
import com.zalrador.firenze.common.model.reports.ReportTemplate;
import com.zalrador.firenze.common.model.reports.Value;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.FunctionsManager;
import com.zalrador.firenze.webui.controller.PrivilegeManager;
import com.zalrador.firenze.webui.controller.ReportManager;
import com.zalrador.firenze.webui.controller.reports.ReportUtils;
import com.zalrador.firenze.webui.model.Menu;
import com.zalrador.firenze.webui.model.MenuItem;
import com.zalrador.firenze.webui.model.Tree;
import com.zalrador.firenze.webui.utils.ActionUtils;
import com.zalrador.firenze.webui.utils.ValidationUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;
import java.util.Set;
import java.util.SortedMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.RedirectingActionForward;

public class ScheduleReportsAction extends ReportTreeActions {

	@Override
	protected boolean isAllInstances() {
		return true;
	}

	public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest req, HttpServletResponse res) {
		
		if (!FunctionsManager.isAllowedForPackage(getClass()))
			return new RedirectingActionForward("/jsp/public/illegalAccess.jsp");

		// Drops any tree set earlier on this request, so the page only gets the tree built further
		// down.
		req.removeAttribute("reportTree");
		req.setAttribute("helpUri", "/Reports/ScheduleReports/index.do");

		if (ActionUtils.isCancel(req)) {
			return actionMapping.findForward("success");
		}

		try {
			// A failure here is only recorded on the request; processing goes on, so the page
			// still renders without the group list.
			ReportUtils.buildSortedArchivedReportGroups(req);
		} catch (FirenzeException ex) {
			ActionUtils.setError(req, ex, "Error while loading archived report groups list.");
			ActionUtils.setStatus(req, "Loading archived report groups list failed");
		}

		req.setAttribute("scheduleList", ReportManager.getSchedules());

		if (ActionUtils.isSubmit(req)) {
			String batch = req.getParameter("runBatch");
			String bSchedule = req.getParameter("scheduleName");
			String bEmail = req.getParameter("email");
			String bRetentionDays = req.getParameter("retentionDays");
			String strAttachZip = req.getParameter("attachZip");
			boolean bAttachZip = false;
			// The checkbox parameter is sent only when it is ticked, so its mere presence means
			// true, whatever its value.
			if (strAttachZip != null)
				bAttachZip = true;
			String[] chosenArchivedReportGroups = req.getParameterValues("chosenArchivedReportGroups");

			ActionErrors actionErrors = new ActionErrors();

			if (!StringUtils.isWhiteSpace(bEmail) && batch.equalsIgnoreCase("true")) {
				String[] emailArray = StringUtils.splitCommaOrSpaceDelimiter(bEmail);

				for (int i = 0; i < emailArray.length; i++) {
					if (!ValidationUtils.isEmail(emailArray[i]))
						actionErrors.add("email", new ActionError("ReportInstanceForm.email.bad", emailArray[i]));
				}
			}

			// On validation errors nothing is saved, and control drops through to rebuild the tree
			// so the form shows again with the errors.
			if (actionErrors != null && !actionErrors.isEmpty()) {
				saveErrors(req, actionErrors);

				ActionUtils.setStatus(req, "Saving report failed");
			} else {
				ArrayList<String> instancesList = new ArrayList<String>();
				if (req.getParameterValues("instance") != null)
					instancesList = new ArrayList<String>(Arrays.asList(req.getParameterValues("instance")));

				ReportInstances instances = ReportManager.getReportInstances();

				for (String templateInstance : instancesList) {
					// Each value has the form template--instance, so "Cpu--daily" gives template
					// "Cpu" and instance "daily". A value without "--", or whose template is
					// unknown (so it has no application), is passed over without any error.
					String[] names = templateInstance.split("--");
					String templateName = names.length > 0 ? names[0] : null;
					String instanceName = names.length > 1 ? names[1] : null;
					ReportTemplate template = ReportManager.getReportTemplates().getReportTemplate(templateName);
					String applicationName = template != null ? template.getApplication() : null;

					if (templateName != null && instanceName != null && applicationName != null) {
						ReportInstance instance = instances.getReportInstance(templateName, instanceName);
						// A failure on one instance is recorded on the request, and the loop goes
						// on with the next one.
						try {
							if (batch.equalsIgnoreCase("true")) {
								instance.setBatch(new Boolean(true));
								Schedule schedule = ReportManager.getSchedule(bSchedule);
								instance.setSchedule(schedule);								
								instance.setAttachZip(new Boolean(bAttachZip));
								instance.setRetentionDays(bRetentionDays);

								String[] emailValues = StringUtils.splitCommaOrSpaceDelimiter(bEmail);
								// Recipients are replaced rather than merged: the old list is
								// cleared before the new addresses are added.
								instance.getDeliveryOptions().getEmail().getValues().clearValues();
								for (int i = 0; i < emailValues.length; i++) {
									if (!ValidationUtils.isEmpty(emailValues)) {
										Value v = new Value();
										v.setValue(emailValues[i]);
										instance.getDeliveryOptions().getEmail().getValues().addValue(v);
									}
								}
							} else {
								instance.setBatch(new Boolean(false));
								// An unbatched instance loses its schedule, and further down its
								// archived group links are removed.
								instance.setSchedule(null);
							}

							// The instance is saved only after its batch settings and query
							// parameters are in place, so the stored copy includes them.
							setQueryParameters(instance, applicationName);
							ReportManager.addReportInstance(instance, null);
							// Batched instances are linked to the archived report groups chosen on
							// the form, and unbatched ones are taken out of any archived group.
							if (batch.equalsIgnoreCase("true")) {
								PrivilegeManager.updateArchivedReportGroups(applicationName, templateName, instanceName, chosenArchivedReportGroups);
							} else {
								PrivilegeManager.removeArchivedReportGroupItem(applicationName, templateName, instanceName);
							}
							
						} catch (FirenzeException ex) {
							ActionUtils.setError(req, ex, "Error while batching " + instance.getReportTemplate() + "--" + instance.getName() + " report.");
							ActionUtils.setStatus(req, "Saving report " + instance.getName() + " failed");
						}
					}
				}

				ActionUtils.setStatus(req, "Reports scheduled sucessfully.");
				return actionMapping.findForward("success");
			}
		}

		// With no parameter the view defaults to "Application Reports". "By Schedules", in any
		// case, switches to the schedule tree, and any other value goes to the inherited
		// makeReportTree.
		String reportType = req.getParameter("reportType");
		if (reportType == null)
			reportType = "Application Reports";

		if (reportType.equalsIgnoreCase("By Schedules")) {
			SortedMap<String, ArrayList> reportsBySchedule = ReportManager.getReportsSortedBySchedule();
			Tree reportTree = makeReportTreeBasedOnSchedule(reportsBySchedule);
			req.setAttribute("reportTree", reportTree);
		} else {
			Tree reportTree = makeReportTree(reportType, true, true);
			req.setAttribute("reportTree", reportTree);
		}

		req.setAttribute("reportType", reportType);

		return actionMapping.findForward("default");
	}

	/**
	 * Builds a tree with one menu per schedule key, in the map's sorted key order, and one item
	 * per report instance under it. When the template is found, an item's title is "application
	 * description instance", otherwise just the instance name. Its path joins the schedule and the
	 * title with "#", for example "Daily#App Cpu daily". The archived group list property is set
	 * only when the template is found.
	 */
	private static Tree makeReportTreeBasedOnSchedule(SortedMap<String, ArrayList> map) {
		Tree tree = new Tree();
		tree.setName("LongitudeReports");
		tree.setTitle("Longitude Reports");
		tree.setExpanded(true);
		tree.getKeyProperties().setProperty("type", "root");

		Set<String> key = map.keySet();
		for (String k : key) {
			Menu schMenu = new Menu();
			schMenu.setName(k);
			schMenu.setTitle(k);
			schMenu.getKeyProperties().setProperty("type", "schSchedule");
			schMenu.getKeyProperties().setProperty("path", k);

			// Copies the raw list into a typed one so its elements can be walked as
			// ReportInstance.
			ArrayList<ReportInstance> list = new ArrayList<ReportInstance>(map.get(k));
			for (ReportInstance instance : list) {
				String reportInfo = instance.getName();

				ReportTemplate template = ReportManager.getReportTemplates().getReportTemplate(instance.getReportTemplate());
				if (template != null)
					reportInfo = template.getApplication() + " " + template.getDescription() + " " + reportInfo;

				MenuItem menuItem = new MenuItem();
				menuItem.setName(instance.getName());
				menuItem.setTitle(reportInfo);

				Properties props = menuItem.getKeyProperties();
				props.setProperty("type", "schInstance");
				props.setProperty("name", instance.getName());
				props.setProperty("template", instance.getReportTemplate());
				props.setProperty("path", k + "#" +reportInfo);
				if (template != null)
					props.setProperty("arcGroupsList", PrivilegeManager.getArchivedReportGroupsByReport(template.getApplication(), template.getName(), instance.getName()));
				schMenu.addChild(menuItem);
			}
			tree.addChild(schMenu);
		}
		return tree;
	}

}
