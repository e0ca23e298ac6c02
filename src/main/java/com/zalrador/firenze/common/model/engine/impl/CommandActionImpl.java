/*
 * Describes an action through four independent values: a command string, a managed device name, a
 * FirenzeProperties object and a name. The object is either parsed from XML by the String
 * constructor or built empty with every field null and filled through setters. The output methods
 * marshal the current values through the binder returned for the engine protocol DTD and this
 * model package, and clone copies them. No method here reads one field to decide another, so any
 * combination of set and unset fields is accepted.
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

public class CommandActionImpl implements IXmlable2, java.lang.Cloneable {
	
	protected java.lang.String command;
	
	protected java.lang.String managedDevice;
	
	/**
	 * Held by reference; setProperties and getProperties pass the same object in and out, so edits
	 * made through either side reach later marshalling.
	 */
	protected com.zalrador.firenze.common.model.common.FirenzeProperties properties;
	
	protected java.lang.String name;

	/**
	 * @param properties {@link #properties}
	 */
	public void setProperties(com.zalrador.firenze.common.model.common.FirenzeProperties properties) {
		this.properties = properties;
	}

	/**
	 * Leaves all four fields null; callers that serialize right away get output for an empty
	 * action.
	 */
	public CommandActionImpl() {
	}

	/**
	 * @return {@link #properties}
	 */
	public com.zalrador.firenze.common.model.common.FirenzeProperties getProperties() {
		return properties;
	}

	@Override
	public XmlElement toXmlElement() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
			// A new binder lookup happens on every call rather than being stored in a field.
			return xutil.marshal(this);
		} catch (XmlUtilException e) {
			// Converts the checked binding failure into XmlUtilError so the overriding method
			// needs no throws clause.
			throw new XmlUtilError(e);
		}
	}

	@Override
	public String toXml() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
			XmlElement xml = xutil.marshal(this);
			// Rendering waits until marshalling succeeds; a failure in either step ends up as the
			// same XmlUtilError.
			return XmlPrint.printXml(xml);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	/**
	 * @param name {@link #name}
	 */
	public void setName(java.lang.String name) {
		this.name = name;
	}

	@Override
	public void toXml(java.io.Writer writer) {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
			xutil.marshal(writer, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	@Override
	public CommandActionImpl clone() throws CloneNotSupportedException {
		Object newObj = super.clone();
		// Runs after super.clone, so autoClone works on a copy whose fields already match the
		// original.
		CloneUtil.autoClone(this, newObj, CommandActionImpl.class);
		return (CommandActionImpl) newObj;
	}

	/**
	 * @return {@link #name}
	 */
	public java.lang.String getName() {
		return name;
	}

	@Override
	public void validate() throws ValidateException {
	}

	public CommandActionImpl(java.lang.String xml) throws XmlUtilException {
		XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
		// The binder fills fields present in the XML; the rest keep the null they start with.
		xutil.unmarshal(this, xml);
	}

	/**
	 * @param managedDevice {@link #managedDevice}
	 */
	public void setManagedDevice(java.lang.String managedDevice) {
		this.managedDevice = managedDevice;
	}

	/**
	 * @param command {@link #command}
	 */
	public void setCommand(java.lang.String command) {
		this.command = command;
	}

	/**
	 * @return {@link #command}
	 */
	public java.lang.String getCommand() {
		return command;
	}

	/**
	 * @return {@link #managedDevice}
	 */
	public java.lang.String getManagedDevice() {
		return managedDevice;
	}
}
