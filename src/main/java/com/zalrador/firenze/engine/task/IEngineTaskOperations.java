package com.zalrador.firenze.engine.task;

/**
 * Every operation returns its result as a String.
 */
public interface IEngineTaskOperations {
    /**
     * This method gives a list of task names.
     */
    public String listTasks(String requesterName);

    /**
     * This method gives a task.
     * @param name the name of the task
     */
    public String getTask(String name);

    /**
     * This method updates/adds a task.
     * @param taskXml the xml string containing the task definition
     */
    public String setTask(String taskXml);

    /**
     * This method executes a task.
     * @param name the name of the task to be executed
     */
    public String executeTask(String name);

    /**
     * This method disables a task.
     * @param name the name of the task to be disabled
     */
    public String disableTask(String name);

    /**
     * This method enables a task.
     * @param name the name of the task to be enabled
     */
    public String enableTask(String name);

    /**
     * This method deletes a task.
     * @param name the name of the task to be deleted
     */
    public String deleteTask(String name);
}
