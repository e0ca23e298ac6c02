/*
 * Runs one scheduled report as a scheduler task. run calls runReport, which picks a generator for
 * the report type and generates into the output directory. It then derives two HTML copies from
 * the generated page, optionally converts one of them to PDF with wkhtmltopdf, and asks the
 * generator to deliver the output. For instances on the midnight schedule whose template
 * application is not NetFlow, a clone of the instance with an absolute time range is generated and
 * delivered instead of the instance itself. The instance, template, type and directory are set at
 * construction and only read afterwards.
 */
package com.zalrador.firenze.webui.controller.reports;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.ActivityLogger;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.ServerLogger;
import com.zalrador.firenze.common.model.reports.AbsoluteRange;
import com.zalrador.firenze.common.model.reports.RelativeRange;
import com.zalrador.firenze.common.model.reports.ReportInstance;
import com.zalrador.firenze.common.model.reports.ReportTemplate;
import com.zalrador.firenze.common.model.reports.TimeCondition;
import com.zalrador.firenze.common.scheduler.ITask;
import com.zalrador.firenze.common.utils.CommandUtils;
import com.zalrador.firenze.webui.utils.WebuiUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Date;

public class ReportInstanceTask implements ITask
{
   private ReportInstance instance = null;
   private ReportTemplate template = null;
   private File outputDir = null;
   private String reportType;
   private static final FirenzeLogger logServer = ServerLogger.getLogger();
   private static final FirenzeLogger logErr = ErrorLogger.getLogger();
   private static final FirenzeLogger logActivity = ActivityLogger.getLogger();

   /**
    * Schedule name, compared case-insensitively here and by ReportsRunner, that selects the
    * midnight handling.
    */
   public static final String MIDNIGHT_SCHEDULE = "Daily at 11:50pm";
   /**
    * Working directory for the PDF command, built as <FIRENZE_WEBAPP_HOME>/WEB-INF/lib from the
    * system property, and resolved once when the class loads.
    */
   private static File libDir = new File(new File(System.getProperty("FIRENZE_WEBAPP_HOME"), "WEB-INF"), "lib");

   public ReportInstanceTask(String reportType, File outputDir, ReportInstance instance, ReportTemplate template)
   {
      this.reportType = reportType;
      this.outputDir = outputDir;
      this.instance = instance;
      this.template = template;
   }

   public File runReport() throws FirenzeException
   {
      Date startTime = new Date();
      try
      {
         logServer.log("Running scheduled report: " + instance.getName() + " - " + startTime);
         IReportGenerator generator = ReportGeneratorFactory.getReportGenerator(reportType);

         Date reportRunTime = new Date();
         ReportInstance newInstance = null;
         // The changes below are made on a clone; if cloning fails the catch logs it, newInstance
         // stays null, and the unchanged instance is generated and delivered.
         if (instance.getSchedule().getName().equalsIgnoreCase(MIDNIGHT_SCHEDULE) && !template.getApplication().equalsIgnoreCase("NetFlow"))
         {
            try
            {
               newInstance = (ReportInstance) instance.clone();

               TimeCondition timeCondition = newInstance.getTimeCondition();
               newInstance.getSchedule().setTimeOfDay("00:01:00");

               // A relative range is turned into an absolute one from its batch start and end
               // dates, keeping its day and time filters; a condition without a relative range is
               // left as it is.
               if (timeCondition.getRelativeRange() != null)
               {
                  RelativeRange relativeRange = timeCondition.getRelativeRange();
                  String startDate = relativeRange.getStartDateForBatch();
                  String endDate = relativeRange.getEndDateForBatch();

                  // When start and end are the same timestamp, the range is widened to that whole
                  // day, taking the text before the first space as the day: "D 12:00:00" for both
                  // becomes "D 00:00:00" to "D 23:59:59".
                  if (startDate.equalsIgnoreCase(endDate))
                  {
                     startDate = startDate.split(" ")[0] + " 00:00:00";
                     endDate = endDate.split(" ")[0] + " 23:59:59";
                  }
                  AbsoluteRange absoluteRange = new AbsoluteRange();
                  absoluteRange.setStartDate(startDate);
                  absoluteRange.setEndDate(endDate);
                  absoluteRange.setDayFilter(relativeRange.getDayFilter());
                  absoluteRange.setTimeFilter(relativeRange.getTimeFilter());
                  timeCondition.setAbsoluteRange(absoluteRange);
                  // Clearing the relative range leaves the absolute range as the only time
                  // condition the generator sees.
                  timeCondition.setRelativeRange(null);

               }
            }
            catch (CloneNotSupportedException ex)
            {
               logErr.log("Could not clone: " + instance.getName());
            }
         }
         ReportInfo reportInfo;
         if (newInstance != null)
         {
            reportInfo = generator.generate(outputDir, newInstance, template);
         }
         else
         {
            reportInfo = generator.generate(outputDir, instance, template);
         }
         // All three paths sit in the generator's output directory and use the template name:
         // <name>.html is read, and <name>_batch.html and <name>_batch1.html are written.
         File reportDir = reportInfo.getOutputDir();
         String fromFileName = reportDir.getPath();
         String toFileName = reportDir.getPath();
         String toPrintFileName = toFileName;  //print version of the html file
         String reportName = template.getName();

         fromFileName += File.separatorChar + reportName + ".html";
         toFileName += File.separatorChar + reportName + "_batch.html";
         toPrintFileName += File.separatorChar + reportName + "_batch1.html";

         boolean generatePdf;
         try
         {
            //batch version of html file - remove the href attributes
            BufferedReader fromFile = new BufferedReader(new FileReader(fromFileName));
            BufferedWriter toFile = new BufferedWriter(new FileWriter(toFileName));
            BufferedWriter toFile1 = new BufferedWriter(new FileWriter(toPrintFileName));
            String line = "";
            //replace each href with ""
            String printLine;
            // Each line goes to both copies: the batch copy with every "href" text removed, the
            // print copy with "_parent" turned into "_blank". For example, <a href="x"
            // target="_parent"> becomes <a ="x" target="_parent"> and <a href="x"
            // target="_blank">. Line endings are written as '\n'.
            while ((line = fromFile.readLine()) != null)
            {
               printLine = line;
               if (line.indexOf("href") > -1)
                  line = line.replaceAll("href", "");
               if (printLine.indexOf("_parent") > -1)
               {
                  printLine = printLine.replaceAll("_parent", "_blank");
               }

               toFile.write(line);
               toFile1.write(printLine);
               toFile.write('\n');
               toFile1.write('\n');

            }
            fromFile.close();
            toFile.close();
            toFile1.close();
            // Stays false if reading the configuration property below fails, so PDF creation is
            // then skipped.
            generatePdf = false;
         }
         catch (IOException e)
         {
            // Any read or write error stops the run here, before PDF creation and delivery; the
            // finally block still logs the finish.
            throw new FirenzeException("Unable to generate batch output version of report.", e);
         }
         //create a pdf version of the report
         try
         {
            generatePdf = FirenzeConfig.getBooleanProp("GeneratePDFReport", Boolean.FALSE);
         }
         catch (ConfigException ex)
         {
            logErr.log("Error getting value of property GeneratePDFReport", ex);
         }

         if (generatePdf)
         {
            String command = "";
            String[] result = new String[0];
            try
            {
               String pdfOutput = reportDir.getPath() + File.separatorChar + reportName + ".pdf";
               String libPath = WebuiUtils.changeDirectoryForDebug(libDir.getAbsolutePath(), false);
               // The PDF is rendered from the batch copy (links stripped) into <name>.pdf beside
               // it, through the Windows command shell; quoteArgument wraps each path in double
               // quotes.
               command = "cmd /C wkhtmltopdf " + quoteArgument(toFileName) + " " + quoteArgument(pdfOutput);
               logServer.logDetail("Executing " + command + " with context " + libPath);
               result = CommandUtils.localExec(command, null, new File(libPath));
            }
            catch (Exception ex)
            {
               // PDF failures, including a path rejected by quoteArgument, are only logged, and
               // the report is still delivered.
               logErr.log("Error creating report pdf file with the following command: " + command + " Result is: " + Arrays.toString(result), ex);
            }
         }
         // Delivery receives the same instance that was generated, together with the time taken
         // just before generation.
         if (newInstance != null)
         {
            generator.deliverOutput(reportInfo, newInstance, template, reportRunTime);
         }
         else
         {
            generator.deliverOutput(reportInfo, instance, template, reportRunTime);
         }
         return reportDir;
      }
      finally
      {
         logServer.log("Finished scheduled report: " + instance.getName() + " - " + startTime);
      }
   }

   /**
    * Rejects paths containing a double quote, carriage return or line feed, which could end the
    * quoted argument or split the command line; any other path is returned wrapped in double
    * quotes.
    */
   private static String quoteArgument(String path) throws FirenzeException
   {
      if (path.indexOf('"') > -1 || path.indexOf('\r') > -1 || path.indexOf('\n') > -1)
         throw new FirenzeException("Invalid file name for PDF conversion: " + path);
      return "\"" + path + "\"";
   }

   /**
    * Scheduler entry point: a FirenzeException from the run is logged here instead of being passed
    * to the scheduler.
    */
   public void run()
   {
      try
      {
         runReport();
      }
      catch (FirenzeException ex)
      {
         ErrorLogger.logError(ex);
      }
   }

   public void interrupt()
   {
   }

   public boolean isRunAgain()
   {
      return true;
   }

   public void taskCanceled()
   {
   }

   public long getMaximumDuration()
   {
      return 0;
   }

}
