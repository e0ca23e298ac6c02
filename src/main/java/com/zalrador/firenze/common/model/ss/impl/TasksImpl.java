/*
 * Groups task status entries into an ordered list together with a separately stored count. The
 * whole group converts to and from XML through the binding utility for /ss/ss-protocol.dtd and the
 * com.zalrador.firenze.common.model.ss package. Entries change through the add, remove and clear
 * methods or directly through the live list that getTaskStatus returns.
 */
package com.zalrador.firenze.common.model.ss.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.ss.TaskStatus;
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

public class TasksImpl implements IXmlable2, Cloneable {


	/**
	 * Initialized at declaration, so the list exists before either constructor body runs,
	 * including the unmarshal in the XML constructor.
	 */
	protected ArrayList<TaskStatus> taskStatuss = new ArrayList<TaskStatus>();

	/**
	 * Not derived from the list: adding two entries leaves count at 0 until setCount(2) is called.
	 */
	protected int count;


	public TasksImpl(){
	}

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
			return bindUtil.marshal(this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public String toXml() {
		try {
			XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
			return XmlPrint.printXml(bindUtil.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	/**
	 * Returns the internal list itself, so changes made through it alter this object.
	 */
	public ArrayList<TaskStatus> getTaskStatus() {
		return this.taskStatuss;
	}

	public int getCount() {
		return this.count;
	}

	public void toXml(Writer out) {
		try {
			XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
			bindUtil.marshal(out, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}


	@Override
	public TasksImpl clone () throws CloneNotSupportedException
		{
		// Object.clone copies the list reference, so the copy shares the same ArrayList unless
		// CloneUtil.autoClone replaces it.
		Object newObj  =  super.clone();
		CloneUtil.autoClone(this,newObj,TasksImpl.class);

		return (TasksImpl)newObj;

		}	

	public void addTaskStatus(TaskStatus taskStatus) {
		taskStatuss.add(taskStatus);
	}

	public TasksImpl(String xml) throws XmlUtilException {
		XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
		bindUtil.unmarshal(this, xml);
	}

	public void validate()  throws ValidateException{
	}

	/**
	 * ArrayList.remove drops only the first entry equal to the argument and does nothing if none
	 * matches.
	 */
	public void removeTaskStatus(TaskStatus taskStatus) {
		this.taskStatuss.remove(taskStatus);
	}

	public void clearTaskStatuss() {
		taskStatuss.clear();
	}

	public void setCount(int count) {
		this.count = count;
	}	

}

//end of class
