/*
 * Deploys a solution pack. It registers the pack's schedules, parameters, rules and tasks with the
 * rule engine through EngineManager, and its collection configurations with the consolidator
 * through MonitoringController. Failures from each step are collected into a
 * WebuiOperationException and thrown together once the steps end, so one failing step does not
 * stop the others. deploySolution registers schedules on the calling thread, then runs asset
 * registration and collection registration in parallel on the WebuiUtils thread pool and waits for
 * both. monitorMgtStation uses deploySolution to deploy the Windows pack on the local host when
 * the MonitorManagementStation property is yes.
 */
package com.zalrador.firenze.webui.controller;

import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.error.FirenzeIoException;
import com.zalrador.firenze.common.logging.ActivityLogger;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.ServerLogger;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.common.model.engine.Rule;
import com.zalrador.firenze.common.model.engine.RuleParameter;
import com.zalrador.firenze.common.model.engine.RuleParameters;
import com.zalrador.firenze.common.model.engine.Task;
import com.zalrador.firenze.common.model.webui.EventMonitorConfig;
import com.zalrador.firenze.common.model.webui.StatisticsServer;
import com.zalrador.firenze.common.model.webui.UIManagedDevice;
import com.zalrador.firenze.common.thread.RunnableTask;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.actions.admin.monitoring.datacollection.AbstractModifyAppOnMdAction;
import com.zalrador.firenze.webui.controller.consolidator.MonitoringController;
import com.zalrador.firenze.webui.model.CollectionConfig;
import com.zalrador.firenze.webui.utils.WebuiUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Handles deployment of solution packs.
 */

public class DeploymentManager extends AbstractManager {

    /**
     * Receives the timing line of each deployment step.
     */
    private static final FirenzeLogger logServer = ServerLogger.getLogger();
    /**
     * Receives failures from monitorMgtStation.
     */
    private static final FirenzeLogger logErr = ErrorLogger.getLogger();
    private static final FirenzeLogger logActivity = ActivityLogger.getLogger();

    public static void startup() throws FirenzeException {
    }

    /**
     * Registers the solution for the given collection configurations and throws one exception
     * listing every failure. configs must be non-null because getMDList iterates it for the error
     * message.
     */
    public static void deploySolution(String appName, String componentName, final CollectionConfig[] configs, final String requestId) throws WebuiOperationException {


        // The message arguments are the app name, the comma-joined managed devices and the agent
        // of the first config.
        final WebuiOperationException wox = new WebuiOperationException(
                "Error.webui.DeploymentManager.deploySolution",
                new String[]{appName, getMDList(configs), getAgent(configs)});

        // Schedules are registered synchronously before either worker starts, and their failures
        // go into the same wox.
        registerEngineSchedules(appName, wox);

        // Final copies so the anonymous Runnables can read them.
        final String app = appName;
        final String component = componentName;
        Runnable registerEngineAssetsRunnable = new Runnable() {

            public void run() {
                long start = System.currentTimeMillis();
                // Begin registering the parameters, rules, and tasks in the
                // engine
                try {

                    registerEngineAssets(app);
                } catch (WebuiOperationException registerEx) {
                    // Errors are added to the shared wox instead of escaping run, so
                    // deploySolution can rethrow them after joining.
                    wox.addException(registerEx);
                }
                long end = System.currentTimeMillis();
                logServer.log("Register engine assets: " + (end - start) + "ms");
            }
        };


        Runnable registerCollectionMdRunnable = new Runnable() {

            public void run() {
                WebuiOperationException e1 = new WebuiOperationException(
                        "Error.webui.DeploymentManager.deploySolution.registerMd",
                        new String[]{app, getMDList(configs)});


                long start = System.currentTimeMillis();


                try {
                    // A null component selects the overload without a component name, as
                    // monitorMgtStation uses.
                    if (component != null) {
                        MonitoringController.getInstance().registerCollections(configs, app, component, requestId);
                    } else {
                        MonitoringController.getInstance().registerCollections(configs, app, requestId);
                    }
                } catch (WebuiOperationException e11) {
                    wox.addException(e11);

                } catch (FirenzeIoException e11) {
                    wox.addException(e11);
                }
                long end = System.currentTimeMillis();
                logServer.log("Register collection to consolidator: " + (end - start) + "ms");

            }
        };

        ArrayList runnableTasks = new ArrayList();
        // Both tasks are started before either is joined, so they run at the same time.
        RunnableTask task = WebuiUtils.getThreadPool().start(registerEngineAssetsRunnable);
        runnableTasks.add(task);

        task = WebuiUtils.getThreadPool().start(registerCollectionMdRunnable);
        runnableTasks.add(task);
        Iterator it = runnableTasks.iterator();
        while (it.hasNext()) {
            task = (RunnableTask) it.next();
            try {
                // An interrupt while waiting is ignored, and the loop moves on to the next task.
                task.join();
            } catch (InterruptedException e) {
            }
        }
        // Thrown only after the join loop, carrying every failure collected from the schedules and
        // both tasks.
        if (wox.getExceptionsAdded()) {
            throw wox;
        }
    }

    /**
     * Registers the solution's parameters, rules and tasks in the rule engine.
     *
     * @param app
     * @throws WebuiOperationException
     */
    public static void registerEngineAssets(String app) throws WebuiOperationException {
        ArrayList rulesToAdd = new ArrayList();
        ArrayList tasksToAdd = new ArrayList();
        WebuiOperationException wox = new WebuiOperationException(
                "Error.webui.DeploymentManager.registerTasks",
                new String[]{app}); //NO UCASE--
        // Drop solution parameters that already exist in the rule engine
        long start = System.currentTimeMillis();
        RuleParameters params = SolutionsManager.getParameters(app);
        try {
            // If this listing fails, nothing is removed, and all of the solution's parameters are
            // registered below.
            RuleParameter[] existingParams = EngineManager.listParameters(app);
            if (params != null && existingParams != null && existingParams.length > 0) {
                RuleParameter param;
                for (int i = 0; i < existingParams.length; i++) {
                    // Reached only when the solution has parameters, so params is not null here.
                    param = params.getRuleParameter(existingParams[i].getName());
                    if (param != null) {
                        // Removing matches here leaves only the parameters the engine does not yet
                        // have.
                        params.removeRuleParameter(param);
                    }
                }
            }
        } catch (FirenzeException ex) {
            wox.addException(ex);
        }

        long end = System.currentTimeMillis();
        logServer.log("Check for redundent params: " + (end - start) + "ms");

        // Register the remaining parameters with their factory value

        start = System.currentTimeMillis();
        // An empty or missing parameter set skips the engine call entirely.
        if (params != null && params.getRuleParameter() != null && params.getRuleParameter().size() > 0) {
            RuleParameter param;
            Iterator it = params.getRuleParameter().iterator();
            while (it.hasNext()) {
                param = (RuleParameter) it.next();
                param.setCurrentValue(param.getFactoryValue());
            }
            try {
                // The whole remaining set is registered in one call, so one failure is reported
                // once for the set.
                EngineManager.registerRuleParameters(params);
            } catch (FirenzeException e) {
                wox.addException(e);
            }
        }
        end = System.currentTimeMillis();
        logServer.log("Register params: " + (end - start) + "ms");


        start = System.currentTimeMillis();
        // Update any rules that do not exist in the
        // rule engine or are older than the solution pack rules
        try {
            Rule[] rules = SolutionsManager.getRules(app);
            Rule existingRule;

            // Keyed by rule name. If this listing or getRules fails, no rules are queued.
            Hashtable existingRules = EngineManager.listRules(app);
            for (int i = 0; i < rules.length; i++) {
                existingRule = (Rule) existingRules.get(rules[i].getName());
                // Compares modification times. For example, an engine copy at 100 and a pack rule
                // at 200 is re-registered, while equal times leave it alone.
                if (existingRule == null || existingRule.getLastModTime() < rules[i].getLastModTime()) {
                    rulesToAdd.add(rules[i]);
                }
            }
        } catch (FirenzeException ex) {
            wox.addException(ex);
        }
        end = System.currentTimeMillis();
        logServer.log("Check for new rules: " + (end - start) + "ms");

        start = System.currentTimeMillis();
        for (Iterator i = rulesToAdd.iterator(); i.hasNext();) {
            Rule rule = (Rule) i.next();
            try {
                EngineManager.registerRule(rule);
            } catch (FirenzeException e) {
                wox.addException(e);
            }
        }
        end = System.currentTimeMillis();
        logServer.log("Register rules: " + (end - start) + "ms");

        // Update any tasks that do not exist in the rule engine, or are
        // older than the solution pack tasks
        try {
            Task[] tasks = SolutionsManager.getTasks(app);
            Task existingTask;
            Task[] existingTasksArray = EngineManager.listTasks(app);
            // The engine returns tasks as an array, so they are indexed by name here to match the
            // rules step. A later task with the same name replaces an earlier one.
            Hashtable existingTasks = new Hashtable(existingTasksArray.length);
            for (int i = 0; i < existingTasksArray.length; i++) {
                existingTasks.put(existingTasksArray[i].getName(), existingTasksArray[i]);
            }
            for (int i = 0; i < tasks.length; i++) {
                existingTask = (Task) existingTasks.get(tasks[i].getName());
                // Same rule as for rules: missing or strictly older engine copies are queued.
                if (existingTask == null || existingTask.getLastModTime() < tasks[i].getLastModTime()) {
                    tasksToAdd.add(tasks[i]);
                }
            }
        } catch (FirenzeException ex) {
            wox.addException(ex);
        }
        end = System.currentTimeMillis();
        logServer.log("Check for new tasks: " + (end - start) + "ms");

        start = System.currentTimeMillis();
        for (Iterator i = tasksToAdd.iterator(); i.hasNext();) {
            Task task = (Task) i.next();
            try {
                EngineManager.registerTask(task);
            } catch (FirenzeException e) {
                wox.addException(e);
            }
        }
        end = System.currentTimeMillis();
        logServer.log("Register tasks: " + (end - start) + "ms");

        start = System.currentTimeMillis();
        if (wox.getExceptionsAdded()) {
            throw wox;
        }
    }

    /**
     * Registers each schedule and keeps going past failures, which are added to the caller's wox
     * instead of being thrown. A null schedule array does nothing.
     */
    public static void registerEngineSchedules(String app, WebuiOperationException wox) {
        Schedule[] schedules = SolutionsManager.getSchedules(app);
        if (schedules != null) {
            long start = System.currentTimeMillis();
            for (int i = 0; i < schedules.length; i++) {
                try {
                    EngineManager.registerSchedule(schedules[i]);
                } catch (FirenzeException e) {
                    wox.addException(e);
                }
            }
            long end = System.currentTimeMillis();
            logServer.log("Register engine schedules: " + (end - start) + "ms");
        }
    }

    public static void monitorMgtStation() {
        String md = AbstractModifyAppOnMdAction.getLocalHostName();
        try {
            // Defaults to "no" when the property is absent.
            String monitorMgtSt = FirenzeConfig.getStringProp("MonitorManagementStation", "no");
            if (StringUtils.equalsNullSafe(monitorMgtSt, "yes")) {
                logServer.log("Monitor " + md + " Management Station ");
                // If no default statistics server is configured, agent is null and the exception
                // raised below is caught and logged at the end.
                StatisticsServer agent = com.zalrador.firenze.webui.controller.ComponentsManager.getDefaultStatisticsServer();
                //monitor mgt station with Windows application pack
                CollectionConfig[] configs = new CollectionConfig[1];
                // One config: the local host as managed device, the default agent's location and
                // port, instance "defaultInstance" and empty properties.
                configs[0] = new CollectionConfig();
                configs[0].setAgentName(agent.getLocation());
                configs[0].setAgentPort(agent.getPort());
                configs[0].setInstance("defaultInstance");
                configs[0].setManagedDevice(md);
                configs[0].setProperties(new FirenzeProperties());
                // If deployment throws, the property removal below is skipped, so the property is
                // kept for a later call.
                deploySolution("Windows", null, configs, "0.0");
                //enable application event log for local machine
                EventMonitorConfig evtMon = EventMonitorManager.getEventMonitorConfig("Applications");
                // Only an existing "Applications" config is extended; none is created.
                if (evtMon != null) {
                    evtMon.addManagedDevice(new UIManagedDevice(md + ""));
                    EventMonitorManager.addEventMonitorConfig(evtMon);
                }
            }
            //The property is removed regardless of whether it
            // is yes or no.
            Property prop = FirenzeConfig.getPropMan().getProperty("MonitorManagementStation");

            if (prop != null) {
                FirenzeConfig.getPropMan().getFirenzeProperties().removeProperty(prop);
                // Saving right after the removal makes it persist.
                FirenzeConfig.saveProperties();
            }
        } catch (Exception ex) {
            // Every failure, including deployment errors, is logged and not rethrown.
            logErr.log("Error monitoring " + md + " Management Station ", ex);
        }
    }

    /**
     * Joins managed device names with ", ". For example, devices a and b give "a, b", and an empty
     * array gives "".
     */
    private static String getMDList(CollectionConfig[] configs) {
        StringBuffer bfr = new StringBuffer();
        for (int i = 0; i < configs.length; i++) {
            bfr.append(configs[i].getManagedDevice());
            if (i < configs.length - 1) {
                bfr.append(", "); // NOI18N
            }
        }
        return bfr.toString();
    }

    /**
     * Uses only the first config's agent name, and "" for a null or empty array.
     */
    private static String getAgent(CollectionConfig[] configs) {
        if (configs == null || configs.length == 0) {
            return "";
        } else {
            return configs[0].getAgentName();
        }
    }

}
