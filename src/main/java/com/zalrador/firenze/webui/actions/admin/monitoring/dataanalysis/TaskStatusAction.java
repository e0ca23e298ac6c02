/*
 * lists the tasks of an application with their schedules, shows one task's details, and enables or
 * disables tasks. execute picks one handler from which request parameter is present. The submit
 * handlers change tasks through EngineManager and then rebuild the list with setupTaskList, so the
 * default view gets fresh data unless a change fails.
 */
package com.zalrador.firenze.webui.actions.admin.monitoring.dataanalysis;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.engine.Task;
import com.zalrador.firenze.webui.actions.common.AbstractAction;
import com.zalrador.firenze.webui.controller.EngineManager;
import com.zalrador.firenze.webui.controller.SolutionsManager;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class TaskStatusAction extends AbstractAction {
	/**
	 * shows task list or task details for application
	 * and enables or disables tasks
	 * input params:
	 * 	application
	 */
	public ActionForward execute(ActionMapping actionMapping, 
								 ActionForm actionForm, 
				 				 HttpServletRequest request, 
								 HttpServletResponse response) {

		// the order of tests matters: a detail submit also carries taskname, so taskDetailSubmit
		// must be checked before taskname or the submit would just reopen the detail page.
		if(ActionUtils.isCancel(request)){
			return actionMapping.findForward("cancel");
		}else if(request.getParameter("enableTasks") != null){
			return doSubmitTaskList(actionMapping, request, true);
		}else if(request.getParameter("disableTasks") != null){
			return doSubmitTaskList(actionMapping, request, false);
		}else if(request.getParameter("taskDetailCancel") != null){
			return doCancelDetail(actionMapping, request);
		}else if(request.getParameter("taskDetailSubmit") != null){
			return doSubmitDetail(actionMapping, request);
		}else if(request.getParameter("taskname") != null){
			return doSetupDetail(actionMapping, request);
		}else{
			return setupTaskList(actionMapping, request);
		}
	}

	private ActionForward doCancelDetail(ActionMapping actionMapping, HttpServletRequest request){
        // APPLICATION is set here for the case where setupTaskList finds the application empty and
        // sets no attributes of its own; otherwise it is set again there.
        String app = request.getParameter("application");
		request.setAttribute("APPLICATION", app);
		return setupTaskList(actionMapping, request);
	}

	private ActionForward setupTaskList(ActionMapping actionMapping, HttpServletRequest request){
        Task[] tasks = null;
        try{
			// APPLICATIONS is set first so the application chooser is filled even when the
			// application check fails or the task lookup throws.
			request.setAttribute("APPLICATIONS", SolutionsManager.getApplicationNames());
			String app = request.getParameter("application");
			if(app == null){
				app = ActionUtils.getLastApplication(request);
			}
			final ActionErrors err = ActionUtils.checkApplicationNotEmpty(app);
			if(err.isEmpty()){
				final String status = request.getParameter("status");
				tasks = EngineManager.listTasks(app);
				// keyed by schedule name, so tasks sharing a schedule share one entry; tasks
				// without a schedule name get none.
				final HashMap schedules = new HashMap();
				for(int i=0; i<tasks.length; i++){
					if(tasks[i].getScheduleName() != null){
						schedules.put(tasks[i].getScheduleName(), EngineManager.getSchedule(tasks[i].getScheduleName()));
					}
				}
				request.setAttribute("schedules", schedules);
				request.setAttribute("APPLICATION", app);
				request.setAttribute("STATUS", status);
				request.setAttribute("TASKS", tasks);
				request.setAttribute("TASKS_SIZE", new Integer(tasks.length));
			}else if(request.getParameter("listTasks") != null){
				saveErrors(request, err);
				ActionUtils.setStatus(request, "Loading tasks list failed");
			}
		}catch(FirenzeException ex){
			ActionUtils.setError(request, ex, "Error while getting log file");
			ActionUtils.setStatus(request, "Getting log file failed");
		}
		return actionMapping.findForward("default");
	}

	private ActionForward doSetupDetail(ActionMapping actionMapping,
										HttpServletRequest request){
		String taskName = request.getParameter("taskname");
        String application = request.getParameter("application");
		String status = request.getParameter("status");
		try{
			// the detail forward gets the task and its rule descriptions; any FirenzeException
			// falls back to the default view without the list being rebuilt.
			final Task task = EngineManager.getTask(taskName);
            final EngineManager.RuleDescription[] rules = EngineManager.getTaskRules(task);
            request.setAttribute("ruleDescriptions", rules);
            request.setAttribute("TASK", task);
			if(task.getScheduleName() != null){ // as for the list: an on-request task has none
				request.setAttribute("schedule", EngineManager.getSchedule(task.getScheduleName()));
			}
            request.setAttribute("APPLICATION", application);
			// status must be numeric here; a missing or non-numeric value throws
			// NumberFormatException, which the FirenzeException handler does not catch.
			request.setAttribute("STATUS", new Integer(status));
			request.setAttribute("STATUS_DESCRIPTION", Task.getStatusDescription(new Integer(status)));
			return actionMapping.findForward("detail");
		}catch(FirenzeException ex){
			ActionUtils.setError(request, ex, "Error while getting task status");
			ActionUtils.setStatus(request, "Getting task "+taskName+" status failed");
			return actionMapping.findForward("default");
		}
	}

	private ActionForward doSubmitTaskList(ActionMapping actionMapping, HttpServletRequest request, boolean enable) {
		String[] chosenTasks = request.getParameterValues("chosenTasks");
		// tasks are changed in the order given; the first failure stops the loop and forwards to
		// failure, leaving the tasks before it changed. With no chosen tasks the list is just
		// rebuilt.
		if (chosenTasks != null && chosenTasks.length > 0) {
			for (int i = 0; i < chosenTasks.length; i++) {
				try{
					if (enable) {
						EngineManager.enableTask(chosenTasks[i]);
						ActionUtils.setStatus(request, "Task "+chosenTasks[i]+" was enabled");
					} else {
						EngineManager.disableTask(chosenTasks[i]);
						ActionUtils.setStatus(request, "Task "+chosenTasks[i]+" was disabled");
					}
				}catch(FirenzeException ex){
					ActionUtils.setError(request, ex, "Error enabling or disabling the task");
					ActionUtils.setStatus(request, "Changing task "+chosenTasks[i]+" status failed");
					return actionMapping.findForward("failure");
				}
			}
		}
		return setupTaskList(actionMapping, request);
	}

	private ActionForward doSubmitDetail(ActionMapping actionMapping, HttpServletRequest request) {
		try{
			String taskName = request.getParameter("taskname");
			String status = request.getParameter("status");
			// status is compared as a word here, case-insensitively; any value other than enable
			// or disable changes nothing but still rebuilds the list.
			if("enable".equalsIgnoreCase(status)){
				EngineManager.enableTask(taskName);
			}
			if("disable".equalsIgnoreCase(status)){
				EngineManager.disableTask(taskName);
			}
            String app = request.getParameter("application");
            request.setAttribute("APPLICATION", app);
			return setupTaskList(actionMapping, request);
        }catch(FirenzeException e){
			ActionUtils.setError(request, e, "Error enabling or disabling the task");
			ActionUtils.setStatus(request, "Changing task status failed");
			// After a failure the failure view is shown, as for the task list.
			return actionMapping.findForward("failure");
        }
	}

}
