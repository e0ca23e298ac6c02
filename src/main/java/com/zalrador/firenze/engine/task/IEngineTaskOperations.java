package com.zalrador.firenze.engine.task;

/**
 * Every operation returns its result as a String.
 */
public interface IEngineTaskOperations {
    /**
     * This method gives a list of task names.
     */
    public String listTasks(String request);

    /**
     * This method gives a task.
     * @param request the xml request naming the task
     */
    public String getTask(String request);

    /**
     * This method updates/adds a task.
     * @param request the xml request containing the task definition
     */
    public String setTask(String request);

    /**
     * This method executes a task.
     * @param request the xml request naming the task to be executed
     */
    public String executeTask(String request);

    /**
     * This method disables a task.
     * @param request the xml request naming the task to be disabled
     */
    public String disableTask(String request);

    /**
     * This method enables a task.
     * @param request the xml request naming the task to be enabled
     */
    public String enableTask(String request);

    /**
     * This method deletes a task.
     * @param request the xml request naming the task to be deleted
     */
    public String deleteTask(String request);
}
