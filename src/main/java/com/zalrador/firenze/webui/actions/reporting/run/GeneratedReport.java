/*
 * Holds the state of one report run for the web UI: its template, the instance it was started
 * from, the instance currently shown, the output directory and run time, plus the archived runs of
 * the same report. setArchivedReportDirs turns a directory listing into ArchivedReport entries
 * using the stored template, so the template must be set before it is called.
 * GeneratedReportSet.add accepts these and hands back a numeric id for each.
 */
package com.zalrador.firenze.webui.actions.reporting.run;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.reports.ReportInstance;
import com.zalrador.firenze.common.model.reports.ReportTemplate;
import com.zalrador.firenze.webui.controller.ReportManager;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GeneratedReport implements Serializable
{
    private static final long serialVersionUID = 3688506580312011576L;
    ReportTemplate template;
    ReportInstance instance;
    /**
     * Kept apart from instance, and the start and end date getters read only this field.
     */
    ReportInstance currentInstance;
    File outputDir;
    Date runTime;
    String type;
    /**
     * Created empty and never replaced, so a reference returned by getArchivedReports stays valid
     * across later calls.
     */
    ArrayList archivedReports = new ArrayList();

    public GeneratedReport()
    {
    }

    /**
     * Returns null when the current instance, its time condition or its absolute range is missing,
     * so a view can show an empty value instead of failing.
     */
    public String getEndDate()
    {
        if (currentInstance != null && currentInstance.getTimeCondition() != null && currentInstance.getTimeCondition().getAbsoluteRange() != null)
        {
            return currentInstance.getTimeCondition().getAbsoluteRange().getEndDate();
        }
        return null;
    }

    public ReportInstance getInstance()
    {
        return instance;
    }

    public void setInstance(ReportInstance instance)
    {
        this.instance = instance;
    }

    public File getOutputDir()
    {
        return outputDir;
    }

    public void setOutputDir(File outputDir)
    {
        this.outputDir = outputDir;
    }

    public Date getRunTime()
    {
        return runTime;
    }

    public void setRunTime(Date runTime)
    {
        this.runTime = runTime;
    }

    public String getStartDate()
    {
        if (currentInstance != null && currentInstance.getTimeCondition() != null && currentInstance.getTimeCondition().getAbsoluteRange() != null)
        {
            return currentInstance.getTimeCondition().getAbsoluteRange().getStartDate();
        }
        return null;

    }

    public ReportTemplate getTemplate()
    {
        return template;
    }

    public void setTemplate(ReportTemplate template)
    {
        this.template = template;
    }

    public ReportInstance getCurrentInstance()
    {
        return currentInstance;
    }

    public void setCurrentInstance(ReportInstance currentInstance)
    {
        this.currentInstance = currentInstance;
    }

    /**
     * Returns the live list, which setArchivedReportDirs clears and refills in place.
     */
    public List getArchivedReports()
    {
        return archivedReports;
    }

    /**
     * Replaces the whole list: entries from earlier calls are dropped, and each directory whose
     * instance cannot be loaded is skipped after its stack trace is printed, so the result can
     * hold fewer entries than there are directories.
     */
    public void setArchivedReportDirs(File[] archivedReportDirs)
    {
        archivedReports.clear();

        for (int i = 0; i < archivedReportDirs.length; ++i)
        {
            try
            {
                ReportInstance instance = ReportManager.getGeneratedReportInstance(archivedReportDirs[i]);
                archivedReports.add(new ArchivedReport(instance, template, archivedReportDirs[i]));
            }
            catch (FirenzeException e)
            {
                e.printStackTrace();
            }
        }
    }

}
