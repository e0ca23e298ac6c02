/*
 * Keeps the engine's tasks loaded in memory, schedules them, and keeps each task's execution state
 * in TasksTable in step with scheduler events. Requests arrive through execute(), which hands them
 * to EngineTaskOps; EngineTaskOps calls the synchronized manager methods and turns each result or
 * error into response XML. A set or delete request for an executing task is not applied at once:
 * the state becomes one of the EXECUTING_*_PENDING values and the request XML is written to a
 * pending directory. When a run ends, EngineTaskListener moves the state back to Enabled or
 * Disabled and replays the saved file; startUp replays any files still left. Methods that read and
 * then write state take the manager monitor first and then the TasksTable.class lock, and the
 * listener replays only after it has released the TasksTable lock.
 */
package com.zalrador.firenze.engine.task;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.rd.delegate.OperationInfo;
import com.zalrador.firenze.common.rdb.IRdbObserver;
import com.zalrador.firenze.common.rdb.SchedulesTable;
import com.zalrador.firenze.common.scheduler.FirenzeSchedule;
import com.zalrador.firenze.common.scheduler.ISchedule;
import com.zalrador.firenze.common.scheduler.IScheduledTask;
import com.zalrador.firenze.common.scheduler.ScheduleOnce;
import com.zalrador.firenze.common.scheduler.ScheduledTaskListenerAdapter;
import com.zalrador.firenze.common.scheduler.TaskScheduler;
import com.zalrador.firenze.common.utils.FirenzeConstants;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.ParserUtils;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.engine.EngineException;
import com.zalrador.firenze.engine.EngineMain;
import com.zalrador.firenze.engine.IEngineConstants;
import com.zalrador.firenze.engine.error.EngineErrorCode;
import com.zalrador.firenze.engine.error.EngineErrorMgr;
import com.zalrador.firenze.engine.logging.EngineErrorLogger;
import com.zalrador.firenze.engine.logging.EngineLogMgr;
import com.zalrador.firenze.engine.rd.AbstractEngineDelegate;
import com.zalrador.firenze.engine.rdb.EngineRdbException;
import com.zalrador.firenze.engine.rdb.NoSuchTaskException;
import com.zalrador.firenze.engine.rdb.RulesTable;
import com.zalrador.firenze.engine.rdb.TasksTable;
import com.zalrador.firenze.engine.util.EngineXmlUtils;
import com.zalrador.firenze.engine.util.Location;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * This class is responsible for managing tasks and their execution states.
 * Requests that arrive while a task is executing are kept pending and applied
 * once the current execution of the task is completed.
 */
public class EngineTaskMgr extends AbstractEngineDelegate {
    /**
     * Matched against the lowercased task name in selectScheduler, so "NightlyMaintenance" becomes
     * "nightlymaintenance", contains this value and goes to maintenanceScheduler.
     */
    private static final String MAINTENANCE = "maintenance";

	/**
	 * Created lazily by instance() and returned to every later caller.
	 */
	private static EngineTaskMgr engineTaskMgrInstance = null;
	
	/**
	 * Shared logger for startup, dispatch and listener messages; the request methods fetch a
	 * per-thread logger of their own instead.
	 */
	private FirenzeLogger logger =  EngineLogMgr.getEngineLogger();
    
    //task XML to be updated later after the current execution of the task is completed
    private File pendingTaskDir;
    
    //task to remove later after its current execution is completed
    private File removalPendingTaskDir;
    
    /**
     * Task name to EngineTask for every loaded task. Request methods reject names missing from it,
     * setTask replaces an entry, and an idle deleteTask removes one.
     */
    private final Hashtable tasks = new Hashtable();
    
    /**
     * Used for every task that is neither a maintenance task nor one with a null schedule
     * interval.
     */
    private final TaskScheduler taskScheduler = TaskScheduler.getInstance();
    
    //process all tasks whose names contain "maintenance"
    private final TaskScheduler maintenanceScheduler = TaskScheduler.getAlternateInstance();
    
    //process all non-interval tasks and start up tasks
    private final TaskScheduler nonIntervalScheduler = TaskScheduler.getNonIntervalInstance();
    
    // hold all scheduled tasks - cancel, lookup, etc.
    private Hashtable scheduledTasks = new Hashtable();
    
    // hold all running tasks
    private Hashtable runningTasks = new Hashtable();
    
    /**
     * One listener is attached to every scheduled handle. Its scheduled and canceled callbacks add
     * and remove scheduledTasks entries, so that map reflects what the schedulers report rather
     * than the calls made here.
     */
    private EngineTaskListener listener = new EngineTaskListener();
    
    public static EngineTaskMgr instance() {
    	// The first call builds the manager; each later call returns the same object.
    	if ( engineTaskMgrInstance == null) {
    		engineTaskMgrInstance = new EngineTaskMgr();
    	}
    	return engineTaskMgrInstance;
    }
    
    private EngineTaskMgr() {
        // Both pending directories sit under the engine home. They are not created here: setTask
        // and deleteTask create them when they first need to save a request, and removeDirIfEmpty
        // deletes them once they are drained.
        pendingTaskDir = new File(EngineMain.getEngineHome(),IEngineConstants.ENGINE_PENDING_TASKS_DIR);
        removalPendingTaskDir = new File(EngineMain.getEngineHome(),IEngineConstants.ENGINE_REMOVAL_PENDING_TASKS_DIR);      
    }
    
    /**
     * set up pending tasks when engine starts up.
     */
    public void startUp() {
        // TasksTable is started first, then saved update requests are replayed, then saved removal
        // requests. A file named "Backup.xml" is replayed for the task "Backup".
        try {
        	logger.logDetail("Starting up the task manager");
            // The replays below read and write execution state through TasksTable, so this must
            // run first; if it fails, both replays are skipped and the failure is only logged.
            TasksTable.startUp();  
            if (pendingTaskDir.exists()) {
	            // Only ".xml" entries count as saved requests; any other file in the directory is
	            // ignored and keeps the directory from being removed.
	            String[] files = pendingTaskDir.list(new FilenameFilter() {	                
	                public boolean accept(File dir, String name) {
	                    return name.endsWith(".xml");
	                }           
	            });
	            // lastIndexOf('.') strips only the final extension, so "a.b.xml" gives the task
	            // name "a.b".
	            for (int i = 0; i < files.length; i++) {
	                updateTask(files[i].substring(0,files[i].lastIndexOf('.')));
	            }
	            // updateTask deletes each file only when its replay succeeds, so a failed replay
	            // leaves its file here for the next start and the directory stays.
	            removeDirIfEmpty(pendingTaskDir);
            }
            // deleteTask removes any pending update file when it saves a removal request, so
            // normally a task has a file in only one of the two directories.
            if (removalPendingTaskDir.exists()) {
	            String[] files = removalPendingTaskDir.list(new FilenameFilter() {	                
	                public boolean accept(File dir, String name) {
	                    return name.endsWith(".xml");
	                }           
	            });
	            for (int i = 0; i < files.length; i++) {
	                removeTask(files[i].substring(0,files[i].lastIndexOf('.')));
	            }
	            removeDirIfEmpty(removalPendingTaskDir);
            }
        }
        catch (EngineRdbException ex) {
            EngineErrorLogger.logError(logger,"Error in DB reset",ex);
        }
    }
    
    /**
     * The operations handled by this delegate.
     */
    private static final String VERSION = "1.0.0";

	/**
	 * The names execute() dispatches on; each has a branch there and a matching method in
	 * EngineTaskOps.
	 */
	private static final OperationInfo[] operations = {
        new OperationInfo("listTasks",VERSION),
        new OperationInfo("getTask",VERSION),
        new OperationInfo("setTask",VERSION),
        new OperationInfo("executeTask",VERSION),
        new OperationInfo("disableTask",VERSION),
        new OperationInfo("enableTask",VERSION),
        new OperationInfo("deleteTask",VERSION),
    };
    
    /**
     * Loads the various tasks that exist in the static repository into
     * memory
     */ 
    public void initTasks() {
    	// Builds an EngineTask from every stored task XML, keyed by task name, and then starts the
    	// scheduled and start-up tasks.
    	logger.logDetail("Initializing tasks");
        try {
            String[] taskXmlStrings = TasksTable.getAllTaskXml(null);
            for (int i = 0; i < taskXmlStrings.length; i++) {
                // An invalid task XML is logged and skipped; the other tasks are still loaded
                // and started.
                try {
                    EngineTask task =  new EngineTask(taskXmlStrings[i]);
                    tasks.put(task.getName(),task);
                }
                catch (EngineTaskException e) {
                    EngineErrorLogger.logError(logger,e);
                }
            }
            // Runs even when some task XML failed to parse; only a database failure in
            // getAllTaskXml skips both loading and starting.
            startAllTasks();
        }
        catch (EngineRdbException e) {
            EngineErrorLogger.logError(logger,e);
        }
    }   
  
    /**
     * Saves the task to the database and, if it is an enabled scheduled task,
     * schedules it to run.
     * 
     * If the task is currently executing, the request is stored into a file
     * and applied after the current execution is completed.
     */
    public synchronized void setTask(String xml,IRdbObserver observer) throws EngineTaskException {
        // The request either carries a Task element inline or names a location whose content is
        // read and validated against /engine/Task.dtd. The task is then stored at once or, if it
        // is executing, saved for replay when its run ends.
        FirenzeLogger logger = EngineLogMgr.getLoggerByThread();        
        String setTaskBody = (String)ParserUtils.getBody("setTask",xml);
        String user = (String)ParserUtils.getAttribute(xml,"User");
        String comment = (String)ParserUtils.getAttribute(xml,"Comment");
  
        String taskXml;
        // The first child of setTask decides the form: a Task element is used as it is, without
        // DTD validation; any other element's body is taken as a location string.
        if (ParserUtils.getElementName(setTaskBody).equals("Task")) {
            taskXml = setTaskBody;
        }
        else {
            String f = (String)ParserUtils.getBody(setTaskBody);
            try {
                Location loc = new Location(f);
                taskXml = loc.read();           
            }
            catch (EngineException e) {
                throw new EngineTaskException("Can not read Task file "+f,e);
            }                  
            try {
                // Validation is done only for task XML read from a location.
                EngineXmlUtils.validate(EngineXmlUtils.prepValidate(taskXml,"/engine/Task.dtd"),"/engine/Task.dtd");
            }
            catch (EngineException e) {
                throw new EngineTaskException("Task file " + f + " is not a valid task xml", e);
            }            
        }
       
        logger.logDebug(taskXml);       
        
        // A blank InitialState means "Enabled", and any value other than exactly "Enabled"
        // disables the task; "enabled" in lowercase, for example, gives a disabled task.
        String state = (String)ParserUtils.getAttribute(taskXml,"InitialState");
        if (StringUtils.isWhiteSpace(state)) {
            state = "Enabled";
        }
        boolean enable = state.equals("Enabled");
        
        String taskName = (String)ParserUtils.getAttribute(taskXml,"Name");

        try {
            boolean taskSetOk = false;
            // State is read and written under one lock so the listener's finished(), which takes
            // the same lock, cannot change the state between this check and the save or pending
            // write.
            synchronized(TasksTable.class) {
                ExecutionState oldstate;
                try {
                    // A task not yet in the database gives a null old state and is saved as new.
                    oldstate = TasksTable.getExecutionState(taskName,observer);
                }
                catch (NoSuchTaskException ex) {
                    oldstate = null;
                }
                // Only idle tasks (new, Disabled or Enabled) are saved now; every executing or
                // pending state takes the branch below.
                if (oldstate == null || oldstate.equals(ExecutionState.DISABLED) || oldstate.equals(ExecutionState.ENABLED)) {
                    logger.logDebug("Saving task to the database");
                    saveTaskToDb(taskXml, enable, user, comment, observer);
                    taskSetOk = true;
                }
                else {   //save to a "update-pending" task file
                    // The whole request XML is saved rather than the resolved task XML, so a
                    // replay reads a location again. The tasks map is not touched, and the running
                    // copy keeps its old definition until the replay.
                    File f = taskFile(pendingTaskDir,taskName);
                    logger.logDebug("The task " + taskName + " is still running, saving request to " + f);
                    // mkdir creates only the last directory level; the engine home has to exist
                    // already.
                    if (!pendingTaskDir.exists()) {
                        pendingTaskDir.mkdir();    
                    }
	                // FileWriter truncates the file, so a second update sent during the same run
	                // replaces the first one.
	                BufferedWriter os = new BufferedWriter(new FileWriter(f));
	                os.write(xml);
	                os.close();
	                // The pending kind follows the new InitialState, so finished() knows whether
	                // to leave the task Enabled or Disabled before the replay.
	                ExecutionState newstate = enable ? ExecutionState.EXECUTING_UPDATE_ENABLE_PENDING : ExecutionState.EXECUTING_UPDATE_DISABLE_PENDING;
	                try {
	                   TasksTable.setExecutionState(taskName,newstate,observer);
	                }
	                catch (NoSuchTaskException ex) {
	                  throw new EngineTaskException("Should never catch this!",ex);   
	                }
                }
            }
            // The old schedule is canceled before the tasks entry is replaced, because
            // cancelScheduledTask reads the loaded task's type to know whether its scheduledTasks
            // entry is one handle or a list.
            if (taskSetOk) {
                cancelScheduledTask(taskName);
                // The XML is parsed a second time (saveTaskToDb also parses it) to get the
                // in-memory copy kept in tasks.
                EngineTask t =  new EngineTask(taskXml);
	            tasks.put(taskName,t);
	            // Only an enabled SCHEDULED task is scheduled now; start-up tasks are not rerun,
	            // and on-request tasks wait for executeTask.
	            if ( t.getScheduleType() == ScheduleType.SCHEDULED && enable) {
	            	logger.logDebug("start the task" + taskName);
	                // runScheduledTask refuses the task if scheduledTasks still holds an entry for
	                // this name.
	                runScheduledTask(t,observer);
	            }
            }
        }
        catch (EngineRdbException e) {
            throw new EngineTaskException(e);
        }
        //for writing the pending task file
        catch (IOException e) {
        	// Only the pending-file branch does I/O, so this covers a failed write of the saved
        	// request.
        	throw new EngineTaskException("error writing pending task file", e);
        }
    }
    
    /**
     * Execute the on request type task immediately. Fails if the task
     * is not of the on request type.
     */
    public synchronized void executeTask(String xml,IRdbObserver observer) throws EngineTaskException {
        // Runs an ON_REQUEST task once: the name must be in the tasks map and of that type, and
        // runOnRequestTask then checks the stored state.
        FirenzeLogger logger = EngineLogMgr.getLoggerByThread();        
        String taskName = (String)ParserUtils.getBody("executeTask",xml);       
        // A missing or whitespace body is rejected before any lookup.
        if (StringUtils.isWhiteSpace(taskName)) {
            throw new EngineTaskException("Can not get task name from request xml: " + xml);   
        }
        logger.logDetail("Executing task " + taskName);
        
        EngineTask task = (EngineTask)tasks.get(taskName);
        if (task == null) {
            throw new EngineTaskException("task " + taskName + " does not exist");
        }
        
        // Scheduled and start-up tasks are refused here; they run only on their schedule or at
        // engine start.
        if (task.getScheduleType() == ScheduleType.ON_REQUEST) {
        	runOnRequestTask(task,observer);
        }
        else {
            throw new EngineTaskException("Task " + taskName + " is not of type \"OnRequest\"");    
        }
    }
    
    /**
     * Enable the task according to the current state of the task:
     * 1. change execution state to "Executing" if the state is EXECUTING_DISABLE_PENDING
     * 2. change the state to EXECUTING_UPDATE_ENABLE_PENDING if the state is EXECUTING_UPDATE_DISABLE_PENDING
     * 3. change the state to "Enabled" if the state is "Disabled" at database
     * 4. no change is taken for any other state
     */
    public synchronized ExecutionState enableTask(String xml,IRdbObserver observer) throws EngineTaskException {
        // Changes the stored state as the javadoc above lists and returns the resulting state.
        // Only a Disabled to Enabled change schedules anything.
        FirenzeLogger logger = EngineLogMgr.getLoggerByThread();        
        String taskName = (String)ParserUtils.getBody("enableTask",xml);
        if (StringUtils.isWhiteSpace(taskName)) {
            throw new EngineTaskException("Can not get task name from request xml: " + xml);   
        }
        // The in-memory map is checked first; the stored state is read next, under the lock.
        if (tasks.get(taskName) == null) {
            throw new EngineTaskException("Task " + taskName + " does not exist");
        }
        logger.logDetail("Enabling task " + taskName);
        
        String user = (String)ParserUtils.getAttribute(xml,"User");
        String comment = (String)ParserUtils.getAttribute(xml,"Comment");

        try {
	        synchronized(TasksTable.class) {
	            ExecutionState oldstate = TasksTable.getExecutionState(taskName,observer);
	            if (oldstate == null) {
	                throw new EngineTaskException("Cannot enable task. Task does not exist in database.");   
	            }
            
	            if (oldstate == ExecutionState.DISABLED) {
	                TasksTable.setExecutionState(taskName,ExecutionState.ENABLED,user, comment, observer);
	                EngineTask t = (EngineTask)tasks.get(taskName);
	                // Start-up and on-request tasks only change state; neither is run by enabling
	                // it.
	                if (t.getScheduleType() == ScheduleType.SCHEDULED) {
	                	logger.logDebug("Executing task: " + t);
	                    // runScheduledTask reads the state again, sees the ENABLED just written,
	                    // and schedules the task. The TasksTable lock held here is taken again
	                    // inside, which Java monitors allow.
	                    runScheduledTask(t, observer);
	                }
	                return  ExecutionState.ENABLED;
	            }
	            else if (oldstate.equals(ExecutionState.EXECUTING_DISABLE_PENDING)) {
	                // A disable sent during the run is withdrawn, so finished() will return the
	                // task to Enabled.
	                TasksTable.setExecutionState(taskName,ExecutionState.EXECUTING,user, comment, observer);
	                return  ExecutionState.EXECUTING;
	            }
	            else if (oldstate.equals(ExecutionState.EXECUTING_UPDATE_DISABLE_PENDING)) {
	                TasksTable.setExecutionState(taskName,ExecutionState.EXECUTING_UPDATE_ENABLE_PENDING,user, comment, observer);
	                return ExecutionState.EXECUTING_UPDATE_ENABLE_PENDING;
	            }
	            else {
	                // ENABLED, EXECUTING, EXECUTING_UPDATE_ENABLE_PENDING and
	                // EXECUTING_REMOVAL_PENDING come back unchanged.
	                return oldstate;
	            }
	        }
        }
        catch (NoSuchTaskException ex) {
          throw new EngineTaskException("Should never catch this.  Task " + taskName + " should exist!",ex);   
        }
        catch (EngineRdbException ex) {
          throw new EngineTaskException(ex);   
        }  
    }
    
    /**
     * Disable the task according to the current state of the task:
     * 1. change to EXECUTING_DISABLE_PENDING if the state is EXECUTING
     * 2. change to EXECUTING_UPDATE_DISABLE_PENDING if the state is EXECUTING_UPDATE_ENABLE_PENDING
     * 3. change to DISABLED if the state is ENABLED
     * 4. no change is taken for any other states
     * 
     * In addition, disabling a task will also cancel a scheduled task from the scheduler.
     */
    public synchronized ExecutionState disableTask(String xml,IRdbObserver observer) throws EngineTaskException {
        // Reads the Execution attribute: only exactly "Stop" interrupts a current run; a blank or
        // any other value lets the run finish.
        FirenzeLogger logger = EngineLogMgr.getLoggerByThread();        
        String taskName = (String)ParserUtils.getBody("disableTask",xml);
        if (StringUtils.isWhiteSpace(taskName)) {
            throw new EngineTaskException("Can not get task name from request xml: " + xml);   
        }
        
        if (tasks.get(taskName) == null) {
            throw new EngineTaskException("Task " + taskName + " does not exist");
        }
        
        String executionAttr =(String)ParserUtils.getAttribute(xml,"Execution");
        if (StringUtils.isWhiteSpace(executionAttr)) {
            executionAttr = "Continue";
        }
        boolean stop = executionAttr.equals("Stop");
        
        String user = (String)ParserUtils.getAttribute(xml,"User");
        String comment = (String)ParserUtils.getAttribute(xml,"Comment");

        logger.logDetail("Disabling task " + taskName + ". stop = " + stop);
        // The returned state is dropped by EngineTaskOps, so the response does not report it.
        return disableTask(taskName,stop, user, comment, observer);
    }
    
    /**
     * Cancels the scheduled handle first so no further run starts, then changes the stored state
     * under the TasksTable lock, and finally interrupts the run if Stop was asked for.
     */
    synchronized ExecutionState disableTask(String taskName,boolean stop,String user, String comment, IRdbObserver observer) throws EngineTaskException {
        FirenzeLogger logger = EngineLogMgr.getLoggerByThread();        
        
        // Non-SCHEDULED tasks map to a list, so t is null for them and their one-shot runs are
        // neither canceled nor interrupted here.
        IScheduledTask t = getScheduledTask(taskName);
        if (t != null) {
            logger.logDebug("Cancelling the task " + taskName + " from the scheduler.");
            // The handle is canceled before the state is checked, so even a task whose state stays
            // the same, such as EXECUTING_REMOVAL_PENDING, loses its schedule.
            t.cancel();
        }
     
        try {
            ExecutionState retstate;
            ExecutionState oldstate;
            synchronized(TasksTable.class) {
	            oldstate = TasksTable.getExecutionState(taskName,observer);
	            if ( oldstate == null) {
	                throw new EngineTaskException("Cannot disable task. Task does not exist in database.");   
	            }
	            
	            // DISABLED, EXECUTING_DISABLE_PENDING, EXECUTING_REMOVAL_PENDING and
	            // EXECUTING_UPDATE_DISABLE_PENDING fall through unchanged and are returned as they
	            // are.
	            retstate = oldstate;
	            //depending on the current state of the task, taking different actions 
	            if ( oldstate.equals(ExecutionState.ENABLED)) {
	                TasksTable.setExecutionState(taskName,ExecutionState.DISABLED,user, comment, observer);
	                retstate = ExecutionState.DISABLED;
	            }
	            else if ( oldstate.equals(ExecutionState.EXECUTING)) {
	                TasksTable.setExecutionState(taskName,ExecutionState.EXECUTING_DISABLE_PENDING,user, comment, observer);
	                retstate = ExecutionState.EXECUTING_DISABLE_PENDING;
	            }
	            else if (oldstate.equals(ExecutionState.EXECUTING_UPDATE_ENABLE_PENDING) ) {
	                TasksTable.setExecutionState(taskName,ExecutionState.EXECUTING_UPDATE_DISABLE_PENDING,user, comment, observer);
	                retstate = ExecutionState.EXECUTING_UPDATE_DISABLE_PENDING;
	            }  
            }
            // Interruption applies only to a state that means a run is in progress. For EXECUTING
            // with Stop, the state is already EXECUTING_DISABLE_PENDING here; the interrupted
            // callback then reaches finished(), which sets it to DISABLED.
            if (stop && (t != null) && (oldstate.equals(ExecutionState.EXECUTING) ||
                         oldstate.equals(ExecutionState.EXECUTING_DISABLE_PENDING) ||
                         oldstate.equals(ExecutionState.EXECUTING_REMOVAL_PENDING) ||
                         oldstate.equals(ExecutionState.EXECUTING_UPDATE_DISABLE_PENDING) ||
                         oldstate.equals(ExecutionState.EXECUTING_UPDATE_ENABLE_PENDING)) ) {
                //if the user wants to stop a running task
            	logger.logDebug("Stopping the task " + taskName);
                t.interrupt();        
            }
            return retstate;
        }
        catch (NoSuchTaskException ex) {
            throw new EngineTaskException("Should never catch this.  Task " + taskName + " should exist!",ex);   
        }
        catch (EngineRdbException ex) {
          throw new EngineTaskException(ex);   
        }  
    }
    
    /**
     * Delete the task according to the current state of the task:
     * 1. set state to EXECUTING_REMOVAL_PENDING if the state is one of 
     *    EXECUTING_DISABLE_PENDING,
     *    EXECUTING_UPDATE_ENABLE_PENDING
     *    EXECUTING_REMOVAL_PENDING
     *    EXECUTING_UPDATE_DISABLE_PENDING
     *    EXECUTING
     * 2. do the real delete for the other states: "Enabled","Disabled"  
     */
    public synchronized void deleteTask(String xml, IRdbObserver observer) throws EngineTaskException {
        // An idle task (Enabled or Disabled) is deleted now, together with its rules and schedule
        // unless the request says otherwise. For a running task the request is saved and replayed
        // by removeTask once the run ends.
        FirenzeLogger logger = EngineLogMgr.getLoggerByThread();        
        String taskName = (String)ParserUtils.getBody("deleteTask",xml);
        if (StringUtils.isWhiteSpace(taskName)) {
            throw new EngineTaskException("Empty task name");
        }
        
        String executionAttr =(String)ParserUtils.getAttribute(xml,"Execution");
        if (StringUtils.isWhiteSpace(executionAttr)) {
            executionAttr = "Continue";
        }
        boolean stop = executionAttr.equals("Stop");
        
        // Rules and Schedule both default to "Delete"; any value other than exactly "Delete" keeps
        // the linked rules or schedule.
        String rulesAttr =(String)ParserUtils.getAttribute(xml,"Rules");
        if (StringUtils.isWhiteSpace(rulesAttr)) {
        	rulesAttr = "Delete";
        }
        boolean deleteRules = rulesAttr.equals("Delete");

        String scheduleAttr =(String)ParserUtils.getAttribute(xml,"Schedule");
        if (StringUtils.isWhiteSpace(scheduleAttr)) {
        	scheduleAttr = "Delete";
        }
        boolean deleteSchedule = scheduleAttr.equals("Delete");

        try {
	        if (tasks.get(taskName) == null) {
	            throw new EngineTaskException("Error deleting task.  Task " + taskName + " does not exist.");
	        }
	        logger.logDetail("Deleting task " + taskName);	        
	        
	        synchronized(TasksTable.class) {
	        	// The schedule name and rule names are read before the task row is deleted, since
	        	// they are looked up through that row.
	        	String scheduleName = TasksTable.getScheduleName(taskName, observer);
	        	String[] ruleNames = TasksTable.getRuleNames(taskName, observer);
	            ExecutionState oldstate = TasksTable.getExecutionState(taskName,observer);
	            if ( oldstate.equals(ExecutionState.ENABLED) ||
	                 oldstate.equals(ExecutionState.DISABLED) ) 
	            {
	            	// Cancel comes before tasks.remove because cancelScheduledTask needs the
	            	// loaded task to find its type.
	            	cancelScheduledTask(taskName);
	
	                tasks.remove(taskName);
	                TasksTable.deleteTask(taskName,observer);
	                // The task's logger is dropped along with the task.
	                EngineLogMgr.removeTaskLogger(taskName);

	                // Each failed rule delete is logged at debug level and skipped so the rest are
	                // still tried; the task itself is already gone.
	                if (deleteRules && ruleNames.length > 0) {
		                for (int j = 0; j < ruleNames.length; j++) {
		                	logger.logDebug("Deleting rule " + ruleNames[j] + " after deleting task " + taskName);
		            		try {
		                        RulesTable.deleteRule(ruleNames[j], observer);
		            		} catch(EngineRdbException e) {
			                	logger.logDebug("Unable to delete rule " + ruleNames[j], e);
		            		}
		                }
	                }
	                
	                // A schedule delete failure is only logged, and the delete request still
	                // succeeds.
	                if (deleteSchedule && (scheduleName != null)) {
	                	logger.logDebug("Deleting schedule " + scheduleName);
	            		try {
		                	SchedulesTable.deleteSchedule(scheduleName, observer);
	            		} catch(FirenzeException e) {
		                	logger.logDebug("Unable to delete schedule " + scheduleName, e);
	            		}
	                }
	            }
	            else {
	                // task is running. Save the request xml to a file
	                // and change its state to EXECUTING_REMOVAL_PENDING
	                File f = taskFile(removalPendingTaskDir,taskName);
	                // The saved XML is fed back to deleteTask later, so its Rules and Schedule
	                // attributes are applied at that point.
	                logger.logDebug("Task " + taskName + " is running. Saving request to " + f);
	                if (!removalPendingTaskDir.exists()) {
	                    removalPendingTaskDir.mkdir();    
	                }
	                BufferedWriter os = new BufferedWriter(new FileWriter(f));
	                os.write(xml);
	                os.close();
	                
	                // A pending update for the same task is discarded so it is not replayed after
	                // the removal.
	                taskFile(pendingTaskDir,taskName).delete();
	                // Any earlier pending kind (disable, update enable or update disable) is
	                // overridden by removal.
	                TasksTable.setExecutionState(taskName,ExecutionState.EXECUTING_REMOVAL_PENDING,observer); 
	    	        // Only SCHEDULED tasks have a single handle to interrupt; the tasks entry
	    	        // stays until the replay deletes it.
	    	        if ( stop) {
	    	            IScheduledTask t = getScheduledTask(taskName);
	    	            if (t != null) {
	    	            	logger.logDebug("Stopping the task " + taskName);
	    	                t.interrupt();        
	    	            }
	    	        }
	            }
	                      
	        }
        }
        catch (NoSuchTaskException ex) {
            throw new EngineTaskException("Should never catch this.  Task should exist!",ex);   
        }
        catch (EngineRdbException ex) {
          throw new EngineTaskException(ex);   
        } 
        catch (FirenzeException ex) {
            throw new EngineTaskException(ex);   
        } 
        catch (IOException e) {
        	throw new EngineTaskException("error writing removal pending task file", e);
        }
    }
    
    /**
     * Replays a saved delete with a null observer. By then finished() has set the state to
     * DISABLED, so deleteTask takes its idle branch. The file is removed only after deleteTask
     * returns; any error is logged and the file is left for the next startUp.
     */
    private void removeTask(String taskName) {
        try {
            File f = taskFile(removalPendingTaskDir,taskName);
            deleteTask(FirenzeFileIO.fileToString(f),null);
            f.delete();
            removeDirIfEmpty(removalPendingTaskDir);
        }
        catch (Exception ex) {
            EngineErrorLogger.logError(logger,"removeTask() error.",ex);
        }           
    }
    
    /**
     * A SCHEDULED task's scheduledTasks entry is one IScheduledTask; other types hold a LinkedList
     * of one-shot runs, each of which is canceled. Unknown names do nothing. Entries are not
     * removed here but by the listener's canceled callback.
     */
    private void cancelScheduledTask(String taskName) {
        EngineTask task = (EngineTask)tasks.get(taskName);
        if (task != null) {
	        IScheduledTask stask = null;
	        if (task.getScheduleType().equals(ScheduleType.SCHEDULED)) {
		        stask =(IScheduledTask) scheduledTasks.get(taskName);
		        if (stask != null) {
		        	stask.cancel();
		        }
	        }
	        else {
	        	LinkedList list = (LinkedList)scheduledTasks.get(taskName);
	        	if (list != null) {
		        	Iterator i = list.iterator();
		        	while (i.hasNext()) {
            			stask = (IScheduledTask)i.next();
            			stask.cancel();
            		}
	        	}
	        }
        }
    }
    
  
    /**
     * Parses the XML into an EngineTask, so malformed task XML fails before any database write,
     * and stores it with the enabled flag and the modifying user and comment.
     */
    public void saveTaskToDb(String taskXml, boolean enable, String modUser, String modComment, IRdbObserver observer) throws EngineTaskException {
        try {
            EngineTask task =  new EngineTask(taskXml);
            TasksTable.insertTask(task,enable,modUser, modComment, observer);
        }
        catch (EngineRdbException ex) {
          throw new EngineTaskException(ex);   
        }
    }
    
    /**
     * The directory is deleted only when list() reports no entries at all.
     */
    private void removeDirIfEmpty(File dir) {
        if (dir.exists() && dir.isDirectory()) {
            String[] files = dir.list();
            if (files.length == 0) {
                dir.delete();
            }
        }
    }
    
    /**
     * Builds dir/taskName.xml and compares canonical paths, so a name such as "../x" that resolves
     * outside dir raises IOException. The separator appended to base stops a sibling directory
     * whose name merely starts with the same text from passing.
     */
    private File taskFile(File dir, String taskName) throws IOException {
        File f = new File(dir, taskName + ".xml");
        String base = dir.getCanonicalPath() + File.separator;
        if (!f.getCanonicalPath().startsWith(base)) {
            throw new IOException("Invalid task name " + taskName);
        }
        return f;
    }
    
    /**
     * Replays a saved setTask request with a null observer. The file is deleted only after setTask
     * returns; any error is logged and the file stays for the next startUp.
     */
    private void updateTask(String taskName) {
        try {
            File f = taskFile(pendingTaskDir,taskName);
            setTask(FirenzeFileIO.fileToString(f),null);
            f.delete();
            removeDirIfEmpty(pendingTaskDir);
        }
        catch (Exception ex) {
            EngineErrorLogger.logError(logger,"updateTask() error.",ex);
        }                
    }
    
    /**
     * The same list that execute() dispatches on.
     */
    public OperationInfo[] getOperations() {
    	return operations;
    }
    
    public String execute(String request) {
        // A new EngineTaskOps is made for each request because it keeps the response in a field.
        EngineTaskOps delegateOps = new EngineTaskOps();
        String op = getOperation(request);
        if (op.equals("listTasks")) {
        	logger.logDetail("Handling listTasks request");
            return delegateOps.listTasks(request);
        }
        else if (op.equals("getTask")) {
        	logger.logDetail("Handling getTask request");
            return delegateOps.getTask(request);        
        }
        else if (op.equals("setTask")) {
        	logger.logDetail("Handling setTask request");
            return delegateOps.setTask(request);                
        }
        else if (op.equals("executeTask")) {
            logger.logDetail("Handling executeTask request");
            return delegateOps.executeTask(request);                
        }
        else if (op.equals("disableTask")) {
        	logger.logDetail("Handling disableTask request");
            return delegateOps.disableTask(request);             
        }
        else if (op.equals("enableTask")) {
        	logger.logDetail("Handling enableTask request");
            return delegateOps.enableTask(request);             
        }
        else if (op.equals("deleteTask")) {
        	logger.logDetail("Handling deleteTask request");
            return delegateOps.deleteTask(request);  
        }
        
        // Unknown operations get the inherited invalid-request response.
        return invalidRequestErrorResponse.toXml();   
    }
    
    public void shutdown() {
    	// Every entry, single handle or list, is canceled before the three schedulers are shut
    	// down.
    	logger.logDetail("Shutting down: ancelling all schedule tasks.");
    	Enumeration tasks = scheduledTasks.keys();
    	while (tasks.hasMoreElements()) {
    		cancelScheduledTask((String)tasks.nextElement());
    	}
        scheduledTasks = null;
        taskScheduler.shutdown();
        maintenanceScheduler.shutdown();
        nonIntervalScheduler.shutdown();
        tasks = null;
    }
    
    /**
     * Start up all start-up type tasks and scheduled tasks.
     * Scheduled tasks are scheduled with their schedule, start-up tasks
     * are scheduled to run once.
     */
    private void startAllTasks() {
    	// On-request tasks are skipped; they only run through executeTask.
    	logger.logDetail("Start up all statup tasks and scheduled tasks.");
        if ( tasks.isEmpty() ) {
            logger.logNormal("Empty task table");
        }

        Enumeration e =  tasks.elements();
        while ( e.hasMoreElements()) {
            EngineTask task = (EngineTask)e.nextElement();
            try {
	            if ( task.getScheduleType() == ScheduleType.SCHEDULED) {
	            	runScheduledTask(task,null);
	            }
	            else if ( task.getScheduleType() == ScheduleType.START_UP) {
	            	runStartUpTask(task,null);
	            }
            }
            catch (EngineTaskException ex) {
            	// A failure such as a disabled scheduled task ("Task X is disabled") is logged at
            	// normal level, and the remaining tasks are still started.
            	logger.logNormal(ex.getMessage());
            }
        }
    }
    
    /**
     * Run a scheduled task with user provided schedule.
     */
    private synchronized void runScheduledTask(EngineTask task, IRdbObserver observer) throws EngineTaskException {
        // Both logger lookups are made only for their effect; the results are not used.
        EngineLogMgr.getLoggerByThread();
        
        FirenzeSchedule schedule = null;
        String taskName = task.getName();        
        EngineLogMgr.getTaskLogger(taskName);

        if (task.getScheduleType() == ScheduleType.SCHEDULED) {
            // Refuses a second scheduling of the same task.
            if (scheduledTasks.get(taskName) != null) {
                throw new EngineTaskException("task " + taskName + " is already scheduled.");            
            }                        
            try {
	            // Only an ENABLED task is scheduled; a disabled or executing state is reported as
	            // an error.
	            ExecutionState state = TasksTable.getExecutionState(taskName,observer);
	            if ( state == ExecutionState.ENABLED) {
	            	//user provided schedule
		            String scheduleName = task.getScheduleName();
		            String scheduleXml = SchedulesTable.getSchedule(scheduleName).getXml();
		            // The schedule is read by name from SchedulesTable and its interval, time of
		            // day and skew are copied onto the task; selectScheduler reads the interval
		            // when choosing a scheduler.
		            schedule = new FirenzeSchedule( scheduleXml);
		            
		            task.setScheduleInterval(schedule.getInterval());
		            task.setScheduleTimeOfDay(schedule.getTimeOfDay());
		            task.setScheduleSkew(schedule.getSkew());
		            scheduleTask(task,schedule);
	            }
	            else if ( state == ExecutionState.DISABLED ) {
	            	throw new EngineTaskException("Task " + taskName + " is disabled");
	            }
	            else {
	            	throw new EngineTaskException("Task " + taskName + " is running: this should never happen");
	            }
            }
	        catch (Exception ex) {
	            // This catch also wraps the EngineTaskExceptions thrown just above, so callers
	            // receive them nested inside another EngineTaskException.
	            throw new EngineTaskException(ex);   
	        }
        }
        else {
            throw new EngineTaskException("Task " + taskName + " is not a scheduled type task.");        
        }
    }
    
    /**
     * Run a startup task once if its state is one of ENABLED, EXECUTING or
     * EXECUTING_UPDATE_ENABLE_PENDING; for any other state an error is raised.
     */
    private synchronized void runStartUpTask(EngineTask task, IRdbObserver observer) throws EngineTaskException {
        // Runs a START_UP task once through ScheduleOnce; startAllTasks is the only caller here.
        EngineLogMgr.getLoggerByThread();
        
        ISchedule schedule = null;
        String taskName = task.getName();        
        EngineLogMgr.getTaskLogger(taskName);

        if (task.getScheduleType().equals(ScheduleType.START_UP)) {                                  
            try {
	            ExecutionState state = TasksTable.getExecutionState(taskName,observer);
	            if (state.equals(ExecutionState.ENABLED) ||
	            	state.equals(ExecutionState.EXECUTING) || 
	            	state.equals(ExecutionState.EXECUTING_UPDATE_ENABLE_PENDING)) {
	            	//system scheduled
		            schedule = new ScheduleOnce();
		            scheduleTask(task,schedule); 
	            }
	            else {
	            	throw new EngineTaskException("Task " + taskName + " can not run");
	            }
            }
	        catch (Exception ex) {
	            // As in runScheduledTask, the "can not run" error above comes back wrapped in a
	            // second EngineTaskException.
	            throw new EngineTaskException(ex);   
	        }
        }
        else {
            throw new EngineTaskException("Task " + taskName + " is not a start up task.");        
        }
    }
    
    /**
     * Run a "On Request" task once if its state is one of ENABLED, EXECUTING or
     * EXECUTING_UPDATE_ENABLE_PENDING; for any other state an error is raised.
     */
    private synchronized void runOnRequestTask(EngineTask task, IRdbObserver observer) throws EngineTaskException {
        // The accepted states include EXECUTING and EXECUTING_UPDATE_ENABLE_PENDING, so a new
        // one-shot run can be added while another run of the task is still going; each run gets
        // its own handle in the task's scheduledTasks list.
        EngineLogMgr.getLoggerByThread();
        
        ISchedule schedule = null;
        String taskName = task.getName();        
        EngineLogMgr.getTaskLogger(taskName);

        if (task.getScheduleType().equals(ScheduleType.ON_REQUEST)) {                             
            try {
	            ExecutionState state = TasksTable.getExecutionState(taskName,observer);
	            if ( state.equals(ExecutionState.ENABLED) ||
	                 state.equals(ExecutionState.EXECUTING) ||
	                 state.equals(ExecutionState.EXECUTING_UPDATE_ENABLE_PENDING)) {
	                  schedule = new ScheduleOnce();
	                  scheduleTask(task,schedule); 
	            }
	            else {
	            	throw new EngineTaskException("Task " + taskName + " can not run");
	            }
            }
	        catch (Exception ex) {
	            throw new EngineTaskException(ex);   
	        }
        }
        else {
            throw new EngineTaskException("Task " + taskName + " is not an on request task.");        
        }
    }
    
    /**
     * Run a new task and call the listener back so that the task
     * information is added to the scheduledTasks.
     */
    private void scheduleTask(EngineTask task,ISchedule schedule) {
        // Sends the task to the scheduler chosen for it, stores the returned handle on the task
        // and starts it.
        IScheduledTask stask = null;
        // A null schedule does nothing at all.
        if (schedule != null) {
        	logger.logDetail("Sending task " + task.getName() + " to scheduler");
	        stask = selectScheduler(task).schedule(task,schedule);
	        task.setScheduledTask( stask);
            if ( stask != null) {
	            // The listener is attached before start() is called; its callbacks keep
	            // scheduledTasks, runningTasks and the stored state in step. A null handle is
	            // still stored on the task, but nothing is started.
	            stask.addListener(listener);
	            stask.start();
            }
        }
    }
    
    /**
     * Intelligently pick the scheduler to use, based on the type of scheduled task.
     * If it is a maintenance task, use the maintenance Task scheduler.
     * If it is a non-interval task, use the non-interval scheduler.
     * Otherwise return the default task scheduler.
     * 
     * @param task the scheduled task
     * @return The task scheduler
     */
    private TaskScheduler selectScheduler(EngineTask task) {
    	// The name check comes first, so a maintenance task with a null interval still uses
    	// maintenanceScheduler.
    	if (task.getName().toLowerCase().contains(MAINTENANCE)) {
    		return maintenanceScheduler;
    	}
    	else if (task.getScheduleInterval() == null) {
    		logger.logDetail("Task " + task.getName() + " will use a separate scheduler.");
    		return nonIntervalScheduler;
    	}
    	else {
    		return taskScheduler;
    	}
    }
    
    public EngineTask getTask(String taskName) {
    	// Blank names return null, just as names missing from the map do.
    	if (StringUtils.isWhiteSpace(taskName)) {
    		return null;  
    	}
    	return (EngineTask)tasks.get(taskName);
    }
    
    public IScheduledTask getScheduledTask(String taskName) {
    	if (StringUtils.isWhiteSpace(taskName)) {
    		return null;  
    	}
    	// A task that is not SCHEDULED maps to its list of one-shot runs, not to one scheduled task.
    	Object t = scheduledTasks.get(taskName);
    	return (t instanceof IScheduledTask) ? (IScheduledTask) t : null;
    }
    
    /**
     * Return all loaded task basic information.
     */
    public Map getTasks() {
    	// Returns the live map, not a copy, so callers see and can change the manager's own state.
    	return tasks;
    }
    
    /**
     * Return all schedule task information.
     */
    public Map getScheduledTasks() {
    	// The live map holds two kinds of value: IScheduledTask for SCHEDULED tasks and LinkedList
    	// for the others.
    	return scheduledTasks;
    }
    
    /**
     * Return all running task information.
     */
    public Map getRunningTasks() {
    	// The live map of task name to EngineTask; entries are added by setTaskRunningState and
    	// removed by finished().
    	return runningTasks;
    }
    
    /**
     * Reschedule all tasks using a specific schedule to catch up changes to the schedule.
     */
    public synchronized void rescheduleTasks(String scheduleName,IRdbObserver observer)
        throws EngineTaskException
    {
        // Finds the tasks that use the schedule and reschedules each currently scheduled one on
        // its own thread, so the new schedule is read again. This method returns right after
        // starting the threads, and a failure in a thread is only logged.
        FirenzeLogger logger =  EngineLogMgr.getLoggerByThread();
        try {                     
            String[] taskNames = TasksTable.getTasksBySchedule(scheduleName, observer);         
            for (int i = 0; i < taskNames.length; i++) {
            	IScheduledTask t = (IScheduledTask)scheduledTasks.get(taskNames[i]);
                if (t != null) {         
                    // The task is taken from the scheduled handle rather than from the tasks map.
                    final EngineTask task = (EngineTask)t.getTask();
                    final IRdbObserver obs = observer;
                    // The thread's call to runScheduledTask waits for the manager monitor, which
                    // this method holds until it returns.
                    Thread thread = new Thread() { 
                    	public void run() 
                      	{       		
	                        // The reschedule flag is set around the cancel and re-run and cleared
	                        // afterwards.
	                        task.setReschedule(true);
	                        cancelScheduledTask(task.getName());                     
	                        try {
	                        	// runScheduledTask reads the stored state again, so a task that
	                        	// was disabled meanwhile is logged as an error and not scheduled.
	                        	runScheduledTask(task,obs);
	                        }
	                        catch(EngineTaskException ex) {
	                            EngineErrorLogger.logError(logger, "Error rescheduliong task " + task.getName(),ex);
	                        }
	                        task.setReschedule(false); 
	                        logger.logNormal("Task " + task.getName() + " is rescheduled");
                      	}                      
                   	};
                   	thread.start();
                }
            }
        }
        catch (EngineRdbException ex) {
            throw new EngineTaskException("Error rescheduling tasks",ex);
        }             
    }
    
    /**
     * Turns request XML into manager calls and each result into response XML. Failures are logged
     * and returned as TASK_ERROR responses, not thrown. Each call overwrites the response field,
     * so execute() makes a new instance per request.
     */
    private class EngineTaskOps implements IEngineTaskOperations {
        private XmlElement response;
        
        public String listTasks(String request) {            
        	try {
	        	// The body is a comma-separated list of patterns, each queried on its own, and the
	        	// TreeSet merges and sorts the names. Only the whole body is trimmed, so "a, b"
	        	// gives the patterns "a" and " b".
	        	String pattern = ParserUtils.getBody("listTasks",request).toString();
	    	
	    		String[] patterns = pattern.trim().split(",");
	    		Set taskNames = new TreeSet();
	    		for (int i=0; i < patterns.length; i++) {
	    			taskNames.addAll(Arrays.asList(TasksTable.getTaskNames(patterns[i], null)));
	    		}
	    		
	            response = new XmlElement("listTasksResponse");
	            response.addAttribute("Result","Success");		
	            XmlElement tasks = new XmlElement("TaskNames");
	            // Count is the number of distinct names after the merge.
	            tasks.addAttribute("Count",taskNames.size());
	            response.addChild(tasks);
	            Iterator iter = taskNames.iterator();
	            while (iter.hasNext()) {
	                XmlElement taskname = new XmlElement("TaskName");
	                taskname.setValue((String)iter.next());
	                tasks.addChild(taskname);
	            }
        	}
            catch (EngineRdbException ex) {
            	EngineErrorLogger.logError(logger, "Error in listing tasks",ex);
				return EngineErrorMgr.getErrorManager().getErrorResponse(EngineErrorCode.TASK_ERROR,"Database error")
									 .setOperation("listTasks").setComponent(getClass().toString()).setException(ex).setObject(request).toXml();
            }            
            return XmlPrint.printXml(response);
        }
        
        /**
         * An unknown task name still gives a Success response, with an empty body instead of a
         * Task element.
         */
        public String getTask(String request) {
            String retval = "";
            String taskXml;
            try {
            	String taskName = ParserUtils.getBody("getTask",request).toString();
                try {
                    // Only the Task element of the stored XML is returned.
                    taskXml = (String)ParserUtils.getElement("Task",TasksTable.getTaskXml(taskName,null));
                }
                catch (NoSuchTaskException ex) {
                    taskXml = "";
                }                 
                retval += "<getTaskResponse ";
                retval += "Result=\"Success\">" + FirenzeConstants.NEWLINE;
                retval += taskXml +  FirenzeConstants.NEWLINE;
                retval += "</getTaskResponse>" + FirenzeConstants.NEWLINE;
                return retval;
        	}
            catch (EngineRdbException ex) {
            	EngineErrorLogger.logError(logger, "Error in getting tasks",ex);
				return EngineErrorMgr.getErrorManager().getErrorResponse(EngineErrorCode.TASK_ERROR,"Database error")
									 .setOperation("getTask").setComponent(getClass().toString()).setException(ex).setObject(request).toXml(); 
            }
        }
        
        /**
         * All five wrappers below call the manager with a null observer and return an empty
         * success element.
         */
        public String setTask(String request) {
            try {
                EngineTaskMgr.this.setTask(request,null);
                response = new XmlElement("setTaskResponse");
                response.addAttribute("Result","Success");
                return XmlPrint.printXml(response);
            }
            catch (EngineTaskException ex) {
            	EngineErrorLogger.logError(logger, "Error in setting task",ex);
				return EngineErrorMgr.getErrorManager().getErrorResponse(EngineErrorCode.TASK_ERROR,"can't set task")
									 .setOperation("setTask").setComponent(getClass().toString()).setException(ex).setObject(request).toXml();
            }
        }
        
        public String executeTask(String request) {
            try {
                EngineTaskMgr.this.executeTask(request,null);
                response = new XmlElement("executeTaskResponse");
                response.addAttribute("Result","Success");
                return XmlPrint.printXml(response);
            }
            catch (EngineTaskException ex) {
            	EngineErrorLogger.logError(logger, "Error in executing task",ex);
				return EngineErrorMgr.getErrorManager().getErrorResponse(EngineErrorCode.TASK_ERROR,"can't execute task")
									 .setOperation("executeTask").setComponent(getClass().toString()).setException(ex).setObject(request).toXml();
            }
        }
       
        public String disableTask(String request) {
            try {
                // The state returned by disableTask is not put into the response.
                EngineTaskMgr.this.disableTask(request,null);
                response = new XmlElement("disableTaskResponse");
                response.addAttribute("Result","Success");
                return XmlPrint.printXml(response);
            }
            catch (EngineTaskException ex) {
            	EngineErrorLogger.logError(logger, "Error in disabling task",ex);
				return EngineErrorMgr.getErrorManager().getErrorResponse(EngineErrorCode.TASK_ERROR,"can't disable task")
									 .setOperation("disableTask").setComponent(getClass().toString()).setException(ex).setObject(request).toXml();
            }
        }
        
        public String enableTask(String request) {
            try {
                // The resulting state is likewise not reported.
                EngineTaskMgr.this.enableTask(request,null);
                response = new XmlElement("enableTaskResponse");
                response.addAttribute("Result","Success");
                return XmlPrint.printXml(response);
            }
            catch (EngineTaskException ex) {
            	EngineErrorLogger.logError(logger, "Error in enabling task",ex);
				return EngineErrorMgr.getErrorManager().getErrorResponse(EngineErrorCode.TASK_ERROR,"can't enable task")
									 .setOperation("enableTask").setComponent(getClass().toString()).setException(ex).setObject(request).toXml();
            }
        }
        
        public String deleteTask(String request) {
            try {
                // A delete saved as pending because the task is running also gives Success.
                EngineTaskMgr.this.deleteTask(request,null);
                response = new XmlElement("deleteTaskResponse");
                response.addAttribute("Result","Success");
                return XmlPrint.printXml(response);
            }            
            catch (EngineTaskException ex) {
            	EngineErrorLogger.logError(logger, "Error in deleting tasks",ex);
				return EngineErrorMgr.getErrorManager().getErrorResponse(EngineErrorCode.TASK_ERROR,"can't delete tasks")
									 .setOperation("deleteTask").setComponent(getClass().toString()).setException(ex).setObject(request).toXml();
            }
        }
    }
    
    /**
     * Receives scheduler callbacks for every handle, keeps scheduledTasks and runningTasks
     * current, and moves the stored state when a run starts and finishes, replaying any saved
     * requests.
     */
    private class EngineTaskListener extends ScheduledTaskListenerAdapter {
        /**
         * A SCHEDULED task is stored as its single handle; any other task's handle is appended to
         * its list. Only the first one-shot run (empty list) marks the task running: two quick
         * executeTask calls set EXECUTING once, and the second run is only added to the list.
         */
        public void scheduled(IScheduledTask task, int oldValue, int newValue) {
            EngineTask t = (EngineTask)task.getTask();
            String taskName = t.getName();
            logger.logDetail("Task " + taskName + " is scheduled");
            if (ScheduleType.SCHEDULED.equals(t.getScheduleType())) {           	  
            	scheduledTasks.put(taskName,task);
            }
            else {
            	logger.logDetail("Task " + taskName + " starts running");
           	    if (scheduledTasks.get(taskName) == null) {
           	    	scheduledTasks.put(taskName, new LinkedList());
           	    }
            	if (noRunningNonScheduledTasks(taskName)) {
            		setTaskRunningState(t);
            	}
           	    ((LinkedList)scheduledTasks.get(taskName)).add(task);          	    
            }
        }        
        
        /**
         * Only SCHEDULED tasks are marked running here; one-shot runs were marked in scheduled().
         */
        public void running(IScheduledTask task, int oldValue, int newValue) {
            EngineTask t = (EngineTask)task.getTask();
            synchronized(t) {
                String taskName = t.getName();
                if (ScheduleType.SCHEDULED.equals(t.getScheduleType())) {
                	logger.logDetail("Task " + taskName + " starts running");
                    setTaskRunningState(t);
                }
            }
        }
        
        /**
         * A SCHEDULED run always records its completion and moves the state: EXECUTING to ENABLED;
         * pending disable, removal or update-disable to DISABLED; pending update-enable to
         * ENABLED. Each pending case cancels the handle, so the replay that follows can schedule
         * again without tripping the duplicate check in runScheduledTask.
         */
        public void finished(IScheduledTask task, int oldValue, int newValue) {
            EngineTask t = (EngineTask)task.getTask();
            synchronized(t) {
                if (ScheduleType.SCHEDULED.equals(t.getScheduleType())) {
                    String taskName = t.getName();
                    runningTasks.remove(taskName);
                    logger.logDetail("Task " + taskName + " is finished");
                    ExecutionState state = null;
	                synchronized( TasksTable.class ) {
	                    try {
	                    	TasksTable.setLastCompletion(taskName,null);
	                        state = TasksTable.getExecutionState(taskName,null);
	                        if (state.equals(ExecutionState.EXECUTING)) {
	                            TasksTable.setExecutionState(taskName,ExecutionState.ENABLED,null);
	                        }
	                        else if (state.equals(ExecutionState.EXECUTING_DISABLE_PENDING)) {
	                            task.cancel();
	                            TasksTable.setExecutionState(taskName,ExecutionState.DISABLED,null);
	                        }
	                        else if (state.equals(ExecutionState.EXECUTING_REMOVAL_PENDING)) {
	                            // The removal is recorded as DISABLED so the replayed deleteTask
	                            // finds an idle task and deletes it.
	                            task.cancel();
	                            TasksTable.setExecutionState(taskName,ExecutionState.DISABLED,null);
	                        }
	                        else if (state.equals(ExecutionState.EXECUTING_UPDATE_ENABLE_PENDING)) {
	                            task.cancel();   
	                            TasksTable.setExecutionState(taskName,ExecutionState.ENABLED,null);
	                        }
	                        else if (state.equals(ExecutionState.EXECUTING_UPDATE_DISABLE_PENDING)) {
	                            task.cancel();
	                            TasksTable.setExecutionState(taskName,ExecutionState.DISABLED,null);
	                        }
	                    }
	                    catch (NoSuchTaskException ex) {
	                    	EngineErrorLogger.logError(logger,"finished() error in EngineTaskListener",ex);
	                    } 
	                    catch (EngineRdbException ex) {
	                    	EngineErrorLogger.logError(logger,"finished() error in EngineTaskListener",ex);
	                    }     
	                }
	                // The state read before the transition selects the replay; if the database
	                // read failed it is null and nothing is replayed.
	                replayPending(taskName, state);
                }
                else {
                	String taskName = t.getName();
                	logger.logDetail("Task " + taskName + " finished");
                	ExecutionState replayState = null;
                	synchronized ( TasksTable.class ) {
	                    try {
	                        ExecutionState state = TasksTable.getExecutionState(taskName,null);
	                        // Each one-shot handle is canceled once its run is over, which lets
	                        // canceled() take it out of the list.
	                        task.cancel();
	                        if (state.equals(ExecutionState.EXECUTING)) {
	                        	// A transition happens only after the last run is over; with two
	                        	// overlapping runs, the first to finish leaves EXECUTING in place.
	                        	// Unlike the SCHEDULED branch, completion is recorded only when a
	                        	// transition happens.
	                        	if (noRunningNonScheduledTasks(taskName)) {
		                            TasksTable.setExecutionState(taskName,ExecutionState.ENABLED,null);                            
		                            TasksTable.setLastCompletion(taskName,null);
	                        	}
	                        }
	                        else if (state.equals(ExecutionState.EXECUTING_DISABLE_PENDING)) {
	                        	if (noRunningNonScheduledTasks(taskName)) {
		                            TasksTable.setExecutionState(taskName,ExecutionState.DISABLED,null);
		                            TasksTable.setLastCompletion(taskName,null);
	                        	}
	                        }
	                        else if (state.equals(ExecutionState.EXECUTING_REMOVAL_PENDING)) {
	                        	if (noRunningNonScheduledTasks(taskName)) {
		                            TasksTable.setExecutionState(taskName,ExecutionState.DISABLED,null);
	                                TasksTable.setLastCompletion(taskName,null);
		                            // replayState is set only together with a transition, so a
		                            // saved request is replayed once, after the last run.
		                            replayState = state;
	                        	}
	                        }
	                        else if (state.equals(ExecutionState.EXECUTING_UPDATE_ENABLE_PENDING)) {
	                        	if (noRunningNonScheduledTasks(taskName)) {
		                            TasksTable.setExecutionState(taskName,ExecutionState.ENABLED,null);
		                            TasksTable.setLastCompletion(taskName,null);
		                            replayState = state;
	                        	}
	                        }
	                        else if (state.equals(ExecutionState.EXECUTING_UPDATE_DISABLE_PENDING)) {
	                        	if (noRunningNonScheduledTasks(taskName)) {
		                            TasksTable.setExecutionState(taskName, ExecutionState.DISABLED,null);
		                            TasksTable.setLastCompletion(taskName,null);
		                            replayState = state;
	                        	}
	                        }
	                    }
	                    catch (NoSuchTaskException ex) {
	                    	EngineErrorLogger.logError(logger,"finished() error in EngineTaskListener",ex);
	                    }
	                    catch (EngineRdbException ex) {
	                    	EngineErrorLogger.logError(logger,"finished() error in EngineTaskListener",ex);
	                    }
	                }
                	replayPending(taskName, replayState);
                	// The running entry stays until the task's list is empty.
                	if (noRunningNonScheduledTasks(taskName)) {
                		runningTasks.remove(taskName);
                	}
                }
            }
        }
        
        /**
         * Replays a request saved while the task ran. Called after the TasksTable lock is
         * released, because these calls take the manager lock.
         */
        private void replayPending(String taskName, ExecutionState state) {
            // Any other state, including null, replays nothing.
            try {
                if (ExecutionState.EXECUTING_REMOVAL_PENDING.equals(state)) {
                    removeTask(taskName);
                }
                else if (ExecutionState.EXECUTING_UPDATE_ENABLE_PENDING.equals(state)) {
                    updateTask(taskName);
                }
                else if (ExecutionState.EXECUTING_UPDATE_DISABLE_PENDING.equals(state)) {
                    // The replayed request saves the task with its own InitialState, so the
                    // disable that was pending is applied again afterwards. Only the state
                    // changes, so the update's user and comment stay.
                    updateTask(taskName);
                    // Taken because cancelScheduledTask reads the tasks map, which the other
                    // callers in this class use while holding the manager monitor.
                    synchronized (EngineTaskMgr.this) {
                        cancelScheduledTask(taskName);
                    }
                    TasksTable.setExecutionState(taskName, ExecutionState.DISABLED, null);
                }
            }
            catch (NoSuchTaskException ex) {
                EngineErrorLogger.logError(logger,"finished() error in EngineTaskListener",ex);
            }
            catch (EngineRdbException ex) {
                EngineErrorLogger.logError(logger,"finished() error in EngineTaskListener",ex);
            }
        }

        /**
         * An interrupted run gets the same bookkeeping as a normal finish, so a Stop from
         * disableTask or deleteTask still goes through the pending transitions and replays.
         */
        public void interrupted(IScheduledTask task, int oldValue, int newValue) {
            EngineTask t = (EngineTask)task.getTask();
            logger.logDetail("Task " + t.getName() + " is interrupted");
            synchronized(t) {
                finished(task, oldValue, newValue);
            }
        }  
        
        /**
         * A timed-out run is likewise handled exactly like a finished one.
         */
        public void timedOut(IScheduledTask task, int oldValue, int newValue) {
            EngineTask t = (EngineTask)task.getTask();
            logger.logDetail("Task " + t.getName() + " is timed out");
            synchronized(t) {
                finished(task, oldValue, newValue);
            }
        }  
        
        /**
         * Removes the handle from scheduledTasks; cancelScheduledTask, disableTask and shutdown
         * rely on this callback to clear the entries.
         */
        public void canceled(IScheduledTask task, int oldValue, int newValue) {
            EngineTask t = (EngineTask)task.getTask();
            logger.logDetail("Task " + t.getName() + " is canceled");
            synchronized(t) {
                removeScheduledTask(task);
            }
        }  
        
        /**
         * The task is always added to runningTasks, but only ENABLED moves to EXECUTING with its
         * current execution recorded; any other state is logged as an error and left as it is.
         */
        private void setTaskRunningState(EngineTask t) {
            String taskName = t.getName();
            runningTasks.put(taskName,t);
      	    synchronized( TasksTable.class ) {
	            try {
                    ExecutionState state = TasksTable.getExecutionState(taskName,null);
                    if ( state.equals(ExecutionState.ENABLED) ) {
                        TasksTable.setExecutionState(taskName,ExecutionState.EXECUTING,null);
                        TasksTable.setCurrentExecution(taskName,null);
                    }
                    else {
                    	EngineErrorLogger.logError(logger,"task " + taskName + " should not be running!");
                    }
                 }
                catch (NoSuchTaskException ex) {
                	EngineErrorLogger.logError(logger,"setTaskRunningState() error in EngineTaskListener",ex);
                }  
	            catch (EngineRdbException ex) {
	            	EngineErrorLogger.logError(logger,"setTaskRunningState() error in EngineTaskListener",ex);
	            }
      	    }
        }        
        
        /**
         * Remove the task info from the bookkeeping table
         */
        private void removeScheduledTask(IScheduledTask task) {
            // A SCHEDULED task's entry is removed whole; otherwise only this handle leaves the
            // list, and the key goes when the list is empty, after which
            // noRunningNonScheduledTasks returns true.
            EngineTask t = (EngineTask)task.getTask();
            String taskName = t.getName();
            if (ScheduleType.SCHEDULED.equals(t.getScheduleType())) {          	    
            	scheduledTasks.remove(taskName);
            }
            else {
            	LinkedList tList = (LinkedList)scheduledTasks.get(taskName);
            	if (tList != null) {
            		tList.remove(task);
            		if (tList.isEmpty()) {
            			scheduledTasks.remove(taskName);
            		}
            	}
            }
        }
        
        private boolean noRunningNonScheduledTasks(String taskName) {
    		//if the task info map is empty, then all the tasks are done
    		LinkedList tList = (LinkedList)scheduledTasks.get(taskName);
    		// True both when the name has no entry and when its list is empty.
    		return (tList == null) || tList.isEmpty();
        }
    }
    
   
}
