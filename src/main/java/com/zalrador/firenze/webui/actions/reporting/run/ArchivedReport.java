/*
 * Describes one archived run of a report for display: the instance saved with the run, its
 * directory and that directory's URI, the run date, and one entry for each output file the
 * template declares. ShowArchivedReportAction and GeneratedReport build these from directories
 * listed by ReportManager, and the getters feed the view.
 */
package com.zalrador.firenze.webui.actions.reporting.run;

import com.zalrador.firenze.common.model.reports.OutputFile;
import com.zalrador.firenze.common.model.reports.ReportInstance;
import com.zalrador.firenze.common.model.reports.ReportTemplate;
import com.zalrador.firenze.webui.controller.ReportManager;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.io.File;
import java.io.Serializable;
import java.util.Date;
import java.util.Iterator;

public class ArchivedReport implements Serializable
{
    private static final long serialVersionUID = 3258407352582288184L;
    ReportInstance instance;

    File reportDir;
    String url;

    /**
     * One output file of the run, with its URL and length captured when it is constructed.
     * File.length gives 0 for a file that does not exist.
     */
    public static class ArchiveFile implements Serializable
    {
        private static final long serialVersionUID = 3690758393010862134L;
        String type;
        String url;
        long size;
        File file;

        ArchiveFile(String type, File file)
        {
            this.type = type;

            url = ActionUtils.getUriFromFile(file);
            size = file.length();
            this.file = file;
        }

        public File getFile()
        {
            return file;
        }

        public long getSize()
        {
            return size;
        }

        public String getType()
        {
            return type;
        }

        public String getUrl()
        {
            return url;
        }
    }

    ArchiveFile[] files;
    Date runDate;

    public ReportInstance getInstance()
    {
        return instance;
    }

    public File getReportDir()
    {
        return reportDir;
    }

    public ArchivedReport(ReportInstance instance, ReportTemplate template, File reportDir)
    {
        this.instance = instance;
        this.reportDir = reportDir;

        url = ActionUtils.getUriFromFile(reportDir);
        runDate = ReportManager.getGeneratedReportDate(reportDir);
        
        template.getOutputFile();
        
        // The array is sized from the template's output file list and filled in the same order,
        // each entry pointing at reportDir joined with the declared file name. A template that
        // declares two outputs yields two entries whether or not the files are present.
        files = new ArchiveFile[template.getOutputFile().size()];
        int i = 0;
        for (Iterator it = template.getOutputFile().iterator(); it.hasNext();)
        {
            OutputFile file = (OutputFile) it.next();
            file.getType();
            files[i] = new ArchiveFile(file.getType(), new File(reportDir, file.getName()));

            ++i;
        }
    }

    public String getUrl()
    {
        return url;
    }

    /**
     * The run's start and end dates come from the absolute range of the instance's time condition.
     */
    public String getStartDate()
    {
        return instance.getTimeCondition().getAbsoluteRange().getStartDate();
    }

    public String getEndDate()
    {
        return instance.getTimeCondition().getAbsoluteRange().getEndDate();
    }

    public ArchiveFile[] getArchiveFiles()
    {
        return files;
    }

    public Date getRunDate()
    {
        return runDate;
    }

}
