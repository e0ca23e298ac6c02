/*
 * Collects trace entries in an ordered list beside a count that is set separately. It turns the
 * collection into XML, or rebuilds it from XML, using the binding utility for /ss/ss-protocol.dtd
 * and the com.zalrador.firenze.common.model.ss package. The list can be changed through addTrace,
 * removeTrace, clearTraces or the live list that getTrace returns.
 */
package com.zalrador.firenze.common.model.ss.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.ss.Trace;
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

public class TracesImpl implements IXmlable2, Cloneable {


	protected ArrayList<Trace> traces = new ArrayList<Trace>();

	/**
	 * Kept apart from traces.size(): after three addTrace calls and clearTraces, count still holds
	 * whatever setCount last stored.
	 */
	protected int count;

	/**
	 * Removes only the first entry equal to trace; a missing entry leaves the list unchanged.
	 */
	public void removeTrace(Trace trace) {
		this.traces.remove(trace);
	}

	public TracesImpl(){
	}

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
			return bindUtil.marshal(this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	/**
	 * The internal list is returned directly, not copied.
	 */
	public ArrayList<Trace> getTrace() {
		return this.traces;
	}

	public String toXml() {
		try {
			XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
			return XmlPrint.printXml(bindUtil.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public TracesImpl(String xml) throws XmlUtilException {
		XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
		bindUtil.unmarshal(this, xml);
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
	public TracesImpl clone () throws CloneNotSupportedException
		{
		Object newObj  =  super.clone();
		// Object.clone copies the traces reference, so the clone shares that ArrayList unless
		// CloneUtil.autoClone gives it a new one.
		CloneUtil.autoClone(this,newObj,TracesImpl.class);

		return (TracesImpl)newObj;

		}	

	public void addTrace(Trace trace) {
		traces.add(trace);
	}

	public void clearTraces() {
		traces.clear();
	}

	public void validate()  throws ValidateException{
	}

	public void setCount(int count) {
		this.count = count;
	}	

}

//end of class
