/*
 * Answers the engine's "getStatus" request with an XML document. The response always holds a
 * Properties element with start time, uptime, task count and executing task count, taken from the
 * Engine singleton. When the request's Type attribute is "Full", a Tasks element built from the
 * task status rows in TasksTable is added. A database failure is wrapped in EngineException and
 * returned as a DATABASE_ERROR error response, and any other operation gets the inherited
 * invalid-request response.
 */
package com.zalrador.firenze.engine;

import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.rd.delegate.OperationInfo;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.ParserUtils;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.engine.error.EngineErrorCode;
import com.zalrador.firenze.engine.error.EngineErrorMgr;
import com.zalrador.firenze.engine.logging.EngineErrorLogger;
import com.zalrador.firenze.engine.logging.EngineLogMgr;
import com.zalrador.firenze.engine.rd.AbstractEngineDelegate;
import com.zalrador.firenze.engine.rdb.EngineRdbException;
import com.zalrador.firenze.engine.rdb.TasksTable;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

/**
 * Note: when adding a new engine status property, you must update NUM_OF_ENGINE_STATUS.
 * 
 */
public class EngineDelegate extends AbstractEngineDelegate {
    private FirenzeLogger logger = EngineLogMgr.getEngineLogger();
    private static final String VERSION = "1.0.0";
    /**
     * getStatus is the only operation advertised to the request dispatcher.
     */
    private static final OperationInfo operations[] = { new OperationInfo("getStatus", VERSION), };
    /**
     * This is written as the Count attribute of Properties and must equal the number of Property
     * children that getEngineStatus() adds, which is four.
     */
    private final static int NUM_OF_ENGINE_STATUS = 4;
    private final static String ENGINE_START_TIME = "StartTime";
    private final static String ENGINE_UP_TIME = "UpTime";
    private final static String ENGINE_TASK_COUNT = "TaskCount";
    private final static String ENGINE_TASK_EXECUTING_COUNT = "TaskExecutingCount";

    private volatile boolean shutdownStarted = false;

    public OperationInfo[] getOperations() {
        return operations;
    }

    @Override
    public String execute(String request) {
        // The comparison is on the exact, case-sensitive operation name.
        String op = getOperation(request);
        if (op.equals("getStatus")) {
            logger.logDetail("Handling getStatus request");
            return getStatus(request);
        }
        return invalidRequestErrorResponse.toXml();
    }

    public void shutdown() {
    }

    private String getStatus(String request) {
        // A missing or blank Type defaults to "Brief"; any value other than "Full" returns only
        // engine properties, but the value is echoed back in the response as given.
        String type = (String) ParserUtils.getAttribute(request, "Type");
        if (StringUtils.isWhiteSpace(type)) {
            type = "Brief";
        }

        XmlElement response = null;

        try {
            response = new XmlElement("getStatusResponse");
            response.addAttribute("Result", "Success");
            response.addAttribute("Type", type);

            XmlElement engineStatus = getEngineStatus();
            response.addChild(engineStatus);

            if (type.equals("Full")) {
                XmlElement taskStatus = getTaskStatus();
                response.addChild(taskStatus);
            }
        } catch (EngineException ex) {
            EngineErrorLogger.logError(logger, "Error in getting task status", ex);
            // The error response records the operation, this class's name, the cause and the
            // original request text.
            return EngineErrorMgr.getErrorManager().getErrorResponse(EngineErrorCode.DATABASE_ERROR).setOperation(
                    "getStatus").setComponent(getClass().toString()).setException(ex).setObject(request).toXml();
        }

        return XmlPrint.printXml(response);
    }

    private XmlElement getEngineStatus() {
        XmlElement retval = new XmlElement("Properties");
        retval.addAttribute("Count", NUM_OF_ENGINE_STATUS);

        // Calling Engine.instance() here creates and initializes the engine if none exists yet.
        Date start = Engine.instance().getStartDate();
        XmlElement startTime = new XmlElement("Property");
        startTime.addAttribute("Name", ENGINE_START_TIME);
        startTime.setValue(DateTime.formatDate(start, DateTime.FULL));
        retval.addChild(startTime);

        Date now = new Date();
        // Uptime is in whole seconds and formatted as H:MM:SS with hours unpadded and uncapped, so
        // 3725 s gives 1:02:05 and 100000 s gives 27:46:40.
        long duration = (now.getTime() - start.getTime()) / 1000;
        int hour = (int) (duration / 3600);
        int min = (int) (duration - (hour * 3600)) / 60;
        int sec = (int) (duration - (hour * 3600) - (min * 60));

        DecimalFormat f = new DecimalFormat("00");

        XmlElement upTime = new XmlElement("Property");
        upTime.addAttribute("Name", ENGINE_UP_TIME);
        upTime.setValue(hour + ":" + f.format(min) + ":" + f.format(sec));
        retval.addChild(upTime);

        // Both counts are snapshots of the task manager's lists at the moment of the request.
        int numOfTasks = Engine.instance().getEngineTaskMgr().getTasks().size();
        XmlElement taskCount = new XmlElement("Property");
        taskCount.addAttribute("Name", ENGINE_TASK_COUNT);
        taskCount.setValue(Integer.toString(numOfTasks));
        retval.addChild(taskCount);

        int numOfRunningTasks = Engine.instance().getEngineTaskMgr().getRunningTasks().size();
        XmlElement taskExeCount = new XmlElement("Property");
        taskExeCount.addAttribute("Name", ENGINE_TASK_EXECUTING_COUNT);
        taskExeCount.setValue(Integer.toString(numOfRunningTasks));
        retval.addChild(taskExeCount);

        return retval;
    }

    private XmlElement getTaskStatus() throws EngineException {
        XmlElement retval = new XmlElement("Tasks");

        try {
            // Each row is a String array: index 0 is the name, 1 the state, 2 to 5 optional times
            // and duration, and 6 the last status.
            List allstatus = TasksTable.getTaskStatus(null);

            retval.addAttribute("Count", allstatus.size());

            for (int i = 0; i < allstatus.size(); i++) {
                String[] status = (String[]) allstatus.get(i);
                XmlElement taskStatus = new XmlElement("TaskStatus");
                retval.addChild(taskStatus);

                taskStatus.addAttribute("Name", status[0]);
                taskStatus.addChild(new XmlElement("State", status[1]));

                // Optional fields that are null are left out of the response instead of being
                // written as empty elements.
                if (status[2] != null) {
                    taskStatus.addChild(new XmlElement("CurrentExecution", status[2]));
                }
                if (status[3] != null) {
                    taskStatus.addChild(new XmlElement("LastExecution", status[3]));
                }
                if (status[4] != null) {
                    taskStatus.addChild(new XmlElement("LastCompletion", status[4]));
                }
                if (status[5] != null) {
                    taskStatus.addChild(new XmlElement("Duration", status[5]));
                }

                taskStatus.addChild(new XmlElement("LastStatus", status[6]));
            }
        } catch (EngineRdbException ex) {
            // The database exception is wrapped so that getStatus() can turn it into a
            // DATABASE_ERROR response.
            throw new EngineException(ex);
        }

        return retval;
    }
}
