/*
 * Holds one engine protocol response: a request id, a computer name, a timestamp and a value
 * string, plus one list per kind of sub-response, a list of errors and a list of delete-rule
 * strings. The no-argument constructor creates every list empty, so the add, remove and clear
 * methods need no null checks. Getters return the field itself, so callers who change the result
 * change this object. The String constructor builds that empty object and then fills it by
 * unmarshalling XML through an XmlBindUtil tied to the engine protocol DTD and the engine model
 * package; toXml and toXmlElement use the same binding to write it back out. clone makes a shallow
 * copy and then passes the fields to CloneUtil.autoClone.
 */
package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.FirenzeError;
import com.zalrador.firenze.common.model.common.GetLogResponse;
import com.zalrador.firenze.common.model.common.GetPropertiesResponse;
import com.zalrador.firenze.common.model.common.GetStatusResponse;
import com.zalrador.firenze.common.model.common.ListOperationsResponse;
import com.zalrador.firenze.common.model.common.SetPropertiesResponse;
import com.zalrador.firenze.common.model.common.ShutdownResponse;
import com.zalrador.firenze.common.model.engine.CancelRuleResponse;
import com.zalrador.firenze.common.model.engine.ClearTaskLogResponse;
import com.zalrador.firenze.common.model.engine.DeleteEventRuleResponse;
import com.zalrador.firenze.common.model.engine.DeleteParameterResponse;
import com.zalrador.firenze.common.model.engine.DeleteScheduleResponse;
import com.zalrador.firenze.common.model.engine.DeleteTaskResponse;
import com.zalrador.firenze.common.model.engine.DisableEventResponse;
import com.zalrador.firenze.common.model.engine.DisableTaskResponse;
import com.zalrador.firenze.common.model.engine.EnableEventResponse;
import com.zalrador.firenze.common.model.engine.EnableTaskResponse;
import com.zalrador.firenze.common.model.engine.ExecuteTaskResponse;
import com.zalrador.firenze.common.model.engine.GetEventRuleStatusResponse;
import com.zalrador.firenze.common.model.engine.GetParameterResponse;
import com.zalrador.firenze.common.model.engine.GetRuleResponse;
import com.zalrador.firenze.common.model.engine.GetScheduleResponse;
import com.zalrador.firenze.common.model.engine.GetTaskLogResponse;
import com.zalrador.firenze.common.model.engine.GetTaskResponse;
import com.zalrador.firenze.common.model.engine.ListEventRulesResponse;
import com.zalrador.firenze.common.model.engine.ListRulesResponse;
import com.zalrador.firenze.common.model.engine.ListSchedulesResponse;
import com.zalrador.firenze.common.model.engine.ListTasksResponse;
import com.zalrador.firenze.common.model.engine.LoadRuleResponse;
import com.zalrador.firenze.common.model.engine.LogResponse;
import com.zalrador.firenze.common.model.engine.PublishResultSetResponse;
import com.zalrador.firenze.common.model.engine.ResolveQueryResponse;
import com.zalrador.firenze.common.model.engine.SetEventRuleResponse;
import com.zalrador.firenze.common.model.engine.SetParameterResponse;
import com.zalrador.firenze.common.model.engine.SetRuleResponse;
import com.zalrador.firenze.common.model.engine.SetScheduleResponse;
import com.zalrador.firenze.common.model.engine.SetTaskResponse;
import com.zalrador.firenze.common.model.engine.StepRuleResponse;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Date;

/**
 * Declared Cloneable so the super.clone call in clone does not throw CloneNotSupportedException.
 * The three serialising methods and validate are what it offers for IXmlable2.
 */
public class ResponseImpl implements IXmlable2, Cloneable {
    /**
     * Each list field holds zero or more sub-responses of one kind, in insertion order. The
     * constructors create them all, and no method here reassigns them, so they are not null unless
     * clone or the XML binding replaces them.
     */
    protected ArrayList<GetEventRuleStatusResponse> getEventRuleStatusResponses;
    protected ArrayList<DeleteTaskResponse> deleteTaskResponses;
    protected ArrayList<DisableTaskResponse> disableTaskResponses;
    protected ArrayList<GetScheduleResponse> getScheduleResponses;
    /**
     * Unlike its neighbours, deleteRules holds plain strings rather than response objects. It is
     * managed by addDeleteRule, removeDeleteRule, clearDeleteRules and getDeleteRule.
     */
    protected ArrayList<String> deleteRules;
    protected ArrayList<GetTaskLogResponse> getTaskLogResponses;
    protected ArrayList<ListOperationsResponse> listOperationsResponses;
    protected ArrayList<SetScheduleResponse> setScheduleResponses;
    /**
     * computer, timestamp, value and requestId are single values, not lists. No constructor here
     * sets them, so they stay null until a setter or the XML binding assigns them.
     */
    protected String computer;
    protected ArrayList<EnableTaskResponse> enableTaskResponses;
    protected ArrayList<ListEventRulesResponse> listEventRulesResponses;
    protected ArrayList<DisableEventResponse> disableEventResponses;
    protected Date timestamp;
    protected ArrayList<SetEventRuleResponse> setEventRuleResponses;
    protected ArrayList<ListSchedulesResponse> listSchedulesResponses;
    protected ArrayList<GetParameterResponse> getParameterResponses;
    protected ArrayList<GetRuleResponse> getRuleResponses;
    protected ArrayList<GetLogResponse> getLogResponses;
    protected String value;
    protected ArrayList<GetStatusResponse> getStatusResponses;
    protected ArrayList<GetTaskResponse> getTaskResponses;
    protected ArrayList<ListRulesResponse> listRulesResponses;
    protected ArrayList<LogResponse> logResponses;
    protected ArrayList<SetPropertiesResponse> setPropertiesResponses;
    protected ArrayList<SetParameterResponse> setParameterResponses;
    protected ArrayList<EnableEventResponse> enableEventResponses;
    protected String requestId;
    protected ArrayList<CancelRuleResponse> cancelRuleResponses;
    protected ArrayList<DeleteParameterResponse> deleteParameterResponses;
    protected ArrayList<ListTasksResponse> listTasksResponses;
    protected ArrayList<LoadRuleResponse> loadRuleResponses;
    protected ArrayList<ResolveQueryResponse> resolveQueryResponses;
    protected ArrayList<SetTaskResponse> setTaskResponses;
    protected ArrayList<ClearTaskLogResponse> clearTaskLogResponses;
    /**
     * errors collects FirenzeError entries beside the sub-response lists. No method here compares
     * the two, so one response can carry errors and results at the same time.
     */
    protected ArrayList<FirenzeError> errors;
    protected ArrayList<ExecuteTaskResponse> executeTaskResponses;
    protected ArrayList<StepRuleResponse> stepRuleResponses;
    protected ArrayList<ShutdownResponse> shutdownResponses;
    protected ArrayList<GetPropertiesResponse> getPropertiesResponses;
    protected ArrayList<SetRuleResponse> setRuleResponses;
    protected ArrayList<PublishResultSetResponse> publishResultSetResponses;
    protected ArrayList<DeleteEventRuleResponse> deleteEventRuleResponses;
    protected ArrayList<DeleteScheduleResponse> deleteScheduleResponses;

    /**
     * Removal uses ArrayList.remove(Object), which drops only the first element equal to v by
     * equals, and the boolean it returns is discarded. For example, with [A, A], removing A leaves
     * [A]. With an absent value nothing changes and nothing is reported.
     */
    public void removeExecuteTaskResponse(ExecuteTaskResponse v) {
        executeTaskResponses.remove( v );
    }

    public void removeDeleteParameterResponse(DeleteParameterResponse v) {
        deleteParameterResponses.remove( v );
    }

    /**
     * Appends at the end. ArrayList accepts null and duplicates, so adding the same response twice
     * gives two entries.
     */
    public void addGetTaskLogResponse(GetTaskLogResponse v) {
        getTaskLogResponses.add( v );
    }

    public void addLoadRuleResponse(LoadRuleResponse v) {
        loadRuleResponses.add( v );
    }

    /**
     * Looks up the binder on each call, keyed by the DTD resource path and the engine model
     * package, and then marshals this object straight into out. The checked XmlUtilException is
     * rethrown as the unchecked XmlUtilError, so callers need no throws clause.
     */
    public void toXml(Writer out) {
        try {
            // The same path and package literals appear in the parsing constructor, toXmlElement
            // and toXml. A change to one must be made in all four places, or reading and writing
            // would go through different bindings.
            XmlBindUtil m = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
            m.marshal(out, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    /**
     * clear empties the list in place and the field keeps pointing to the same instance. Any list
     * a caller got earlier from the matching getter is therefore emptied too.
     */
    public void clearDeleteEventRuleResponses() {
        deleteEventRuleResponses.clear();
    }

    /**
     * Returns the live field, not a copy. A caller's add or remove on the result has the same
     * effect as this class's own add and remove methods.
     */
    public ArrayList<ListTasksResponse> getListTasksResponse() {
        return listTasksResponses;
    }

    /**
     * Removes only the first entry equal to v by equals, and does nothing if there is none.
     */
    public void removeEnableEventResponse(EnableEventResponse v) {
        enableEventResponses.remove( v );
    }

    public void clearPublishResultSetResponses() {
        publishResultSetResponses.clear();
    }

    public void removeSetPropertiesResponse(SetPropertiesResponse v) {
        setPropertiesResponses.remove( v );
    }

    public void addStepRuleResponse(StepRuleResponse v) {
        stepRuleResponses.add( v );
    }

    public void removeListEventRulesResponse(ListEventRulesResponse v) {
        listEventRulesResponses.remove( v );
    }

    public void removeShutdownResponse(ShutdownResponse v) {
        shutdownResponses.remove( v );
    }

    public ArrayList<GetScheduleResponse> getGetScheduleResponse() {
        return getScheduleResponses;
    }

    /**
     * Performs no checks, so any state passes without ValidateException, including every list
     * empty and every scalar null.
     */
    public void validate() throws ValidateException {
    }

    public ArrayList<CancelRuleResponse> getCancelRuleResponse() {
        return cancelRuleResponses;
    }

    public ArrayList<ShutdownResponse> getShutdownResponse() {
        return shutdownResponses;
    }

    /**
     * Creates every list empty, which is what lets the add, remove and clear methods and the
     * getters skip null checks. The four scalar fields are left null.
     */
    public ResponseImpl() {
        super();
        this.getEventRuleStatusResponses = new ArrayList<GetEventRuleStatusResponse>();
        this.deleteTaskResponses = new ArrayList<DeleteTaskResponse>();
        this.disableTaskResponses = new ArrayList<DisableTaskResponse>();
        this.getScheduleResponses = new ArrayList<GetScheduleResponse>();
        this.deleteRules = new ArrayList<String>();
        this.getTaskLogResponses = new ArrayList<GetTaskLogResponse>();
        this.listOperationsResponses = new ArrayList<ListOperationsResponse>();
        this.setScheduleResponses = new ArrayList<SetScheduleResponse>();
        this.enableTaskResponses = new ArrayList<EnableTaskResponse>();
        this.listEventRulesResponses = new ArrayList<ListEventRulesResponse>();
        this.disableEventResponses = new ArrayList<DisableEventResponse>();
        this.setEventRuleResponses = new ArrayList<SetEventRuleResponse>();
        this.listSchedulesResponses = new ArrayList<ListSchedulesResponse>();
        this.getParameterResponses = new ArrayList<GetParameterResponse>();
        this.getRuleResponses = new ArrayList<GetRuleResponse>();
        this.getLogResponses = new ArrayList<GetLogResponse>();
        this.getStatusResponses = new ArrayList<GetStatusResponse>();
        this.getTaskResponses = new ArrayList<GetTaskResponse>();
        this.listRulesResponses = new ArrayList<ListRulesResponse>();
        this.logResponses = new ArrayList<LogResponse>();
        this.setPropertiesResponses = new ArrayList<SetPropertiesResponse>();
        this.setParameterResponses = new ArrayList<SetParameterResponse>();
        this.enableEventResponses = new ArrayList<EnableEventResponse>();
        this.cancelRuleResponses = new ArrayList<CancelRuleResponse>();
        this.deleteParameterResponses = new ArrayList<DeleteParameterResponse>();
        this.listTasksResponses = new ArrayList<ListTasksResponse>();
        this.loadRuleResponses = new ArrayList<LoadRuleResponse>();
        this.resolveQueryResponses = new ArrayList<ResolveQueryResponse>();
        this.setTaskResponses = new ArrayList<SetTaskResponse>();
        this.clearTaskLogResponses = new ArrayList<ClearTaskLogResponse>();
        this.errors = new ArrayList<FirenzeError>();
        this.executeTaskResponses = new ArrayList<ExecuteTaskResponse>();
        this.stepRuleResponses = new ArrayList<StepRuleResponse>();
        this.shutdownResponses = new ArrayList<ShutdownResponse>();
        this.getPropertiesResponses = new ArrayList<GetPropertiesResponse>();
        this.setRuleResponses = new ArrayList<SetRuleResponse>();
        this.publishResultSetResponses = new ArrayList<PublishResultSetResponse>();
        this.deleteEventRuleResponses = new ArrayList<DeleteEventRuleResponse>();
        this.deleteScheduleResponses = new ArrayList<DeleteScheduleResponse>();
    }

    /**
     * Empties getTaskResponses in place. References already handed out by getGetTaskResponse see
     * the empty list.
     */
    public void clearGetTaskResponses() {
        getTaskResponses.clear();
    }

    public void removeGetPropertiesResponse(GetPropertiesResponse v) {
        getPropertiesResponses.remove( v );
    }

    public void addGetParameterResponse(GetParameterResponse v) {
        getParameterResponses.add( v );
    }

    public ArrayList<GetParameterResponse> getGetParameterResponse() {
        return getParameterResponses;
    }

    public void addListSchedulesResponse(ListSchedulesResponse v) {
        listSchedulesResponses.add( v );
    }

    public void removeGetParameterResponse(GetParameterResponse v) {
        getParameterResponses.remove( v );
    }

    public void addSetEventRuleResponse(SetEventRuleResponse v) {
        setEventRuleResponses.add( v );
    }

    public void removeResolveQueryResponse(ResolveQueryResponse v) {
        resolveQueryResponses.remove( v );
    }

    public void clearListSchedulesResponses() {
        listSchedulesResponses.clear();
    }

    public void addLogResponse(LogResponse v) {
        logResponses.add( v );
    }

    public void removeDeleteTaskResponse(DeleteTaskResponse v) {
        deleteTaskResponses.remove( v );
    }

    public void clearListRulesResponses() {
        listRulesResponses.clear();
    }

    /**
     * Stores the id exactly as given, null included; nothing here checks its form.
     */
    public void setRequestId(String s) {
        this.requestId = s;
    }

    public ArrayList<GetLogResponse> getGetLogResponse() {
        return getLogResponses;
    }

    public String getComputer() {
        return computer;
    }

    /**
     * Returns the stored Date object itself, so changing it through the result also changes this
     * response's timestamp.
     */
    public Date getTimestamp() {
        return timestamp;
    }

    /**
     * Clears in place rather than replacing the list, so the field is never left null.
     */
    public void clearSetScheduleResponses() {
        setScheduleResponses.clear();
    }

    public void removeStepRuleResponse(StepRuleResponse v) {
        stepRuleResponses.remove( v );
    }

    public ArrayList<ResolveQueryResponse> getResolveQueryResponse() {
        return resolveQueryResponses;
    }

    public void clearLoadRuleResponses() {
        loadRuleResponses.clear();
    }

    public void clearEnableEventResponses() {
        enableEventResponses.clear();
    }

    public void clearGetEventRuleStatusResponses() {
        getEventRuleStatusResponses.clear();
    }

    public void clearSetRuleResponses() {
        setRuleResponses.clear();
    }

    public void removeSetTaskResponse(SetTaskResponse v) {
        setTaskResponses.remove( v );
    }

    public void clearDeleteScheduleResponses() {
        deleteScheduleResponses.clear();
    }

    public void addDeleteScheduleResponse(DeleteScheduleResponse v) {
        deleteScheduleResponses.add( v );
    }

    public void addGetScheduleResponse(GetScheduleResponse v) {
        getScheduleResponses.add( v );
    }

    public ArrayList<DisableEventResponse> getDisableEventResponse() {
        return disableEventResponses;
    }

    public void clearGetTaskLogResponses() {
        getTaskLogResponses.clear();
    }

    public void removeDisableEventResponse(DisableEventResponse v) {
        disableEventResponses.remove( v );
    }

    /**
     * value is a single string kept beside the lists. getValue and setValue pass it through
     * unchanged, null included.
     */
    public String getValue() {
        return value;
    }

    /**
     * Clears only the errors list. The sub-response lists and the scalar fields are untouched, so
     * results remain after the errors are cleared.
     */
    public void clearErrors() {
        errors.clear();
    }

    public void setValue(String s) {
        this.value = s;
    }

    public void addDeleteTaskResponse(DeleteTaskResponse v) {
        deleteTaskResponses.add( v );
    }

    public void clearCancelRuleResponses() {
        cancelRuleResponses.clear();
    }

    public ArrayList<SetPropertiesResponse> getSetPropertiesResponse() {
        return setPropertiesResponses;
    }

    public ArrayList<ListSchedulesResponse> getListSchedulesResponse() {
        return listSchedulesResponses;
    }

    /**
     * Parses xml into a new object. this() runs first and builds the empty lists with null
     * scalars, then unmarshal fills this instance from the text. Unlike the serialising methods,
     * this constructor lets the checked XmlUtilException propagate to its caller.
     */
    public ResponseImpl(String xml) throws XmlUtilException {
        this();
        XmlBindUtil m = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
        // The return value is ignored and this is passed in, so the binding writes into this
        // instance. That is why the object must already be built by this() before this call.
        m.unmarshal(this, xml);
    }

    public void clearGetParameterResponses() {
        getParameterResponses.clear();
    }

    public void removePublishResultSetResponse(PublishResultSetResponse v) {
        publishResultSetResponses.remove( v );
    }

    public void addSetRuleResponse(SetRuleResponse v) {
        setRuleResponses.add( v );
    }

    public void clearDisableTaskResponses() {
        disableTaskResponses.clear();
    }

    public void addDisableEventResponse(DisableEventResponse v) {
        disableEventResponses.add( v );
    }

    /**
     * Empties shutdownResponses in place; the other lists are unaffected.
     */
    public void clearShutdownResponses() {
        shutdownResponses.clear();
    }

    public void clearLogResponses() {
        logResponses.clear();
    }

    public void clearSetEventRuleResponses() {
        setEventRuleResponses.clear();
    }

    public void addShutdownResponse(ShutdownResponse v) {
        shutdownResponses.add( v );
    }

    /**
     * Appends a rule string to deleteRules. Duplicates and null are kept as given.
     */
    public void addDeleteRule(String v) {
        deleteRules.add( v );
    }

    public void removeGetEventRuleStatusResponse(GetEventRuleStatusResponse v) {
        getEventRuleStatusResponses.remove( v );
    }

    public void removeListTasksResponse(ListTasksResponse v) {
        listTasksResponses.remove( v );
    }

    /**
     * Returns the live deleteRules list, so strings added through it are the same ones
     * removeDeleteRule and clearDeleteRules act on.
     */
    public ArrayList<String> getDeleteRule() {
        return deleteRules;
    }

    public ArrayList<SetEventRuleResponse> getSetEventRuleResponse() {
        return setEventRuleResponses;
    }

    public void removeSetEventRuleResponse(SetEventRuleResponse v) {
        setEventRuleResponses.remove( v );
    }

    public ArrayList<EnableEventResponse> getEnableEventResponse() {
        return enableEventResponses;
    }

    public ArrayList<ClearTaskLogResponse> getClearTaskLogResponse() {
        return clearTaskLogResponses;
    }

    public void removeDeleteEventRuleResponse(DeleteEventRuleResponse v) {
        deleteEventRuleResponses.remove( v );
    }

    public ArrayList<DeleteEventRuleResponse> getDeleteEventRuleResponse() {
        return deleteEventRuleResponses;
    }

    public void addGetLogResponse(GetLogResponse v) {
        getLogResponses.add( v );
    }

    /**
     * Like the other clear methods, this keeps the same ArrayList instance and only removes its
     * contents.
     */
    public void clearDeleteTaskResponses() {
        deleteTaskResponses.clear();
    }

    public void removeGetLogResponse(GetLogResponse v) {
        getLogResponses.remove( v );
    }

    public ArrayList<PublishResultSetResponse> getPublishResultSetResponse() {
        return publishResultSetResponses;
    }

    public void addListEventRulesResponse(ListEventRulesResponse v) {
        listEventRulesResponses.add( v );
    }

    public void addSetScheduleResponse(SetScheduleResponse v) {
        setScheduleResponses.add( v );
    }

    public ArrayList<GetRuleResponse> getGetRuleResponse() {
        return getRuleResponses;
    }

    public void addGetTaskResponse(GetTaskResponse v) {
        getTaskResponses.add( v );
    }

    public void addPublishResultSetResponse(PublishResultSetResponse v) {
        publishResultSetResponses.add( v );
    }

    public void clearGetLogResponses() {
        getLogResponses.clear();
    }

    public void removeLogResponse(LogResponse v) {
        logResponses.remove( v );
    }

    public void addDeleteEventRuleResponse(DeleteEventRuleResponse v) {
        deleteEventRuleResponses.add( v );
    }

    public void clearGetPropertiesResponses() {
        getPropertiesResponses.clear();
    }

    /**
     * Removes the first FirenzeError equal to v by equals; an absent error is ignored without
     * signal.
     */
    public void removeError(FirenzeError v) {
        errors.remove( v );
    }

    public void clearDisableEventResponses() {
        disableEventResponses.clear();
    }

    public void clearGetRuleResponses() {
        getRuleResponses.clear();
    }

    public void addResolveQueryResponse(ResolveQueryResponse v) {
        resolveQueryResponses.add( v );
    }

    public void addEnableEventResponse(EnableEventResponse v) {
        enableEventResponses.add( v );
    }

    public void removeClearTaskLogResponse(ClearTaskLogResponse v) {
        clearTaskLogResponses.remove( v );
    }

    public void addDisableTaskResponse(DisableTaskResponse v) {
        disableTaskResponses.add( v );
    }

    public void addGetRuleResponse(GetRuleResponse v) {
        getRuleResponses.add( v );
    }

    public void removeEnableTaskResponse(EnableTaskResponse v) {
        enableTaskResponses.remove( v );
    }

    public void clearListEventRulesResponses() {
        listEventRulesResponses.clear();
    }

    public void clearStepRuleResponses() {
        stepRuleResponses.clear();
    }

    /**
     * Returns the live errors list. An empty result means nothing was added through addError and
     * nothing was filled in by the XML binding.
     */
    public ArrayList<FirenzeError> getError() {
        return errors;
    }

    /**
     * Declares CloneNotSupportedException but narrows the return type to ResponseImpl, so callers
     * need no cast.
     */
    public ResponseImpl clone() throws CloneNotSupportedException {
        // Object.clone copies field references only. At this point newObj shares every ArrayList
        // and the timestamp Date with this.
        ResponseImpl newObj = (ResponseImpl)super.clone();
        // Hands the source, the copy and ResponseImpl.class to CloneUtil.autoClone. How deeply the
        // lists and their elements are copied is decided inside that utility, not here.
        CloneUtil.autoClone(this, newObj, ResponseImpl.class);
        return newObj;
    }

    /**
     * Appends to listTasksResponses, which getListTasksResponse returns live.
     */
    public void addListTasksResponse(ListTasksResponse v) {
        listTasksResponses.add( v );
    }

    public ArrayList<LoadRuleResponse> getLoadRuleResponse() {
        return loadRuleResponses;
    }

    public void clearGetStatusResponses() {
        getStatusResponses.clear();
    }

    public void removeListSchedulesResponse(ListSchedulesResponse v) {
        listSchedulesResponses.remove( v );
    }

    public void clearDeleteParameterResponses() {
        deleteParameterResponses.clear();
    }

    public ArrayList<GetTaskLogResponse> getGetTaskLogResponse() {
        return getTaskLogResponses;
    }

    public void removeSetScheduleResponse(SetScheduleResponse v) {
        setScheduleResponses.remove( v );
    }

    public ArrayList<DeleteTaskResponse> getDeleteTaskResponse() {
        return deleteTaskResponses;
    }

    public void clearResolveQueryResponses() {
        resolveQueryResponses.clear();
    }

    public void clearSetPropertiesResponses() {
        setPropertiesResponses.clear();
    }

    public void removeDisableTaskResponse(DisableTaskResponse v) {
        disableTaskResponses.remove( v );
    }

    /**
     * Appends v to enableTaskResponses; null and repeats are accepted.
     */
    public void addEnableTaskResponse(EnableTaskResponse v) {
        enableTaskResponses.add( v );
    }

    /**
     * Returns the marshalled element tree without printing it. Binder lookup and exception
     * wrapping are the same as in the other toXml methods.
     */
    public XmlElement toXmlElement() {
        try {
            XmlBindUtil m = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
            return m.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public void clearSetParameterResponses() {
        setParameterResponses.clear();
    }

    public ArrayList<DeleteParameterResponse> getDeleteParameterResponse() {
        return deleteParameterResponses;
    }

    public void removeSetParameterResponse(SetParameterResponse v) {
        setParameterResponses.remove( v );
    }

    public void addSetPropertiesResponse(SetPropertiesResponse v) {
        setPropertiesResponses.add( v );
    }

    public ArrayList<StepRuleResponse> getStepRuleResponse() {
        return stepRuleResponses;
    }

    public void removeSetRuleResponse(SetRuleResponse v) {
        setRuleResponses.remove( v );
    }

    public void removeGetTaskResponse(GetTaskResponse v) {
        getTaskResponses.remove( v );
    }

    public ArrayList<ListEventRulesResponse> getListEventRulesResponse() {
        return listEventRulesResponses;
    }

    public ArrayList<DisableTaskResponse> getDisableTaskResponse() {
        return disableTaskResponses;
    }

    public void addGetEventRuleStatusResponse(GetEventRuleStatusResponse v) {
        getEventRuleStatusResponses.add( v );
    }

    /**
     * Stores the given Date reference, not a copy, so later changes to that Date by the caller
     * show through getTimestamp.
     */
    public void setTimestamp(Date s) {
        this.timestamp = s;
    }

    /**
     * Appends to listOperationsResponses, one of the list types imported from the common model
     * package rather than the engine one.
     */
    public void addListOperationsResponse(ListOperationsResponse v) {
        listOperationsResponses.add( v );
    }

    public ArrayList<SetScheduleResponse> getSetScheduleResponse() {
        return setScheduleResponses;
    }

    public void removeGetStatusResponse(GetStatusResponse v) {
        getStatusResponses.remove( v );
    }

    public ArrayList<ListOperationsResponse> getListOperationsResponse() {
        return listOperationsResponses;
    }

    /**
     * Stores the computer name as given, null allowed.
     */
    public void setComputer(String s) {
        this.computer = s;
    }

    public ArrayList<SetRuleResponse> getSetRuleResponse() {
        return setRuleResponses;
    }

    public void clearDeleteRules() {
        deleteRules.clear();
    }

    public void removeDeleteScheduleResponse(DeleteScheduleResponse v) {
        deleteScheduleResponses.remove( v );
    }

    public ArrayList<LogResponse> getLogResponse() {
        return logResponses;
    }

    public void addGetStatusResponse(GetStatusResponse v) {
        getStatusResponses.add( v );
    }

    public void addClearTaskLogResponse(ClearTaskLogResponse v) {
        clearTaskLogResponses.add( v );
    }

    public ArrayList<GetEventRuleStatusResponse> getGetEventRuleStatusResponse() {
        return getEventRuleStatusResponses;
    }

    public ArrayList<ExecuteTaskResponse> getExecuteTaskResponse() {
        return executeTaskResponses;
    }

    public void addListRulesResponse(ListRulesResponse v) {
        listRulesResponses.add( v );
    }

    public void removeGetTaskLogResponse(GetTaskLogResponse v) {
        getTaskLogResponses.remove( v );
    }

    public void clearExecuteTaskResponses() {
        executeTaskResponses.clear();
    }

    public void removeCancelRuleResponse(CancelRuleResponse v) {
        cancelRuleResponses.remove( v );
    }

    public void clearClearTaskLogResponses() {
        clearTaskLogResponses.clear();
    }

    public void removeGetRuleResponse(GetRuleResponse v) {
        getRuleResponses.remove( v );
    }

    /**
     * Marshals to an XmlElement and then renders it to a String with XmlPrint.printXml. The tree
     * is therefore the one toXmlElement returns, only printed.
     */
    public String toXml() {
        try {
            XmlBindUtil m = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
            return XmlPrint.printXml(m.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public ArrayList<SetParameterResponse> getSetParameterResponse() {
        return setParameterResponses;
    }

    /**
     * Appends a FirenzeError to errors; adding errors does not clear or change any sub-response
     * list.
     */
    public void addError(FirenzeError v) {
        errors.add( v );
    }

    public void clearSetTaskResponses() {
        setTaskResponses.clear();
    }

    public ArrayList<ListRulesResponse> getListRulesResponse() {
        return listRulesResponses;
    }

    public ArrayList<GetTaskResponse> getGetTaskResponse() {
        return getTaskResponses;
    }

    public void addCancelRuleResponse(CancelRuleResponse v) {
        cancelRuleResponses.add( v );
    }

    public ArrayList<GetStatusResponse> getGetStatusResponse() {
        return getStatusResponses;
    }

    public ArrayList<SetTaskResponse> getSetTaskResponse() {
        return setTaskResponses;
    }

    /**
     * Empties enableTaskResponses in place, keeping the instance that getEnableTaskResponse hands
     * out.
     */
    public void clearEnableTaskResponses() {
        enableTaskResponses.clear();
    }

    public void addSetTaskResponse(SetTaskResponse v) {
        setTaskResponses.add( v );
    }

    public void removeListRulesResponse(ListRulesResponse v) {
        listRulesResponses.remove( v );
    }

    public void clearGetScheduleResponses() {
        getScheduleResponses.clear();
    }

    public ArrayList<GetPropertiesResponse> getGetPropertiesResponse() {
        return getPropertiesResponses;
    }

    public void addSetParameterResponse(SetParameterResponse v) {
        setParameterResponses.add( v );
    }

    public void removeLoadRuleResponse(LoadRuleResponse v) {
        loadRuleResponses.remove( v );
    }

    /**
     * Returns the stored id, which is null until setRequestId or the XML binding assigns it.
     */
    public String getRequestId() {
        return requestId;
    }

    public void clearListTasksResponses() {
        listTasksResponses.clear();
    }

    public void clearListOperationsResponses() {
        listOperationsResponses.clear();
    }

    public ArrayList<EnableTaskResponse> getEnableTaskResponse() {
        return enableTaskResponses;
    }

    /**
     * String.equals compares contents, so any string with the same text removes the first matching
     * entry, not only the same instance. For example, with ["a", "b", "a"], removing "a" leaves
     * ["b", "a"].
     */
    public void removeDeleteRule(String v) {
        deleteRules.remove( v );
    }

    public void addExecuteTaskResponse(ExecuteTaskResponse v) {
        executeTaskResponses.add( v );
    }

    /**
     * Removes the first equal entry from listOperationsResponses, if there is one.
     */
    public void removeListOperationsResponse(ListOperationsResponse v) {
        listOperationsResponses.remove( v );
    }

    public void addDeleteParameterResponse(DeleteParameterResponse v) {
        deleteParameterResponses.add( v );
    }

    /**
     * Returns the live deleteScheduleResponses list, not a copy.
     */
    public ArrayList<DeleteScheduleResponse> getDeleteScheduleResponse() {
        return deleteScheduleResponses;
    }

    public void removeGetScheduleResponse(GetScheduleResponse v) {
        getScheduleResponses.remove( v );
    }

    /**
     * Appends v to getPropertiesResponses, which getGetPropertiesResponse returns live.
     */
    public void addGetPropertiesResponse(GetPropertiesResponse v) {
        getPropertiesResponses.add( v );
    }
}
