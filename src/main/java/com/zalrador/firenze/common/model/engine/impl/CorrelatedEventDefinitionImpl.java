/*
 * Holds the description of a correlated event as nine independent values (measured object, device
 * name, component, instance, parameters, full text, brief text, severity and expiration minutes)
 * and converts them to and from XML through the engine protocol binder. The object is built empty
 * with every field null, or parsed by the String constructor, which hands this fresh instance to
 * unmarshal. Setters store values as given and getters return them unchanged; no field is derived
 * from another. The output methods marshal current values on each call, wrapping binding failures
 * in XmlUtilError, and clone copies the object.
 */
package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

public class CorrelatedEventDefinitionImpl implements IXmlable2, java.lang.Cloneable {
	
	protected java.lang.String measuredObject;
	
	protected java.lang.String managedDeviceName;
	
	protected java.lang.String component;
	
	protected java.lang.String instance;
	
	/**
	 * Stored as a single string; no splitting or parsing into separate parameters happens in this
	 * class.
	 */
	protected java.lang.String eventParameters;
	
	protected java.lang.String fullText;
	
	/**
	 * Kept as free text, so no set of allowed severities is enforced.
	 */
	protected java.lang.String severity;
	
	protected java.lang.String briefText;
	
	/**
	 * An Integer rather than int so that absence (null) differs from 0; unboxing a null into an
	 * int throws NullPointerException.
	 */
	protected java.lang.Integer expirationMinutes;

	/**
	 * @param measuredObject {@link #measuredObject}
	 */
	public void setMeasuredObject(java.lang.String measuredObject) {
		this.measuredObject = measuredObject;
	}

	/**
	 * @param eventParameters {@link #eventParameters}
	 */
	public void setEventParameters(java.lang.String eventParameters) {
		this.eventParameters = eventParameters;
	}

	@Override
	public void toXml(java.io.Writer writer) {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
			// Streams into the caller's writer without first building a String.
			xutil.marshal(writer, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	@Override
	public CorrelatedEventDefinitionImpl clone() throws CloneNotSupportedException {
		// Works because the class implements Cloneable; the copy is of the same runtime class,
		// which makes the later cast valid.
		Object newObj = super.clone();
		// autoClone receives original, copy and class after the shallow copy, so any copying it
		// adds starts from identical field values.
		CloneUtil.autoClone(this, newObj, CorrelatedEventDefinitionImpl.class);
		return (CorrelatedEventDefinitionImpl) newObj;
	}

	/**
	 * @return {@link #eventParameters}
	 */
	public java.lang.String getEventParameters() {
		return eventParameters;
	}

	/**
	 * @return {@link #measuredObject}
	 */
	public java.lang.String getMeasuredObject() {
		return measuredObject;
	}

	/**
	 * @param briefText {@link #briefText}
	 */
	public void setBriefText(java.lang.String briefText) {
		this.briefText = briefText;
	}

	/**
	 * @param component {@link #component}
	 */
	public void setComponent(java.lang.String component) {
		this.component = component;
	}

	/**
	 * @param expirationMinutes {@link #expirationMinutes}
	 */
	public void setExpirationMinutes(java.lang.Integer expirationMinutes) {
		// Accepts null to clear the value; negative or zero numbers are stored unchanged, since no
		// range check is made.
		this.expirationMinutes = expirationMinutes;
	}

	/**
	 * @return {@link #managedDeviceName}
	 */
	public java.lang.String getManagedDeviceName() {
		return managedDeviceName;
	}

	@Override
	public void validate() throws ValidateException {
	}

	/**
	 * @param managedDeviceName {@link #managedDeviceName}
	 */
	public void setManagedDeviceName(java.lang.String managedDeviceName) {
		this.managedDeviceName = managedDeviceName;
	}

	/**
	 * @return {@link #severity}
	 */
	public java.lang.String getSeverity() {
		return severity;
	}

	/**
	 * @return {@link #instance}
	 */
	public java.lang.String getInstance() {
		return instance;
	}

	public CorrelatedEventDefinitionImpl(java.lang.String xml) throws XmlUtilException {
		XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
		// Fields absent from the XML keep their null defaults, including expirationMinutes.
		xutil.unmarshal(this, xml);
	}

	/**
	 * @return {@link #fullText}
	 */
	public java.lang.String getFullText() {
		return fullText;
	}

	@Override
	public XmlElement toXmlElement() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
			// Marshals the nine fields as currently set; unset ones are null when handed to the
			// binder.
			return xutil.marshal(this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	@Override
	public String toXml() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
			XmlElement xml = xutil.marshal(this);
			// Builds the element first and prints it with XmlPrint, so a marshal failure ends the
			// call before any text exists.
			return XmlPrint.printXml(xml);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	/**
	 * @param severity {@link #severity}
	 */
	public void setSeverity(java.lang.String severity) {
		this.severity = severity;
	}

	/**
	 * Leaves every field null, including expirationMinutes, which callers must null-check before
	 * unboxing.
	 */
	public CorrelatedEventDefinitionImpl() {
	}

	/**
	 * @param fullText {@link #fullText}
	 */
	public void setFullText(java.lang.String fullText) {
		// Full and brief text are stored separately; setting one never fills the other.
		this.fullText = fullText;
	}

	/**
	 * @param instance {@link #instance}
	 */
	public void setInstance(java.lang.String instance) {
		this.instance = instance;
	}

	/**
	 * @return {@link #expirationMinutes}
	 */
	public java.lang.Integer getExpirationMinutes() {
		// May return null; assigning the result to an int throws NullPointerException when unset.
		return expirationMinutes;
	}

	/**
	 * @return {@link #component}
	 */
	public java.lang.String getComponent() {
		return component;
	}

	/**
	 * @return {@link #briefText}
	 */
	public java.lang.String getBriefText() {
		return briefText;
	}
}
