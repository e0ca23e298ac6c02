/*
 * Holds one engine-protocol request as a set of optional fields, one per operation kind (rules,
 * tasks, schedules, parameters, collections, managed devices, properties, status, shutdown), plus
 * computer and process strings. Data comes in through the setters or through the String
 * constructor, which unmarshals XML into this object. It goes out through three serialisers. Each
 * serialiser asks XmlBindUtilFactory for a binder keyed by the engine protocol DTD path and the
 * engine model package, then marshals this object. clone makes a shallow copy with super.clone and
 * passes it to CloneUtil.autoClone.
 */
package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.GetProperties;
import com.zalrador.firenze.common.model.common.GetStatus;
import com.zalrador.firenze.common.model.common.ListOperations;
import com.zalrador.firenze.common.model.common.SetProperties;
import com.zalrador.firenze.common.model.common.Shutdown;
import com.zalrador.firenze.common.model.consolidator.DeleteCollection;
import com.zalrador.firenze.common.model.consolidator.DeleteManagedDevice;
import com.zalrador.firenze.common.model.consolidator.ListCollections;
import com.zalrador.firenze.common.model.consolidator.ListManagedDevices;
import com.zalrador.firenze.common.model.consolidator.RegisterCollection;
import com.zalrador.firenze.common.model.engine.DeleteParameter;
import com.zalrador.firenze.common.model.engine.DeleteTask;
import com.zalrador.firenze.common.model.engine.DisableTask;
import com.zalrador.firenze.common.model.engine.EnableTask;
import com.zalrador.firenze.common.model.engine.GetParameter;
import com.zalrador.firenze.common.model.engine.SetParameter;
import com.zalrador.firenze.common.model.engine.SetRule;
import com.zalrador.firenze.common.model.engine.SetSchedule;
import com.zalrador.firenze.common.model.engine.SetTask;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

/**
 * Implementing Cloneable is what lets super.clone in clone return a copy instead of throwing
 * CloneNotSupportedException.
 */
public class SendRequestImpl
extends Object
implements IXmlable2, Cloneable
{
/**
 * None of these fields has an initializer, so with the no-argument constructor every one starts
 * null. The operation fields mix plain String values with typed request objects from the engine,
 * common and consolidator model packages. Setters store the reference they are given, with no
 * checks.
 */
protected SetRule setRule;
protected DeleteTask deleteTask;
protected String listRules;
protected ListManagedDevices listManagedDevices;
protected String executeTask;
protected RegisterCollection registerCollection;
protected String computer;
protected SetProperties setProperties;
protected String getTask;
protected String process;
protected SetParameter setParameter;
protected String getSchedule;
protected DisableTask disableTask;
protected ListOperations listOperations;
protected GetProperties getProperties;
protected DeleteCollection deleteCollection;
protected String listTasks;
protected EnableTask enableTask;
protected String getRule;
protected DeleteParameter deleteParameter;
protected Shutdown shutdown;
protected ListCollections listCollections;
protected GetParameter getParameter;
protected String deleteRule;
protected SetTask setTask;
protected GetStatus getStatus;
protected SetSchedule setSchedule;
protected DeleteManagedDevice deleteManagedDevice;
protected String deleteSchedule;

public SetSchedule getSetSchedule() {
	return setSchedule;
}

/**
 * Marshals straight into the caller's writer rather than building a string. This method adds no
 * flush or close of its own, so the caller keeps ownership of out.
 */
public void toXml(Writer out)
{
	XmlBindUtil m;
	
	try {
		m = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
		m.marshal(out, this);
	} catch (XmlUtilException e) {
		// XmlUtilError is thrown from a method with no throws clause, so it must be unchecked. A
		// binding failure therefore reaches callers as a runtime failure, not a checked exception.
		throw new XmlUtilError(e);
	}
}

public void setGetRule(String s)
{
	this.getRule = s;
}

public Shutdown getShutdown()
{
	return this.shutdown;
}

/**
 * super.clone copies each field reference as it is, so the copy at first shares every request
 * object with this one. CloneUtil.autoClone then receives the original, the copy and this class to
 * work on the copy's fields. The cast holds because Object.clone returns an object of the same
 * runtime class.
 */
public SendRequestImpl clone()
throws CloneNotSupportedException
{
	Object newObj = super.clone();
	CloneUtil.autoClone(this, newObj, SendRequestImpl.class);
	return (SendRequestImpl)newObj;
}

public GetProperties getGetProperties()
{
	return this.getProperties;
}

public DeleteManagedDevice getDeleteManagedDevice()
{
	return this.deleteManagedDevice;
}

public void setGetSchedule(String s)
{
	this.getSchedule = s;
}

public void setProcess(String s)
{
	this.process = s;
}

public void validate()
throws ValidateException
{
}

public EnableTask getEnableTask() {
	return this.enableTask;
}

public void setRegisterCollection(RegisterCollection s)
{
	this.registerCollection = s;
}

public DeleteParameter getDeleteParameter()
{
	return this.deleteParameter;
}

public ListManagedDevices getListManagedDevices()
{
	return this.listManagedDevices;
}

public void setDeleteTask(DeleteTask s)
{
	this.deleteTask = s;
}

public void setShutdown(Shutdown s)
{
	this.shutdown = s;
}

/**
 * Returns the marshalled element tree rather than text. The String toXml makes the same marshal
 * call and then prints the tree, so both describe the same content.
 */
public XmlElement toXmlElement()
{
	XmlBindUtil m;
	try {
		m = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
		return m.marshal(this);
	} catch (XmlUtilException e) {
		throw new XmlUtilError(e);
	}
}

public void setExecuteTask(String s)
{
	this.executeTask = s;
}

/**
 * Because no field has an initializer, unmarshal fills a blank object. Unlike the serialisers,
 * this constructor lets XmlUtilException escape as a checked exception. If binding fails, the
 * constructor throws and no partly filled object is handed back.
 */
public SendRequestImpl(String xml) throws XmlUtilException
{
	XmlBindUtil m = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
	m.unmarshal(this, xml);
}

public DeleteCollection getDeleteCollection()
{
	return this.deleteCollection;
}

public SetTask getSetTask()
{
	return this.setTask;
}

public DisableTask getDisableTask()
{
	return this.disableTask;
}

public String getComputer()
{
	return this.computer;
}

public void setSetRule(SetRule s)
{
	this.setRule = s;
}

public SetRule getSetRule() {
	return this.setRule;
}

public void setGetStatus(GetStatus s)
{
	this.getStatus = s;
}

public String getProcess()
{
	return this.process;
}

public DeleteTask getDeleteTask()
{
	return this.deleteTask;
}

public ListCollections getListCollections()
{
	return this.listCollections;
}

public void setSetProperties(SetProperties s)
{
	this.setProperties = s;
}

public String getExecuteTask()
{
	return this.executeTask;
}

public void setDisableTask(DisableTask s)
{
	this.disableTask = s;
}

public void setComputer(String s)
{
	this.computer = s;
}

public void setListTasks(String s)
{
	this.listTasks = s;
}

public void setSetSchedule(SetSchedule s) {
	this.setSchedule = s;
}

public void setGetProperties(GetProperties s)
{
	this.getProperties = s;
}

public void setEnableTask(EnableTask s) {
	this.enableTask = s;
}

public RegisterCollection getRegisterCollection()
{
	return this.registerCollection;
}

public String getGetRule()
{
	return this.getRule;
}

/**
 * Leaves every field null; the request is then built up through the setters before one of the
 * serialisers is called.
 */
public SendRequestImpl()
{
}

public ListOperations getListOperations()
{
	return this.listOperations;
}

public void setSetParameter(SetParameter s)
{
	this.setParameter = s;
}

public SetProperties getSetProperties()
{
	return this.setProperties;
}

public void setGetParameter(GetParameter s)
{
	this.getParameter = s;
}

public void setDeleteSchedule(String s)
{
	this.deleteSchedule = s;
}

public String getDeleteSchedule()
{
	return this.deleteSchedule;
}

public SetParameter getSetParameter()
{
	return this.setParameter;
}

public String getDeleteRule()
{
	return this.deleteRule;
}

/**
 * Marshals to an element tree and turns it into text with XmlPrint.printXml. Failures are wrapped
 * in XmlUtilError exactly as in the other two serialisers.
 */
public String toXml()
{
	XmlBindUtil m;
	try {
		m = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
		return XmlPrint.printXml(m.marshal(this));
	} catch (XmlUtilException e) {
		throw new XmlUtilError(e);
	}
}

public GetStatus getGetStatus()
{
	return this.getStatus;
}

public GetParameter getGetParameter()
{
	return this.getParameter;
}

public String getListTasks()
{
	return this.listTasks;
}

public void setDeleteParameter(DeleteParameter s)
{
	this.deleteParameter = s;
}

public void setListRules(String s)
{
	this.listRules = s;
}

public String getListRules()
{
	return this.listRules;
}

public void setDeleteManagedDevice(DeleteManagedDevice s)
{
	this.deleteManagedDevice = s;
}

public String getGetTask()
{
	return this.getTask;
}

public void setDeleteRule(String s)
{
	this.deleteRule = s;
}

public void setSetTask(SetTask s)
{
	this.setTask = s;
}

public void setListOperations(ListOperations s)
{
	this.listOperations = s;
}

public void setDeleteCollection(DeleteCollection s)
{
	this.deleteCollection = s;
}

public String getGetSchedule()
{
	return this.getSchedule;
}

public void setGetTask(String s)
{
	this.getTask = s;
}

public void setListCollections(ListCollections s)
{
	this.listCollections = s;
}

public void setListManagedDevices(ListManagedDevices s)
{
	this.listManagedDevices = s;
}
}
