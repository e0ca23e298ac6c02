/*
 * Keeps the scheduled batch report tasks for report instances and also runs reports on demand. The
 * constructor schedules every instance whose batch flag is true. scheduleReport wraps an instance
 * in a ReportInstanceTask, registers it with the alternate TaskScheduler, starts it and records it
 * in tasksMap; cancelReport cancels it and forgets it. runReport generates a report immediately in
 * the caller's thread and may convert its print output to PDF. scheduleReport and cancelReport are
 * synchronized, so their changes to tasksMap do not interleave.
 */
package com.zalrador.firenze.webui.controller.reports;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.ActivityLogger;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.ServerLogger;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.reports.ReportInstance;
import com.zalrador.firenze.common.model.reports.ReportInstances;
import com.zalrador.firenze.common.model.reports.ReportTemplate;
import com.zalrador.firenze.common.model.reports.ReportTemplates;
import com.zalrador.firenze.common.scheduler.FirenzeSchedule;
import com.zalrador.firenze.common.scheduler.ISchedule;
import com.zalrador.firenze.common.scheduler.IScheduledTask;
import com.zalrador.firenze.common.scheduler.TaskScheduler;
import com.zalrador.firenze.common.utils.CommandUtils;
import com.zalrador.firenze.webui.controller.ReportManager;
import com.zalrador.firenze.webui.utils.WebuiUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class ReportsRunner
{
   /**
    * Maps each scheduled ReportInstance to its started IScheduledTask. An instance is present only
    * after scheduling succeeded, and its presence blocks scheduling it again.
    */
   private HashMap tasksMap = new HashMap();
   
   private ReportInstances instances = null;
   private File reportsDirectory = null;
   private static final FirenzeLogger logServer = ServerLogger.getLogger();
   private static final FirenzeLogger logErr = ErrorLogger.getLogger();
   private static final FirenzeLogger logActivity = ActivityLogger.getLogger();
   /**
    * Working directory for the PDF command, <FIRENZE_WEBAPP_HOME>/WEB-INF/lib, resolved once when
    * the class loads.
    */
   private static File libDir = new File(new File(System.getProperty("FIRENZE_WEBAPP_HOME"), "WEB-INF"), "lib");

   public ReportsRunner(File reportsDir, ReportTemplates templates) 
   {
      // With null instances, construction only logs that there is nothing to schedule and starts
      // no tasks.
      this(reportsDir, templates, null);
   }

   public ReportsRunner(File reportsDir, ReportTemplates templates, ReportInstances instances)
   {
      this.reportsDirectory = reportsDir; 
       
      // Scheduling happens during construction, so tasks start as soon as the runner exists.
      // reportsDirectory must be assigned first because schedule passes it to scheduleReport.
      schedule(instances);
   }

   public synchronized void scheduleReport(File outputDir, ReportInstance instance) throws FirenzeException
   {
      // Instances with no schedule, or whose batch flag is explicitly false, are ignored without
      // error; a null batch flag passes this check.
      if (instance.getSchedule() == null || Boolean.FALSE.equals(instance.getBatch())) return;

      ReportTemplate template = ReportManager.getReportTemplates().getReportTemplate(instance.getReportTemplate());
      if (template == null) 
         throw new FirenzeException("No template found for " + instance.getName() + ". Instance not scheduled");

      // Rescheduling an instance needs cancelReport first; otherwise this throws.
      if (tasksMap.get(instance) != null)
         throw new FirenzeException("Instance already scheduled. Cancel report instance before rescheduling.");

      ReportInstanceTask task = new ReportInstanceTask(template.getType(), outputDir, instance, template);
      TaskScheduler schdlr = TaskScheduler.getAlternateInstance();
      try
      {
          // For the midnight schedule outside NetFlow, the instance's own schedule is moved to
          // 00:01:00 before it is turned into XML, so the task fires at that time;
          // ReportInstanceTask applies the matching time-range change when it runs.
          if (instance.getSchedule().getName().equalsIgnoreCase(ReportInstanceTask.MIDNIGHT_SCHEDULE) && !template.getApplication().equalsIgnoreCase("NetFlow"))
         {
            instance.getSchedule().setTimeOfDay("00:01:00");
         }
         ISchedule s = new FirenzeSchedule(instance.getSchedule().toXml());
         IScheduledTask scheduledTask = schdlr.schedule (task, s);
         logServer.log("Scheduling Report: " + template.getName() + " ( " +instance.getName() + " ) ");
         scheduledTask.start();
         // The map entry is added only after start succeeds. If scheduling or start throws, the
         // stack trace is printed, nothing is recorded, and the caller sees no exception.
         tasksMap.put (instance, scheduledTask);
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
      }
   }
   
   /**
    * Runs the report generator.
    * 
    * @param outputDir Output directory.
    * @param instance Report Instance.
    * @return Report Info.
    * @throws FirenzeException
    */
   public ReportInfo runReport(File outputDir, ReportInstance instance)
      throws FirenzeException
   {
      ReportTemplate template = ReportManager.getReportTemplates().getReportTemplate(instance.getReportTemplate());
      if (template == null) 
         throw new FirenzeException("No template found for " + instance.getName() + ". Instance not scheduled");

      
      final IReportGenerator generator = ReportGeneratorFactory.getReportGenerator (template.getType());
      
      Date reportRunTime = new Date();
      // Generation runs synchronously in the caller's thread, and a generator failure propagates
      // as FirenzeException.
      ReportInfo reportInfo = generator.generate(outputDir, instance, template);
      boolean generatePdf=false;

      try {
            generatePdf =  FirenzeConfig.getBooleanProp("GeneratePDFReport",Boolean.FALSE);
      } catch (ConfigException ex) {
            logErr.log("Error getting value of property GeneratePDFReport", ex);
      }
      // The PDF source here is the file name returned by printOutput, looked up in the report's
      // output directory, rather than the batch HTML copy that scheduled runs use.
      if (generatePdf){

                    File printFile = generator.printOutput(reportInfo.getOutputDir(),instance,template,new Date());                    
                    String printFileName = printFile.getName();
                    File reportDir = reportInfo.getOutputDir();
                    String toFileName = reportDir.getPath();
                    String reportName = template.getName();

                    toFileName += File.separatorChar + printFileName;

   String command = "";
   String [] result = new String[0];
   try {
      String pdfOutput = reportDir.getPath() + File.separatorChar + reportName + ".pdf";
      String libPath = WebuiUtils.changeDirectoryForDebug(libDir.getAbsolutePath(), false);
      // Each path is wrapped in double quotes by quoteArgument, and wkhtmltopdf runs through the
      // Windows command shell with the lib directory as its working directory.
      command = "cmd /C wkhtmltopdf " + quoteArgument(toFileName) + " " + quoteArgument(pdfOutput);
      logServer.logDetail("Executing " + command + " with context " + libPath);
      result = CommandUtils.localExec(command, null, new File (libPath));

   }catch (Exception ex)
   {
      // PDF errors, including a rejected path, are only logged, and the generated ReportInfo is
      // returned regardless.
      logErr.log("Error creating report pdf file with the following command: " + command + " Result is: " + Arrays.toString(result), ex);
   }
      }
      return reportInfo;
   }

   private static String quoteArgument(String path) throws FirenzeException
   {
      // Refuses double quotes, carriage returns and line feeds, which could end the quoted
      // argument or split the command; any other path is returned wrapped in double quotes.
      if (path.indexOf('"') > -1 || path.indexOf('\r') > -1 || path.indexOf('\n') > -1)
         throw new FirenzeException("Invalid file name for PDF conversion: " + path);
      return "\"" + path + "\"";
   }

   /**
    * Cancelling an instance that is not scheduled only logs and removes nothing. Afterwards
    * scheduleReport accepts the instance again.
    */
   public synchronized void cancelReport (ReportInstance instance)
   {
      logServer.log("Cancelling scheduled Report: " + instance.getReportTemplate() + " ( " +instance.getName() + " ) ");
      IScheduledTask scheduledTask = (IScheduledTask)tasksMap.get(instance); 
      if (scheduledTask != null)
      {
         scheduledTask.cancel();
      }
      tasksMap.remove (instance);
   }

   public IScheduledTask[] getScheduledReports() throws FirenzeException
   {
      // Returns a new array holding the tasks recorded at the time of the call; an empty map gives
      // an empty array.
      return (IScheduledTask [])tasksMap.values().toArray(new IScheduledTask[0]);
   }


   private void schedule(ReportInstances instances)
   {
      if (instances == null)
      {
         StaticLogger.logInfo("ReportsRunner: No instances to schedule");
         return;
      }
      
      // Each instance is scheduled on its own: a FirenzeException for one is logged and the loop
      // continues with the next.
      for (Iterator iter = instances.getReportInstance().iterator(); iter.hasNext();)
      {
         ReportInstance instance = (ReportInstance) iter.next();
         try
         {
            // Only instances whose batch flag is explicitly true are scheduled here; a null batch
            // flag is skipped.
            if (Boolean.TRUE.equals(instance.getBatch()))
                scheduleReport(reportsDirectory, instance);
         }
         catch (FirenzeException ex)
         {
            ErrorLogger.logError("Error when scheduling report " + instance.getName(), ex);
         }
      }
   }
}
