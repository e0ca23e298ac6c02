/*
 * Holds one rule of the engine protocol: scalar attributes such as name, component and error
 * handling, plus ordered lists of event definitions, SQL statements, result SQL and actions, and
 * an optional RuleParameters child. Each list has add, remove and clear methods and a getter that
 * returns the live list itself, so changes made through the getter reach this object. Conversion
 * to and from XML uses an XmlBindUtil obtained for the same engine protocol DTD and default
 * package in the constructor and in all three marshal methods. Cloning starts from a shallow copy
 * and then passes it to CloneUtil.autoClone.
 */
package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.engine.Action;
import com.zalrador.firenze.common.model.engine.EventDefinition;
import com.zalrador.firenze.common.model.engine.ResultsSql;
import com.zalrador.firenze.common.model.engine.RuleParameters;
import com.zalrador.firenze.common.model.engine.Sql;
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

public class RuleImpl implements IXmlable2, Cloneable {

	protected String errorAction;
	protected String component;
	protected String forEach;
	protected String errorTolerance;
	protected String description;
	/**
	 * Initialised at declaration so the lists exist before the XML constructor's unmarshal runs
	 * and before any add call; no method in this class assigns a new list to these fields.
	 */
	protected java.util.ArrayList<EventDefinition> eventDefinitions = new java.util.ArrayList<EventDefinition>();
	protected java.util.ArrayList<Action> actions = new java.util.ArrayList<Action>();
	protected String name;
	protected java.util.ArrayList<Sql> sqls = new java.util.ArrayList<Sql>();
	/**
	 * The trailing underscore is there because if is a reserved word in Java; the accessors are
	 * getIf and setIf.
	 */
	protected String if_;
	protected java.util.ArrayList<ResultsSql> resultsSqls = new java.util.ArrayList<ResultsSql>();
	protected RuleParameters ruleParameters;

	/**
	 * Fills this instance from xml, using the same DTD and default package as every
	 * marshalling method in this class.
	 */
	public RuleImpl(String xml) throws XmlUtilException {
		XmlBindUtil xutil = XmlBindUtilFactory.getXutil(
				"/engine/engine-protocol.dtd",
				"com.zalrador.firenze.common.model.engine");
		// Unmarshal errors reach the caller as XmlUtilException, unlike the marshal methods, which
		// wrap them in XmlUtilError.
		xutil.unmarshal(this, xml);
	}

	public void setErrorTolerance(String errorTolerance) {
		this.errorTolerance = errorTolerance;
	}

	public void removeSql(Sql sql) {
		// ArrayList.remove(Object) drops only the first element equal to sql; duplicates added
		// through addSql stay, and an absent element leaves the list unchanged.
		sqls.remove(sql);
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the backing list, not a copy, so adding to it has the same effect as addAction.
	 */
	public ArrayList<Action> getAction() {
		return this.actions;
	}

	public void setErrorAction(String errorAction) {
		this.errorAction = errorAction;
	}

	public void clearActions() {
		actions.clear();
	}

	public void toXml(Writer out) {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil(
					"/engine/engine-protocol.dtd",
					"com.zalrador.firenze.common.model.engine");
			xutil.marshal(out, this);
		} catch (XmlUtilException e) {
			// The exception is wrapped so that toXml declares none; the cause is kept inside the
			// XmlUtilError.
			throw new XmlUtilError(e);
		}
	}

	@Override
	public RuleImpl clone() throws CloneNotSupportedException {
		// Object.clone copies fields shallowly, so at this point the copy shares every list and
		// the RuleParameters reference with the original.
		Object obj = super.clone();
		// Receives the source, the shallow copy and RuleImpl.class; obj is returned after this
		// call, so callers get whatever this call changes on obj.
		CloneUtil.autoClone(this, obj, RuleImpl.class);
		return (RuleImpl) obj;
	}

	public String getForEach() {
		return forEach;
	}

	public String getIf() {
		return if_;
	}

	public void addEventDefinition(EventDefinition eventDefinition) {
		this.eventDefinitions.add(eventDefinition);

	}

	public java.util.ArrayList<Sql> getSql() {
		return this.sqls;
	}

	public ArrayList<EventDefinition> getEventDefinition() {
		return this.eventDefinitions;
	}

	public void removeEventDefinition(EventDefinition eventDefinition) {
		this.eventDefinitions.remove(eventDefinition);

	}

	public void setComponent(String component) {
		this.component = component;
	}

	/**
	 * Performs no checks, so it never throws ValidateException and accepts any mix of null fields
	 * and empty lists.
	 */
	public void validate() throws ValidateException {
	}

	public void setRuleParameters(RuleParameters ruleParameters) {
		this.ruleParameters = ruleParameters;

	}

	public void setForEach(String forEach) {
		this.forEach = forEach;

	}

	public RuleImpl() {
	}

	public String getErrorTolerance() {
		return errorTolerance;
	}

	public RuleParameters getRuleParameters() {
		return this.ruleParameters;
	}

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil(
					"/engine/engine-protocol.dtd",
					"com.zalrador.firenze.common.model.engine");
			// Returns the element tree without printing it; toXml() prints this same tree with
			// XmlPrint.
			return xutil.marshal(this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public String toXml() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil(
					"/engine/engine-protocol.dtd",
					"com.zalrador.firenze.common.model.engine");
			return XmlPrint.printXml(xutil.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}

	}

	public void clearEventDefinitions() {
		this.eventDefinitions.clear();
	}

	public void removeResultsSql(ResultsSql resultsSql) {
		resultsSqls.remove(resultsSql);

	}

	public void addAction(Action action) {
		actions.add(action);

	}

	public void addResultsSql(ResultsSql resultsSql) {
		resultsSqls.add(resultsSql);

	}

	public void setIf(String if_) {
		this.if_ = if_;

	}

	public String getErrorAction() {
		return this.errorAction;
	}

	public String getName() {
		return this.name;
	}

	public String getDescription() {
		return this.description;
	}

	public void addSql(Sql sql) {
		sqls.add(sql);

	}

	public ArrayList<ResultsSql> getResultsSql() {
		return this.resultsSqls;
	}

	public void clearSqls() {
		sqls.clear();

	}

	public String getComponent() {
		return this.component;
	}

	public void removeAction(Action action) {
		actions.remove(action);

	}

	public void clearResultsSqls() {
		resultsSqls.clear();

	}

}
