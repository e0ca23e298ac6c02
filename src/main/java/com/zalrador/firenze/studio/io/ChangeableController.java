/*
 * Static helper that reads the working directory and backup count from configuration when the
 * class loads. It loads solutions from the "applications" subdirectories and runs change detection
 * across element types. When saving, it copies the working directory to a timestamped backup,
 * prunes old backups, and then saves each changed element. It also offers typed lookups of
 * registered elements by name.
 */
package com.zalrador.firenze.studio.io;

import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.application.Application;
import com.zalrador.firenze.common.model.engine.Task;
import com.zalrador.firenze.common.xml.ParserUtils;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.studio.AppFrame;
import com.zalrador.firenze.studio.Element;
import com.zalrador.firenze.studio.solution.SnmpSolution;
import com.zalrador.firenze.studio.solution.Solution;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Set;
import java.util.Vector;

public class ChangeableController {
	private ChangeableController() {}

	/**
	 * Directory name skipped when scanning application directories.
	 */
	private static final String CVS = ".svn";

	public static final String PROP_OUTPUT_DIR = "WorkingDir";
	public static final String APPLICATIONS = "applications";

	public static final String PROP_NUM_BACKUPS = "NumBackups";
	public static final Integer DEF_NUM_BACKUPS = new Integer(5);
	private static final String BACKUP = "backup";
	private static final String BACKUP_PREFIX = "WorkingDir-";
	/**
	 * Defaults to 5; replaced by the NumBackups setting in the static block.
	 */
	private static int numBackups = DEF_NUM_BACKUPS;

	private static File inputDir;
	private static File outputDir;

	static {
		// Configuration or directory errors are logged rather than thrown, so the class still
		// loads; outputDir then stays null.
		try {
			numBackups = FirenzeConfig.getIntProp(PROP_NUM_BACKUPS, DEF_NUM_BACKUPS);
			initOutputDir();
		} catch(Exception e) {
			StaticLogger.logError("Error initializing properties:", e);
		}
	}

	/**
	 * Checks every element type except DATASOURCE in SNMP Studio. SCHEDULE is passed null instead
	 * of the prefix set. The result follows the order of Element.ALL_ELEMENTS.
	 */
	public static ChangeInfo detectChanges(Set prefixes) {
		Vector allChanges = new Vector();
		for(int i = 0; i < Element.ALL_ELEMENTS.length; i++) {
			if(Element.ALL_ELEMENTS[i] != Element.DATASOURCE || !AppFrame.IS_SNMP_STUDIO){ // SNMP Studio does not show Datasources
				ElementChanges changes;
				if(Element.ALL_ELEMENTS[i] == Element.SCHEDULE) {
					changes = Element.ALL_ELEMENTS[i].detectChanges(null);
				} else {
					changes = Element.ALL_ELEMENTS[i].detectChanges(prefixes);
				}
				allChanges.add(changes);
			}
		}
		return new ChangeInfo((ElementChanges[])allChanges.toArray(new ElementChanges[0]));
	}

	/**
	 * WorkingDir is a required property. mkdirs creates any missing parents, and an existing
	 * non-directory path at that location raises FirenzeException.
	 */
	private static void initOutputDir() throws FirenzeException {
		if(outputDir == null) {
			outputDir = new File(FirenzeConfig.getStringPropNonNull(PROP_OUTPUT_DIR, null));
			outputDir.mkdirs();
			if(!outputDir.isDirectory()) {
				throw new FirenzeException("Directory "+outputDir.getAbsolutePath()+" specified by property "+PROP_OUTPUT_DIR+" is not a directory.");
			}
		}
	}

	public static File getOutputDir() { return outputDir; }

	/**
	 * Templates for every object type are loaded before any solution is read.
	 */
	public static Vector<Solution> getAllSolutions() throws FirenzeException {
		for(int i = 0; i < ObjectType.ALL_TYPES.length; i++) {
			ObjectType.ALL_TYPES[i].loadTemplate();
		}
		return getAllSolutions(getOutputDir());
	}

	/**
	 * Schedules are loaded from the output directory, not from inputDir. Each subdirectory of
	 * applications except ".svn" becomes one solution. A solution that fails to load is logged and
	 * skipped, so the rest still load. A missing applications directory throws.
	 */
	public static Vector<Solution> getAllSolutions(File inputDir) throws FirenzeException {
		Vector<Solution> solutions = new Vector<Solution>();
		File appsDir = new File(inputDir, APPLICATIONS);
		if(appsDir.exists() && appsDir.isDirectory()) {
			XmlObjectLoader.getInstance(ObjectType.SCHEDULE).loadAll(getOutputDir());
			File[] files = appsDir.listFiles();
			for(int i = 0; i < files.length; i++) {
				if(files[i].isDirectory()) {
					if(!files[i].getName().equals(CVS)) {
						try {
							solutions.add(getSolution(files[i]));
						} catch(FirenzeException e) {
							StaticLogger.logError("Failed to load solution from "+files[i].getAbsolutePath(), e);
						}
					}
				}
			}
			StaticLogger.logDebug("Loaded " + solutions.size() + " solutions from " + inputDir.getAbsolutePath());
		} else {
			throw new FirenzeException("Could not find applications directory "+appsDir.getAbsolutePath());
		}
		return solutions;
	}

	/**
	 * Each object type's XML is loaded from appDir into the loader caches first. Then the names of
	 * files that match each type's filter are collected. The solution XML is looked up by the
	 * directory name without its suffix.
	 */
	public static Solution getSolution(File appDir) throws FirenzeException {
		StaticLogger.logDebug("Loading solution from directory "+appDir);
		XmlObjectLoader.getInstance(ObjectType.SCHEDULE).loadAll(appDir);
		XmlObjectLoader.getInstance(ObjectType.TASK).loadAll(appDir);
		XmlObjectLoader.getInstance(ObjectType.RULE).loadAll(appDir);
		XmlObjectLoader.getInstance(ObjectType.RULE_PARAMETER).loadAll(appDir);
		XmlObjectLoader.getInstance(ObjectType.APPLICATION_PROPERTY).loadAll(appDir);
		XmlObjectLoader.getInstance(ObjectType.COLLECTOR).loadAll(appDir);

		File[] tasks = ObjectType.TASK.getDir(appDir).listFiles(ObjectType.TASK.getFileFilter());
		String[] taskNames = getNamesNoSuffix(tasks);

		File[] schedules = ObjectType.SCHEDULE.getDir(appDir).listFiles(ObjectType.SCHEDULE.getFileFilter());
		String[] scheduleNames = getNamesNoSuffix(schedules);

		File[] ruleParameters = ObjectType.RULE_PARAMETER.getDir(appDir).listFiles(ObjectType.RULE_PARAMETER.getFileFilter());
		String[] ruleParameterNames = getNamesNoSuffix(ruleParameters);

		File[] applicationProperties = ObjectType.APPLICATION_PROPERTY.getDir(appDir).listFiles(ObjectType.APPLICATION_PROPERTY.getFileFilter());
		String[] applicationPropertyNames = getNamesNoSuffix(applicationProperties);

		File[] collectors = ObjectType.COLLECTOR.getDir(appDir).listFiles(ObjectType.COLLECTOR.getFileFilter());
		String[] collectorNames = getNamesNoSuffix(collectors);

		String xml = XmlObjectLoader.getInstance(ObjectType.SOLUTION).getXml(appDir, getNameNoSuffix(appDir), true);
		StaticLogger.logDebug("Loading solution from xml "+xml);
		StaticLogger.logDebug("Tasks for this solutions are "+Arrays.asList(taskNames));
		StaticLogger.logDebug("Schedules for this solution are "+Arrays.asList(scheduleNames));
		StaticLogger.logDebug("RuleParams for this solution are "+Arrays.asList(ruleParameterNames));
		StaticLogger.logDebug("ApplicationProperties for this solution are "+Arrays.asList(applicationPropertyNames));
		StaticLogger.logDebug("Collectors for this solution are "+Arrays.asList(collectorNames));

		// The Application is built only to read its type, and the ApplicationPropertyNames
		// attribute is stripped beforehand. The untouched XML is what the Solution receives.
		XmlElement appElement = ParserUtils.parse(xml);
		appElement = appElement.removeAttribute("ApplicationPropertyNames", null);
		Application application = new Application(ParserUtils.unescape(XmlPrint.printXml(appElement)));

		Solution solution;
		// A type of "SnmpApp", in any letter case, gets an SnmpSolution that receives only the
		// collector names.
		if (application.getType().equalsIgnoreCase("SnmpApp")) {
			solution = new SnmpSolution(xml, collectorNames);

		} else {
			solution =
					new Solution(xml, taskNames, scheduleNames, ruleParameterNames, applicationPropertyNames, collectorNames);
		}
		return solution;
	}

	/**
	 * A null listing, which listFiles returns when the directory is missing or unreadable, becomes
	 * an empty array.
	 */
	private static String[] getNamesNoSuffix(File[] files) {
		if(files == null) {
			return new String[0];
		}
		String[] retVal = new String[files.length];
		for(int i = 0; i < files.length; i++) {
			retVal[i] = getNameNoSuffix(files[i]);
		}
		return retVal;
	}
	/**
	 * Cuts at the last dot only when some dot appears after the first character. For example,
	 * "t.xml" gives "t", "a.b.xml" gives "a.b", and ".svn" stays ".svn".
	 */
	private static String getNameNoSuffix(File file) {
		String name = file.getName();
		if (name.indexOf(".") > 0) {
			name = name.substring(0, name.lastIndexOf("."));
		}
		return name;
	}

	public static RuleWithPanel loadRule(String ruleName) {
		return (RuleWithPanel) (Element.RULE.get(ruleName));
	}

	public static TaskWithPanel loadTask(String taskName) {
		return (TaskWithPanel) (Element.TASK.get(taskName));
	}

	/**
	 * The rule's parent object must be a TaskWithPanel. The result is that task's panel state,
	 * which is null while the task's panel has not been created.
	 */
	public static Task getTaskFromRule(String ruleName) throws FirenzeException {
		RuleWithPanel rWithP = loadRule(ruleName);
		return (Task)((TaskWithPanel)rWithP.getParentObject()).currentState();
	}

	public static ScheduleWithPanel loadSchedule(String scheduleName) {
			return (ScheduleWithPanel) (Element.SCHEDULE.get(scheduleName));
		}

	public static RuleParameterWithPanel loadRuleParameter(String prefixedName) {
		return (RuleParameterWithPanel) (Element.RULE_PARAMETER.get(prefixedName));
	}

	public static ApplicationPropertyWithPanel loadApplicationProperty(String prefixedName) {
		return (ApplicationPropertyWithPanel) (Element.APPLICATION_PROPERTY.get(prefixedName));
	}

	public static SolutionWithPanel loadSolution(String solutionName) {
		return (SolutionWithPanel)(Element.SOLUTION.get(solutionName));
	}

	/**
	 * The backup runs first; if it throws, nothing is saved. After that, a failed save of one
	 * element is logged and the remaining elements are still saved.
	 */
	static void saveAllChanges(ChangeInfo changes) throws FirenzeException {
		StaticLogger.logDebug("Backing up output directory.");
		backupOutputDir(getOutputDir());
		IElementWithPanel[] allChanges = changes.getAllChanges();
		for(int i = 0; i < allChanges.length; i++) {
			try {
				allChanges[i].save();
			} catch(FirenzeException e) {
				StaticLogger.logError("Failed to save element "+allChanges[i].getDisplayName(), e);
			}
		}
	}

	/**
	 * Copies the working directory to WorkingDir/../backup/WorkingDir-<time> and keeps the newest
	 * NumBackups of these copies.
	 */
	private static void backupOutputDir(File outputDir) throws FirenzeException {
		// The backup goes to a "backup" directory beside the working directory. The timestamp is
		// precise to the millisecond, so backups in the same second do not clash.
		File backup = new File(new File(outputDir.getAbsoluteFile().getParentFile(), BACKUP),
				BACKUP_PREFIX + new SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(new Date()));
		try {
			FirenzeFileIO.copyDir(outputDir, backup);
		} catch(IOException e) {
			throw new FirenzeException(e);
		}
		cleanupOldBackups(outputDir);
	}

	/**
	 * Keeps the newest numBackups copies. With 7 backups and numBackups 5, the loop runs for i = 0
	 * and 1, deleting the two oldest; with numBackups at or above the count, nothing is deleted.
	 */
	private static void cleanupOldBackups(File outputDir) {
		File[] backups = new File(outputDir.getAbsoluteFile().getParentFile(), BACKUP).listFiles(new FileFilter() {
			public boolean accept(File f) {
				return f.isDirectory() && f.getName().startsWith(BACKUP_PREFIX);
			}
		});
		if(backups == null) {
			return;
		}
		// The names hold the time, so they sort oldest first.
		Arrays.sort(backups);
		for(int i = 0; i < backups.length - numBackups; i++) {
			FirenzeFileIO.deleteFile(backups[i]);
		}
	}
}
