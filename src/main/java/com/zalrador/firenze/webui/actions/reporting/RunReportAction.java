/*
 * Serves each step of running a report from one Struts action, choosing a step by the "action"
 * request parameter or, failing that, by a "run", "runTree" or "runConfigure" flag. The steps are:
 * show the managed-device tree, show the result menu, run the report into a frame set, email it,
 * print it, go back to a parent report, or close the report tab. Per-run state lives in the HTTP
 * session under keys prefixed with the report id, such as "3_reportUrl" and "3_outputDir". The
 * email, print and back steps read these keys and the close step removes them. Before a run,
 * checkParamValues rejects parameters without values, then applyViewFilter replaces device macros
 * with concrete device names. Failures become request error and status messages instead of
 * propagating.
 */
package com.zalrador.firenze.webui.actions.reporting;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.model.common.Parameter;
import com.zalrador.firenze.common.model.reports.QueryParameter;
import com.zalrador.firenze.common.model.reports.QueryParameters;
import com.zalrador.firenze.common.model.reports.ReportInstance;
import com.zalrador.firenze.common.model.reports.ReportTemplate;
import com.zalrador.firenze.common.model.reports.Value;
import com.zalrador.firenze.common.model.reports.Values;
import com.zalrador.firenze.common.model.webui.View;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.utils.RB;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.ConsolidatorManager;
import com.zalrador.firenze.webui.controller.ReportManager;
import com.zalrador.firenze.webui.controller.ViewManager;
import com.zalrador.firenze.webui.controller.consolidator.SlaManager;
import com.zalrador.firenze.webui.controller.reports.IReportGenerator;
import com.zalrador.firenze.webui.controller.reports.ReportGeneratorFactory;
import com.zalrador.firenze.webui.forms.reporting.ReportInstanceForm;
import com.zalrador.firenze.webui.utils.ActionUtils;
import com.zalrador.firenze.webui.utils.WebuiUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RunReportAction extends AbstractReportAction {

    /**
     * Used only by createPrintVersion, to log print failures that are otherwise swallowed.
     */
    private static final FirenzeLogger logErr = ErrorLogger.getLogger();

    /**
     * The action parameter is tested before the run flags, so it decides the branch when both are
     * present. A request that matches no branch ends in the tab-close cleanup at the bottom. So
     * does the report branch after a FirenzeException, and the email branch when doEmail returns
     * null.
     */
    public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest req,
            HttpServletResponse res) {
        ReportInstanceForm form = (ReportInstanceForm) actionForm;
        // The form is exposed under its own name and under the attribute name Struts html tags use
        // as their default bean, so the forwarded page can bind to it either way.
        req.setAttribute("ReportInstanceForm", form);
        req.setAttribute("org.apache.struts.taglib.html.BEAN", form);
        // Clears any "expired" flag on the request, so only the branch that detects an incomplete
        // form can set it.
        req.removeAttribute("expired");

        // type stays null when the form has no template, and every later use of type guards
        // against null.
        String type = null;
        try {
            type = form.getTemplate().getReportType();
        } catch (Exception npe) {
            // ignore.
        }
        String action = req.getParameter("action");

        if (StringUtils.equalsNullSafe(action, "mdTree")) {
            View view = null;
            try {
                view = ViewManager.getView(form.getViewName());
            } catch (Exception ignore) {
            }
            req.setAttribute("view", view);
            // For Event reports whose template application is "WindowsEventLog", the tree page
            // gets a treeFilter Parameter naming that application.
            if (type != null && type.indexOf("Event") != -1) {
                if("WindowsEventLog".equals(form.getTemplate().getApplication())){
                    Parameter filter = new Parameter("Application", "", "WindowsEventLog");
                    req.setAttribute("treeFilter", filter);
                }
            }
            return actionMapping.findForward("mdTree");
        } else if (StringUtils.equalsNullSafe(action, "menu")) {
            // The menu needs the template, the instance and its query parameters; if any is
            // missing, the same forward is used with expired set to "yes".
            if (null != form && form.getTemplate() != null && form.getInstance() != null && form.getInstance().getQueryParameters()!=null) {
                req.setAttribute("runTime", new Date());
                String queryUrl = req.getParameter("reportUrl");
                // Strips the leading character and the last path segment, then appends the
                // template's zip name. Example: reportUrl "/reports/run5/index.html" and template
                // "Cpu" give "reports/run5/Cpu_queryData.zip".
                queryUrl = queryUrl.substring(1, queryUrl.lastIndexOf("/"));                
                queryUrl += "/" + form.getTemplate().getName() + "_" + "queryData.zip";
                req.setAttribute("queryUrl", queryUrl);
                req.setAttribute("noHeader", req.getParameter("noHeader"));
                return actionMapping.findForward("menu");
            } else {
                req.setAttribute("expired", "yes");
                return actionMapping.findForward("menu");
            }

        } else if (StringUtils.equalsNullSafe(action, "report")) {
            try {
                // This check runs before the two calls below, so an expired form is shown as
                // expired instead of failing in the view filter first.
                if(null==form || form.getTemplate() == null || form.getInstance() == null || form.getInstance().getQueryParameters()==null) {
                    WebuiUtils.out.println("Issue 1701: ReportInstanceForm is expired.");                    
                    req.setAttribute("expired", "yes");
                    return actionMapping.findForward("frames");
                }

                // checkParamValues runs first, so an empty parameter gets its specific message
                // before applyViewFilter rewrites the MANAGED_DEVICES values.
                checkParamValues(form);
                applyViewFilter(form);
                
                // runReport comes from the base class; the path of the forward it returns becomes
                // the URL that the frames page loads.
                ActionForward af = runReport(form, req, res);
                req.setAttribute("reportUrl", af.getPath());
                req.setAttribute("noHeader", req.getParameter("noHeader"));
                return actionMapping.findForward("frames");
            } catch(FirenzeException ex) {
                // After recording the error this branch does not return, so execution continues
                // into the session cleanup and cancel forward at the end of the method.
                ActionUtils.setError(req, ex, "Error while running report.");
                ActionUtils.setStatus(req, "Running report failed");
            }
        } else if (StringUtils.equalsNullSafe(action, "email")) {
            String reportId = req.getParameter("reportId");
            // Both lookups depend on an earlier run having stored entries for this reportId;
            // otherwise they are null.
            String reportUrl = (String)req.getSession().getAttribute(reportId + "_reportUrl");
            File outputDir = (File)req.getSession().getAttribute(reportId + "_outputDir");

            req.setAttribute("currentTime", DateTime.formatDate(new Date(), DateTime.FULL_LOCAL).toString());
            // Validation errors are only saved for display; doEmail still runs whether or not
            // validation found problems.
            ActionErrors actionErrors = ReportActionUtils.validateEmailForm(req);
            ActionForward af = ReportActionUtils.doEmail(actionMapping, req, form, outputDir, "/Reports/ReportRun/runReport.do");
            if(actionErrors != null && !actionErrors.isEmpty())
                saveErrors(req, actionErrors);

            if(af != null) {
                // A "default" forward from doEmail means going back to the report frames with the
                // stored URL; any other forward is returned unchanged.
                if(StringUtils.equalsNullSafe(af.getName(), "default")) {
                    req.setAttribute("reportUrl", reportUrl);
                    return actionMapping.findForward("frames");
                }
                else
                    return af;
            }
        } else if (StringUtils.equalsNullSafe(action, "print")) {
            String reportId = req.getParameter("reportId");
            String reportUrl = (String)req.getSession().getAttribute(reportId + "_reportUrl");
            File outputDir = (File)req.getSession().getAttribute(reportId + "_outputDir");
            // The print action needs the output directory to be in the session already. If the
            // entry is missing, building the print version fails and the error is logged.
            String od = outputDir == null ? null : outputDir.getPath();
            // The boolean result is ignored: the print page gets reportUrl in every case, but
            // reportUrl_print is set only when the print output was created.
            createPrintVersion(od,reportUrl,req);
            req.setAttribute("reportUrl",reportUrl);
            return actionMapping.findForward("print");
        } else if (StringUtils.equalsNullSafe(action, "back")) {
            String reportId = req.getParameter("reportId");
            // The parent's id is found by scanning ids downward from the current one for the
            // session entry whose _reportUrl equals the stored parent URL. Example: reportId "4"
            // and a parent URL stored as "2_reportUrl" scan 4, 3, 2 and stop at 2.
            String reportUrl = (String)req.getSession().getAttribute(reportId + "_parentUrl");
            int parentReportId = 0;
            if(reportUrl != null) {
                req.setAttribute("reportUrl", reportUrl);
                int idx = Integer.parseInt(reportId);
                for(; idx >=1; idx--) {
                    String url = (String)req.getSession().getAttribute(String.valueOf(idx) + "_reportUrl");
                    if(StringUtils.equalsNullSafe(url, reportUrl)) {
                        parentReportId = idx;
                        break;
                    }
                }
            }
            // parentReportId stays 0 when there is no parent URL or no id matched, and then the
            // type-specific cancel forward is used instead.
            if(parentReportId > 0) {
                req.setAttribute("reportId", String.valueOf(parentReportId));
                return actionMapping.findForward("frames");
            } else {
                if (type != null && type.indexOf("Event") != -1) {
                    return actionMapping.findForward("cancelEvent");
                } else if (StringUtils.equalsNullSafe(type, "SLA")) {
                    return actionMapping.findForward("cancelSla");
                } else {
                    return actionMapping.findForward("cancel");
                }
            }
        } else if (WebuiUtils.getParamOrAttribute(req, "run") != null) {
            try {
                // With "run" set, only the device macros are resolved before the default page
                // reloads; a resolution error is recorded but the forward is still "default".
                applyViewFilter(form);
            } catch(FirenzeException ex) {
                ActionUtils.setError(req, ex, "Error while running report.");
                ActionUtils.setStatus(req, "Running report failed");
            }
            req.setAttribute("reload", Boolean.TRUE);
            Boolean b = (Boolean)req.getAttribute("noHeader");
            req.setAttribute("noHeader", b);
            return actionMapping.findForward("default");
        } else if (WebuiUtils.getParamOrAttribute(req, "runTree") != null ||
                WebuiUtils.getParamOrAttribute(req, "runConfigure") != null) {
            req.setAttribute("reload", Boolean.TRUE);
            return actionMapping.findForward("default");
        }


        // We just close the tab.
        String reportId = req.getParameter("reportId");
        // Drops every session entry the other branches read for this report id, so a later request
        // with the same id finds nothing.
        req.getSession().removeAttribute(reportId);
        req.getSession().removeAttribute(reportId + "_outputDir");
        req.getSession().removeAttribute(reportId + "_reportUrl");
        req.getSession().removeAttribute(reportId + "_reportUrl_print");
        req.getSession().removeAttribute(reportId + "_run");

        // A type containing "Event" is tested before the exact match on "SLA"; any other type, and
        // a null type, leads to "cancel".
        if (type != null && type.indexOf("Event") != -1) {
            return actionMapping.findForward("cancelEvent");
        } else if (StringUtils.equalsNullSafe("SLA", type)) {
            return actionMapping.findForward("cancelSla");
        } else {
            return actionMapping.findForward("cancel");
        }
    }
    
    /**
     * Requires each query parameter to have at least one value; only TIME_CONDITION may be empty,
     * and an empty MANAGED_DEVICES gets its own message. A macro value ALL_SLAS or FIRST_SLA,
     * matched without regard to case, requires SlaManager to list at least one SLA. A missing
     * form, instance or parameter list is only printed and the method returns; execute checks for
     * these before calling.
     */
    private void checkParamValues(ReportInstanceForm form) throws FirenzeException {

        if(null==form) {
            WebuiUtils.out.println("Issue 1701: ReportInstanceForm not defined.");
            return;
        }
        
        ReportInstance ri = form.getInstance();
        if(null==ri) {
            WebuiUtils.out.println("Issue 1701: ReportInstance not defined ");
            return;
        }
        
        QueryParameters params = null;
        try {
            params = ri.getQueryParameters();
        } catch (NullPointerException npe) {
            WebuiUtils.out.println("Issue 1701: QueryParameters not defined.");
            return;
        }
        if(null==params) {
            WebuiUtils.out.println("Issue 1701: params not defined.");
            return;
        }
        
        for (Iterator i = params.getQueryParameter().iterator(); i.hasNext();) {
            QueryParameter qparam = (QueryParameter) i.next();
            
            if (qparam.getValues() == null || qparam.getValues().getValue().size() == 0) {
                if("MANAGED_DEVICES".equals(qparam.getName())) {
                    throw new FirenzeException(RB.getString("NO_MANAGEDDEVICE_FOUND"));
                }
                else if(!"TIME_CONDITION".equals(qparam.getName())) {
                    throw new FirenzeException(RB.getString("QUERYPARAMETER_NOT_DEFINED", qparam.getName()));
                }
            }            
            
            
            if(qparam.getValues() != null && qparam.getValues().getValue().size() > 0){
                 for (Iterator iter1 = qparam.getValues().getValue().iterator(); iter1.hasNext();) {
                     Value val = (Value) iter1.next();
                     // Only values flagged as macros are checked; an explicit SLA name passes
                     // without consulting SlaManager.
                     if (val.getMacro() && (val.getValue().equalsIgnoreCase("ALL_SLAS") || val.getValue().equalsIgnoreCase("FIRST_SLA"))) {
                         ArrayList slaList = SlaManager.getInstance().getSlaNamesList();
                         if (slaList == null || slaList.isEmpty()) {
                             throw new FirenzeException(RB.getString("NO_SLA_FOUND", qparam.getName()));
                         }
                     }
                 }//eof for (Iterator iter1 = qparam.getValues().getValue().iterator(); iter1.hasNext();)
            } //eof if(qparam.getValues() != null && qparam.getValues().getValue().size() > 0)           
        } // eof for (Iterator i = params.getQueryParameter().iterator(); i.hasNext();)
    }        
    

    /**
     * Builds the view's device list and the application's device list, both de-duplicated; any
     * failure there becomes MANAGEDDEVICE_FOUND_ERROR. The application list is then matched
     * against the view list ignoring case, keeping the application list's order and spelling.
     * Example: app ["a","B","c"] and view ["b","C","d"] give valsAppView [B, c] and
     * valsAppViewFirst [B]. If either list is null, both results stay empty.
     */
    private void applyViewFilter(ReportInstanceForm form) throws FirenzeException {

        String[] mdListView = null;
        String[] mdListApp = null;
        try {
           mdListView = ViewManager.buildMdList(ViewManager.getView(form.getViewName()));
           mdListView = StringUtils.removeDuplicates(mdListView);
           mdListApp = ConsolidatorManager.getManagedDevicesforApplication(form.getTemplate().getApplication());
           mdListApp = StringUtils.removeDuplicates(mdListApp);
        } catch (Exception ignore) {
            throw new FirenzeException(RB.getString("MANAGEDDEVICE_FOUND_ERROR"));
        }        

        // intersection of mdlist view & application
        Values valsAppView = new Values();
        // Holds only the first match, and reuses the same Value object that is also placed in
        // valsAppView.
        Values valsAppViewFirst = new Values();
        boolean first = true;
        
        if (mdListView != null && mdListApp != null) {
            for (int idx1 = 0; idx1 < mdListApp.length; idx1++) {
                for (int idx2 = 0; idx2 < mdListView.length; idx2++) {
                    if (mdListApp[idx1].equalsIgnoreCase(mdListView[idx2])) {
                        Value val = new Value();
                        val.setValue(mdListApp[idx1]);                       
                        if(first) {
                            valsAppViewFirst.addValue(val);
                            first = false;
                        }
                        valsAppView.addValue(val);
                    }
                }
            }
        }
        
        QueryParameters params = null;
        try {
            params = form.getInstance().getQueryParameters();
            if (params == null) {
                // no query parameters to resolve
                return;
            }

            for (Iterator i = params.getQueryParameter().iterator(); i.hasNext();) {
                QueryParameter qparam = (QueryParameter) i.next();

                // Only the first value of MANAGED_DEVICES is examined. The four macros map to the
                // whole view list, the intersection, the first view device, or the first
                // intersected device. Any other value, such as explicit device names, is left
                // unchanged.
                if ("MANAGED_DEVICES".equals(qparam.getName())) {
                    Value val = (qparam.getValues().getValue().iterator()).next();
                    
                    if (val.getValue().equals("ALL_COMPUTERS")) {
                        Values vals = new Values();
                        vals.setValues(mdListView);
                        qparam.setValues(vals);
                    } else if(val.getValue().equals("COMPUTERS_IN_APPLICATION")) {
                        qparam.setValues(valsAppView);
                    }else if (val.getValue().equals("FIRST_COMPUTER")) {
                        Values vals = new Values();
                        // An empty view list makes mdListView[0] throw, and the catch below
                        // reports that as QUERYPARAMETER_NOT_RESOLVED.
                        vals.setValues(new String[] {mdListView[0]});
                        qparam.setValues(vals);                                                
                    } else if(val.getValue().equals("FIRST_COMPUTER_IN_APPLICATION")) {
                        qparam.setValues(valsAppViewFirst);
                    }
                }
            }
        } catch(Exception ex) {           
            // Any exception in resolution, including a MANAGED_DEVICES parameter with no values,
            // is reported with this one message.
            throw new FirenzeException(RB.getString("QUERYPARAMETER_NOT_RESOLVED"));
        }        
    }
    
    /**
     * Loads the generated instance stored in outputDir, then looks up its template by the
     * instance's template name. The generator chosen for the template type writes the print
     * output, whose URI is stored as reportUrl_print. The method returns true only when no
     * exception occurred. Every failure, including the NullPointerException that new File(null)
     * throws, is logged and yields false.
     */
    private boolean createPrintVersion(String outputDir,String reportUrl,HttpServletRequest request) {
        boolean created = false;
        try {
            File outputFile = new File(outputDir);
            ReportInstance inst = ReportManager.getGeneratedReportInstance(outputFile);
            ReportTemplate tmpl = ReportManager.getReportTemplates().getReportTemplate(inst.getReportTemplate());

            // run the generator
            IReportGenerator gen = ReportGeneratorFactory.getReportGenerator(tmpl.getType());
            File out = gen.printOutput(outputFile, inst, tmpl, new Date());

            //check if the output html has been completely flushed by now
            if(out != null) {
                // The output is looked up by name inside outputDir, not by the path printOutput
                // returned.
                File file = new File(outputDir, out.getName());
                try {
                    // printOutput has returned, so the print run is over: an empty file means it
                    // wrote nothing. Otherwise the code waits for its length to stay unchanged
                    // across 500 ms.
                    if(file.length() == 0) {
                        throw new FirenzeException("Cannot find output file in " + outputDir);
                    }
                    long fileLen = file.length();
                    while(file.length() != fileLen) {
                        fileLen = file.length();
                        Thread.sleep(500);
                    }
                } catch (InterruptedException ex) {
                }  
            }
            request.setAttribute("reportUrl_print",ActionUtils.getUriFromFile(out));
            created = true;
        } catch(Exception ex) {
            logErr.log("Error while creating report print version", ex);
        }
        return created;
    }
}
