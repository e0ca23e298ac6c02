/*
 * Builds the list of archived runs for the template and instance named by the submitted form, then
 * chooses a view from the action request parameter. Each run directory that loads is turned into
 * an ArchivedReport and put in the archivedReports attribute before any action is handled, so
 * every view can show the list. A supplied reportDir must be one of those directories, or the
 * default view is shown. The menu, frames, print and email branches put the directory and derived
 * values into request attributes and forward to a mapping of the same name, and unknown or absent
 * actions fall through to default.
 */
package com.zalrador.firenze.webui.actions.reporting;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.model.reports.ReportInstance;
import com.zalrador.firenze.common.model.reports.ReportTemplate;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.actions.reporting.run.ArchivedReport;
import com.zalrador.firenze.webui.controller.FunctionsManager;
import com.zalrador.firenze.webui.controller.ReportManager;
import com.zalrador.firenze.webui.controller.reports.ReportUtils;
import com.zalrador.firenze.webui.forms.reporting.ReportInstanceForm;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.RedirectingActionForward;

/**
 * Lists the archived runs of a report instance and handles the menu, frames, print and email views of one of them.
 */
public class ShowArchivedReportAction extends Action
{
    private static final FirenzeLogger logErr = ErrorLogger.getLogger();

    public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest req, HttpServletResponse res)
    {
        // Requests from a user who lacks the function granted to this action's package go to the
        // illegal access page before any form or file is read.
        if (!FunctionsManager.isAllowedForPackage(getClass()))
        {
            return new RedirectingActionForward("/jsp/public/illegalAccess.jsp");
        }

        ReportInstanceForm form = (ReportInstanceForm) actionForm;
        req.setAttribute("ReportInstanceForm", form);
        // The form is also stored under the key the Struts html tags use for their current bean,
        // so form tags in the forwarded page read their values from it.
        req.setAttribute("org.apache.struts.taglib.html.BEAN", form);

        File[] archivedReportDirs = ReportManager.getArchivedReports(form.getTemplate(), form.getInstance());

        // A run directory whose instance cannot be loaded is logged and left out, so this list can
        // be shorter than the directory array.
        ArrayList archivedReports = new ArrayList();
        for (int i = 0; i < archivedReportDirs.length; ++i)
        {
            try
            {
                ReportInstance instance = ReportManager.getGeneratedReportInstance(archivedReportDirs[i]);
                archivedReports.add(new ArchivedReport(instance, form.getTemplate(), archivedReportDirs[i]));
            } catch (FirenzeException e)
            {
                logErr.log("Error while showing archived report groups", e);
            }
        }

        req.setAttribute("archivedReports", archivedReports);           

        String action = req.getParameter("action");       
        String requestedReportDir = req.getParameter("reportDir");
        // One check covers every branch: a reportDir that is not one of this instance's archived
        // directories sends the request to default instead of being opened, and a request with no
        // reportDir skips the check.
        if (requestedReportDir != null && !isArchivedReportDir(archivedReportDirs, requestedReportDir))
        {
            return actionMapping.findForward("default");
        }

        if (StringUtils.equalsNullSafe(action, "menu"))
        {
            String reportDirStr = req.getParameter("reportDir");
            // The creation date is looked up from the template, the instance and the chosen
            // directory, and the menu shows it as the run time.
            Date d = ReportUtils.getInstanceCreationDate(form.getTemplate(), form.getInstance(), new File(reportDirStr));
            req.setAttribute("runTime", d);
            req.setAttribute("reportDir", reportDirStr);
            return actionMapping.findForward("menu");
        }
        else if (StringUtils.equalsNullSafe(action, "menu-new"))
        {
            String reportDirStr = req.getParameter("reportDir");
            Date d = ReportUtils.getInstanceCreationDate(form.getTemplate(), form.getInstance(), new File(reportDirStr));
            req.setAttribute("runTime", d);
            req.setAttribute("reportDir", reportDirStr);
            return actionMapping.findForward("menu-new");
        }
        else if (StringUtils.equalsNullSafe(action, "frames"))
        {
            String reportDirStr = req.getParameter("reportDir");
            req.setAttribute("reportDir", reportDirStr);
            return actionMapping.findForward("frames");
        }
        else if (StringUtils.equalsNullSafe(action, "frames-new"))
        {
            String reportDirStr = req.getParameter("reportDir");
            req.setAttribute("reportDir", reportDirStr);
            return actionMapping.findForward("frames-new");
        }
        else if (StringUtils.equalsNullSafe(action, "print"))
        {
            String reportDir = req.getParameter("reportDir");
            File outputFile = new File(reportDir);

            // The template is resolved from the instance saved in the run directory, not from the
            // form.
            try
            {
                ReportInstance inst = ReportManager.getGeneratedReportInstance(outputFile);
                ReportTemplate tmpl = ReportManager.getReportTemplates().getReportTemplate(inst.getReportTemplate());

                // Jsp templates, matched ignoring case, write their printable page with the
                // _batch.html suffix, and every other type uses .print.html. For a Jsp template
                // named Sales the URL ends in /Sales_batch.html.
                String suffix = ".print.html";

                if (tmpl.getType().equalsIgnoreCase("Jsp"))
                {
                    suffix = "_batch.html";
                }

                req.setAttribute("reportUrl_print", ActionUtils.getUriFromFile(outputFile).toString() + "/" + tmpl.getName() + suffix);
                req.setAttribute("reportUrl", ActionUtils.getUriFromFile(outputFile).toString() + "/" + tmpl.getName() + suffix);
            } catch (Exception ex)
            {
                // A failure is only logged, and the print view is still forwarded to without the
                // URL attributes.
                logErr.log("Error while showing archived report groups", ex);
            }
            return actionMapping.findForward("print");
        }
        else if (StringUtils.equalsNullSafe(action, "email"))
        {
            String reportId = req.getParameter("reportId");
            String reportDir = req.getParameter("reportDir");
            req.setAttribute("reportId", reportId);
            File outputDir = new File(reportDir);
            req.setAttribute("reportDir", reportDir);
            // The run time shown is the text after the last hyphen of the directory path, so a
            // path ending in run-1234 gives 1234. With no hyphen, lastIndexOf returns -1 and the
            // whole path is used.
            req.setAttribute("currentTime", reportDir.substring(reportDir.lastIndexOf("-") + 1));

            // Validation errors are computed first but saved only after doEmail has run, and
            // doEmail is given this action's path. When it returns no forward, the default view is
            // shown.
            ActionErrors actionErrors = ReportActionUtils.validateEmailForm(req);

            ActionForward forward = ReportActionUtils.doEmail(actionMapping, req, form, outputDir, "/Reports/ReportView/showArchiveReport.do");

            if(actionErrors != null && (!actionErrors.isEmpty()))
            {
                saveErrors(req, actionErrors);
            }
           
            if (forward != null)
            {
                return forward;
            }
        }
        return actionMapping.findForward("default");
    }

    /**
     * The requested path and each listed directory are made canonical before they are compared, so
     * a path written another way, such as with . or .. segments, still matches the directory it
     * points to. If canonicalisation fails, the request counts as not matching.
     */
    private static boolean isArchivedReportDir(File[] archivedReportDirs, String reportDir)
    {
        try
        {
            File requested = new File(reportDir).getCanonicalFile();
            for (int i = 0; i < archivedReportDirs.length; ++i)
            {
                if (requested.equals(archivedReportDirs[i].getCanonicalFile()))
                {
                    return true;
                }
            }
        } catch (IOException e)
        {
            return false;
        }
        return false;
    }

}
