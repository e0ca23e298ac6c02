/*
 * Holds a task definition made of eleven string fields and one RuleNames reference, and converts
 * it to and from XML. Every conversion obtains the binder for the engine-protocol DTD and the
 * engine model package, so field-to-element mapping is defined by that binding. The string
 * constructor unmarshals into a new instance, and toXmlElement, toXml() and toXml(Writer) marshal
 * the present state. Values are stored as given, with no parsing or cross-field checks.
 */
package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.engine.RuleNames;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class TaskImpl implements IXmlable2, Cloneable {
	protected String errorAction;
	protected String component;
	protected String scheduleName;
	/**
	 * Tolerance and duration are kept as raw text, so "10" and "abc" are equally accepted; any
	 * numeric meaning is applied elsewhere.
	 */
	protected String errorTolerance;
	protected String maximumDuration;
	protected String description;
	/**
	 * The only non-string field; it is held by reference, so it is shared with whoever supplied
	 * it.
	 */
	protected RuleNames ruleNames;
	protected String scheduleType;
	protected String name;
	protected String logDetailLevel;
	protected String application;
	protected String initialState;
	public void setErrorTolerance(String errorTolerance) {
		this.errorTolerance = errorTolerance;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setScheduleName(String scheduleName) {
		this.scheduleName = scheduleName;
	}
	public void setName(String name) {
		this.name = name;
	}
	public RuleNames getRuleNames() {
		return ruleNames;
	}
	public void setErrorAction(String errorAction) {
		this.errorAction = errorAction;
	}
	/**
	 * Every field starts null and is filled by setters or unmarshalling.
	 */
	public TaskImpl() {
	}
	/**
	 * Field values come from the XML through the binder; a parse or binding failure propagates as
	 * the checked XmlUtilException.
	 */
	public TaskImpl(String xml) throws XmlUtilException {
		XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
		bindUtil.unmarshal(this, xml);
	}
	public void toXml(Writer out) {
		try {
			XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
			bindUtil.marshal(out, this);
		}
		catch (XmlUtilException e) {
			// The checked XmlUtilException is wrapped in XmlUtilError, letting this method omit a
			// throws clause.
			throw new XmlUtilError(e);
		}
	}
	/**
	 * Object.clone makes a shallow copy that still shares ruleNames; the copy is then passed to
	 * CloneUtil.autoClone with the original and this class.
	 */
	public TaskImpl clone() throws CloneNotSupportedException {
		Object newObj = super.clone(); 
		CloneUtil.autoClone(this, newObj, TaskImpl.class);
		return (TaskImpl)newObj;
    }
	public String getLogDetailLevel() {
		return logDetailLevel;
	}
	public void setComponent(String component) {
		this.component = component;
	}
	public void setLogDetailLevel(String logDetailLevel) {
		this.logDetailLevel = logDetailLevel;
	}
	/**
	 * Makes no checks; any field values, including nulls, pass.
	 */
	public void validate() throws ValidateException {
	}
	public String getInitialState() {
		return initialState;
	}
	public String getApplication() {
		return application;
	}
	public String getErrorTolerance() {
		return errorTolerance;
	}
	public void setMaximumDuration(String maximumDuration) {
		this.maximumDuration = maximumDuration;
	}
	public XmlElement toXmlElement() {
		try {
			XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
			return bindUtil.marshal(this);
		}
		catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}
	public String toXml() {
		try {
			XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
			// XmlPrint.printXml turns the marshalled element into text, so this returns the same
			// content as toXmlElement but as a string.
			return XmlPrint.printXml(bindUtil.marshal(this));
		}
		catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}
	public void setApplication(String application) {
		this.application = application;
	}
	public void setScheduleType(String scheduleType) {
		this.scheduleType = scheduleType;
	}
	public String getScheduleName() {
		return scheduleName;
	}
	public void setInitialState(String initialState) {
		this.initialState = initialState;
	}
	public String getErrorAction() {
		return errorAction;
	}
	public String getMaximumDuration() {
		return maximumDuration;
	}
	public String getName() {
		return name;
	}
	public String getDescription() {
		return description;
	}
	public String getScheduleType() {
		return scheduleType;
	}
	/**
	 * Keeps the passed RuleNames object itself, so later edits to it appear in this task's XML.
	 */
	public void setRuleNames(RuleNames ruleNames) {
		this.ruleNames = ruleNames;
	}
	public String getComponent() {
		return component;
	}
}
