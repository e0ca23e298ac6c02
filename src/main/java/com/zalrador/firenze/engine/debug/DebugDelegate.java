package com.zalrador.firenze.engine.debug;

import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.LogLevel;
import com.zalrador.firenze.common.model.engine.CancelRuleResponse;
import com.zalrador.firenze.common.model.engine.LoadRuleResponse;
import com.zalrador.firenze.common.model.engine.PublishResultSetResponse;
import com.zalrador.firenze.common.model.engine.ResolveQueryResponse;
import com.zalrador.firenze.common.model.engine.StepRuleResponse;
import com.zalrador.firenze.common.rd.delegate.OperationInfo;
import com.zalrador.firenze.common.scheduler.FirenzeSchedule;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.xml.SaxBuilder;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.engine.error.EngineErrorCode;
import com.zalrador.firenze.engine.error.EngineErrorMgr;
import com.zalrador.firenze.engine.logging.EngineErrorLogger;
import com.zalrador.firenze.engine.logging.EngineLogMgr;
import com.zalrador.firenze.engine.rd.AbstractEngineDelegate;
import com.zalrador.firenze.engine.rule.Rule;
import com.zalrador.firenze.engine.task.EngineTask;

import java.io.StringReader;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.Map;

import org.xml.sax.InputSource;

/**
 * Serves the rule debugger of the Studio: loadRule starts a RuleDebugger session on a rule and
 * task sent with the request, the other operations step, query or end that session.
 */
public class DebugDelegate extends AbstractEngineDelegate {

    private static final String VERSION = "1.0.0";

    private static final OperationInfo[] operations = new OperationInfo[] {
        new OperationInfo("loadRule", VERSION),
        new OperationInfo("stepRule", VERSION),
        new OperationInfo("cancelRule", VERSION),
        new OperationInfo("resolveQuery", VERSION),
        new OperationInfo("publishResultSet", VERSION)};

    private FirenzeLogger logger = EngineLogMgr.getEngineLogger();

    /** RuleDebugger by session id */
    private final Hashtable debuggers = new Hashtable();

    private long lastSessionId = System.currentTimeMillis();

    public DebugDelegate() {
    }

    public OperationInfo[] getOperations() {
        return operations;
    }

    public void shutdown() {
        Object[] sessions = debuggers.keySet().toArray();
        for (int i = 0; i < sessions.length; i++) {
            RuleDebugger debugger = (RuleDebugger) debuggers.get(sessions[i]);
            if (debugger != null) {
                debugger.cleanup();
            }
            removeDebugger((Long) sessions[i]);
        }
    }

    void removeDebugger(Long sessionId) {
        debuggers.remove(sessionId);
    }

    private synchronized long nextSessionId() {
        return ++lastSessionId;
    }

    @Override
    public String execute(String request) {
        String op = getOperation(request);
        try {
            SaxBuilder sb = new SaxBuilder();
            sb.setValidating(false);
            XmlElement rq = sb.build(new InputSource(new StringReader(request))).getRootElement();
            Map attrs = rq.getAttributes();
            if (op.equals("loadRule")) {
                return loadRule(rq, attrs);
            }
            RuleDebugger debugger = getDebugger((String) attrs.get("SessionId"));
            if (op.equals("stepRule")) {
                StepRuleResponse resp = debugger.stepRule();
                resp.setResult("Success");
                return resp.toXml();
            } else if (op.equals("cancelRule")) {
                debugger.cleanup();
                removeDebugger(Long.valueOf((String) attrs.get("SessionId")));
                CancelRuleResponse resp = new CancelRuleResponse();
                resp.setResult("Success");
                return resp.toXml();
            } else if (op.equals("resolveQuery")) {
                ResolveQueryResponse resp = debugger.resolveQuery(rq.getValue(), (String) attrs.get("ResultSet"),
                        "All".equals(attrs.get("Rows")));
                resp.setResult("Success");
                return resp.toXml();
            } else if (op.equals("publishResultSet")) {
                PublishResultSetResponse resp = debugger.publishResultSet(rq.getValue());
                resp.setResult("Success");
                return resp.toXml();
            }
            return invalidRequestErrorResponse.toXml();
        } catch (Exception ex) {
            EngineErrorLogger.logError(logger, "Error in " + op, ex);
            return EngineErrorMgr.getErrorManager().getErrorResponse(EngineErrorCode.DEBUG_ERROR, ex.getMessage())
                .setOperation(op)
                .setComponent(getClass().toString())
                .setException(ex)
                .setObject(request)
                .toXml();
        }
    }

    private RuleDebugger getDebugger(String sessionId) throws DebugException {
        RuleDebugger debugger = sessionId == null ? null : (RuleDebugger) debuggers.get(Long.valueOf(sessionId));
        if (debugger == null) {
            throw new DebugException("No debug session " + sessionId + ".");
        }
        return debugger;
    }

    /**
     * Builds the task and rule of the request, starts a debugger on them and waits until the rule
     * stops before its first statement.
     */
    private String loadRule(XmlElement rq, Map attrs) throws Exception {
        EngineTask task = new EngineTask(XmlPrint.printXml(child(rq, "Task")));
        XmlElement scheduleElem = child(rq, "Schedule");
        if (scheduleElem != null) {
            FirenzeSchedule schedule = new FirenzeSchedule(XmlPrint.printXml(scheduleElem));
            task.setScheduleInterval(schedule.getInterval());
            task.setScheduleTimeOfDay(schedule.getTimeOfDay());
            task.setScheduleSkew(schedule.getSkew());
        }
        Rule rule = new Rule(XmlPrint.printXml(child(rq, "Rule")), task);

        String begin = (String) attrs.get("RuleBeginTime");
        String lastBegin = (String) attrs.get("LastRuleBeginTime");
        Timestamp ruleBeginTime = new Timestamp(begin == null ? System.currentTimeMillis()
                : DateTime.parseDate(begin).getTime());
        Timestamp lastRuleBeginTime = lastBegin == null ? null : new Timestamp(DateTime.parseDate(lastBegin).getTime());
        rule.setRuleBeginTimes(ruleBeginTime, lastRuleBeginTime);

        int timeout = Integer.parseInt((String) attrs.get("Timeout"));
        if (timeout < 1 || timeout > 3600) {
            throw new DebugException("Timeout must be from 1 to 3600 seconds: " + timeout);
        }
        long sessionId = nextSessionId();
        RuleDebugger debugger = new RuleDebugger(rule, task, sessionId,
                LogLevel.parseLevel((String) attrs.get("LogDetailLevel")), timeout * 1000, this);
        debuggers.put(new Long(sessionId), debugger);
        debugger.start();
        debugger.waitForRule();

        LoadRuleResponse resp = new LoadRuleResponse();
        resp.setResult("Success");
        resp.setSessionId(String.valueOf(sessionId));
        resp.setLogEntries(debugger.getLogEntries());
        return resp.toXml();
    }

    private static XmlElement child(XmlElement elem, String name) {
        for (int i = 0; i < elem.getChildren().size(); i++) {
            XmlElement child = (XmlElement) elem.getChildren().get(i);
            if (child.getName().equals(name)) {
                return child;
            }
        }
        return null;
    }

    /** A debug request that names no live session or carries a bad value. */
    static class DebugException extends com.zalrador.firenze.engine.EngineException {
        DebugException(String msg) {
            super(msg);
        }
    }
}
