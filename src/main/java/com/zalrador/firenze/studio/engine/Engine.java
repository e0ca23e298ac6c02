/*
 * Client for the Engine service that drives one rule session at a time. loadRule cancels any
 * loaded rule, sends the new rule with its task, schedule, log level and session timeout, and
 * stores the session id the Engine returns. resolveQuery, publishResultSet and stepCurrentRule
 * need that id and fail while it is blank; loadParameter sends without checking it. Each method
 * builds a request object, sends it with submitRequest from Client, and parses the reply text into
 * a response object.
 */
package com.zalrador.firenze.studio.engine;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.error.FirenzeIoException;
import com.zalrador.firenze.common.logging.LogLevel;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.common.model.engine.CancelRule;
import com.zalrador.firenze.common.model.engine.LoadRule;
import com.zalrador.firenze.common.model.engine.LoadRuleResponse;
import com.zalrador.firenze.common.model.engine.PublishResultSet;
import com.zalrador.firenze.common.model.engine.PublishResultSetResponse;
import com.zalrador.firenze.common.model.engine.ResolveQuery;
import com.zalrador.firenze.common.model.engine.ResultSet;
import com.zalrador.firenze.common.model.engine.ResultSetTable;
import com.zalrador.firenze.common.model.engine.Rule;
import com.zalrador.firenze.common.model.engine.RuleParameters;
import com.zalrador.firenze.common.model.engine.SetParameter;
import com.zalrador.firenze.common.model.engine.SetParameterResponse;
import com.zalrador.firenze.common.model.engine.StepRule;
import com.zalrador.firenze.common.model.engine.StepRuleResponse;
import com.zalrador.firenze.common.model.engine.Task;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.studio.Client;
import com.zalrador.firenze.studio.io.ChangeableController;
import com.zalrador.firenze.studio.io.ScheduleWithPanel;

import java.util.Date;

public class Engine extends Client {

    /**
     * Set by loadRule and cleared by cancelRule; when it is non-null, the next loadRule cancels
     * first.
     */
    private Rule loadedRule = null;
    /**
     * Empty until the first successful loadRule. Only loadRule assigns it, so it keeps the last id
     * after cancelRule.
     */
    private String sessionId = "";
    private final ConnectInfo info;

    /**
     * Creates a client for the Engine at the DNS and port of the given
     * connection settings.
     */
    public Engine(ConnectInfo info) throws FirenzeIoException {
        // The millisecond timeout is narrowed to int for the base client.
        super("Engine", info.getEngineDns(), info.getEnginePort(), (int) info.getTimeoutMillis());
        this.info = info;
    }

    public String resolveQuery(ResolveQuery resolveQuery) throws FirenzeException {
        assertInSession();
        // Unlike the other requests, this one sends the id as a long, so a non-numeric id throws
        // NumberFormatException here.
        resolveQuery.setSessionId(Long.parseLong(sessionId));
        return submitRequest(resolveQuery, "ResolveQuery");
    }

    /**
     * Cancels the previous Rule, if there is one.
     */
    public LoadRuleResponse loadRule(Rule rule, Task task, Date ruleBeginTime,
            Date lastRuleBeginTime) throws FirenzeException {

        // The old rule is cancelled before the new one is validated, so even an invalid rule ends
        // the previous session.
        if (loadedRule != null)
            cancelRule();

        rule.validate();

        LoadRule loadRule = new LoadRule();
        loadRule.setLogDetailLevel(LogLevel.parseLevel(info.getLogLevel()));
        loadRule.setTimeout(info.getSessionTimeout());
        loadRule.setRule(rule);

        loadRule.setTask(task);
        // The missing-schedule and failed-load checks throw before any request is sent.
        if (task.getScheduleName() == null)
            throw new FirenzeException("The task has no schedule selected.");
        ScheduleWithPanel sWithP = ChangeableController.loadSchedule(task.getScheduleName());
        if (sWithP == null)
            throw new FirenzeException("Could not load schedule " + task.getScheduleName());
        Schedule s = sWithP.getSchedule();
        loadRule.setSchedule(s);
        loadRule.setRuleBeginTime(ruleBeginTime);
        loadRule.setLastRuleBeginTime(lastRuleBeginTime);

        String responseXml = submitRequest(loadRule, "LoadRule");
        LoadRuleResponse response = new LoadRuleResponse(responseXml);
        // Both fields are set only after the reply is parsed. If sending or parsing throws, the
        // old session id stays, while loadedRule has already been cleared by the cancel above.
        this.sessionId = response.getSessionId();
        this.loadedRule = rule;
        return response;
    }

    /**
     * Sends the given rule parameters to the Engine.
     */
    public SetParameterResponse loadParameter(RuleParameters parameters) throws FirenzeException {
        // No session check: parameters can be sent whether or not a rule is loaded.
        parameters.validate();

        SetParameter setParameter = new SetParameter();
        setParameter.setRuleParameters(parameters);
        String responseXml = submitRequest(setParameter, "SetParameter");
        return new SetParameterResponse(responseXml);
    }

    /**
     * Publishes the named result set in the current session.
     */
    public ResultSetTable publishResultSet(ResultSet resultSet) throws FirenzeException {
        assertInSession();

        PublishResultSet publish = new PublishResultSet();
        publish.setValue(resultSet.getName());
        publish.setSessionId(sessionId);

        PublishResultSetResponse response = new PublishResultSetResponse(submitRequest(
            publish, "Publish ResultSets"));
        return response.getResultSetTable();
    }

    public StepRuleResponse stepCurrentRule() throws FirenzeException {
        assertInSession();

        StepRule stepRule = new StepRule();
        stepRule.setSessionId(sessionId);

        String responseXml = submitRequest(stepRule, "StepRule");
        StepRuleResponse response = new StepRuleResponse(responseXml);
        // The reply is validated before it is returned, so callers never receive a response that
        // fails its own checks.
        response.validate();

        return response;
    }

    /**
     * Does nothing when no session id is set. loadedRule is cleared before sending, so a failed
     * cancel is not retried on the next load. Failures are logged and swallowed so close and
     * loadRule can continue.
     */
    public void cancelRule() {
        try {
            if (StringUtils.isWhiteSpace(sessionId))
                return;

            CancelRule cancelRule = new CancelRule();
            cancelRule.setSessionId(sessionId);

            // clear the last rule even if the request fails
            loadedRule = null;

            submitRequest(cancelRule, "CancelRule");

        } catch (FirenzeException e) {
            StaticLogger.logError("Failed to cancel rule.", e);
        }
    }

    public void close() {
        // Cancel comes first because it sends a request, which needs the connection before the
        // base close.
        cancelRule();
        super.close(); // close the tcp session
    }

    /**
     * An empty or whitespace-only id counts as having no session.
     */
    private void assertInSession() throws FirenzeException {
        if (StringUtils.isWhiteSpace(sessionId))
            throw new FirenzeException("Connection to Engine was reset, please cancel rule.");
    }

}
