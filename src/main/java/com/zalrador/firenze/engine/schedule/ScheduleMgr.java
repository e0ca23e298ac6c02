package com.zalrador.firenze.engine.schedule;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.common.rd.delegate.OperationInfo;
import com.zalrador.firenze.common.rdb.IRdbObserver;
import com.zalrador.firenze.common.rdb.SchedulesTable;
import com.zalrador.firenze.common.xml.ParserUtils;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.engine.EngineException;
import com.zalrador.firenze.engine.error.EngineErrorCode;
import com.zalrador.firenze.engine.error.EngineErrorMgr;
import com.zalrador.firenze.engine.eventrule.EventRuleMgr;
import com.zalrador.firenze.engine.logging.EngineErrorLogger;
import com.zalrador.firenze.engine.logging.EngineLogMgr;
import com.zalrador.firenze.engine.rd.AbstractEngineDelegate;
import com.zalrador.firenze.engine.task.EngineTaskException;
import com.zalrador.firenze.engine.task.EngineTaskMgr;
import com.zalrador.firenze.engine.util.EngineXmlUtils;
import com.zalrador.firenze.engine.util.Location;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * Engine delegate for the four schedule operations; execute() dispatches on the operation name of
 * the request.
 */
public class ScheduleMgr extends AbstractEngineDelegate
{
    /**
     * Used by execute() and ScheduleOps; setSchedule and deleteSchedule use the per-thread logger
     * instead.
     */
    private FirenzeLogger logger = EngineLogMgr.getEngineLogger();
    private static final String NEWLINE = System.getProperty("line.separator");
    private static final String VERSION = "1.0.0";


    /**
     * Advertised through getOperations(). Each name here needs a matching branch in execute(), or
     * the request gets the invalid request response.
     */
    private static final OperationInfo[] operations = {
        new OperationInfo("listSchedules", VERSION),
        new OperationInfo("getSchedule", VERSION),
        new OperationInfo("setSchedule", VERSION),
        new OperationInfo("deleteSchedule", VERSION)};

    /**
     * Sets a schedule in the database and reschedules tasks and event rules that are running
     * with that schedule so they are updated.
     *
     * @param xml   xml containing a schedule or a pointer to a schedule in a file
     * @param o     if this operation is being performed as part of a RDB transaction then this
     *              is non-null
     *
     * @throws FirenzeException      thrown when the schedule cannot be read, is invalid or
     *                               cannot be written to the database
     */
    public void setSchedule(String xml, IRdbObserver o) throws FirenzeException
    {
        // Shadows the instance logger so messages go to the logger bound to the calling thread.
        FirenzeLogger logger = EngineLogMgr.getLoggerByThread();

        // Grab the body of the setSchedule request
        String setScheduleBody = (String) ParserUtils.getBody("setSchedule", xml);

        // Get some of the information about the schedule.
        String user = (String) ParserUtils.getAttribute(xml, "User");
        // User and Comment are read from the whole request, not from the schedule body, and are
        // stored with the row.
        String comment = (String) ParserUtils.getAttribute(xml, "Comment");

        String scheduleXml;


        // If scheduleXml contains the schedule then use it directly, otherwise read the xml
        // from the file.
        if ("Schedule".equals(ParserUtils.getElementName(setScheduleBody)))
        {
            // An inline schedule skips the DTD check below; both paths still go through
            // Schedule.validate().
            scheduleXml = setScheduleBody;
        }
        else
        {
            // Get the file name
            String f = (String) ParserUtils.getBody(setScheduleBody);

            // Read the file
            logger.logDebug("Getting schedule xml from file " + f);
            try
            {
                // A read failure is reported as an EngineTaskException naming the file.
                scheduleXml = new Location(f).read();
            }
            catch (EngineException e)
            {
                throw new EngineTaskException("Cannot read Schedule file " + f, e);
            }

            // Validate the file against the schedule dtd.
            try
            {
                // Only schedule XML read from a file is checked against the DTD before it is
                // parsed into the model.
                EngineXmlUtils.validate(
                    EngineXmlUtils.prepValidate(scheduleXml, "/common/Schedule.dtd"),
                    "/common/Schedule.dtd");
            }
            catch (EngineException e)
            {
                throw new FirenzeException("Schedule file " + f +
                                           " is not a valid schedule xml", e);
            }
        }

        // Now make sure it's valid
        Schedule modelSchedule = new Schedule(scheduleXml);
        // Validation runs before anything is written, so a schedule that fails it never reaches
        // the database.
        modelSchedule.validate();

        // from the scheduleXml read in the name.
        String scheduleName = modelSchedule.getName();

        // Creating the rdb schedule
        com.zalrador.firenze.common.rdb.Schedule s
            = new com.zalrador.firenze.common.rdb.Schedule(scheduleName, scheduleXml,
            new Timestamp(System.currentTimeMillis()), user, comment);

        // Write schedule to database
        logger.logDetail("Writing schedule to the database");
        // The row is written before tasks and event rules are refreshed; if the write throws,
        // neither refresh runs.
        SchedulesTable.setSchedule(s, o);

        // All tasks that are running now must be scheduled immediately with the new running
        // stopping times.
        logger.logDetail("Updating tasks that are running with schedule " + scheduleName);
        // If rescheduling throws, the database already holds the new definition but event rules
        // are not refreshed.
        EngineTaskMgr.instance().rescheduleTasks(scheduleName, null);

        //All the event rules that are running with the schedule, started with the schedule's old
        // definition must now be stopped and started in accordance with the schedule's new definition
        logger.logDetail("Updating event rules that are running with schedule " + scheduleName);
        EventRuleMgr.getInstance().refreshEventRulesSchedules(scheduleName);
    }


    /**
     * Deletes a schedule from the database.
     *
     * @param xml   xml containing the name of the schedule to delete
     * @param o     if this operation is being performed as part of a RDB transaction then this
     *              is non-null
     *
     * @throws com.zalrador.firenze.common.error.FirenzeException thrown when a error in the database.
     */
    public void deleteSchedule(String xml, IRdbObserver o) throws FirenzeException
    {
        // Shadows the instance logger so messages go to the logger bound to the calling thread.
        FirenzeLogger logger = EngineLogMgr.getLoggerByThread();

        // Extract the schedule name and delete it from the DB.
        String scheduleName = (String) ParserUtils.getBody("deleteSchedule", xml);
        logger.logDebug("Deleting schedule " + scheduleName);
        try
        {
            // Database errors are rethrown with the schedule name added.
            SchedulesTable.deleteSchedule(scheduleName, o);
        }
        catch (FirenzeException ex)
        {
            throw new FirenzeException("Schedule " + scheduleName + " cannot be deleted", ex);
        }
    }

    public OperationInfo[] getOperations()
    {
        return operations;
    }

    public String execute(String request)
    {
        // A new ScheduleOps per request, so its response field is never shared between requests.
        ScheduleOps delegateOps = new ScheduleOps();

        String op = getOperation(request);

        if (op.equals("listSchedules"))
        {
            logger.logDetail("Handling listSchedules request");
            return delegateOps.listSchedules(request);
        }

        if (op.equals("getSchedule"))
        {
            logger.logDetail("Handling getSchedule request");
            return delegateOps.getSchedule(request);
        }

        if (op.equals("setSchedule"))
        {
            logger.logDetail("Handling setSchedule request");
            return delegateOps.setSchedule(request);
        }

        if (op.equals("deleteSchedule"))
        {
            logger.logDetail("Handling deleteSchedule request");
            return delegateOps.deleteSchedule(request);
        }

        // Reached for any operation name not handled above.
        return invalidRequestErrorResponse.toXml();
    }

    public void shutdown()
    {
    }


    /**
     * Each method turns a FirenzeException into a SCHEDULE_ERROR response instead of throwing, so
     * callers always get XML back.
     */
    private class ScheduleOps implements IScheduleOperations
    {

        private XmlElement response;

        public String listSchedules(String request)
        {
            try
            {
                // The body may hold several comma-separated patterns; only the whole string is
                // trimmed, so "a*, b*" gives "a*" and " b*". An empty body gives one empty
                // pattern.
                String pattern = ParserUtils.getBody("listSchedules", request).toString();
                logger.logDebug("Listing schedules of pattern " + pattern);

                // Support multiple patterns by making a list delimited by commas.
                String[] patterns = pattern.trim().split(",");

                // The returned names are put in this set.
                Set scheduleNames = new TreeSet();

                // Get the list of schedule names and add them to the set.
                for (int i = 0; i < patterns.length; i++)
                {
                    // Get the list of schedule names
                    scheduleNames.addAll(Arrays.asList(SchedulesTable.getScheduleNames(patterns[i])));
                }

                // Log the number of schedules.
                logger.logDebug("Got " + scheduleNames.size() + " schedules");

                // The names come from a TreeSet, so names matched by more than one pattern appear
                // once, in sorted order, and Count is the number of distinct names.
                response = new XmlElement("listSchedulesResponse");
                response.addAttribute("Result", "Success");
                XmlElement schedules = new XmlElement("ScheduleNames");
                schedules.addAttribute("Count", scheduleNames.size());
                response.addChild(schedules);

                Iterator iter = scheduleNames.iterator();
                while (iter.hasNext())
                {
                    XmlElement schedulename = new XmlElement("ScheduleName");
                    schedulename.setValue((String)iter.next());
                    schedules.addChild(schedulename);
                }
            }
            catch (FirenzeException ex)
            {
                EngineErrorLogger.logError(logger, "Error in listing Schedules", ex);
                return EngineErrorMgr.getErrorManager().getErrorResponse(
                    EngineErrorCode.SCHEDULE_ERROR, "Database error").setOperation(
                    "listSchedules").setComponent(this.getClass().toString()).setException(
                    ex).setObject(request).toXml();
            }

            // Only reached when the try block completed, so response is the one built above.
            return XmlPrint.printXml(response);
        }

        /**
         * Builds the response by string concatenation. An unknown schedule still gives
         * Result="Success" with an empty response element.
         */
        public String getSchedule(String request)
        {
            String retval = "";

            String scheduleName = (String) ParserUtils.getBody("getSchedule", request);
            logger.logDebug("Getting schedule " + scheduleName);
            try
            {
                com.zalrador.firenze.common.rdb.Schedule s = SchedulesTable.getSchedule(scheduleName);
                String scheduleXml = null;
                if (s != null)
                {
                    scheduleXml = s.getXml();
                }

                retval += "<getScheduleResponse ";
                retval += "Result=\"Success\">" + NEWLINE;
                if (scheduleXml != null)
                {
                    // Only the Schedule element of the stored XML is embedded.
                    retval += ParserUtils.getElement("Schedule", scheduleXml) + NEWLINE;
                }
                retval += "</getScheduleResponse>" + NEWLINE;

                return retval;
            }
            catch (FirenzeException ex)
            {
                EngineErrorLogger.logError(logger, "Error in getting schedule", ex);
                return EngineErrorMgr.getErrorManager().getErrorResponse(
                    EngineErrorCode.SCHEDULE_ERROR, "can't get schedule \"" + scheduleName +
                                                    "\"").setOperation("getSchedule").setComponent(
                    this.getClass().toString()).setObject(request).setException(ex).toXml();
            }
        }

        public String setSchedule(String request)
        {
            try
            {
                // A null observer means the write is not part of an RDB transaction.
                ScheduleMgr.this.setSchedule(request,null);
                response = new XmlElement("setScheduleResponse");
                response.addAttribute("Result", "Success");
                return XmlPrint.printXml(response);
            }
            catch (FirenzeException ex)
            {
                EngineErrorLogger.logError(logger, "Error in setting Schedule", ex);
                return EngineErrorMgr.getErrorManager().getErrorResponse(
                    EngineErrorCode.SCHEDULE_ERROR, "can't set schedule").setOperation(
                    "setSchedule").setComponent(this.getClass().toString()).setObject(request).
                    setException(ex).toXml();
            }
        }

        public String deleteSchedule(String request)
        {
            try
            {
                // A null observer means the delete is not part of an RDB transaction.
                ScheduleMgr.this.deleteSchedule(request,null);
                response = new XmlElement("deleteScheduleResponse");
                response.addAttribute("Result", "Success");
                return XmlPrint.printXml(response);
            }
            catch (FirenzeException ex)
            {
                EngineErrorLogger.logError(logger, "Error in deleting Schedule", ex);
                return EngineErrorMgr.getErrorManager().getErrorResponse(
                    EngineErrorCode.SCHEDULE_ERROR, "can't delete schedule").setOperation(
                    "deleteSchedule").setComponent(this.getClass().toString()).setObject(request).
                    setException(ex).toXml();
            }
        }
    }
}
