/*
 * Describes a task by class name, added and removed versions, an upgrade phase, a sequence number
 * and a properties set, and converts it to and from appman protocol XML. Every conversion fetches
 * an XmlBindUtil with the DTD path and model package. The String constructor unmarshals into the
 * instance. The output methods marshal it and wrap checked XmlUtilException in XmlUtilError. clone
 * runs Object.clone and then CloneUtil.autoClone.
 */
package com.zalrador.firenze.common.model.appman.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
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
	protected String versionRemoved;
	protected String versionAdded;
	protected String upgradePhase;
	protected String className;
	/**
	 * A primitive int, so it reads 0 before any set rather than null. An unset sequence cannot be
	 * told apart from an explicit 0.
	 */
	protected int upgradeSequence;
	/**
	 * The setter stores the passed reference itself, so later changes to that FirenzeProperties
	 * object are visible through getProperties.
	 */
	protected FirenzeProperties properties;

	public void setProperties(FirenzeProperties properties) {
		this.properties = properties;
	}

	public String getVersionAdded() {
		return versionAdded;
	}

	public void setUpgradePhase(String upgradePhase) {
		this.upgradePhase = upgradePhase;
	}

	public FirenzeProperties getProperties() {
		return properties;
	}

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
			return xutil.marshal(this);

		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public String toXml() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
			// Builds the element tree with marshal and then prints it with XmlPrint.printXml.
			return XmlPrint.printXml(xutil.marshal(this));

		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public void setUpgradeSequence(int upgradeSequence) {
		this.upgradeSequence = upgradeSequence;
	}

	public void setVersionAdded(String versionAdded) {
		this.versionAdded = versionAdded;
	}

	public TaskImpl() {
		super();
	}

	public TaskImpl(String xml) throws XmlUtilException {
		XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");

		// Unmarshals into this fresh object. Any field the XML does not set keeps its default:
		// null for the strings and properties, 0 for upgradeSequence. Parse errors stay checked.
		xutil.unmarshal(this, xml);
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void toXml(Writer out) {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");

			// Streams the marshalled form straight to the given writer, with no intermediate
			// String.
			xutil.marshal(out, this);

		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	@Override
	public TaskImpl clone() throws CloneNotSupportedException {
		// Object.clone needs Cloneable and copies every field shallowly, including the properties
		// reference, before autoClone receives the copy and TaskImpl.class.
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, TaskImpl.class);
		return (TaskImpl) newObj;
	}

	public String getClassName() {
		return className;
	}

	public int getUpgradeSequence() {
		return upgradeSequence;
	}

	public String getVersionRemoved() {
		return versionRemoved;
	}

	/**
	 * Performs no checks, so a task with no class name or versions still passes.
	 */
	public void validate() throws ValidateException {
	}

	public String getUpgradePhase() {
		return upgradePhase;
	}

	public void setVersionRemoved(String versionRemoved) {
		this.versionRemoved = versionRemoved;
	}

}
