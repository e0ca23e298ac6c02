/*
 * Models one engine protocol request as an object that can be built in code or parsed from XML and
 * written back out as XML. It has a few single-valued header fields (operation, requestId, client,
 * timestamp and value) and many lists of command entries, some holding typed command objects and
 * some holding plain strings. Callers fill the lists with the add, remove and clear methods, or
 * with the list returned by a getter, which is the live field. Each XML method looks up a binder
 * from XmlBindUtilFactory with the same DTD path and package name and hands it this object. clone
 * pairs Object.clone with CloneUtil.autoClone.
 */
package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.common.GetLog;
import com.zalrador.firenze.common.model.common.GetProperties;
import com.zalrador.firenze.common.model.common.GetStatus;
import com.zalrador.firenze.common.model.common.ListOperations;
import com.zalrador.firenze.common.model.common.SetProperties;
import com.zalrador.firenze.common.model.common.Shutdown;
import com.zalrador.firenze.common.model.engine.CancelRule;
import com.zalrador.firenze.common.model.engine.ClearTaskLog;
import com.zalrador.firenze.common.model.engine.DeleteParameter;
import com.zalrador.firenze.common.model.engine.DeleteTask;
import com.zalrador.firenze.common.model.engine.DisableEvent;
import com.zalrador.firenze.common.model.engine.DisableTask;
import com.zalrador.firenze.common.model.engine.EnableEvent;
import com.zalrador.firenze.common.model.engine.EnableTask;
import com.zalrador.firenze.common.model.engine.GetParameter;
import com.zalrador.firenze.common.model.engine.GetTaskLog;
import com.zalrador.firenze.common.model.engine.LoadRule;
import com.zalrador.firenze.common.model.engine.Log;
import com.zalrador.firenze.common.model.engine.PublishResultSet;
import com.zalrador.firenze.common.model.engine.ResolveQuery;
import com.zalrador.firenze.common.model.engine.SetEventRule;
import com.zalrador.firenze.common.model.engine.SetParameter;
import com.zalrador.firenze.common.model.engine.SetRule;
import com.zalrador.firenze.common.model.engine.SetSchedule;
import com.zalrador.firenze.common.model.engine.SetTask;
import com.zalrador.firenze.common.model.engine.StepRule;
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

public class RequestImpl implements IXmlable2, Cloneable
{
	/**
	 * Each list field is created empty when the object is built, so the add, remove and clear
	 * methods work on a new instance without any null check. The constructor that takes XML also
	 * gets these empty lists before unmarshalling begins.
	 */
	protected ArrayList<ResolveQuery> resolveQuerys = new ArrayList<ResolveQuery>();
	protected ArrayList<SetParameter> setParameters = new ArrayList<SetParameter>();
	protected ArrayList<GetProperties> getPropertiess = new ArrayList<GetProperties>();
	protected ArrayList<GetParameter> getParameters = new ArrayList<GetParameter>();
	protected ArrayList<DeleteParameter> deleteParameters = new ArrayList<DeleteParameter>();
	protected ArrayList<EnableTask> enableTasks = new ArrayList<EnableTask>();
	protected ArrayList<String> deleteRules = new ArrayList<String>();
	protected ArrayList<DisableTask> disableTasks = new ArrayList<DisableTask>();
	/**
	 * Held as a free string. No setter or marshal method shown here checks it against which
	 * command lists actually have entries.
	 */
	protected String operation;
	protected ArrayList<ClearTaskLog> clearTaskLogs = new ArrayList<ClearTaskLog>();
	protected ArrayList<LoadRule> loadRules = new ArrayList<LoadRule>();
	protected ArrayList<GetTaskLog> getTaskLogs = new ArrayList<GetTaskLog>();
	protected ArrayList<CancelRule> cancelRules = new ArrayList<CancelRule>();
	protected ArrayList<String> listEventRuless = new ArrayList<String>();
	protected ArrayList<PublishResultSet> publishResultSets = new ArrayList<PublishResultSet>();
	protected ArrayList<ListOperations> listOperationss = new ArrayList<ListOperations>();
	protected ArrayList<Shutdown> shutdowns = new ArrayList<Shutdown>();
	protected ArrayList<String> getRules = new ArrayList<String>();
	protected ArrayList<String> deleteEventRules = new ArrayList<String>();
	/**
	 * A mutable java.util.Date held by reference: setTimestamp stores the caller's object and
	 * getTimestamp returns that same object, so a later change to it by either side changes this
	 * request.
	 */
	protected java.util.Date timestamp;
	protected String value;
	protected ArrayList<StepRule> stepRules = new ArrayList<StepRule>();
	protected ArrayList<Log> logs = new ArrayList<Log>();
	protected ArrayList<String> getSchedules = new ArrayList<String>();
	protected ArrayList<EnableEvent> enableEvents = new ArrayList<EnableEvent>();
	protected String requestId;
	protected ArrayList<DeleteTask> deleteTasks = new ArrayList<DeleteTask>();
	protected String client;
	protected ArrayList<GetLog> getLogs = new ArrayList<GetLog>();
	protected ArrayList<String> getEventRuleStatuss = new ArrayList<String>();
	protected ArrayList<GetStatus> getStatuss = new ArrayList<GetStatus>();
	protected ArrayList<DisableEvent> disableEvents = new ArrayList<DisableEvent>();
	protected ArrayList<String> getTasks = new ArrayList<String>();
	protected ArrayList<String> listRuless = new ArrayList<String>();
	protected ArrayList<SetRule> setRules = new ArrayList<SetRule>();
	protected ArrayList<String> listScheduless = new ArrayList<String>();
	protected ArrayList<String> listTaskss = new ArrayList<String>();
	protected ArrayList<SetEventRule> setEventRules = new ArrayList<SetEventRule>();
	protected ArrayList<String> executeTasks = new ArrayList<String>();
	protected ArrayList<SetSchedule> setSchedules = new ArrayList<SetSchedule>();
	protected ArrayList<String> deleteSchedules = new ArrayList<String>();
	protected ArrayList<SetTask> setTasks = new ArrayList<SetTask>();
	protected ArrayList<SetProperties> setPropertiess = new ArrayList<SetProperties>();

	/**
	 * removeGetTask java.lang.String
	 */
	public void removeGetTask(String getTask)
	{
		// ArrayList.remove(Object) removes only the first element that String.equals matches, and
		// its boolean result is dropped. For example, [a, b, a] minus a gives [b, a]. A value not
		// in the list, including null when no null was added, leaves the list unchanged without
		// any signal.
		getTasks.remove(getTask);
	}
	/**
	 * clearPublishResultSets 
	 */
	public void clearPublishResultSets()
	{
		// clear empties the existing ArrayList rather than replacing it, so a list reference
		// obtained earlier from getPublishResultSet sees the empty contents.
		publishResultSets.clear();
	}
	/**
	 * clearListOperationss 
	 */
	public void clearListOperationss()
	{
		listOperationss.clear();
	}
	/**
	 * removeDisableTask DisableTask
	 */
	public void removeDisableTask(DisableTask disableTask)
	{
		// Matching uses DisableTask.equals. If that type does not override equals, only the very
		// instance that was added is removed, and an equal-looking copy is not.
		disableTasks.remove(disableTask);
	}
	/**
	 * @return Returns the listSchedules.
	 */
	public ArrayList<String> getListSchedules()
	{
		// Returns the field itself, not a copy. Adding to or removing from the returned list
		// changes this request directly, and the next marshal includes that change. The getter
		// name is singular while the field name has a doubled plural ending.
		return this.listScheduless;
	}
	/**
	 * toXml 
	 */
	public void toXml(Writer out)
	{
		try
		{
			// The binder is looked up on every call with the same DTD path and model package as
			// the other XML methods here. Changing either argument in one method alone would make
			// that method bind against a different schema from the rest.
			XmlBindUtil xmlBindUtil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
			// Writes straight to the caller's Writer. This method itself neither flushes nor
			// closes out, so that stays the caller's job.
			xmlBindUtil.marshal(out, this);
		}
		catch (XmlUtilException e)
		{
			// Neither toXml method declares a throws clause, so XmlUtilError must be an unchecked
			// type. The checked XmlUtilException is wrapped, and a marshal failure reaches the
			// caller as an unchecked throw.
			throw new XmlUtilError(e);
		}
	}
	/**
	 * @return Returns the shutdown.
	 */
	public ArrayList<Shutdown> getShutdown()
	{
		// Same live-list rule as the other list getters: callers may add Shutdown entries here
		// instead of calling addShutdown, with the same effect.
		return this.shutdowns;
	}
	/**
	 * addEnableTask EnableTask
	 */
	public void addEnableTask(EnableTask enableTask)
	{
		// Appends at the end, so entries keep insertion order. ArrayList accepts both duplicates
		// and null, and nothing here rejects either.
		enableTasks.add(enableTask);
	}
	/**
	 * @return Returns the getProperties.
	 */
	public ArrayList<GetProperties> getGetProperties()
	{
		return this.getPropertiess;
	}
	/**
	 * removeStepRule StepRule
	 */
	public void removeStepRule(StepRule stepRule)
	{
		// Matching depends on StepRule.equals, so it follows the same rule as the other typed
		// remove methods.
		stepRules.remove(stepRule);
	}
	/**
	 * addGetLog GetLog
	 */
	public void addGetLog(GetLog getLog)
	{
		getLogs.add(getLog);
	}
	/**
	 * removeEnableTask EnableTask
	 */
	public void removeEnableTask(EnableTask enableTask)
	{
		enableTasks.remove(enableTask);
	}
	/**
	 * removePublishResultSet PublishResultSet
	 */
	public void removePublishResultSet(PublishResultSet publishResultSet)
	{
		publishResultSets.remove(publishResultSet);
	}
	/**
	 * validate 
	 */
	public void validate() throws com.zalrador.firenze.common.model.ValidateException
	{
	}
	/**
	 * addShutdown Shutdown
	 */
	public void addShutdown(Shutdown shutdown)
	{
		// No limit is enforced on the number of shutdown entries, and adding the same instance
		// twice stores it twice.
		shutdowns.add(shutdown);
	}
	/**
	 * @return Returns the enableTask.
	 */
	public ArrayList<EnableTask> getEnableTask()
	{
		// Returns the live list. Any iteration over it should not overlap with addEnableTask or
		// removeEnableTask calls, because ArrayList iterators fail fast on concurrent structural
		// change.
		return this.enableTasks;
	}
	/**
	 * @return Returns the setEventRule.
	 */
	public ArrayList<SetEventRule> getSetEventRule()
	{
		return this.setEventRules;
	}
	/**
	 * addGetEventRuleStatus java.lang.String
	 */
	public void addGetEventRuleStatus(String getEventRuleStatus)
	{
		// The string list accepts any value, including null or empty. Nothing here checks the
		// format of the name it holds.
		getEventRuleStatuss.add(getEventRuleStatus);
	}
	/**
	 * setClient java.lang.String
	 */
	public void setClient(String client)
	{
		// Stored as given, null included, with no trimming or validation.
		this.client = client;
	}
	/**
	 * addCancelRule CancelRule
	 */
	public void addCancelRule(CancelRule cancelRule)
	{
		cancelRules.add(cancelRule);
	}
	/**
	 * addExecuteTask java.lang.String
	 */
	public void addExecuteTask(String executeTask)
	{
		// Duplicate task names are kept as separate entries. Removing one later with
		// removeExecuteTask takes out only the first match.
		executeTasks.add(executeTask);
	}
	/**
	 * clearGetLogs 
	 */
	public void clearGetLogs()
	{
		// Leaves the list empty but non-null, so getGetLog still returns a usable list afterwards.
		getLogs.clear();
	}
	/**
	 * @return Returns the deleteParameter.
	 */
	public ArrayList<DeleteParameter> getDeleteParameter()
	{
		return this.deleteParameters;
	}
	/**
	 * removeSetSchedule SetSchedule
	 */
	public void removeSetSchedule(SetSchedule setSchedule)
	{
		// Matching depends on SetSchedule.equals, and a failed match is ignored silently.
		setSchedules.remove(setSchedule);
	}
	/**
	 * @return Returns the disableEvent.
	 */
	public ArrayList<DisableEvent> getDisableEvent()
	{
		return this.disableEvents;
	}
	/**
	 * clearGetParameters 
	 */
	public void clearGetParameters()
	{
		getParameters.clear();
	}
	/**
	 * addLog Log
	 */
	public void addLog(Log log)
	{
		// Appends one log entry. The order of the logs list is the order of these calls, or the
		// order produced by unmarshalling when the request was built from XML.
		logs.add(log);
	}
	/**
	 * clearSetParameters 
	 */
	public void clearSetParameters()
	{
		setParameters.clear();
	}
	/**
	 * removeSetRule SetRule
	 */
	public void removeSetRule(SetRule setRule)
	{
		setRules.remove(setRule);
	}
	/**
	 * addGetParameter GetParameter
	 */
	public void addGetParameter(GetParameter getParameter)
	{
		// Appends without checking for an equal GetParameter already present.
		getParameters.add(getParameter);
	}
	/**
	 * @return Returns the loadRule.
	 */
	public ArrayList<LoadRule> getLoadRule()
	{
		return this.loadRules;
	}
	/**
	 * addGetProperties GetProperties
	 */
	public void addGetProperties(GetProperties getProperties)
	{
		getPropertiess.add(getProperties);
	}
	/**
	 * setRequestId java.lang.String
	 */
	public void setRequestId(String requestId)
	{
		// Stored as given. Nothing here enforces that request ids are unique across requests.
		this.requestId = requestId;
	}
	/**
	 * @return Returns the disableTask.
	 */
	public ArrayList<DisableTask> getDisableTask()
	{
		return this.disableTasks;
	}
	/**
	 * addPublishResultSet PublishResultSet
	 */
	public void addPublishResultSet(PublishResultSet publishResultSet)
	{
		publishResultSets.add(publishResultSet);
	}
	/**
	 * @return Returns the timestamp.
	 */
	public java.util.Date getTimestamp()
	{
		// Returns null until setTimestamp is called, or until the XML constructor fills the field.
		return this.timestamp;
	}
	/**
	 * clearGetTasks 
	 */
	public void clearGetTasks()
	{
		// Empties the list in place, so references handed out earlier by getGetTask see the
		// change.
		getTasks.clear();
	}
	/**
	 * addListRules java.lang.String
	 */
	public void addListRules(String listRule)
	{
		listRuless.add(listRule);
	}
	/**
	 * addDisableEvent DisableEvent
	 */
	public void addDisableEvent(DisableEvent disableEvent)
	{
		disableEvents.add(disableEvent);
	}
	/**
	 * removeSetProperties SetProperties
	 */
	public void removeSetProperties(SetProperties setProperties)
	{
		setPropertiess.remove(setProperties);
	}
	/**
	 * addEnableEvent EnableEvent
	 */
	public void addEnableEvent(EnableEvent enableEvent)
	{
		enableEvents.add(enableEvent);
	}
	/**
	 * removeGetProperties GetProperties
	 */
	public void removeGetProperties(GetProperties getProperties)
	{
		getPropertiess.remove(getProperties);
	}
	/**
	 * @return Returns the executeTask.
	 */
	public ArrayList<String> getExecuteTask()
	{
		// Live list: callers can reorder or sort it in place, and that order is the one kept in
		// the object.
		return this.executeTasks;
	}
	/**
	 * @return Returns the value.
	 */
	public String getValue()
	{
		// Null until setValue is called or the XML constructor fills the field.
		return this.value;
	}
	/**
	 * clearListRuless 
	 */
	public void clearListRuless()
	{
		listRuless.clear();
	}
	/**
	 * Creates a new instance of RequestImpl
	 */
	public RequestImpl()
	{
	}
	/**
	 * setValue java.lang.String
	 */
	public void setValue(String value)
	{
		// Stored as given with no check.
		this.value = value;
	}
	/**
	 * addDeleteParameter DeleteParameter
	 */
	public void addDeleteParameter(DeleteParameter deleteParameter)
	{
		deleteParameters.add(deleteParameter);
	}
	/**
	 * removeGetStatus GetStatus
	 */
	public void removeGetStatus(GetStatus getStatus)
	{
		getStatuss.remove(getStatus);
	}
	/**
	 * clearShutdowns 
	 */
	public void clearShutdowns()
	{
		// Removes every shutdown entry while keeping the same list object.
		shutdowns.clear();
	}
	/**
	 * clearSetPropertiess 
	 */
	public void clearSetPropertiess()
	{
		setPropertiess.clear();
	}
	/**
	 * @return Returns the listOperations.
	 */
	public ArrayList<ListOperations> getListOperations()
	{
		return this.listOperationss;
	}
	/**
	 * clearListScheduless 
	 */
	public void clearListScheduless()
	{
		listScheduless.clear();
	}
	/**
	 * clearLoadRules 
	 */
	public void clearLoadRules()
	{
		loadRules.clear();
	}
	/**
	 * removeDeleteEventRule java.lang.String
	 */
	public void removeDeleteEventRule(String deleteEventRule)
	{
		// Exact, case-sensitive String.equals match on the first occurrence only.
		deleteEventRules.remove(deleteEventRule);
	}
	/**
	 * @return Returns the setProperties.
	 */
	public ArrayList<SetProperties> getSetProperties()
	{
		return this.setPropertiess;
	}
	/**
	 * addSetProperties SetProperties
	 */
	public void addSetProperties(SetProperties setProperties)
	{
		setPropertiess.add(setProperties);
	}
	/**
	 * addGetStatus GetStatus
	 */
	public void addGetStatus(GetStatus getStatus)
	{
		getStatuss.add(getStatus);
	}
	/**
	 * @return Returns the deleteSchedule.
	 */
	public ArrayList<String> getDeleteSchedule()
	{
		// Live list of plain strings, the same rule as the other string-list getters.
		return this.deleteSchedules;
	}
	/**
	 * @return Returns the enableEvent.
	 */
	public ArrayList<EnableEvent> getEnableEvent()
	{
		return this.enableEvents;
	}
	/**
	 * removeEnableEvent EnableEvent
	 */
	public void removeEnableEvent(EnableEvent enableEvent)
	{
		enableEvents.remove(enableEvent);
	}
	/**
	 * @return Returns the getLog.
	 */
	public ArrayList<GetLog> getGetLog()
	{
		return this.getLogs;
	}
	/**
	 * addDeleteRule java.lang.String
	 */
	public void addDeleteRule(String deleteRule)
	{
		// Appends even if the same name is already listed.
		deleteRules.add(deleteRule);
	}
	/**
	 * @return Returns the setParameter.
	 */
	public ArrayList<SetParameter> getSetParameter()
	{
		return this.setParameters;
	}
	/**
	 * @return Returns the deleteRule.
	 */
	public ArrayList<String> getDeleteRule()
	{
		// Live list: clearing it through this reference has the same effect as clearDeleteRules.
		return this.deleteRules;
	}
	/**
	 * removeGetRule java.lang.String
	 */
	public void removeGetRule(String getRule)
	{
		// A value not present leaves the list untouched, with no exception and no return value.
		getRules.remove(getRule);
	}
	/**
	 * addResolveQuery ResolveQuery
	 */
	public void addResolveQuery(ResolveQuery resolveQuery)
	{
		// Appends in order, and null or duplicate entries are accepted.
		resolveQuerys.add(resolveQuery);
	}
	/**
	 * clearCancelRules 
	 */
	public void clearCancelRules()
	{
		cancelRules.clear();
	}
	/**
	 * clearGetEventRuleStatuss 
	 */
	public void clearGetEventRuleStatuss()
	{
		getEventRuleStatuss.clear();
	}
	/**
	 * clearGetPropertiess 
	 */
	public void clearGetPropertiess()
	{
		getPropertiess.clear();
	}
	/**
	 * @return Returns the getParameter.
	 */
	public ArrayList<GetParameter> getGetParameter()
	{
		return this.getParameters;
	}
	/**
	 * @return Returns the deleteEventRule.
	 */
	public ArrayList<String> getDeleteEventRule()
	{
		return this.deleteEventRules;
	}
	/**
	 * clearSetTasks 
	 */
	public void clearSetTasks()
	{
		setTasks.clear();
	}
	/**
	 * removeListSchedules java.lang.String
	 */
	public void removeListSchedules(String listSchedule)
	{
		// Removes only the first string equal to listSchedule.
		listScheduless.remove(listSchedule);
	}
	/**
	 * addDeleteSchedule java.lang.String
	 */
	public void addDeleteSchedule(String deleteSchedule)
	{
		// Appends without checking for duplicates.
		deleteSchedules.add(deleteSchedule);
	}
	/**
	 * removeSetTask SetTask
	 */
	public void removeSetTask(SetTask setTask)
	{
		setTasks.remove(setTask);
	}
	/**
	 * @return Returns the listRules.
	 */
	public ArrayList<String> getListRules()
	{
		return this.listRuless;
	}
	/**
	 * removeListTasks java.lang.String
	 */
	public void removeListTasks(String listTask)
	{
		listTaskss.remove(listTask);
	}
	/**
	 * removeCancelRule CancelRule
	 */
	public void removeCancelRule(CancelRule cancelRule)
	{
		cancelRules.remove(cancelRule);
	}
	/**
	 * removeDeleteTask DeleteTask
	 */
	public void removeDeleteTask(DeleteTask deleteTask)
	{
		deleteTasks.remove(deleteTask);
	}
	/**
	 * @return Returns the resolveQuery.
	 */
	public ArrayList<ResolveQuery> getResolveQuery()
	{
		// Returns the list field itself, so the ResolveQuery objects inside it are the very ones
		// added, not copies.
		return this.resolveQuerys;
	}
	/**
	 * addListOperations ListOperations
	 */
	public void addListOperations(ListOperations listOperations)
	{
		listOperationss.add(listOperations);
	}
	/**
	 * clearSetSchedules 
	 */
	public void clearSetSchedules()
	{
		setSchedules.clear();
	}
	/**
	 * @return Returns the getSchedule.
	 */
	public ArrayList<String> getGetSchedule()
	{
		// Live list of schedule names.
		return this.getSchedules;
	}
	/**
	 * addSetTask SetTask
	 */
	public void addSetTask(SetTask setTask)
	{
		setTasks.add(setTask);
	}
	/**
	 * removeClearTaskLog ClearTaskLog
	 */
	public void removeClearTaskLog(ClearTaskLog clearTaskLog)
	{
		clearTaskLogs.remove(clearTaskLog);
	}
	/**
	 * addGetTaskLog GetTaskLog
	 */
	public void addGetTaskLog(GetTaskLog getTaskLog)
	{
		getTaskLogs.add(getTaskLog);
	}
	/**
	 * @return Returns the operation.
	 */
	public String getOperation()
	{
		// Null until set, either by setOperation or by the XML constructor.
		return this.operation;
	}
	/**
	 * removeLoadRule LoadRule
	 */
	public void removeLoadRule(LoadRule loadRule)
	{
		loadRules.remove(loadRule);
	}
	/**
	 * addSetRule SetRule
	 */
	public void addSetRule(SetRule setRule)
	{
		setRules.add(setRule);
	}
	/**
	 * @return Returns the setSchedule.
	 */
	public ArrayList<SetSchedule> getSetSchedule()
	{
		return this.setSchedules;
	}
	/**
	 * clearSetEventRules 
	 */
	public void clearSetEventRules()
	{
		setEventRules.clear();
	}
	/**
	 * removeLog Log
	 */
	public void removeLog(Log log)
	{
		// Matching depends on Log.equals and removes only the first match.
		logs.remove(log);
	}
	/**
	 * removeDeleteSchedule java.lang.String
	 */
	public void removeDeleteSchedule(String deleteSchedule)
	{
		deleteSchedules.remove(deleteSchedule);
	}
	/**
	 * removeSetEventRule SetEventRule
	 */
	public void removeSetEventRule(SetEventRule setEventRule)
	{
		setEventRules.remove(setEventRule);
	}
	/**
	 * clone 
	 */
	@Override
	public RequestImpl clone() throws CloneNotSupportedException
	{
		// super.clone must run first: it creates the field-by-field shallow copy, whose list
		// fields still point at this object's ArrayLists. Implementing Cloneable keeps
		// Object.clone from refusing with CloneNotSupportedException.
		RequestImpl newObj = (RequestImpl)super.clone();
		// Gives CloneUtil.autoClone the source, the new copy and RequestImpl.class. Whether the
		// copy ends up with its own lists and entries rests entirely on what autoClone does with
		// those fields.
		CloneUtil.autoClone(this, (Object)newObj, RequestImpl.class);
		return newObj;
	}
	/**
	 * clearEnableEvents 
	 */
	public void clearEnableEvents()
	{
		enableEvents.clear();
	}
	/**
	 * @return Returns the stepRule.
	 */
	public ArrayList<StepRule> getStepRule()
	{
		return this.stepRules;
	}
	/**
	 * addDeleteTask DeleteTask
	 */
	public void addDeleteTask(DeleteTask deleteTask)
	{
		deleteTasks.add(deleteTask);
	}
	/**
	 * addListTasks java.lang.String
	 */
	public void addListTasks(String listTask)
	{
		listTaskss.add(listTask);
	}
	/**
	 * clearGetRules 
	 */
	public void clearGetRules()
	{
		getRules.clear();
	}
	/**
	 * addClearTaskLog ClearTaskLog
	 */
	public void addClearTaskLog(ClearTaskLog clearTaskLog)
	{
		clearTaskLogs.add(clearTaskLog);
	}
	/**
	 * @return Returns the clearTaskLog.
	 */
	public ArrayList<ClearTaskLog> getClearTaskLog()
	{
		// Live list of ClearTaskLog entries.
		return this.clearTaskLogs;
	}
	/**
	 * addGetSchedule java.lang.String
	 */
	public void addGetSchedule(String getSchedule)
	{
		// Appends without checking for duplicates.
		getSchedules.add(getSchedule);
	}
	/**
	 * clearResolveQuerys 
	 */
	public void clearResolveQuerys()
	{
		resolveQuerys.clear();
	}
	/**
	 * clearSetRules 
	 */
	public void clearSetRules()
	{
		setRules.clear();
	}
	/**
	 * removeGetEventRuleStatus java.lang.String
	 */
	public void removeGetEventRuleStatus(String getEventRuleStatus)
	{
		getEventRuleStatuss.remove(getEventRuleStatus);
	}
	/**
	 * toXmlElement 
	 */
	public XmlElement toXmlElement()
	{
		try
		{
			XmlBindUtil xmlBindUtil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
			// Returns the bound element tree instead of text, so a caller can place it inside a
			// larger document. Failures are wrapped in the same unchecked XmlUtilError as in the
			// toXml methods.
			return xmlBindUtil.marshal(this);
		}
		catch (XmlUtilException e)
		{
			throw new XmlUtilError(e);
		}
	}
	/**
	 * addListSchedules java.lang.String
	 */
	public void addListSchedules(String listSchedule)
	{
		// Duplicates and null are accepted.
		listScheduless.add(listSchedule);
	}
	/**
	 * clearEnableTasks 
	 */
	public void clearEnableTasks()
	{
		enableTasks.clear();
	}
	/**
	 * clearDisableTasks 
	 */
	public void clearDisableTasks()
	{
		disableTasks.clear();
	}
	/**
	 * @return Returns the setTask.
	 */
	public ArrayList<SetTask> getSetTask()
	{
		return this.setTasks;
	}
	/**
	 * removeGetTaskLog GetTaskLog
	 */
	public void removeGetTaskLog(GetTaskLog getTaskLog)
	{
		getTaskLogs.remove(getTaskLog);
	}
	/**
	 * addLoadRule LoadRule
	 */
	public void addLoadRule(LoadRule loadRule)
	{
		loadRules.add(loadRule);
	}
	/**
	 * addGetTask java.lang.String
	 */
	public void addGetTask(String getTask)
	{
		// Appends at the end, and the list keeps this order.
		getTasks.add(getTask);
	}
	/**
	 * clearStepRules 
	 */
	public void clearStepRules()
	{
		stepRules.clear();
	}
	/**
	 * addListEventRules java.lang.String
	 */
	public void addListEventRules(String listEventRule)
	{
		// Appends without checking for duplicates.
		listEventRuless.add(listEventRule);
	}
	/**
	 * @return Returns the listEventRules.
	 */
	public ArrayList<String> getListEventRules()
	{
		return this.listEventRuless;
	}
	/**
	 * addDeleteEventRule java.lang.String
	 */
	public void addDeleteEventRule(String deleteEventRule)
	{
		deleteEventRules.add(deleteEventRule);
	}
	/**
	 * removeListOperations ListOperations
	 */
	public void removeListOperations(ListOperations listOperations)
	{
		listOperationss.remove(listOperations);
	}
	/**
	 * removeListEventRules java.lang.String
	 */
	public void removeListEventRules(String listEventRule)
	{
		listEventRuless.remove(listEventRule);
	}
	/**
	 * @return Returns the getTaskLog.
	 */
	public ArrayList<GetTaskLog> getGetTaskLog()
	{
		return this.getTaskLogs;
	}
	/**
	 * @return Returns the setRule.
	 */
	public ArrayList<SetRule> getSetRule()
	{
		return this.setRules;
	}
	/**
	 * setTimestamp java.util.Date
	 */
	public void setTimestamp(java.util.Date timestamp)
	{
		// Keeps the caller's Date instance rather than a copy, so changing it afterwards changes
		// this request's timestamp.
		this.timestamp = timestamp;
	}
	/**
	 * addGetRule java.lang.String
	 */
	public void addGetRule(String getRule)
	{
		// Appends even if the same name is already present.
		getRules.add(getRule);
	}
	/**
	 * removeListRules java.lang.String
	 */
	public void removeListRules(String listRule)
	{
		listRuless.remove(listRule);
	}
	/**
	 * clearDeleteParameters 
	 */
	public void clearDeleteParameters()
	{
		deleteParameters.clear();
	}
	/**
	 * @return Returns the deleteTask.
	 */
	public ArrayList<DeleteTask> getDeleteTask()
	{
		return this.deleteTasks;
	}
	/**
	 * clearDisableEvents 
	 */
	public void clearDisableEvents()
	{
		disableEvents.clear();
	}
	/**
	 * addStepRule StepRule
	 */
	public void addStepRule(StepRule stepRule)
	{
		// Appends in order, and duplicates are stored twice.
		stepRules.add(stepRule);
	}
	/**
	 * clearDeleteEventRules 
	 */
	public void clearDeleteEventRules()
	{
		deleteEventRules.clear();
	}
	/**
	 * clearGetStatuss 
	 */
	public void clearGetStatuss()
	{
		getStatuss.clear();
	}
	/**
	 * clearDeleteRules 
	 */
	public void clearDeleteRules()
	{
		// Clears the list in place while keeping the same ArrayList object.
		deleteRules.clear();
	}
	/**
	 * @return Returns the getEventRuleStatus.
	 */
	public ArrayList<String> getGetEventRuleStatus()
	{
		return this.getEventRuleStatuss;
	}
	/**
	 * removeDeleteParameter DeleteParameter
	 */
	public void removeDeleteParameter(DeleteParameter deleteParameter)
	{
		deleteParameters.remove(deleteParameter);
	}
	/**
	 * @return Returns the getRule.
	 */
	public ArrayList<String> getGetRule()
	{
		// Live list of rule names.
		return this.getRules;
	}
	/**
	 * clearListTaskss 
	 */
	public void clearListTaskss()
	{
		// Clears the list in place, so it stays non-null.
		listTaskss.clear();
	}
	/**
	 * clearDeleteSchedules 
	 */
	public void clearDeleteSchedules()
	{
		deleteSchedules.clear();
	}
	/**
	 * removeSetParameter SetParameter
	 */
	public void removeSetParameter(SetParameter setParameter)
	{
		setParameters.remove(setParameter);
	}
	/**
	 * removeDisableEvent DisableEvent
	 */
	public void removeDisableEvent(DisableEvent disableEvent)
	{
		disableEvents.remove(disableEvent);
	}
	/**
	 * clearDeleteTasks 
	 */
	public void clearDeleteTasks()
	{
		deleteTasks.clear();
	}
	/**
	 * removeShutdown Shutdown
	 */
	public void removeShutdown(Shutdown shutdown)
	{
		// Matching depends on Shutdown.equals, and only the first match is removed.
		shutdowns.remove(shutdown);
	}
	/**
	 * clearGetTaskLogs 
	 */
	public void clearGetTaskLogs()
	{
		getTaskLogs.clear();
	}
	/**
	 * addDisableTask DisableTask
	 */
	public void addDisableTask(DisableTask disableTask)
	{
		disableTasks.add(disableTask);
	}
	/**
	 * addSetEventRule SetEventRule
	 */
	public void addSetEventRule(SetEventRule setEventRule)
	{
		setEventRules.add(setEventRule);
	}
	/**
	 * removeExecuteTask java.lang.String
	 */
	public void removeExecuteTask(String executeTask)
	{
		// Removes only the first matching task name, so the other copies of a duplicate remain.
		executeTasks.remove(executeTask);
	}
	/**
	 * Creates a new instance of RequestImpl from its XML form
	 */
	public RequestImpl(String xml) throws XmlUtilException
	{
		// The field initializers have already run at this point, so unmarshal fills an object
		// whose lists exist and are empty.
		XmlBindUtil xmlBindUtil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
		// Unlike the marshal methods, a parse or bind failure is not wrapped here:
		// XmlUtilException propagates as a checked exception, so no partly filled object reaches
		// the caller.
		xmlBindUtil.unmarshal(this, xml);
	}
	/**
	 * setOperation java.lang.String
	 */
	public void setOperation(String operation)
	{
		this.operation = operation;
	}
	/**
	 * toXml 
	 */
	public String toXml()
	{
		try
		{
			XmlBindUtil xmlBindUtil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
			// Marshals to an element tree, then XmlPrint.printXml renders it as a String. It gives
			// the same text a caller would get by passing toXmlElement's result to printXml.
			return XmlPrint.printXml(xmlBindUtil.marshal(this));
		}
		catch (XmlUtilException e)
		{
			throw new XmlUtilError(e);
		}
	}
	/**
	 * @return Returns the getStatus.
	 */
	public ArrayList<GetStatus> getGetStatus()
	{
		// Live list of GetStatus entries.
		return this.getStatuss;
	}
	/**
	 * addSetParameter SetParameter
	 */
	public void addSetParameter(SetParameter setParameter)
	{
		setParameters.add(setParameter);
	}
	/**
	 * clearClearTaskLogs 
	 */
	public void clearClearTaskLogs()
	{
		clearTaskLogs.clear();
	}
	/**
	 * @return Returns the client.
	 */
	public String getClient()
	{
		// Null until set by setClient or by the XML constructor.
		return this.client;
	}
	/**
	 * @return Returns the listTasks.
	 */
	public ArrayList<String> getListTasks()
	{
		return this.listTaskss;
	}
	/**
	 * addSetSchedule SetSchedule
	 */
	public void addSetSchedule(SetSchedule setSchedule)
	{
		setSchedules.add(setSchedule);
	}
	/**
	 * removeGetParameter GetParameter
	 */
	public void removeGetParameter(GetParameter getParameter)
	{
		getParameters.remove(getParameter);
	}
	/**
	 * @return Returns the getTask.
	 */
	public ArrayList<String> getGetTask()
	{
		return this.getTasks;
	}
	/**
	 * @return Returns the publishResultSet.
	 */
	public ArrayList<PublishResultSet> getPublishResultSet()
	{
		return this.publishResultSets;
	}
	/**
	 * @return Returns the requestId.
	 */
	public String getRequestId()
	{
		// Null until set by setRequestId or by the XML constructor.
		return this.requestId;
	}
	/**
	 * clearExecuteTasks 
	 */
	public void clearExecuteTasks()
	{
		executeTasks.clear();
	}
	/**
	 * clearLogs 
	 */
	public void clearLogs()
	{
		// Empties the logs list in place.
		logs.clear();
	}
	/**
	 * @return Returns the cancelRule.
	 */
	public ArrayList<CancelRule> getCancelRule()
	{
		// Live list of CancelRule entries.
		return this.cancelRules;
	}
	/**
	 * removeGetSchedule java.lang.String
	 */
	public void removeGetSchedule(String getSchedule)
	{
		getSchedules.remove(getSchedule);
	}
	/**
	 * removeDeleteRule java.lang.String
	 */
	public void removeDeleteRule(String deleteRule)
	{
		deleteRules.remove(deleteRule);
	}
	/**
	 * clearGetSchedules 
	 */
	public void clearGetSchedules()
	{
		getSchedules.clear();
	}
	/**
	 * removeGetLog GetLog
	 */
	public void removeGetLog(GetLog getLog)
	{
		getLogs.remove(getLog);
	}
	/**
	 * @return Returns the log.
	 */
	public ArrayList<Log> getLog()
	{
		// Live list: its order is the order in which log entries were added.
		return this.logs;
	}
	/**
	 * clearListEventRuless 
	 */
	public void clearListEventRuless()
	{
		listEventRuless.clear();
	}
	/**
	 * removeResolveQuery ResolveQuery
	 */
	public void removeResolveQuery(ResolveQuery resolveQuery)
	{
		// Matching depends on ResolveQuery.equals, and an entry that is not found is ignored.
		resolveQuerys.remove(resolveQuery);
	}
}
