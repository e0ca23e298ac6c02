package com.zalrador.firenze.webui.actions.reporting;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.ActivityLogger;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.ServerLogger;
import com.zalrador.firenze.common.model.reports.AbsoluteRange;
import com.zalrador.firenze.common.model.reports.QueryParameter;
import com.zalrador.firenze.common.model.reports.RelativeRange;
import com.zalrador.firenze.common.model.reports.ReportInstance;
import com.zalrador.firenze.common.model.reports.ReportTemplate;
import com.zalrador.firenze.common.model.reports.TimeCondition;
import com.zalrador.firenze.common.model.reports.Value;
import com.zalrador.firenze.common.model.reports.Values;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.FunctionsManager;
import com.zalrador.firenze.webui.controller.ReportManager;
import com.zalrador.firenze.webui.forms.reporting.ReportConfigForm;
import com.zalrador.firenze.webui.model.Tree;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.RedirectingActionForward;

public class ConfigureReportsAction extends ReportTreeActions{
	private static final FirenzeLogger logServer = ServerLogger.getLogger();
	private static final FirenzeLogger logErr = ErrorLogger.getLogger(); 
	private static final FirenzeLogger logActivity = ActivityLogger.getLogger();

	public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest req, HttpServletResponse res) {

		if(!FunctionsManager.isAllowedForPackage(this.getClass())) {
			return new RedirectingActionForward("/jsp/public/illegalAccess.jsp");
		}

		ReportConfigForm form = (ReportConfigForm)actionForm;

		ActionErrors actionErrors = null;

		boolean formValid = true;

		req.setAttribute("helpUri","/Reports/ConfigureReports/index.do");
		String actionName = req.getParameter("action");
		String objectTypeName = req.getParameter("objectType");
		String reportType = req.getParameter("reportType");
		String reportName = req.getParameter("reportName");
		String[] instances = req.getParameterValues("instance");
		String[]templates = req.getParameterValues("templateNoInstance");
		//If cancel button was hit - redirect to reportTree page
		if (ActionUtils.isCancel(req)){
				
			form.resetFormValues();
			
			return actionMapping.findForward("success");
		}

		if (ActionUtils.isSubmit(req)){

			if (form != null) {
				actionErrors = form.validate(null, req);
				if (actionErrors != null && !actionErrors.isEmpty()) {
					formValid = false;
				}
			}

			if (!formValid) {
				saveErrors(req, actionErrors);
				ActionUtils.setStatus(req, "Validating report settings failed");

			} else {
				if (actionName != null){
					String mds[] = req.getParameterValues("managedDevices");
					if (actionName.equalsIgnoreCase("modify")){
						try {
							if (instances != null){
								for (String templateInstance : instances) {
									// Each selected instance arrives as "template--instance"; a
									// missing half becomes null, e.g. "CpuUsage--daily" gives
									// template "CpuUsage" and instance "daily".
									String[] names = templateInstance.split("--");
									String templateName = names.length > 0 ? names[0] : null;
									String instanceName = names.length > 1 ? names[1] : null;

									//If instance doesn't exist throw exception
									ReportInstance instance = ReportManager.getReportInstances().getReportInstance(templateName, instanceName);
									// One missing instance aborts the whole loop, but instances
									// already handled in earlier iterations have been saved by
									// applySettings and stay saved.
									if (instance == null){
										throw new FirenzeException("There is no instance for " + templateName + " exist.");
									} else {
										ReportTemplate template = ReportManager.getReportTemplates().getReportTemplate(templateName);
										// Empty rather than null so applySettings can call
										// toLowerCase and isDetail can compare it when the
										// template lookup fails.
										String applicationName = "";
										if (template != null){
											applicationName = template.getApplication();
										}
										applySettings(req, form, objectTypeName, mds, applicationName, templateName, instance);
									}
								}

							}
							//If everything went right reset form to clear up initial values
							form.resetFormValues();

							ActionUtils.setStatus(req, "Reports saved successfully");

							return actionMapping.findForward("success");
						} catch (FirenzeException firenzeEx) {
							ActionUtils.setError(req,firenzeEx, "Error while modifying report");
							ActionUtils.setStatus(req, "Modifying report failed");
						}
					} else {
						try {
							if (templates != null){
								for (String appTemplate : templates) {
									// Each template without an instance arrives as
									// "application#template", e.g. "SLA#ServiceDetail" gives
									// application "SLA" and template "ServiceDetail".
									String[] names = appTemplate.split("#");
									String applicationName = names.length > 0 ? names[0] : null;
									String templateName = names.length > 1 ? names[1] : null;

									//If no default instance exists fall back to any instance, otherwise throw exception
									ReportInstance defInstance = ReportManager.getDefaultReportInstances().getReportInstance(templateName, "default");
									// The "default" instance is preferred as the clone source; any
									// existing instance is the fallback, and having neither aborts
									// the remaining templates.
									if (defInstance == null){
										defInstance = ReportManager.getReportInstances().getAnyInstance(templateName);
										if (defInstance == null) {
											throw new FirenzeException("There is no instance for " + templateName + " exist.");
										}
									} 
									//Clone report instance and assign report name from new report form
									ReportInstance newInstance = (ReportInstance)defInstance.clone();
									newInstance.setName(form.getReportName());
									applySettings(req, form, objectTypeName, mds, applicationName, templateName, newInstance);
								}

							}
							//If everything went right reset form to clear up initial values
							form.resetFormValues();

							ActionUtils.setStatus(req, "Reports saved successfully");

							return actionMapping.findForward("success");
						} catch (CloneNotSupportedException cloneEx) {
							// A clone failure only logs; no status is set and the page falls
							// through to the tree view.
							logErr.log("Error while cloning default report", cloneEx);
						}
						catch (FirenzeException firenzeEx) {
							ActionUtils.setError(req, firenzeEx, "Error while creating new reports " + form.getReportName());
							ActionUtils.setStatus(req, "Creating new reports " + form.getReportName() + " failed");
						}
					}
				}
			}
		}

		//Construct tree for particular report type. If selected report type is empty - default to Application Reports
		if (reportType == null) {
			// Missing reportType defaults to the application tree, so makeReportTree always
			// receives a value.
			reportType = "Application Reports";
		}
		req.setAttribute("reportType", reportType);
		Tree reportTree = makeReportTree(reportType, true, false);
		req.setAttribute("reportTree", reportTree);
		req.setAttribute("reportTreeSample", reportTree);

		// Second tree lists only templates that have no instance yet; it feeds the create-new
		// selection.
		Tree reportTreeNoInstance = makeReportTree(reportType, false, false);
		//Special filtered tree with reports that do not have instances
		req.setAttribute("reportTreeNoInstance", reportTreeNoInstance);

		//If instance is selected - display configuration screen
		if (req.getParameter("instanceSample") != null){

			String templateInstance = req.getParameter("instanceSample");
			form.setInstance(templateInstance);
			req.setAttribute("selectedInstance", templateInstance);

			//Initialize object Type radio button

			objectTypeName = "notAll";
			// The object-type radio starts at "notAll" and switches to "all" only when
			// MANAGED_DEVICES holds exactly one value that is one of the "all" macros.
			ReportInstance selInstance = form.getInstance();
			if (selInstance != null){
				if (selInstance.getQueryParameters().getQueryParameter("MANAGED_DEVICES") != null)	{
					ArrayList<Value> qPList = selInstance.getQueryParameters()
							.getQueryParameter("MANAGED_DEVICES").getValues().getValue();
					if (qPList != null){
						if (qPList.size() == 1){
							if (qPList.get(0).getMacro()){
								if (Value.getMacrosWithAll().contains(qPList.get(0).getValue()))	{
									//Single "all" macro - no specific objects selected
									objectTypeName = "all";
								}
							}
						}
					}
				}
			}

			req.setAttribute("reportSelectionInstances", instances);
			req.setAttribute("reportSelectionTemplates", templates);

			// After a failed submit, the errors are saved again so they appear on the
			// configuration screen as well.
			if (!formValid || actionErrors != null && !actionErrors.isEmpty()) {
				saveErrors(req, actionErrors);
				ActionUtils.setStatus(req, "Validating report parameters failed");

			}
		}

		// With no instance selected the form is cleared, so values from an earlier visit do not
		// carry over.
		if (form.getInstance() == null){
			//Reset form field on fresh enter
			form.resetFormValues();
		}
		
		// Update config form to get most recent list of reports and report types
		form.init();
		
		req.setAttribute("ReportConfigForm", form);
		// Exposed under the Struts default bean key so html tags bind to this form without a name
		// attribute.
		req.setAttribute("org.apache.struts.taglib.html.BEAN", form);
		//Initialize action radio button
		if (actionName == null) {
			req.setAttribute("action", "modify");
			
			//If action is not set report name should also be empty
			form.setReportName("");
			
		} else {
			req.setAttribute("action", actionName);
			// Modify reuses existing instance names, so any typed report name is dropped.
			if (actionName.equalsIgnoreCase("modify")){
				
				//Modify action does not use a report name
				form.setReportName("");
				
			}
		}

		if (objectTypeName == null) {
			req.setAttribute("objectType", "all");
		} else {
			req.setAttribute("objectType", objectTypeName);
		}
		
		return actionMapping.findForward("default");
	}

	
	/**
	 * Applies only the tabs whose checkbox parameter is present, then stores the instance; callers
	 * pass a non-null applicationName.
	 */
	private void applySettings(HttpServletRequest req, ReportConfigForm form, String objectTypeName, String mds[], 
			String applicationName, String templateName, ReportInstance newInstance) throws FirenzeException{
		
		/////////////////////////////////Configure objects tab//////////////////////////
		//If "Configure objects" tab is on the page apply required changes
		if (req.getParameter("chkObjects") != null){
			//If specific objects are selected apply them to MANAGED_DEVICES
			if(StringUtils.equalsNullSafe(objectTypeName, "notAll") && mds != null){

				//Detail reports allow at most one object
				if (isDetail(applicationName, templateName) && mds.length > 1){
					logErr.log("More then one computer was selected for report " +
							newInstance.getName() +
							" (template: " + templateName + "). This is invalid selection and could not be applied.");
				} else {
					newInstance.getQueryParameters().getQueryParameter("MANAGED_DEVICES").getValues().clearValues();
					newInstance.getQueryParameters().getQueryParameter("MANAGED_DEVICES").getValues().setValues(mds);
				}
			} else {
				//All objects selected - detail reports can not use an "all" macro
				if (isDetail(applicationName, templateName)){
					logErr.log("More then one computer was selected for report " +
							newInstance.getName() +
							" (template: " + templateName + "). This is invalid selection and could not be applied.");
				} else {
					newInstance.getQueryParameters().getQueryParameter("MANAGED_DEVICES").getValues().clearValues();
					Value val = new Value();
					val.setMacro(true);

					//Choose the "all" macro matching the application
					if (applicationName.toLowerCase().indexOf("sla") > -1){
						val.setValue("ALL_SLAS");
					} else if (applicationName.toLowerCase().indexOf("correlated") > -1){
						//Only ce computers
						val.setValue("ALL_CE_COMPUTERS");
					} else if (applicationName.toLowerCase().indexOf("events") > -1) {
						val.setValue("ALL_COMPUTERS");
					} else {
						//Only computers in the application
						val.setValue("COMPUTERS_IN_APPLICATION");
					}
					
					Values vals = new Values();
					// The count is set to match the single macro value added below.
					vals.setCount(1);
					vals.addValue(val);
					newInstance.getQueryParameters().getQueryParameter("MANAGED_DEVICES").setValues(vals);
				}
			}
		}

		QueryParameter timeConditionParam = newInstance.getQueryParameters().getQueryParameter("TIME_CONDITION");
		// A missing TIME_CONDITION gets a fresh object so the tabs below can fill it in; it is
		// attached to the instance's query parameters when the date range tab, which gives it its
		// range, is on the page.
		if (timeConditionParam  == null){

			timeConditionParam = new QueryParameter();
			timeConditionParam.setName("TIME_CONDITION");
			timeConditionParam.setTimeCondition(new TimeCondition());
			if (req.getParameter("chkDateRange") != null){
				newInstance.getQueryParameters().addQueryParameter(timeConditionParam);
			}
		}
		TimeCondition timeCondition = timeConditionParam.getTimeCondition();

		///////////////////Configure date tab////////////////////////

		//If "configure Date Range" tab is on the page apply required changes
		if (req.getParameter("chkDateRange") != null){
			//If "Relative" type date range is selected apply it
			if (StringUtils.equalsNullSafe(form.getTimeRangeType(), "relative")){
				RelativeRange relativeRn = timeCondition.getRelativeRange();
				if (relativeRn == null){
					relativeRn = new RelativeRange();
					timeCondition.setRelativeRange(relativeRn);
				}
				relativeRn.setType(form.getRelativeType());
				relativeRn.setCount(form.getRelativeCount());

				//Set absolute range to null. Should not be used if relative type is selected
				timeCondition.setAbsoluteRange(null);

				//If "Absolute" type date range is selected apply it
			} else if (StringUtils.equalsNullSafe(form.getTimeRangeType(), "absolute")){

				AbsoluteRange absoluteRn = timeCondition.getAbsoluteRange();
				if (absoluteRn == null){
					absoluteRn = new AbsoluteRange();
					timeCondition.setAbsoluteRange(absoluteRn);
				}
				absoluteRn.setStartDate(form.getAbsoluteStart());
				absoluteRn.setEndDate(form.getAbsoluteEnd());

				//Set relative range to null
				timeCondition.setRelativeRange(null);
			}
		}

		//If "configure Days of Week" tab is on the page apply required changes
		if (req.getParameter("chkDaysOfWeek") != null){

			//If relative date range is used - apply day filter to relative range
			if (timeCondition.getRelativeRange() != null){
				timeCondition.getRelativeRange().setDayFilter(form.getDayFilterAsObject());

				//If absolute date is used - apply day filter to absolute range
			} else if (timeCondition.getAbsoluteRange() != null){
				timeCondition.getAbsoluteRange().setDayFilter(form.getDayFilterAsObject());
			}
		}

		//If "configure Hours of Day" tab is on the page apply required changes
		if (req.getParameter("chkHoursOfDay") != null){

			//If relative date range is used - apply time filter to relative range
			if (timeCondition.getRelativeRange() != null){
				timeCondition.getRelativeRange().setTimeFilter(form.getTimeFilterAsObject());

				//If absolute date is used - apply time filter to absolute range
			} else if (timeCondition.getAbsoluteRange() != null){
				timeCondition.getAbsoluteRange().setTimeFilter(form.getTimeFilterAsObject());
			}
		}


		//////////////Configure other tab/////////////////////
		//If "configure other" tab is on the page apply required changes
		if (req.getParameter("chkOther") != null){

			if (applicationName.toLowerCase().indexOf("sla") > -1){
				//For the SLAs

				//If report was sla type - apply excludeHolidays flag
				newInstance.setExcludeHolidays(form.getExcludeHolidays());

				//If report was sla type - apply showHealthyComputers flag
				newInstance.setShowHealthyComputers(form.getShowHealthyComputers());

			} else {
				//For the non-SLAs


				//If report was non-sla type - apply showTrendLine flag
				newInstance.setShowTrendLine(form.getShowTrendLine());

				//If report has topnrows property - apply actual form value
				if (newInstance.getReportParameters().getReportParameter("TOP_N_ROWS") != null){
					newInstance.getReportParameters().getReportParameter("TOP_N_ROWS").setValue(form.getTopNRows());
				}

				//If report was non-sla type - apply legend location settings
				newInstance.setLegendLocation(form.getLegendLocation());
			}

			//If report can have number of annotations - apply proper settings
			if (!(applicationName.toLowerCase().indexOf("events") > -1) ||
					!applicationName.equalsIgnoreCase("Applications")){

				//Apply event annotations count
				newInstance.setNumEventAnnotations(form.getNumEventAnnotations());

				//Apply showTrendLine flag
				newInstance.setShowTrendLine(form.getShowTrendLine());

				//Apply legend location settings
				newInstance.setLegendLocation(form.getLegendLocation());
			}
		}

		//Add report to ReportManager if all went smoothly
		ReportManager.addReportInstance(newInstance, null);
		
	}
	/**
	 * Helper method to check if particular report is a detail report that allows only one object
	 * 
	 * @param applicationName
	 * @param templateName
	 * @return true for detail reports
	 */
	private boolean isDetail(String applicationName, String templateName){
		
		// SLA reports are detail when the template name contains "Detail"; other reports also
		// count any "UnixMDReport" template, while "Events..." templates with "Detail" do not.
		boolean returnValue = false;
		
		if (applicationName.equalsIgnoreCase("SLA")){
			if (templateName.indexOf("Detail") > -1)				{
				returnValue = true;
			}
		} else {
			//Templates starting with "Events" are not treated as detail reports
			if (!templateName.startsWith("Events") && templateName.indexOf("Detail") > -1 
					|| templateName.indexOf("UnixMDReport") > -1){
				returnValue = true;
			}
		}
		
		return returnValue;
	}
}
