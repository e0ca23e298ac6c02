/*
 * Builds a new report configuration for a drill-down request and stores it in the session for the
 * "run" forward. The request names the target template. When it does not come from the dashboard,
 * the parent's generated instance is loaded from parentInstanceDir, and its query parameters are
 * copied onto a clone of the target template's "default" instance. Request parameters prefixed
 * "queryParameter_" then override values. A dashboard request instead gets its TIME_CONDITION set
 * from the timeFilter parameter. The finished instance is stored under a fresh report id with a
 * creation time and, outside dashboard mode, the parent report's URL.
 */
package com.zalrador.firenze.webui.actions.reporting;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.ActivityLogger;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.ServerLogger;
import com.zalrador.firenze.common.model.reports.DayFilter;
import com.zalrador.firenze.common.model.reports.QueryParameter;
import com.zalrador.firenze.common.model.reports.QueryParameters;
import com.zalrador.firenze.common.model.reports.ReportInstance;
import com.zalrador.firenze.common.model.reports.ReportTemplate;
import com.zalrador.firenze.common.model.reports.TimeCondition;
import com.zalrador.firenze.common.model.reports.TimeFilter;
import com.zalrador.firenze.common.model.reports.Value;
import com.zalrador.firenze.common.model.reports.Values;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.ReportManager;
import com.zalrador.firenze.webui.controller.consolidator.SlaManager;
import com.zalrador.firenze.webui.controller.reports.ParameterManager;
import com.zalrador.firenze.webui.forms.reporting.ReportInstanceForm;
import com.zalrador.firenze.webui.model.ParameterValueConfig;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.io.File;
import java.util.Enumeration;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Provides drilling down a chart from an existing report
 */
public class DrillDownAction extends AbstractReportAction {

    static final private FirenzeLogger logServer = ServerLogger.getLogger();
    static final private FirenzeLogger logErr = ErrorLogger.getLogger();
    static final private FirenzeLogger logActivity = ActivityLogger.getLogger();


    /**
     * Only FirenzeException is handled here and leads to the "reportError" forward; clone failures
     * are rethrown as RuntimeException and escape the method.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) {
		try {
			// Get request info
		    String templateName = req.getParameter("reportTemplate");
			String parentInstanceDir = req.getParameter("parentInstanceDir");
			String timeFilter = req.getParameter("timeFilter");
			String fromDashboard = req.getParameter("fromDashboard");
			// Only the exact value "yes" selects dashboard mode; any other value takes the
			// parent-report path.
			boolean fromDsh = StringUtils.equalsNullSafe(fromDashboard, "yes");
						
			ReportInstance parentInstance = null;
			ReportTemplate parentTemplate = null;
			
			// Dashboard requests have no parent report, so parentInstance and parentTemplate stay
			// null on that path and every later use of them sits behind the same check.
			if (fromDsh == false) {
				// Get the template of the parent report
				parentInstance = ReportManager.getGeneratedReportInstance( new File(parentInstanceDir));
				if (parentInstance != null) {
					// parentTemplate supplies the application used when copying parameter values
					// and the output file name used to build the parent URL.
					parentTemplate = ReportManager.getReportTemplates().getReportTemplate(parentInstance.getReportTemplate());
				}
			}
			
			// Get the new template
			final ReportTemplate template = ReportManager.getReportTemplates().getReportTemplate(templateName);
			// Fails when the target template is unknown or, outside dashboard mode, when no parent
			// instance could be loaded from parentInstanceDir.
			if (((fromDsh == false) && ((template == null) || (parentInstance == null))) || ((fromDsh == true) && (template == null))) {
				ActionUtils.setStatus(req, "Drilling down failed");
				return mapping.findForward("failure");
			}

			// Default instance
			ReportInstance instance  = ReportManager.getReportInstances().getReportInstance(template.getName(), "default");
			// The default instance is cloned so the edits below go to a separate object and not
			// the one returned by ReportManager.
			try{
				instance = (ReportInstance) instance.clone();
			} catch (CloneNotSupportedException instanceCloneEx) {
				throw new RuntimeException("Clone not supported for ReportInstance", instanceCloneEx);
			}
			
			if (fromDsh == false) {
				// Copy query params if their names match
				QueryParameters qparams = parentInstance.getQueryParameters();
				// For each parent parameter, a same-named parameter in the new instance receives
				// the parent's resolved values and a clone of its time condition. A name the new
				// instance lacks is added as a clone of the whole parent parameter.
				Iterator qparamIter = qparams.getQueryParameter().iterator();
				while (qparamIter.hasNext()) {
					QueryParameter parent_qparam = (QueryParameter) qparamIter.next();
	
					QueryParameter qparam = instance.getQueryParameters().getQueryParameter(parent_qparam.getName());
					if (qparam != null) {
						
						try {
							if  (parent_qparam.getValues() != null) {
							    ParameterValueConfig config = new ParameterValueConfig();
							    // Values are resolved against the parent template's application,
							    // not the drilled-down template's.
							    config.application = parentTemplate.getApplication();
							    Values values = ParameterManager.getValuesObject(parent_qparam, config,parent_qparam.getComponent());
								qparam.setValues(values);
							}
							if (parent_qparam.getTimeCondition() != null) {
								TimeCondition tc = (TimeCondition) parent_qparam.getTimeCondition().clone();
								qparam.setTimeCondition(tc);
							}
						} catch (CloneNotSupportedException timeCondCloneEx) {
							throw new RuntimeException("Clone not supported for TimeCondition", timeCondCloneEx);
						}
	
					} else {
						// Add a copy so the parent's query parameter is not shared with the new instance
						try {
							qparam = (QueryParameter) parent_qparam.clone();
							instance.getQueryParameters().addQueryParameter(qparam);
						} catch (CloneNotSupportedException queryParamCloneEx) {
							throw new RuntimeException("Clone not supported for QueryParameter", queryParamCloneEx);
						}
					}
				}
			}
			
			// Override whatever comes from the request
			Enumeration enumeration = req.getParameterNames();
			// Each request parameter "queryParameter_X" replaces the values of parameter X with
			// exactly one value. For example, "queryParameter_SHOW_HEALTHY=true" sets the value
			// "true" and the healthy-computers flag. An unknown name X creates a new parameter of
			// type "String".
			while (enumeration.hasMoreElements()) {
				String paramName = (String) enumeration.nextElement();
				if (paramName.startsWith("queryParameter_")) {
					String queryParamName = paramName.substring("queryParameter_".length());
					String queryParamValue = req.getParameter(paramName);
					
					QueryParameter qparam = instance.getQueryParameters().getQueryParameter(queryParamName);
					Values values = null;
					if (qparam == null) {
						qparam = new QueryParameter();
						qparam.setName(queryParamName);
						qparam.setType("String");	// Default is string
						values = new Values();
						qparam.setValues(values);

						instance.getQueryParameters().addQueryParameter(qparam);
					} else {						
						values = qparam.getValues();
					}

					// Clearing first makes the request value replace copied or default values
					// instead of being appended to them.
					values.clearValues();
					Value v = new Value();
					// A value with at least two "##" separators is split, and its first three
					// pieces are passed with "FIRST"; for "a##b##c" the arguments are "a", "b" and
					// "c", and the result becomes the stored value.
					if (queryParamValue.matches("(.)*##(.)*##(.)*")) { //multi single array special cases
						String[] args=queryParamValue.split("##");
						queryParamValue = ParameterManager.getMultiHandlerValue("FIRST", args[0], args[1], args[2]);
					}
					
					v.setValue( queryParamValue);
					values.addValue(v);
                    // Both names are matched ignoring case; Boolean.valueOf gives true only for
                    // "true" in any case, so any other value clears the flag.
                    if (queryParamName.equalsIgnoreCase("EXCLUDE_HOLIDAYS"))
	                    instance.setExcludeHolidays(Boolean.valueOf(queryParamValue));
	                
                    if (queryParamName.equalsIgnoreCase("SHOW_HEALTHY"))
                        instance.setShowHealthyComputers(Boolean.valueOf(queryParamValue));
				}
			}
			
            // setTimeRange returns text of the form "start;end", which is split on ";". The time
            // condition then covers hours 0 to 24 on all seven weekdays, so only the start and end
            // limit the report.
            if (fromDsh == true) {
				// Get the time range
				String timeRange = SlaManager.getInstance().setTimeRange( timeFilter);
				String startTime = timeRange.split( ";")[0];
				String endTime = timeRange.split( ";")[1];
				
				// Set TimeCondition QueryParameter to new time range
				TimeCondition tc = new TimeCondition();
				tc.setStartEndTime( startTime, endTime);
				TimeFilter tF = new TimeFilter();
				tF.setStart( "0");
				tF.setEnd( "24");
				tc.getAbsoluteRange().setTimeFilter( tF);
				DayFilter dF = new DayFilter();
				Values vals = new Values();
				vals.setValues( "Monday,Tuesday,Wednesday,Thursday,Friday,Saturday,Sunday".split( ","));
				dF.setValues( vals);
				tc.getAbsoluteRange().setDayFilter( dF);
				QueryParameter qparam = instance.getQueryParameters().getQueryParameter("TIME_CONDITION");
				qparam.setTimeCondition( tc);
            }
			
            // Create a session with the corresponding configuration
			final String reportId = ReportInstanceForm.getNextReportId();
			// The session keys derived from reportId tie the instance, its creation time and the
			// parent URL together for later requests.
			req.getSession().setAttribute(reportId, instance);

			// Store a new creationTime to mark the session object as new
	        req.getSession().setAttribute( reportId + "-creationTime", new Long(System.currentTimeMillis()));

    		req.setAttribute("reportId", reportId);
            
            if (fromDsh == false) {
                // Store the parent url into the session
	            final String outputFile = parentTemplate.getOutputFile().iterator().next().getName();
	            final String parentUrl = ActionUtils.getUriFromFile(new File(parentInstanceDir, outputFile));
	            req.getSession().setAttribute(reportId + "_parentUrl", parentUrl);
            }

            req.setAttribute("run", "true");
            // white background for report on dashboard
            if (fromDsh == true) {
                // Dashboard mode sets noHeader so the report renders without the page header.
                req.setAttribute("noHeader", Boolean.TRUE);
            }
            ActionUtils.setStatus(req, "Report drilled down successfully");
			return mapping.findForward("run");	
		} catch (FirenzeException firenzeEx) {
			ActionUtils.setError(req, firenzeEx, "Exception when running report");
			ActionUtils.setStatus(req, "Drilling down report failed");
			return mapping.findForward("reportError");
		}
	}
}
