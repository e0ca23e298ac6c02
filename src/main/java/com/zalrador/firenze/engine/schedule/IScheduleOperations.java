/*
 * Declares the four schedule requests, each taking a request string and returning a response
 * string.
 */
package com.zalrador.firenze.engine.schedule;

public interface IScheduleOperations
{
    public String listSchedules(String request);
    public String getSchedule(String request);
    public String setSchedule(String request);
    public String deleteSchedule(String request);
}
