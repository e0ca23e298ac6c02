/*
 * Keeps the report templates and report instances in static state: it loads them from disk, writes
 * changes back as XML files, and passes instances to a ReportsRunner that schedules and runs them.
 * startup must run first. It sets the XML binder, builds the template groups, loads default and
 * user instances, creates the runner and schedules three nightly tasks, and most other methods
 * depend on that state. Templates are rebuilt from the asset groups and solution assets on every
 * getTemplates call. Instances live under instancesDir, one folder per application, as
 * <template>_<instance>.xml files. When a "default" instance is deleted, its template name is
 * added to a serialized comma-separated list in that folder. loadInstances reads that list so it
 * does not rebuild the default from the template, and restoreDefaultInstances edits it.
 */
package com.zalrador.firenze.webui.controller;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.ActivityLogger;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.ServerLogger;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.common.model.reports.DeliveryOptions;
import com.zalrador.firenze.common.model.reports.Email;
import com.zalrador.firenze.common.model.reports.QueryParameter;
import com.zalrador.firenze.common.model.reports.QueryParameters;
import com.zalrador.firenze.common.model.reports.ReportInstance;
import com.zalrador.firenze.common.model.reports.ReportInstances;
import com.zalrador.firenze.common.model.reports.ReportParameters;
import com.zalrador.firenze.common.model.reports.ReportTemplate;
import com.zalrador.firenze.common.model.reports.ReportTemplates;
import com.zalrador.firenze.common.model.reports.Value;
import com.zalrador.firenze.common.model.reports.Values;
import com.zalrador.firenze.common.model.webui.ArchivedReportGroupItem;
import com.zalrador.firenze.common.scheduler.FirenzeSchedule;
import com.zalrador.firenze.common.scheduler.ISchedule;
import com.zalrador.firenze.common.scheduler.IScheduledTask;
import com.zalrador.firenze.common.scheduler.TaskScheduler;
import com.zalrador.firenze.common.utils.RB;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.web2.ExtjsScheduleReportsCleanupTask;
import com.zalrador.firenze.web2.ExtjsScheduleReportsTask;
import com.zalrador.firenze.webui.controller.reports.CleanupTask;
import com.zalrador.firenze.webui.controller.reports.ReportConstants;
import com.zalrador.firenze.webui.controller.reports.ReportInfo;
import com.zalrador.firenze.webui.controller.reports.ReportUtils;
import com.zalrador.firenze.webui.controller.reports.ReportsRunner;
import com.zalrador.firenze.webui.controller.solutions.ReportAssets;
import com.zalrador.firenze.webui.controller.solutions.SolutionAssets;
import com.zalrador.firenze.webui.utils.WebuiConstants;
import com.zalrador.firenze.webui.utils.WebuiUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.imageio.ImageIO;
import javax.servlet.ServletContext;

import org.jfree.chart.encoders.ImageEncoderFactory;

/**
 * ReportManager manages the Report Templates and Instances for the system.
 *
 */

public class ReportManager implements WebuiConstants {

    /**
     * Binder for every marshal and unmarshal call in this class. startup copies it from
     * SolutionsManager.reportsXutil, and it is null until then, so the load and save methods need
     * startup to have run.
     */
    public static XmlBindUtil xutil = null;

    /**
     * Runs the reports, and manages the saving of them.
     *
     */
    private static ReportsRunner runner = null;

    /**
     * User's Report Instances
     *
     */
    private static ReportInstances instances = null;

    /**
     * Default Report Instances for all Reports
     *
     */
    private static ReportInstances defaultInstances = null;

    /**
     * One asset group per application folder. commonTemplates and ApplicationEventsTemplates are
     * always built by startup. The SLA and SLA Events groups are also built there, and
     * getTemplates checks them for null. CorrelatedEventsTemplates stays null on a Standard
     * package.
     */
    private static ReportAssets 	commonTemplates;				
	private static ReportAssets 	slaTemplates;					
	private static ReportAssets 	ApplicationEventsTemplates;		
	private static ReportAssets 	CorrelatedEventsTemplates;		
	private static ReportAssets 	SLAEventsTemplates;		

     private static long templatesLastModified = 0;

    /**
     * The reports schedules (as opposed to the schedules set for list reports)
     *
     */
    private static Collection /* <Schedule> */ reportSchedules = null;

    /**
     * Built from the FIRENZE_WEBAPP_HOME system property when the class loads. If the property is
     * unset, File with a null parent treats the child as a path relative to the working directory.
     */
    private static File reportsDir = new File(System.getProperty("FIRENZE_WEBAPP_HOME"), "reports");

    /**
     * Always kept as the "adhoc" child of reportsDir. setReportsDirectory recomputes it so the two
     * stay in step.
     */
    private static File adhocReportsDir = new File(reportsDir, "adhoc");
 
    private static File schedulesDir =
            new File(System.getProperty("FIRENZE_WEBAPP_HOME"), "config" + File.separator + "schedules");

    /**
     * Each subfolder is named after an application. It holds instance XML files and may hold the
     * deletedFactoryReports file.
     */
    private static File instancesDir =
            new File(System.getProperty("FIRENZE_WEBAPP_HOME"),
                     "config" + FILE_SEP + "reports" + FILE_SEP + "instances" + FILE_SEP +
                     "applications");
    /**
     * deletedFactoryReports - the name of the binary file inside every application folder which stores the id of reports' defaults that have been deleted.
     *
     */
    private static String deletedFactoryReports = "deletedFactoryReports";

	private static final FirenzeLogger logServer = ServerLogger.getLogger();
	private static final  FirenzeLogger logErr = ErrorLogger.getLogger();

	private static final FirenzeLogger logActivity = ActivityLogger.getLogger();


    /**
     * Created by runCleanupTask during startup and null before that.
     */
    private static CleanupTask cleanupTask = null;
	
    /**
     * Moves generated reports to a new directory and tells the cleanup task. cleanupTask is only
     * created in startup, so calling this earlier throws a NullPointerException.
     */
    public static void setReportsDirectory( File dir ) {
        reportsDir = dir;
        adhocReportsDir = new File(reportsDir, "adhoc");

        cleanupTask.setReportsDirectory(reportsDir);
        cleanupTask.setAdhocReportsDirectory(adhocReportsDir);
    }
	
	/**
	 * Not instantiable; all state and behaviour are static.
	 */
	private ReportManager() {
	}

    /**
     * Set by startup. main passes null here.
     */
    public static ServletContext SERVLET_CONTEXT = null;

    /**
     * Initializes the ReportManager.
     * @throws FirenzeException if an error occurs in 
     * unmarshalling the Templates, Instances, or Schedules.
     */
    public static void startup(ServletContext context) throws FirenzeException {
    	SERVLET_CONTEXT = context;
        xutil = SolutionsManager.reportsXutil;

    	// The package type decides below whether the Correlated Events templates are loaded.
    	String packageType = LicenseManager.getPackageType();

        try {
            // Every schedule document in schedulesDir becomes one entry of reportSchedules, which
            // getSchedule searches by name.
            reportSchedules = SolutionsManager.unmarshalDirectory(schedulesDir, xutil);
			
			commonTemplates = new ReportAssets(SolutionsManager.getApplicationDir("common"));
			ApplicationEventsTemplates = new ReportAssets(SolutionsManager.getApplicationDir("Application Events"));
			// Resetting the optional groups means a Standard package leaves
			// CorrelatedEventsTemplates null even if startup ran before. The SLA groups are
			// rebuilt on the next lines.
			slaTemplates = null;
			CorrelatedEventsTemplates = null;
			SLAEventsTemplates = null;
			slaTemplates = new ReportAssets(SolutionsManager.getApplicationDir("SLA"));
			SLAEventsTemplates = new ReportAssets(SolutionsManager.getApplicationDir("SLA Events"));

			// The match ignores case, so "standard" also skips Correlated Events. Any other type
			// loads it.
			if (!packageType.equalsIgnoreCase("Standard")) {
				CorrelatedEventsTemplates = new ReportAssets(SolutionsManager.getApplicationDir("Correlated Events"));
            }

			// Defaults load before user instances. Both build the template list from the groups
			// assigned above, so this order after those assignments is required.
			loadDefaultInstances();
			loadInstances();

	        // The runner gets the template list built at this moment, together with the shared
	        // instances object that the add and remove methods change later.
	        runner = new ReportsRunner(reportsDir, getTemplates(), instances);
            // The three tasks are staggered at 00:01, 00:06 and 00:10. Each catches its own
            // exceptions, so one failing to schedule does not stop the others or startup.
            runCleanupTask();
            runExtjsScheduleCleanupTask();
            runExtjsScheduleTask();

            // to not use image cache...
            ImageIO.setUseCache(false);

            // Tells JFreeChart which class to use when encoding PNG chart images.
            ImageEncoderFactory.setImageEncoder("png", "org.jfree.chart.encoders.KeypointPNGEncoderAdapter");

        }
        catch (XmlUtilException e) {
            // Only XmlUtilException is wrapped here. A FirenzeException thrown while loading
            // instances reaches the caller unchanged.
            e.printStackTrace();
            throw new FirenzeException("Error.webui.ReportManager.startup", new String[0], e);
        }
    }

    /**
     * Creates the shared cleanupTask over reportsDir and the live instances, then schedules it at
     * time of day 00:01. Failures are printed and swallowed, leaving the task unscheduled.
     */
    private static void runCleanupTask( ) {
        cleanupTask = new CleanupTask(reportsDir, instances);
        cleanupTask.setAdhocReportsDirectory( adhocReportsDir );
        TaskScheduler schdlr = TaskScheduler.getInstance();

        try {
            Schedule sch = new Schedule();
            sch.setTimeOfDay( "00:01" );
            ISchedule s = new FirenzeSchedule( sch );
            logServer.log( "Starting report cleanup task..." );
            IScheduledTask scheduledTask = schdlr.schedule( cleanupTask, s );
            // start task
            scheduledTask.start();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Run the TaskScheduler job for saved schedule of reports (when saved schedule was used in report definition for batch reports.)
     *
     */
    private static void runExtjsScheduleTask( ) {
        // Schedules the batch-report task at 00:10. That is after both cleanup tasks, so cleanup
        // for the day has already run. Errors are printed, not thrown.
        TaskScheduler schdlr = TaskScheduler.getInstance();
        //create the task to start the reports in extjs feature
        ExtjsScheduleReportsTask scheduleTask = new ExtjsScheduleReportsTask();

        try {
            Schedule sch = new Schedule();
            //run batch reports at 00:10
            sch.setTimeOfDay( "00:10" );
            ISchedule s = new FirenzeSchedule( sch );
            logServer.log( "Starting Extjs schedule task..." );
            IScheduledTask scheduledTask = schdlr.schedule( scheduleTask, s );
            // start task
            scheduledTask.start();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Run the TaskScheduler job for the Extjs schedule cleanup task.
     *
     */
    private static void runExtjsScheduleCleanupTask( ) {
        // Schedules the Extjs schedule cleanup at 00:06, between the report cleanup and the batch
        // run. Errors are printed, not thrown.
        TaskScheduler schdlr = TaskScheduler.getInstance();
        //create the Extjs schedule cleanup task
        ExtjsScheduleReportsCleanupTask scheduleTask = new ExtjsScheduleReportsCleanupTask();

        try {
            Schedule sch = new Schedule();
            //run the cleanup at 00:06
            sch.setTimeOfDay( "00:06" );
            ISchedule s = new FirenzeSchedule( sch );
            logServer.log( "Starting Extjs schedule cleanup task..." );
            IScheduledTask scheduledTask = schdlr.schedule( scheduleTask, s );
            // start task
            scheduledTask.start();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Filters directory listings by name. With no pattern it accepts any name whose lower-cased
     * form ends in "xml". With a pattern "A,B" it accepts only names starting with A or B that
     * also end in xml, so "A_default.xml" and "B_x.XML" pass and "C_default.xml" does not.
     */
    private static class XmlFileFilter implements FilenameFilter {
        String pattern = "";
        public XmlFileFilter(String filterPattern) {pattern = filterPattern;}
        public XmlFileFilter() {}



        public boolean accept(File f, String name) {
            if ( pattern.length() == 0 ) {
                if (name.toLowerCase().endsWith("xml")) {
                    return true;
                }
            } else {
                // Prefixes are not trimmed, so "A, B" looks for names starting with " B". Prefix
                // matching is case-sensitive, while the xml suffix test is not.
                String[] prefix = pattern.split(",");
                for ( int i=0; i < prefix.length;i++ )

	               if ( (name.startsWith(prefix[i])) && (name.toLowerCase().endsWith("xml")) ) return true;
            }
            return false;
        }
    }


    /**
     * Returns the live collection loaded at startup, or null before startup.
     */
    public static Collection getSchedules() {
        return reportSchedules;
    }
    
    /**
     * Linear search by exact, case-sensitive name. It returns the first match, or null when no
     * schedule has that name.
     */
    public static Schedule getSchedule(String name){
    	Iterator it = reportSchedules.iterator();
    	while (it.hasNext()){
    		Schedule schedule = (Schedule)it.next();
    		if (schedule.getName().equals(name)){
    			return schedule;
    		}
    	}
    	return null;
    }

    /**
     * Add a new or replaces an existing ReportInstance.  If the Instance is
     * marked as a batch report, it will be scheduled to run.
     * @param instance
     * @throws FirenzeException If an error occurs saving the instance out.
     */
    public static void addReportInstance(ReportInstance instance,ArchivedReportGroupItem oldArchivedReportGroupItem)
        throws
            FirenzeException {
        // The template and name pair identifies an instance. The old entry's schedule is cancelled
        // before the entry is removed, so the runner no longer holds it when the replacement is
        // added.
        if (instances == null) {
            instances = new ReportInstances();
        }
        else {
            ReportInstance oldInstance =
                instances.getReportInstance(instance.getReportTemplate(), instance.getName());
			if (oldInstance != null) {
				cancelScheduledReport(oldInstance);
				instances.removeReportInstance(oldInstance);
			}

        }

        // The new instance's schedule is cancelled and then set again, so the runner is left with
        // only one schedule for it. Whether anything is actually scheduled is up to ReportsRunner.
        instances.addReportInstance(instance);
        cancelScheduledReport(instance);
		scheduleReport(instance);
        // The in-memory list and the schedule have already changed before this write. If saving
        // throws, they no longer match the file on disk.
        saveInstance(instance,oldArchivedReportGroupItem);
    }

    /**
     * Schedules an existing ReportInstance to run.
     * @param instance
     * @throws FirenzeException
     */
    public static void scheduleReport(ReportInstance instance) throws FirenzeException {
        // Does nothing when the runner is null, which happens before startup or after startup
        // failed before the runner was built.
        if (runner != null) {
            runner.scheduleReport(reportsDir, instance);
        }
    }

    /**
     * Cancels an existing ReportInstance's schedule.
     * @param instance
     * @throws FirenzeException
     */
    public static void cancelScheduledReport(ReportInstance instance) throws FirenzeException {
        if (runner != null) {
            runner.cancelReport(instance);
        }
    }

    /**
     * With checkLast set, removing the only instance of a template throws a localized error and
     * changes nothing. Otherwise the instance leaves memory, then the runner, then disk, in that
     * order.
     */
    public static void remove(ReportInstance instance, boolean checkLast) throws FirenzeException {
        if (instances == null) {
            return;
        }
        if ( checkLast && instances.isOnlyOneInstance( instance.getReportTemplate() ) ) {
            throw new FirenzeException( RB.getString( "LAST_INSTANCE_REMOVE", instance.getReportTemplate() ) );
        }
        instances.removeReportInstance(instance);
        cancelScheduledReport(instance);
        removeInstance(instance);
    }

    /**
     * Each entry is "template--instance", split at the first "--" only. For example
     * "Traffic--Weekly--x" gives template "Traffic". It returns the message for the first entry
     * whose template has just one instance, else an empty string. It needs startup to have set
     * instances.
     */
    public static String checkLastInstanceDWR( List<String> col ) {
        for ( String entry : col ) {
            String[] names = entry.split( "--", 2 );
            String templateName = names.length > 0 ? names[0] : null;
            String instanceName = names.length > 1 ? names[1] : null;

            if (templateName != null && instances.isOnlyOneInstance(templateName)) {
                return "You can not remove the last report in a folder";
            }
        }
        return "";
    }

    /**
     * Writes one file per template, <application>/<template>.xml, holding every instance of that
     * template with its count. saveInstance writes a different file per instance,
     * <template>_<instance>.xml.
     */
    public static void saveInstances() throws FirenzeException {
        try {
            // Scans the whole instance list once per template. debugSaveInstance therefore runs
            // for each instance once per template.
            for (Iterator i = getTemplates().getReportTemplate().iterator(); i.hasNext(); ) {
                ReportTemplate template = (ReportTemplate)i.next();
                File instanceFile =
                    new File(instancesDir, template.getApplication() + FILE_SEP + template.getName() + ".xml");

                ReportInstances templateInstances = new ReportInstances();
                for (Iterator j = instances.getReportInstance().iterator(); j.hasNext(); ) {
                    ReportInstance instance = (ReportInstance)j.next();

                    debugSaveInstance(instance);

                    if (instance.getReportTemplate().equals(template.getName())) {
                        templateInstances.addReportInstance(instance);
                    }
                }

                // set the instance count
                if (templateInstances.getReportInstance() != null) {
                    // The count is set only when the list exists. An empty template keeps the
                    // default count.
                    templateInstances.setCount(templateInstances.getReportInstance().size());
                }

                OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(instanceFile));
                xutil.marshal(writer, templateInstances);
                writer.close();
            }
        }
        catch (XmlUtilException e) {
            throw new FirenzeException("Error.webui.ReportManager.save", new String[0], e);
        }
        catch (IOException e) {
            throw new FirenzeException("Error.webui.ReportManager.save", new String[0], e);
        }
    }

    public static void saveInstance(ReportInstance instance,
                                    ArchivedReportGroupItem oldArchivedReportGroupItem) throws
        FirenzeException {
        String templateName = instance.getReportTemplate();
        String instanceName = instance.getName();
        // The application comes from the instance's template, so the template must be known to
        // getTemplates.
        String applicationName = getTemplates().getReportTemplate( templateName ).getApplication();

        File instanceFile = new File( "" );

        try {

            File appFolder = new File( instancesDir, applicationName );
            // mkdir creates only the application folder itself, so instancesDir must already
            // exist.
            if ( !appFolder.exists() ) appFolder.mkdir();
            instanceFile = new File( appFolder, templateName + "_" + instanceName + ".xml" );
            // Rejects instance names whose separators or ".." segments would resolve the file
            // outside the application folder. The rejection becomes the same save error as any
            // IOException.
            if ( !isInsideDirectory( appFolder, instanceFile ) ) {
                throw new IOException( "Invalid report instance name: " + instanceName );
            }
            OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(instanceFile));
            xutil.marshal(writer, instance);
            writer.close();
            // Archived-report group entries are copied to the new template and instance key only
            // when an old item is given and its instance name differs from the saved name, that
            // is, on a rename.
            if (oldArchivedReportGroupItem != null &&
	                !StringUtils.equalsNullSafe(oldArchivedReportGroupItem.getInstance(),instance.getName())) {
                ArchivedReportGroupItem newArchivedReportGroupItem = new ArchivedReportGroupItem();
	            newArchivedReportGroupItem.setApplication(applicationName);
	            newArchivedReportGroupItem.setTemplate(templateName);
	            newArchivedReportGroupItem.setInstance(instanceName);
                PrivilegeManager.copyArchivedReportGroupItems(oldArchivedReportGroupItem,newArchivedReportGroupItem);
            }
        }
        catch (XmlUtilException e) {
            throw new FirenzeException("Error.webui.ReportManager.save", new String[0], e);
        }
        catch (IOException e) {
            throw new FirenzeException("Error.webui.ReportManager.save", new String[0], e);
        }
    }

    public static void removeInstance(ReportInstance instance) throws FirenzeException {
        String templateName = instance.getReportTemplate();
        String instanceName = instance.getName();
        String applicationName = getTemplates().getReportTemplate( templateName ).getApplication();


        // The archived group entry is dropped first, before the file name check and deletion
        // below.
        PrivilegeManager.removeArchivedReportGroupItem(applicationName, templateName, instanceName);

        File instanceFile = new File( instancesDir,
         applicationName + FILE_SEP + templateName + "_" + instanceName + ".xml");

        if ( !isInsideDirectory( new File( instancesDir, applicationName ), instanceFile ) ) {
            throw new FirenzeException("Error.webui.ReportManager.remove", new String[0],
                new IOException( "Invalid report instance name: " + instanceName ));
        }

        // The boolean result of delete is not checked. Only a SecurityException is turned into a
        // FirenzeException.
        if (instanceFile.exists()) {
            try {
                instanceFile.delete();
            }
            catch (SecurityException e) {
                throw new FirenzeException("Error.webui.ReportManager.remove", new String[0], e);
            }
        }

        // Deleting a default instance (any case of "default") records its template in the
        // application's deletedFactoryReports file, so loadInstances does not rebuild it from the
        // template. The file holds one serialized String. An existing "A" becomes "A,B" when B is
        // deleted, and deleting B again gives "A,B,B".
        if ( instanceName.equalsIgnoreCase("default")) {
            File rFile = new File( instancesDir, applicationName + FILE_SEP + deletedFactoryReports);

            try {
                if (rFile.exists()) {
                    ObjectInputStream in = new ObjectInputStream(new FileInputStream(rFile));
                    String templatesList =  (String) (in.readObject());
                    templatesList = templatesList + "," + templateName;
                    in.close();
                    rFile.delete();
                    ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(rFile));
                    out.writeObject(templatesList);
                    out.close();
                } else
                {
                    File appFolder = new File( instancesDir, applicationName );
                    if ( !appFolder.exists() ) appFolder.mkdir();
                    ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(rFile));
                    String templatesList = templateName;
                    out.writeObject(templatesList);
                    out.close();
                }
            }catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException("Could not write deletedFactoryrReports file", e);
            }

        }
    }

    /**
     * Compares canonical paths with a trailing separator. This keeps "/x/app2/f" from counting as
     * inside "/x/app", and it treats the directory itself as outside. If the canonical path cannot
     * be computed, the file is treated as outside.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith( dirPath + File.separator );
        }
        catch (IOException e) {
            return false;
        }
    }

    /**
     * Runs only when the DEVELOPMENT_MODE property is set to any value and the instance is named
     * "default". It logs each MANAGED_DEVICES value that Value.isMacroSupported rejects, and
     * changes nothing.
     */
    public static void debugSaveInstance(ReportInstance instance) {
        if (System.getProperty("DEVELOPMENT_MODE") != null && "default".equals( instance.getName()) &&
            instance.getQueryParameters() != null && instance.getQueryParameters().getQueryParameter() != null) {
        	// Check instance list of required devices to make sure valid device names used
            for (Iterator iter = instance.getQueryParameters().getQueryParameter().iterator();
                 iter.hasNext(); ) {
                QueryParameter qparam = (QueryParameter)iter.next();
                if ("MANAGED_DEVICES".equals( qparam.getName()) && qparam.getValues() != null &&
                    qparam.getValues().getValue() != null) {
                    for (Iterator i = qparam.getValues().getValue().iterator(); i.hasNext(); ) {
                        Value v = (Value)i.next();
                        if (!Value.isMacroSupported(v.getValue())) {
                             logActivity.log("******* ERROR IN DEFAULT INSTANCE  ********" + instance.getReportTemplate() + " - " + v.getValue());
                        }

                    }
                }
            }
        }
    }

    /**
     * Builds a fresh template list on each call. It returns null if an XmlUtilException occurs, so
     * callers must handle null.
     */
    public static ReportTemplates getReportTemplates() {
        try {
           return getTemplates();
        }
        catch (XmlUtilException e) {
        }
        return null;
    }

    /**
     * Returns the shared live object that add, remove and load change, or null before startup.
     */
    public static ReportInstances getReportInstances() {
        return instances;
    }

    public static ReportInstances getDefaultReportInstances() {
        return defaultInstances;
    }

    /**
     * A new container filled with every entry of the live list, defaults included, with no
     * filtering by name.
     */
    public static ReportInstances getCustomReportInstances() {
        ReportInstances customInstances = new ReportInstances();
        for(ReportInstance instance : getReportInstances().getReportInstance()) {
            customInstances.addReportInstance(instance);
        }
        return customInstances;
    }

    /**
     * Ad hoc runs write under adhocReportsDir, passed through WebuiUtils.changeDirectoryForDebug.
     * It throws when startup did not create the runner.
     */
    public static ReportInfo run(ReportInstance instance) throws FirenzeException {
        if (runner == null) {
            throw new FirenzeException("ReportRunner not set. Check startup errors for more details.");
        }
        String reportDirPath =
            WebuiUtils.changeDirectoryForDebug(adhocReportsDir.getAbsolutePath(),
    																	  true);
    	File reportDir = new File(reportDirPath);

        return runner.runReport(reportDir, instance);
    }

    /**
     * Throws when startup did not create the runner.
     */
    public static IScheduledTask[] getScheduledReports() throws FirenzeException {
        if (runner == null) {
            throw new FirenzeException("ReportRunner not set. Check startup errors for more details.");
        }
        return runner.getScheduledReports();
    }

    /**
     * Builds an unsaved, non-batch, editable instance with no schedule, named "Custom " plus the
     * template description. Its email delivery starts with an empty Values list. The template's
     * getQueries() must be non-null.
     */
    public static ReportInstance createInstanceFromTemplate(ReportTemplate template) {
        ReportInstance instance = new ReportInstance();
        instance.setBatch(Boolean.FALSE);
        instance.setName("Custom " + template.getDescription());
        instance.setReadOnly(Boolean.FALSE);
        instance.setReportTemplate(template.getName());
        instance.setSchedule(null);
        DeliveryOptions deliveryOptions = new DeliveryOptions();
        deliveryOptions.setEmail(new Email());
        deliveryOptions.getEmail().setValues(new Values());

		QueryParameters params = null;
		ReportParameters reportParams = null;
		try {
			if (template.getQueries().getQueryParameters()!=null) {
				// The template's query and report parameters are cloned, so the instance gets its
				// own parameter objects. If the template has none, empty ones are created.
				params = (QueryParameters) template.getQueries().getQueryParameters().clone();
			} else {
				params = new QueryParameters();
			}

			if (template.getReportParameters() != null){
				reportParams = (ReportParameters)template.getReportParameters().clone();
			} else {
				reportParams = new ReportParameters();
			}
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			// A clone failure is rethrown unchecked rather than as a FirenzeException.
			throw new RuntimeException("Clone not supported thrown when it is supported", e);
		}

        instance.setQueryParameters(params);
        instance.setReportParameters(reportParams);
        instance.setDeliveryOptions(deliveryOptions);

        return instance;
    }

    /**
     * Get the persisted file instance of a run instance.
     *
     * @param reportDir
     * @return
     * @throws FirenzeException
     */
    public static ReportInstance getGeneratedReportInstance(File reportDir) throws FirenzeException {
        // Each generated report directory keeps the instance that produced it as instance.xml. Any
        // read or parse failure becomes a FirenzeException.
        File insFile = new File(reportDir, "instance.xml");

        try {
            return (ReportInstance)xutil.unmarshal(insFile.toURL());
        }
        catch (Exception e) {
            throw new FirenzeException("Error.webui.ReportManager.getGeneratedReportInstance", new String[0], e);
        }
    }

    /**
     * Get the time of the report as indicated in the file name
     *
     * @param reportDir
     * @return
     */
    public static Date getGeneratedReportDate(File reportDir) {
        // Parses the text after the last '-' in the directory name. With no '-', lastIndexOf gives
        // -1 and the whole name is parsed. It returns null when that text does not match
        // ReportConstants.REPORT_DATE_FORMAT.
        String name = reportDir.getName();
        String dateStr = name.substring(name.lastIndexOf('-') + 1 );
        try {
            return ReportConstants.REPORT_DATE_FORMAT.parse(dateStr);
        }
        catch (ParseException e) {
            return null;
        }
    }

    /**
     * Get the generated report directories for the given template and instance
     *
     * @param template
     * @param instance
     * @return
     */
    public static File[] getArchivedReports(ReportTemplate template, ReportInstance instance) {
    	// look for generated reports that are for the template and instance passed in
    	File[] files = reportsDir.listFiles();
    	// Any subdirectory of reportsDir whose name starts with this prefix counts as an archived
    	// run. If listFiles returns null, for example because the directory is missing, the result
    	// is an empty array.
    	String dirPrefix = ReportUtils.makeReportDirPrefix(template, instance);

    	ArrayList instanceDirs = new ArrayList();
    	if (files != null) {
    		for (int i=0; i<files.length; i++) {
    			if (files[i].isDirectory() && files[i].getName().startsWith(dirPrefix)) {
    				instanceDirs.add(files[i]);
    			}
    		}
    	}
    	return (File[]) instanceDirs.toArray(new File[0]);
    }

    /**
     * Assembles a new list each call, in this order: common, SLA, Application Events, Correlated
     * Events, SLA Events, then each solution's templates. The common and Application Events groups
     * are used without a null check, so startup must have set them.
     */
    private static ReportTemplates getTemplates() throws XmlUtilException {
            ReportTemplates templates = new ReportTemplates();
            templates.getReportTemplate().addAll( commonTemplates.getReportTemplates() );
			
			if (slaTemplates != null) {
				templates.getReportTemplate().addAll( slaTemplates.getReportTemplates() );
			}
			templates.getReportTemplate().addAll( ApplicationEventsTemplates.getReportTemplates() );
			if (CorrelatedEventsTemplates != null) {
				templates.getReportTemplate().addAll( CorrelatedEventsTemplates.getReportTemplates() );
			}
			if (SLAEventsTemplates != null) {
				templates.getReportTemplate().addAll( SLAEventsTemplates.getReportTemplates() );
			}
            for ( Iterator iter = SolutionsManager.getSolutionAssets().iterator(); iter.hasNext(); ) {
                SolutionAssets assets = (SolutionAssets)iter.next();
                templates.getReportTemplate().addAll( assets.getReportAssets().getReportTemplates() );
            }

        return templates;
    }

    /**
     * Groups batch instances by schedule name. Keys compare ignoring case, so "Nightly" and
     * "nightly" share one list under the first spelling added. Each instance must have a non-null
     * batch flag, and each batch instance must have a schedule.
     */
    public static SortedMap getReportsSortedBySchedule() {
        SortedMap /* <String,ArrayList<ReportInstance>> */
            map = new TreeMap /* <String,ArrayList<ReportInstance>> */(StringUtils.CASE_INSENSITIVE_COMPARATOR);
        for(ReportInstance instance : ReportManager.getReportInstances().getReportInstance() ) {
            if(!instance.getBatch()) {
                continue;
            }

            String scheduleName = instance.getSchedule().getName();
            if(map.get(scheduleName) == null) {
                map.put(scheduleName, new ArrayList());
            }

            ArrayList list = (ArrayList /* <ReportInstance> */)map.get(scheduleName);
            list.add(instance);
        }
        return map;
    }


    /**
     * Rebuilds the live instance list from disk, in place so existing holders of the object see
     * the result. For each application folder it merges saved instances with that folder's saved
     * defaults. Then every template with a built-in instance that has no default yet, and is not
     * listed as deleted for its application, gets a default cloned from the template.
     */
    public static void loadInstances() throws FirenzeException {

        // instancesDir must exist. listFiles returns null otherwise, and the loop below would
        // fail.
        File[] appDirectories = instancesDir.listFiles();

        if (instances == null) {
            instances = new ReportInstances();
        }

        instances.clearReportInstances();
        HashMap /* <String, String> */
            deletedInstMap = new HashMap();
        Collection fCol;
        Collection coll;
        for (int i=0; i<appDirectories.length; i++) {

        	//load the factory default instances from disk
            ReportInstance ins;
        	ReportInstances  factoryInstances = new ReportInstances();
        	// From this pass only documents named "default" are kept, as the folder's saved
        	// default per template. A document that is not a ReportInstance stops loading with a
        	// startup error.
        	fCol = SolutionsManager.unmarshalDirectoryByType(appDirectories[i],xutil,false);

			for (Iterator iter = fCol.iterator(); iter.hasNext(); ) {
				try {
					ins = (ReportInstance)iter.next();
					if(ins.getName().equals("default")) {
						factoryInstances.addReportInstance( ins );
					}
				}
				catch (ClassCastException e)
				{
					 e.printStackTrace();
					 throw new FirenzeException("Error.webui.ReportManager.startup", new String[0], e);
				}
			}
	        // Second pass over the same folder. Each instance here is completed from the saved
	        // default of its template when one exists.
	        coll = SolutionsManager.unmarshalDirectoryByType(appDirectories[i],xutil,true);
            for ( Iterator iter = coll.iterator(); iter.hasNext(); ) {
                ins = (ReportInstance)iter.next();
                //Fill in missing values from the factory default instance
                ReportInstance defaultIns =
                    factoryInstances.getReportInstance( ins.getReportTemplate(), "default" );
                if ( defaultIns != null ) {
                	try {
	                    if ( ins.getBatch() == null && defaultIns.getBatch() != null)
	                        ins.setBatch(defaultIns.getBatch());
	                    if ( ins.getDeliveryOptions() == null &&
	                         defaultIns.getDeliveryOptions() != null)
	                        ins.setDeliveryOptions(
	                        	(DeliveryOptions)defaultIns.getDeliveryOptions().clone() );
	                    QueryParameters queryParams = ins.getQueryParameters();
	                     QueryParameter qParam;

	                    // Query parameters start as a clone of the default's. Only instance values
	                    // whose names exist in the default replace them. For example, default
	                    // {A=1,B=2} and instance {B=5,C=7} give {A=1,B=5}. The default must have
	                    // query parameters, or the NullPointerException catch below rethrows
	                    // unchecked.
	                    ins.setQueryParameters(
	                    	(QueryParameters)defaultIns.getQueryParameters().clone() );
						String paramName;
						QueryParameter defaultQParam;

	                    if ( queryParams != null) {
							//replace default query parameters with the instance's own values
							for (Iterator qIter = queryParams.getQueryParameter().iterator();
								 qIter.hasNext(); ) {
								qParam = (QueryParameter) qIter.next();
								paramName = qParam.getName();

								defaultQParam = ins.getQueryParameters().
									getQueryParameter(paramName);
								if ( defaultQParam != null) {
									ins.getQueryParameters().removeQueryParameter(defaultQParam);
									ins.getQueryParameters().addQueryParameter(
										(QueryParameter)qParam.clone() );
								}
							}

						}

	                    if ( ins.getReadOnly() == null &&
	                         defaultIns.getReadOnly() != null)
	                        ins.setReadOnly(defaultIns.getReadOnly());
	                    if ( ins.getReportParameters() == null &&
	                         defaultIns.getReportParameters() != null)
	                        ins.setReportParameters(
	                        	(ReportParameters)defaultIns.getReportParameters().clone() );
	                    // An empty retention string counts as missing, the same as null.
	                    if ( ( ins.getRetentionDays()== null  || ins.getRetentionDays().equals("")) &&
	                       defaultIns.getRetentionDays() != null)
	                      ins.setRetentionDays(defaultIns.getRetentionDays());
					    if ( ins.getSchedule() == null &&
							 defaultIns.getSchedule() != null)
						 ins.setSchedule( (Schedule)defaultIns.getSchedule().clone() );
                	} catch (CloneNotSupportedException ex) {

						ex.printStackTrace();
						throw new RuntimeException("Clone not supported thrown when it is supported",ex);

                	} catch (NullPointerException ex) {
						ex.printStackTrace();
						throw new RuntimeException("",ex);

					}
                }

                instances.addDefaultReportInstance( ins );
			}

			// Saved defaults are added only when no instance named "default" is already present
			// for that template.
			for( Iterator iter1 = factoryInstances.getReportInstance().iterator(); iter1.hasNext();) {
				ReportInstance fInst = (ReportInstance)iter1.next();
                if ( instances.getReportInstance(fInst.getReportTemplate(), "default") == null )
				  instances.addDefaultReportInstance( fInst );
			}
			// Collect list of deleted factory default reports
			File rFile = new File( appDirectories[i], deletedFactoryReports);

			if (rFile.exists()) {

			    try {
				    ObjectInputStream in = new ObjectInputStream(new FileInputStream(rFile));
				    String templatesList =  (String) (in.readObject());
					// Keyed by folder name. The templates loop below looks this up by each
					// template's application name.
					deletedInstMap.put( appDirectories[i].getName(), templatesList);

					in.close();

			    } catch (Exception e) {
				    e.printStackTrace();
				    throw new RuntimeException("Could not read deletedFactoryrReports file", e);
			    }

			}

        }

         // Templates without a built-in instance are skipped. getTemplates must find the asset
         // groups that startup set.
         for ( Iterator iter = getTemplates().getReportTemplate().iterator(); iter.hasNext(); ) {
			ReportTemplate template = (ReportTemplate)iter.next();
			if ( template.getReportInstance() == null) continue;

			// skip templates whose factory default has been listed as deleted
			ArrayList deletedInstances = new ArrayList();
			// The stored list is split on commas. "A,B" under application X skips templates A and
			// B of X.
			if ( deletedInstMap.get(template.getApplication()) !=null ) deletedInstances = new ArrayList(Arrays.asList(((String)(deletedInstMap.get(template.getApplication()))).split(",")));
			if (!deletedInstances.isEmpty() && deletedInstances.contains(template.getName()) ) continue;

			ReportInstance tmplDefaultInstance = template.getReportInstance();
            ReportInstance userInst = instances.getReportInstance(template.getName(), "default" );
            // A clone of the template's built-in instance is added only when no "default" exists
            // for the template yet, so a saved default always takes precedence.
            if ( userInst == null ) {
                try {
					userInst = (ReportInstance) tmplDefaultInstance.clone();
				} catch (CloneNotSupportedException e) {
					throw new RuntimeException("Clone not supported for ReportInstance", e);
				}
				userInst.setReportTemplate( template.getName() );
				userInst.setName( "default" );
                instances.addReportInstance(userInst);
			}
        }
    }


    /**
     * Collects default instances: each template's built-in instance first, then every document
     * named "default" in each application folder. instancesDir must exist for the folder scan.
     */
    public static void loadDefaultInstances() throws FirenzeException {
        //load the default instances from disk
        if (defaultInstances == null) {
            defaultInstances = new ReportInstances();
        }

        defaultInstances.clearReportInstances();

        // get the built in default instances
        for ( Iterator iter = getTemplates().getReportTemplate().iterator(); iter.hasNext(); ) {
			ReportTemplate template = (ReportTemplate)iter.next();
			if (template.getReportInstance() != null) {
				defaultInstances.addReportInstance( template.getReportInstance() );
			}
		}

        // get the application-specific default instances
        File[] appDirectories = instancesDir.listFiles();
        for (int i = 0; i < appDirectories.length; i++) {

            Collection col =
                SolutionsManager.unmarshalDirectoryByType(appDirectories[i], xutil, false);
            for (Iterator iter = col.iterator(); iter.hasNext(); ) {
                try {
                    ReportInstance ins = (ReportInstance)iter.next();
                    if (ins.getName().equals("default")) {
                        defaultInstances.addReportInstance(ins);
                    }
                }
                catch (ClassCastException e) {
                    e.printStackTrace();
                    throw new FirenzeException("Error.webui.ReportManager.startup", new String[0], e);
                }
            }
        }

    }
    /**
     * Adds each instance of from to to, leaving from unchanged.
     */
    private static void copyInstances(ReportInstances from, ReportInstances to) {
        ReportInstance item = null;
         for (Iterator i = from.getReportInstance().iterator(); i.hasNext(); ) {
            item = (ReportInstance)i.next();
            to.addReportInstance(item);
        }
    }

    /**
     * Restores default ReportInstances to unmodified (factory) state.
     *
     * @param appTemplates Set of Application and associated Templates to be restored to unmodified State.
     *
     */
    public static void restoreDefaultInstances(HashMap<String, String> appTemplates) throws
        FirenzeException {
        // Each key is an application folder, and each value is either "all" or a comma list of
        // template names to restore.
        for (Iterator i = appTemplates.keySet().iterator(); i.hasNext(); ) {
            String app = (String)i.next();
            String templatesList = appTemplates.get(app);

            File appDir = new File(instancesDir, app);
            //remove persisted documents by application, template

			// create the file part of the name "_default.xml"
			String defaultPostfix = "_default.xml";

			// "all" drops the whole deleted-defaults list and every *_default.xml file in the
			// folder, so loadInstances rebuilds every built-in default.
			if (templatesList.equalsIgnoreCase("all")) {

			   File rFile = new File( appDir, deletedFactoryReports);
				if (rFile.exists()) {

					try {
						rFile.delete();

					} catch (Exception e) {
						logErr.log("Could not delete deletedFactoryrReports file in "+app+" folder", e);
					}

				}
				//build the file list
				File[] instanceFiles = appDir.listFiles(new XmlFileFilter());
				for (File f : instanceFiles){
					if (f.getName().endsWith(defaultPostfix)) {
						//remove the file
						f.delete();
					}
				}

			} else
			{
				//remove the list from the deletedFactoryReports file

				File rFile = new File( appDir, deletedFactoryReports);
				// The listed names are removed from the deleted-defaults list. Failures are logged
				// rather than thrown, so the files below are still removed.
				if (rFile.exists()) {

					try {
						ObjectInputStream in = new ObjectInputStream(new FileInputStream(rFile));
						String oldList = (String) (in.readObject());
						String newList = StringUtils.excludeFirstFromSecond( templatesList, oldList );
						in.close();
						rFile.delete();
						// When nothing is left, the file stays deleted instead of being rewritten
						// with an empty list.
						if (!StringUtils.isWhiteSpace(newList)) {

							ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(rFile));
							out.writeObject(newList);
							out.close();
						}

					} catch (Exception e) {
						logErr.log("Could not update deletedFactoryrReports file in "+app+" folder", e);
					}

				}

				//build the file list

				File[] instanceFiles = appDir.listFiles(new XmlFileFilter(templatesList));
				// The prefix filter only narrows the listing. The exact name check then keeps
				// "AB_default.xml" when only "A" is listed.
				for (File f : instanceFiles){
					if (f.getName().endsWith(defaultPostfix) && Arrays.asList(templatesList.split(",")).contains(
							f.getName().substring(0, f.getName().length() - defaultPostfix.length()))) {
						//remove the file
						f.delete();
					}
				}
			}
        }
        //update from disk
        loadInstances();
    }


    /**
     * Runs startup without a servlet context, then one cleanup pass right away. It uses a separate
     * CleanupTask, not the scheduled one. Errors are printed.
     */
    public static void main(String[] args) {

        try {
            startup(null);

            CleanupTask cleanupTask = new CleanupTask(reportsDir, instances);
            cleanupTask.setAdhocReportsDirectory( adhocReportsDir );
            cleanupTask.run();

        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

    }

	
	/**
	 * The group getters return whatever startup assigned. SLA, SLA Events and Correlated Events
	 * may be null.
	 */
	public static ReportAssets getCommonTemplates() {
		return commonTemplates;
	}
	
	public static ReportAssets getSlaTemplates() {
		return slaTemplates;
	}
	
	public static ReportAssets getApplicationEventsTemplates() {
		return ApplicationEventsTemplates;
	}
	
	public static ReportAssets getCorrelatedEventsTemplates() {
		return CorrelatedEventsTemplates;
	}
	
	public static ReportAssets getSLAEventsTemplates() {
		return SLAEventsTemplates;
	}
}
