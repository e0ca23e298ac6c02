/*
 * Base for report actions. runReport runs a report instance and redirects the browser to its
 * chosen output file, and saveReport replaces a stored report instance with the one in the form.
 * Before saving, setQueryParameters rewrites the MANAGED_DEVICES parameter into one macro value
 * when its device list equals the full set that macro stands for. The saved report then follows
 * that set instead of a fixed list. runReport needs the caller to have put a "reportId" attribute
 * in the request, and keeps the output directory and report URL in the session under keys built
 * from that id.
 */
package com.zalrador.firenze.webui.actions.reporting;

import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.ActivityLogger;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.ServerLogger;
import com.zalrador.firenze.common.model.reports.OutputFile;
import com.zalrador.firenze.common.model.reports.QueryParameter;
import com.zalrador.firenze.common.model.reports.ReportInstance;
import com.zalrador.firenze.common.model.reports.Value;
import com.zalrador.firenze.common.model.reports.Values;
import com.zalrador.firenze.common.model.webui.ArchivedReportGroupItem;
import com.zalrador.firenze.common.rdb.RepositoryManager;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.ReportManager;
import com.zalrador.firenze.webui.controller.consolidator.SlaManager;
import com.zalrador.firenze.webui.controller.reports.ReportInfo;
import com.zalrador.firenze.webui.forms.reporting.ReportInstanceForm;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForward;

/**
 * Base action for running and saving report instances.
 */
public abstract class AbstractReportAction
    extends Action
{
    private static final FirenzeLogger logServer = ServerLogger.getLogger();
    private static final FirenzeLogger logErr = ErrorLogger.getLogger();
    private static final FirenzeLogger logActivity = ActivityLogger.getLogger();

    /**
     * Runs the report, fails if its main output file is empty, waits until it has stopped growing,
     * and redirects to it. The output directory and URL are stored in the session under keys prefixed
     * by the "reportId" request attribute.
     */
    protected ActionForward runReport(ReportInstanceForm reportForm, HttpServletRequest req, HttpServletResponse res)
        throws FirenzeException
    {

        ReportInfo repInfo = ReportManager.run(reportForm.getInstance());
        ReportManager.getGeneratedReportInstance(repInfo.getOutputDir());

        // If the attribute is missing, string concatenation gives session keys "null_outputDir"
        // and "null_reportUrl".
        String reportId = (String) req.getAttribute("reportId");
        req.getSession().setAttribute(reportId + "_outputDir", repInfo.getOutputDir());
        req.setAttribute("annotationsInfo", repInfo.getAnnotationsInfo());

        OutputFile pdfFile = null;
        OutputFile htmlFile = null;
        OutputFile firstFile = null;

        // Picks the file to show: the last HTML file whose name does not contain "_email.html",
        // else the last PDF, else the first output listed. The first file is recorded before the
        // e-mail check, so an e-mail HTML file can still be that fallback.
        for (Iterator it = reportForm.getTemplate().getOutputFile().iterator(); it.hasNext();)
        {
            OutputFile outputFile = (OutputFile) it.next();
            logActivity.log("Found output file: " + outputFile.getType() + " " + outputFile.getName());
            if (firstFile == null)
                firstFile = outputFile;
            if (StringUtils.equalsNullSafe(outputFile.getType(), "HTML"))
            {
                if (outputFile.getName().indexOf("_email.html") > -1)
                    continue;
                htmlFile = outputFile;
            }
            if (StringUtils.equalsNullSafe(outputFile.getType(), "PDF"))
            {
                pdfFile = outputFile;
            }
        }
        File file;
        if (htmlFile != null)
        {
            file = new File(repInfo.getOutputDir(), htmlFile.getName());
            try
            {
                // The run has ended when ReportManager.run returns, so an empty file means it wrote
                // nothing. An interrupt ends the wait below early without restoring the interrupt flag.
                if (file.length() == 0)
                {
                    logActivity.log("The " + htmlFile.getName() + " length is " + file.length());
                    throw new FirenzeException("Cannot find output file in " + repInfo.getOutputDir());
                }
                // The first comparison is made straight away, with no sleep, so a file that does
                // not change between two quick reads is accepted at once. Otherwise each new
                // length is recorded and checked again after 500 ms; e.g. reading 4000 and then
                // 4096 bytes leads to one sleep and another check.
                long fileLen = file.length();
                logActivity.log("The " + htmlFile.getName() + " length is " + fileLen);
                // wait until the file stops growing
                while (file.length() != fileLen)
                {
                    fileLen = file.length();
                    logActivity.log("The "+htmlFile.getName()+" length is "+fileLen);
                    Thread.sleep(500);
                }
            }
            catch(InterruptedException ie)
            {
            }
        }
        else
        if (pdfFile != null)
        {
            file = new File(repInfo.getOutputDir(), pdfFile.getName());
            // The run, and the PDF conversion in it, has ended when ReportManager.run returns, so
            // an empty file means it wrote nothing.
            if (file.length() == 0)
            {
                logActivity.log("The "+pdfFile.getName()+" length is "+file.length());
                throw new FirenzeException("Cannot find output file in " + repInfo.getOutputDir());
            }
        }
        else
        if (firstFile != null)
        {
            // Output of any other type is not checked for size or growth.
            file = new File(repInfo.getOutputDir(), firstFile.getName());
        }
        else
        {
            throw new FirenzeException("Cannot find output file in " + repInfo.getOutputDir());
        }
        // A null URI means the file has no URL mapping and is treated the same as a missing file.
        String reportUri = ActionUtils.getUriFromFile(file);
        if (reportUri == null)
            throw new FirenzeException("Cannot find output file in " + repInfo.getOutputDir());
        // The true flag makes Struts send a redirect, so the browser requests the report file
        // itself.
        ActionForward reportForward = new ActionForward(reportUri, true);

        // Kept in the session so that later requests using the same reportId can find the report
        // again.
        req.getSession().setAttribute(reportId + "_reportUrl", reportForward.getPath());
        logActivity.log("Forward to "+reportForward.getPath());
        return reportForward;
    }

    /**
     * The stored instance is looked up by template name and the form's instance name. An existing
     * instance with that name is removed before the form's instance is added.
     */
    protected void saveReport(ReportInstanceForm instanceForm, HttpServletRequest req, HttpServletResponse res) throws FirenzeException
    {
        ReportInstance oldInstance = ReportManager.getReportInstances().getReportInstance(
         instanceForm.getTemplate().getName(), instanceForm.getInstance().getName());
        final String application = instanceForm.getTemplate().getApplication();
        final String templateName = instanceForm.getTemplate().getName();
        
        // When the request carries an earlier instance name, it is wrapped with the application
        // and template into an archive item handed to addReportInstance; without that parameter,
        // null is passed.
        final String oldInstanceName = req.getParameter("oldInstanceName");
        ArchivedReportGroupItem oldArchivedReportGroupItem = null;
        if (oldInstanceName != null)
        {
           oldArchivedReportGroupItem = new ArchivedReportGroupItem();
           oldArchivedReportGroupItem.setApplication(application);
           oldArchivedReportGroupItem.setTemplate(templateName);
           oldArchivedReportGroupItem.setInstance(oldInstanceName);
        }
        if (oldInstance != null)
            ReportManager.remove(oldInstance, false);
        // Replace device lists that cover a whole set with the matching macro value
        setQueryParameters(instanceForm.getInstance(), application);
        ReportManager.addReportInstance(instanceForm.getInstance(), oldArchivedReportGroupItem);
    }
    
    /**
     * Only the first MANAGED_DEVICES parameter is examined, and the loop breaks after it.
     * Arrays.equals is order-sensitive, so the same devices in another order, or any extra or
     * missing device, leave the list unchanged. Example: values "a","b" on a template not starting
     * with EventsCE, EventsSLA or EventsComprehensive, with application devices "a","b", become
     * the single macro value COMPUTERS_IN_APPLICATION.
     */
    public void setQueryParameters(ReportInstance instance, String application)
        throws FirenzeException
    {
        Iterator i = instance.getQueryParameters().getQueryParameter().iterator();
        while (i.hasNext())
        {
            QueryParameter qparam = (QueryParameter) i.next();
            if(!"MANAGED_DEVICES".equals(qparam.getName()))
                continue;
            // The array is sized from the declared value count, and each value is taken in its
            // string form.
            String[] valMds = new String[qparam.getValues().getCount()];
            int valIndex = 0;
            for (Iterator j = qparam.getValues().getValue().iterator(); j.hasNext();)
            {
                Value paramVal = (Value) j.next();
                valMds[valIndex++] = paramVal.getValue().toString();
            }           

            // One macro value is prepared up front but only installed when the lists match;
            // otherwise the parameter keeps its original values.
            Value val = new Value();          
            val.setMacro(true);
            Values vals = new Values();
            vals.setCount(1);
            
            // The template name prefix chooses which full set the list is compared with.
            if(instance.getReportTemplate().startsWith("EventsCE"))
            {
                // The correlated-events set depends on the configured day window, which is 0 when
                // the property is unset.
                int days = FirenzeConfig.getIntProp("CorrelatedEventsTreeLastDays", 0);
                String[] ceMds = RepositoryManager.getCEComputers(days);
                if(Arrays.equals(ceMds, valMds))
                {
                    val.setValue("ALL_CE_COMPUTERS");
                    vals.addValue(val);
                    qparam.setValues(vals);
                }
            }
            else if(instance.getReportTemplate().startsWith("EventsSLA"))               
            {
                ArrayList al = SlaManager.getInstance().getSlaNamesList();
                String[] slaMds = (String[]) al.toArray(new String[0]);
                if(Arrays.equals(slaMds, valMds))
                {
                    val.setValue("ALL_SLAS");
                    vals.addValue(val);
                    qparam.setValues(vals);
                }
            }
            else if(instance.getReportTemplate().startsWith("EventsComprehensive"))
            {
                String[] allMds = RepositoryManager.getManagedDevices();
                if(Arrays.equals(allMds, valMds))
                {
                    val.setValue("ALL_COMPUTERS");
                    vals.addValue(val);
                    qparam.setValues(vals);
                }
            }
            else
            {
                String[] appMds = RepositoryManager.getManagedDevices(application);
                if(Arrays.equals(appMds, valMds))
                {
                    val.setValue("COMPUTERS_IN_APPLICATION");
                    vals.addValue(val);                                   
                    qparam.setValues(vals);
                }
            }
            break;
        }
    }
}
