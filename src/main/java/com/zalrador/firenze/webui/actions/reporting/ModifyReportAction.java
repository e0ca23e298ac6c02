/*
 * Handles the report configuration form. It validates the form and then, depending on which submit
 * parameter is present, runs, saves, hands the instance to batch, or cancels. Otherwise it fills
 * request attributes for redisplaying the form. For event report templates it builds the
 * application-component-event tree (appsCompsEvents) from a fixed SLA event list, the correlated
 * events, or the full solution tree plus promoted Windows event ids. The session key reportId +
 * "_run" is set on entry and removed on the run, save, batch and cancel paths. A null form only
 * marks the page as expired.
 */
package com.zalrador.firenze.webui.actions.reporting;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.model.common.Parameter;
import com.zalrador.firenze.common.model.reports.ReportInstance;
import com.zalrador.firenze.common.model.reports.ReportTemplate;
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

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Provides operations for configuring and saving report instances
 */
public class ModifyReportAction extends AbstractReportAction {
    static final private FirenzeLogger logErr = ErrorLogger.getLogger();

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) {
        final ReportInstanceForm ri = (ReportInstanceForm) form;
        ActionErrors actionErrors = null;
        boolean formValid = true;
        req.setAttribute("ReportInstanceForm", ri);
        req.setAttribute("org.apache.struts.taglib.html.BEAN", ri);

        res.setHeader("Cache-Control", "");
        res.setHeader("Pragma", "cache"); 
        res.setHeader("Expires", ""); 

        // "expired" is set again below only when the form or its template is missing.
        req.removeAttribute("expired");
        req.setAttribute("RUNREPORT", Boolean.TRUE);
        // If coming for a saved report...
        final String reportId = WebuiUtils.getParamOrAttribute(req, "reportId");
        if (reportId != null) {
        	req.getSession().setAttribute(reportId + "_run", "run");
        }

        if (ri != null) {			
            // Validate required fields/parameters
            actionErrors = ri.validate(null, req);
            if (actionErrors != null && actionErrors.isEmpty() == false)
                formValid = false;
            // Run, save and batch are honoured only for a valid form; an invalid one falls through
            // to the cancel check and redisplay.
            if (formValid) {
		        if (req.getParameter("runConfigure") != null) {
		        	
		        	if (reportId != null) {
		            	req.getSession().removeAttribute(reportId + "_run");
		            }
		            req.setAttribute("run", "run");
		            
			        return mapping.findForward("run");	
		        }
	            
				if (req.getParameter("save") != null) {
					String name = null;
					// If reading the instance name throws NullPointerException, it is logged and
					// name stays null, so the save is turned into a field error instead.
					try {
						name = ri.getInstance().getName();
					} catch (NullPointerException npe) {
						logErr.log("Error while saving report.", npe);
					}
					if (name != null) {
						try {
							saveReport(ri, req, res);
							ActionUtils.setStatus(req, "Report " + name + " saved successfully");
							
				        	if (reportId != null) {
				            	req.getSession().removeAttribute(reportId + "_run");
				            }
				            req.setAttribute("run", "run");
				            
							return mapping.findForward("run");
						} catch (FirenzeException ex) {
							ActionUtils.setError(req, ex, "Error while saving report.");
							ActionUtils.setStatus(req, "Saving report " + name + " failed");
						}
					} else {
						// The missing name is reported on the instanceName field and shown by the
						// redisplay at the end of the method.
						actionErrors.add("instanceName", new ActionError("ReportInstanceForm.name.default"));
					}
				}

                if (req.getParameter("batch") != null) {
                    ReportInstance instance = ri.getInstance();
                    // The instance is stored under the raw "reportId" request parameter, not the
                    // value that may come from a request attribute.
                    String batchReportId = req.getParameter("reportId");
                    req.getSession().setAttribute(batchReportId, instance);

                    if (reportId != null) {
                        req.getSession().removeAttribute(reportId + "_run");
                    }
                    req.setAttribute("batch", "batch");
                    return mapping.findForward("batch");
                }
            }

            // Cancel is checked even for an invalid form. A type equal to "SLA" goes to
            // "cancelSla", a type containing "Event" goes to "cancelEvent", and any other type
            // goes to "cancel". Without a template the request falls through to redisplay.
            if (req.getParameter("cancel") != null) {
                req.getParameter("reportId");
                if (reportId != null) {
                    req.getSession().removeAttribute(reportId + "_run");
                }
                if (ri.getTemplate() != null) {
                    String reportType = ri.getTemplate().getReportType();
                    if (StringUtils.equalsNullSafe(reportType, "SLA")) {
                        return mapping.findForward("cancelSla");
                    } else if (reportType != null && reportType.indexOf("Event") != -1) {
										return mapping.findForward("cancelEvent");
                    }
                    return mapping.findForward("cancel");
                }
            }

            // A custom level of "TemplateLevel" (ignoring case) selects the "Custom"
            // configuration, and "AppLevel" selects the template's application name.
            String customLevel = null;
            ReportTemplate rt = ri.getTemplate();
            if (rt != null) {
            	customLevel = rt.getCustomLevel();
            	if (customLevel != null) {
            		if (customLevel.equalsIgnoreCase("TemplateLevel")) {
                        req.setAttribute("useReportConfig", "Custom");
            		} else if (customLevel.equalsIgnoreCase("AppLevel")) {
                        req.setAttribute("useReportConfig", ri.getTemplate().getApplication());
            		}
            	}
            }
            else {
            	req.setAttribute("expired", "yes");
            	WebuiUtils.out.println("Issue 1701: ReportTemplate not defined ");
            }
            
            // The event tree is built only for templates whose report type contains "Event".
            if (ri.getTemplate() != null && ri.getTemplate().getReportType() != null &&  ri.getTemplate().getReportType().indexOf("Event") != -1)
            {
            	if(ri.getTemplate().getApplication().equalsIgnoreCase("SLA"))
            	{
            		// Both maps compare keys ignoring case. The SLA tree holds the fixed SLA event
            		// list under application "SLA", component "SLA".
            		TreeMap appsCompsEvents = new TreeMap<String,TreeMap>(StringUtils.CASE_INSENSITIVE_COMPARATOR);
            		
            		TreeMap components = new TreeMap<String,TreeSet<String>>(StringUtils.CASE_INSENSITIVE_COMPARATOR);
            		ArrayList eventList = EventRuleUtils.SLA_EVENTS_LIST;
        			
        			final TreeSet events = new TreeSet<String>();
        			events.addAll(eventList);
        			components.put("SLA", events);
        			appsCompsEvents.put("SLA", components);
        			ri.setAppsCompsEvents(appsCompsEvents);
            	}
            	else if(ri.getTemplate().getApplication().equalsIgnoreCase("Correlated Events"))
            	{
            		TreeMap appsCompsEvents = new TreeMap<String,TreeMap>(StringUtils.CASE_INSENSITIVE_COMPARATOR);
            		TreeMap components = new TreeMap<String,TreeSet<String>>(StringUtils.CASE_INSENSITIVE_COMPARATOR);
        			// The application is named "Correlated Events", but the tree key and the
        			// lookup use "Correlated Event".
        			final TreeSet<String> events = SolutionsManager.getAllEvents("Correlated Event","");
        			
        			components.put("Correlated Event", events);
        			appsCompsEvents.put("Correlated Event", components);
        			ri.setAppsCompsEvents(appsCompsEvents);
            	}
            	else
            	{
        			Set disabledTasks = new HashSet();
        			try
        			{
        				// If listing disabled tasks fails, the exception is printed and the empty
        				// set is passed on.
        				disabledTasks = EngineManager.listDisablesTasks();
        			}
        			catch(Exception e)
        			{
        				WebuiUtils.out.println(e);
        			}
	            	TreeMap appsCompsEvents = SolutionsManager.getApplicationsComponentsEvents(disabledTasks);
	            	String[] eventsList;
	            	// Promoted Windows event ids become the "File" component of the
	            	// "WindowsEventLog" application; if they cannot be read, that component gets
	            	// an empty list.
	            	try {
	            		eventsList = WindowsEventLogManager.getPromotedEventIds();
	            	} catch (FirenzeException fe) {
	            		eventsList = new String[0];
	            	}
            		TreeMap windowsEventLog = (TreeMap)appsCompsEvents.get("WindowsEventLog");            		
            		List events = Arrays.asList(eventsList);
            		windowsEventLog.put("File", events);
        			ri.setAppsCompsEvents(appsCompsEvents);
        			// For a WindowsEventLog template, the tree is filtered to that application and
        			// the matching report configuration is selected.
        			if ("WindowsEventLog".equals(ri.getTemplate().getApplication())) {
        				Parameter filter = new Parameter("Application", "", "WindowsEventLog");
        				req.setAttribute("treeFilter", filter);
                        req.setAttribute("useReportConfig", "WindowsEventLog");
        			} 
            	}
            	// ISDUMP is true when the report type contains "Dump".
            	Boolean isDump = ri.getTemplate().getReportType().indexOf("Dump") != -1;
            	req.setAttribute("ISDUMP", isDump);
            }
            // The selected objects are wrapped in commas at both ends, so {"a","b"} becomes
            // ",a,b,". A search for ",a," then matches only whole names.
            String[] selectedMo = ri.getQueryParameterByName("MEASURED_OBJECTS");
            if (selectedMo != null)
            	req.setAttribute("selectedMo", "," + StringUtils.join(selectedMo,",") + "," );
            
            // Reached for a valid form with no submit parameter, or an invalid one that was not
            // cancelled; any errors are saved for the "default" forward to show.
            if (!formValid || (actionErrors != null && actionErrors.isEmpty() == false)) {
                saveErrors(req, actionErrors);
                ActionUtils.setStatus(req, "Validating report parameters failed");
            }
            return mapping.findForward("default");
        }
        // A null form is treated as an expired page.
        req.setAttribute("expired", "yes");
        return mapping.findForward("default");
    }
}
