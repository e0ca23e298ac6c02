/*
 * Holds an ordered list of task name strings and a separately stored integer count, and converts
 * both to and from XML through the binder for the engine-protocol DTD and the engine model
 * package. The add, remove and clear methods touch only the list, and setCount touches only the
 * count. The string constructor unmarshals into a new instance, and the three serializers marshal
 * the current list and count.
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

import java.io.Writer;
import java.util.ArrayList;

public class TaskNamesImpl implements IXmlable2, Cloneable {
	/**
	 * Initialized at declaration, so it already exists when the unmarshalling constructor body
	 * runs.
	 */
	protected ArrayList<String> taskNames = new ArrayList<String>();
	/**
	 * Not derived from the list: after addTaskName("a") and addTaskName("b") on a new instance,
	 * getCount still returns 0.
	 */
	protected int count;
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
			return XmlPrint.printXml(bindUtil.marshal(this));
		}
		catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}
	public TaskNamesImpl(String xml) throws XmlUtilException {
		XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
		bindUtil.unmarshal(this, xml);
	}
	public int getCount() {
		return count;
	}
	/**
	 * Empties the list but leaves count unchanged.
	 */
	public void clearTaskNames() {
		taskNames.clear();
	}
	public void toXml(Writer out) {
		try {
			XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
			bindUtil.marshal(out, this);
		}
		catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}
	/**
	 * Returns the live list; edits through it change this object directly.
	 */
	public ArrayList<String> getTaskName() {
		return taskNames;
	}
	public TaskNamesImpl clone() throws CloneNotSupportedException {
		Object newObj = super.clone(); 
		CloneUtil.autoClone(this, newObj, TaskNamesImpl.class);
		return (TaskNamesImpl)newObj;
    }
	public void addTaskName(String taskName) {
		taskNames.add(taskName);
	}
	/**
	 * Removes only the first name equal to the argument, so duplicates survive: [x, y, x] becomes
	 * [y, x]. A name that is not present leaves the list unchanged.
	 */
	public void removeTaskName(String taskName) {
		taskNames.remove(taskName);
	}
	public void validate() throws ValidateException {
	}
	public TaskNamesImpl() {
	}
	public void setCount(int count) {
		this.count = count;
	}
}
