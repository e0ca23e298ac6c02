/*
 * Bundles the result of running a step: status and iteration strings plus references to Variables,
 * ResultSets, LogEntries, a FirenzeError and a LastStatementResult. It converts all of these to
 * and from XML through the binder for the engine-protocol DTD and the engine model package. The
 * string constructor populates every bound field by unmarshalling, and the serializers write the
 * current field values. Setters store exactly what they receive, and getters return the same
 * references.
 */
package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.FirenzeError;
import com.zalrador.firenze.common.model.common.LogEntries;
import com.zalrador.firenze.common.model.engine.LastStatementResult;
import com.zalrador.firenze.common.model.engine.ResultSets;
import com.zalrador.firenze.common.model.engine.Variables;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class StepRuleResponseImpl implements IXmlable2, Cloneable {
	/**
	 * These status strings are stored as given; no allowed set of values is checked here.
	 */
	protected String errorAction;
	protected Variables variables;
	protected String result;
	protected ResultSets resultSets;
	protected String ruleStatus;
	protected LogEntries logEntries;
	/**
	 * Both iteration counters are text and no relation between them is enforced; currentIteration
	 * "5" with totalIterations "3" is accepted.
	 */
	protected String totalIterations;
	protected FirenzeError error;
	protected String currentIteration;
	protected LastStatementResult lastStatementResult;
	/**
	 * Every field, including the object references, stays null until set or unmarshalled.
	 */
	public StepRuleResponseImpl() {
	}
	public void setErrorAction(String errorAction) {
		this.errorAction = errorAction;
	}
	public void setTotalIterations(String totalIterations) {
		this.totalIterations = totalIterations;
	}
	/**
	 * Stores the caller's object itself, so later changes to it show through getError and the next
	 * marshal.
	 */
	public void setError(FirenzeError error) {
		this.error = error;
	}
	public LastStatementResult getLastStatementResult() {
		return lastStatementResult;
	}
	public void toXml(Writer out) {
		try {
			XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
			bindUtil.marshal(out, this);
		}
		catch (XmlUtilException e) {
			// Wraps the checked XmlUtilException in the unchecked XmlUtilError so callers need no
			// throws clause.
			throw new XmlUtilError(e);
		}
	}
	public FirenzeError getError() {
		return error;
	}
	/**
	 * Object.clone shares the referenced Variables, ResultSets and other objects; any deeper
	 * copying is left to CloneUtil.autoClone, which receives the original, the copy and this
	 * class.
	 */
	public StepRuleResponseImpl clone() throws CloneNotSupportedException {
		Object newObj = super.clone(); 
		CloneUtil.autoClone(this, newObj, StepRuleResponseImpl.class);
		return (StepRuleResponseImpl)newObj;
    }
	/**
	 * Makes no checks and returns normally for any combination of field values.
	 */
	public void validate() throws ValidateException {
	}
	public String getRuleStatus() {
		return ruleStatus;
	}
	public void setCurrentIteration(String currentIteration) {
		this.currentIteration = currentIteration;
	}
	public String getTotalIterations() {
		return totalIterations;
	}
	/**
	 * The reference is kept as passed; mutating the Variables object afterwards changes this
	 * response's content.
	 */
	public void setVariables(Variables variables) {
		this.variables = variables;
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
	public void setLogEntries(LogEntries logEntries) {
		this.logEntries = logEntries;
	}
	public String toXml() {
		try {
			XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
			return XmlPrint.printXml(bindUtil.marshal(this));
		}
		catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}
	public LogEntries getLogEntries() {
		return logEntries;
	}
	/**
	 * The binder sets the fields from the XML, building nested objects as the binding defines;
	 * failures reach the caller as XmlUtilException.
	 */
	public StepRuleResponseImpl(String xml) throws XmlUtilException {
		XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
		bindUtil.unmarshal(this, xml);
	}
	public String getErrorAction() {
		return errorAction;
	}
	public String getCurrentIteration() {
		return currentIteration;
	}
	/**
	 * Stores the given ResultSets reference without copying.
	 */
	public void setResultSets(ResultSets resultSets) {
		this.resultSets = resultSets;
	}
	public Variables getVariables() {
		return variables;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getResult() {
		return result;
	}
	public void setLastStatementResult(LastStatementResult lastStatementResult) {
		this.lastStatementResult = lastStatementResult;
	}
	public ResultSets getResultSets() {
		return resultSets;
	}
	public void setRuleStatus(String ruleStatus) {
		this.ruleStatus = ruleStatus;
	}
}
