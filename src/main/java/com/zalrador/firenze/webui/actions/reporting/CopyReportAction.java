/*
 * Copies an existing report instance into one or more new instances when the form is submitted,
 * then forwards to a report tree page chosen by the template's report type. The source instance is
 * looked up in ReportManager by the form's template and instance names. A "multi" copy clones it
 * once and puts all selected managed devices into its MANAGED_DEVICES parameter; any other type
 * clones it once per device and resolves macro query parameters against that device. Copies of
 * batch instances join the archived report groups that already hold the source. If neither submit
 * nor cancel is sent, the page is shown again with a tree filter for the application.
 */
package com.zalrador.firenze.webui.actions.reporting;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.model.common.Parameter;
import com.zalrador.firenze.common.model.reports.QueryParameter;
import com.zalrador.firenze.common.model.reports.QueryParameters;
import com.zalrador.firenze.common.model.reports.ReportInstance;
import com.zalrador.firenze.common.model.reports.Value;
import com.zalrador.firenze.common.model.webui.ArchivedReportGroup;
import com.zalrador.firenze.common.model.webui.ArchivedReportGroupItem;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.PrivilegeManager;
import com.zalrador.firenze.webui.controller.ReportManager;
import com.zalrador.firenze.webui.controller.reports.ReportUtils;
import com.zalrador.firenze.webui.forms.reporting.ReportInstanceForm;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CopyReportAction extends AbstractReportAction {
	private static final FirenzeLogger logErr = ErrorLogger.getLogger();

	public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest req, HttpServletResponse res) {

		ReportInstanceForm form = (ReportInstanceForm)actionForm;
		req.setAttribute("ReportInstanceForm", form);	
		req.setAttribute("org.apache.struts.taglib.html.BEAN", form);

		String applicationName = "";

		ReportInstance fromInstance = null;
		String templateName = null;
		String instanceName = null;
		
		if (form != null){
			templateName = form.getTemplate().getName();
			instanceName = form.getInstance().getName();
			applicationName = form.getTemplate().getApplication();

			// fromInstance stays null when the lookup fails; the copy steps are then skipped, but
			// a submit still forwards to the report tree.
			fromInstance = ReportManager.getReportInstances().getReportInstance(templateName, instanceName);
		}
		 
		// Perform actions required if a user hit submit button
		if(req.getParameter("webuiSubmit") != null) {

			//Get report type for the copy action (should be single or multi)
			String reportType = form.getReportType();

			//Get list of selected MBs (usually computers)
			String[] mds = form.getManagedDevices();

			if (fromInstance != null && (templateName != null & instanceName != null)){

				// Names of the archived report groups that already list the source instance, so
				// each new copy can be added to them too; it stays empty for non-batch instances,
				// and then no group update happens.
				ArrayList<String> groupList = new ArrayList<String>();
				
		        if (form.getInstance().getBatch()) {
					// The item carries the source's application, template and instance so that
					// contains() can match it against each group's items by equality.
					ArchivedReportGroupItem archivedReportGroupItem = new ArchivedReportGroupItem();
					archivedReportGroupItem.setApplication(applicationName);
					archivedReportGroupItem.setTemplate(templateName);
					archivedReportGroupItem.setInstance(instanceName);

					for (Object obj : PrivilegeManager.getArchivedReportGroups()) {
						ArchivedReportGroup group = (ArchivedReportGroup) obj;
			            if (group.getArchivedReportGroupItem().contains(archivedReportGroupItem)) {
			            	groupList.add(group.getName());
			            }
			        }
		        }

				try {
					if (reportType.equalsIgnoreCase("multi")){
						//multi type copy
						//If new report name was filled use that one instead of default
						String newName = fromInstance.getName() + "_all";
						if (req.getParameter("newReportName") != null && req.getParameter("newReportName").length() > 0){
							newName = req.getParameter("newReportName");
						}

						//Perform multi type copy
						ReportInstance toInstance = (ReportInstance)fromInstance.clone();
						// With no newReportName given, a source named cpu yields a copy named
						// cpu_all.
						toInstance.setName(newName);

						//Add selected mds to MANAGED_DEVICES
						toInstance.getQueryParameters().getQueryParameter("MANAGED_DEVICES").getValues().clearValues();
						// All selected devices go into the single copy, replacing the devices
						// cloned from the source.
						toInstance.getQueryParameters().getQueryParameter("MANAGED_DEVICES").getValues().setValues(mds);
						ReportManager.addReportInstance(toInstance, null);

				        if (!groupList.isEmpty()) {
				        	PrivilegeManager.updateArchivedReportGroups(applicationName, templateName, newName, groupList.toArray(new String[]{}));
				        }

					} else {
						//if reportType = "single" or anything else

						//Perform one-to-one copy with one source more then one destination
						for (String md : mds) {

							// Each copy is named after its device, e.g. source cpu and device
							// host1 give cpu_host1.
							String newName = fromInstance.getName() + "_" + md;
							ReportInstance toInstance = (ReportInstance)fromInstance.clone();
							toInstance.setName(newName);

							QueryParameters params = toInstance.getQueryParameters();
							params.getQueryParameter("MANAGED_DEVICES").getValues().clearValues();
							Value v = new Value();
							v.setValue(md);
							params.getQueryParameter("MANAGED_DEVICES").getValues().addValue(v);
							
							// Each query parameter that has values and a type is checked; when its
							// first value is a macro, ReportUtils resolves it for this device, and
							// only the first resolved string is kept as the parameter's single
							// value.
							for (QueryParameter param : params.getQueryParameter()) {

								String[] rVal = null;
				                
								if (param.getValues() != null && param.getValues().getValue() != null && param.getType() != null) {
									//Only the first value is checked for a macro
				                	for (Value val : param.getValues().getValue()) {
					                	if (val.getMacro()) {
											rVal = ReportUtils.resolveInstanceMoMacro(val, md, applicationName, param.getComponent());
					                        break;
						                }
				                		break;
				                	}
					                if (rVal != null) {
				                		param.getValues().clearValues();
										Value nVal = new Value();
										nVal.setValue(rVal[0]);
										param.getValues().addValue(nVal);
					                }
				                }
				            }

							ReportManager.addReportInstance(toInstance, null);
					        if (!groupList.isEmpty()) {
					        	PrivilegeManager.updateArchivedReportGroups(applicationName, templateName, newName, groupList.toArray(new String[]{}));
					        }
						}
					}
					// Set only after every copy has been added; an exception stops the loop at the
					// failing device, and copies added before it are not removed here.
					ActionUtils.setStatus(req, "Report " + form.getInstance().getName() + " copied successfully");
				} catch (CloneNotSupportedException cloneEx) {
					// A clone failure is only logged, so no error or status message reaches the
					// page.
					logErr.log("Error while copying report " + form.getInstance().getName(), cloneEx);

				} catch (FirenzeException firenzeEx) {
					ActionUtils.setError(req, firenzeEx, "Error while copying report " + form.getInstance().getName());
					ActionUtils.setStatus(req, "Copying report " + form.getInstance().getName() + " failed");
				}
			}
			//If action was successful or erred return to reportTree page
			if (form.getTemplate() != null){
				// The forward is chosen by the template's report type: exactly "SLA" goes to
				// successSla, any type containing "Event" to successEvent, anything else to
				// success.
				String reportTemplateType = form.getTemplate().getReportType();
				if(StringUtils.equalsNullSafe(reportTemplateType, "SLA")){
					return actionMapping.findForward("successSla");
				}else if (reportTemplateType != null && reportTemplateType.indexOf("Event") != -1){
					return actionMapping.findForward("successEvent");
				}
				return actionMapping.findForward("success");	
			}

		}
		// Return the user to reportTree page if cancel was hit
		if(req.getParameter("webuiCancel") != null	&& form.getTemplate() != null) {
			String reportTemplateType = form.getTemplate().getReportType();
			if(StringUtils.equalsNullSafe(reportTemplateType, "SLA")){
				return actionMapping.findForward("successSla");
			}else if (reportTemplateType != null && reportTemplateType.indexOf("Event") != -1){
				return actionMapping.findForward("successEvent");
			}
			return actionMapping.findForward("success");
		}
		
		// The tree is limited to the source's application; for the application named
		// "Applications" no filter is set.
		Parameter filter = new Parameter("Application", "", applicationName);
		
		if (applicationName.equalsIgnoreCase("Applications")){
			filter = null;
		}
		req.setAttribute("treeFilter", filter);
		return actionMapping.findForward("default");
	}
}
