/*
 * Describes one task's status as seven plain strings: name, state, last status, current execution,
 * last execution, last completion and duration. No field is parsed or checked, so each value
 * travels unchanged between the setters, the getters and the XML. That XML is produced or consumed
 * through the binding utility for /ss/ss-protocol.dtd and the com.zalrador.firenze.common.model.ss
 * package.
 */
package com.zalrador.firenze.common.model.ss.impl;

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

public class TaskStatusImpl implements IXmlable2, Cloneable {


	/**
	 * Times and durations are kept as strings, so no format or unit is enforced; the XML carries
	 * whatever text was set.
	 */
	protected String lastCompletion;

	protected String currentExecution;

	protected String lastExecution;

	/**
	 * state and lastStatus are separate fields with no link between them in this class.
	 */
	protected String state;

	protected String lastStatus;

	protected String name;

	protected String duration;


	public TaskStatusImpl(){
	}

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
			return bindUtil.marshal(this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public void setLastCompletion(String lastCompletion) {
		this.lastCompletion = lastCompletion;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String toXml() {
		try {
			XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
			// Marshals to an element and prints it; an XmlUtilException raised inside the try
			// becomes an unchecked XmlUtilError.
			return XmlPrint.printXml(bindUtil.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public String getDuration() {
		return this.duration;
	}

	public void setLastStatus(String lastStatus) {
		this.lastStatus = lastStatus;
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
	public TaskStatusImpl clone () throws CloneNotSupportedException
		{
		Object newObj  =  super.clone();
		// Every field is an immutable String, so sharing references after the shallow copy from
		// super.clone cannot let one object's change show in the other; CloneUtil.autoClone runs
		// afterwards.
		CloneUtil.autoClone(this,newObj,TaskStatusImpl.class);

		return (TaskStatusImpl)newObj;

		}

	public String getLastCompletion() {
		return this.lastCompletion;
	}

	public String getCurrentExecution() {
		return this.currentExecution;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getLastStatus() {
		return this.lastStatus;
	}

	public String getState() {
		return this.state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getName() {
		return this.name;
	}

	public void setCurrentExecution(String currentExecution) {
		this.currentExecution = currentExecution;
	}

	/**
	 * The fields start null before unmarshal fills them from the XML; a parse failure propagates
	 * as XmlUtilException.
	 */
	public TaskStatusImpl(String xml) throws XmlUtilException {
		XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
		bindUtil.unmarshal(this, xml);
	}

	/**
	 * Empty: no field is required, so it never throws.
	 */
	public void validate()  throws ValidateException{
	}

	public String getLastExecution() {
		return lastExecution;
	}

	public void setLastExecution(String lastExecution) {
		this.lastExecution = lastExecution;
	}
}

//end of class
