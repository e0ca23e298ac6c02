/*
 * Models a single trace record with a collection id, a TraceType, a managed device name and a data
 * string. It converts to and from XML through the binding utility for /ss/ss-protocol.dtd and the
 * com.zalrador.firenze.common.model.ss package. Values pass through the setters and getters
 * unchanged.
 */
package com.zalrador.firenze.common.model.ss.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.rdb.TraceType;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class TraceImpl implements IXmlable2, Cloneable {


	/**
	 * A boxed Integer, so an unset id stays null rather than 0, and unboxing it into an int while
	 * null would throw NullPointerException.
	 */
	protected Integer collectionId;

	/**
	 * Holds a TraceType from the rdb package; this class neither checks nor converts it.
	 */
	protected TraceType traceType;

	/**
	 * Free text carried as-is; nothing here limits its length or content before marshalling.
	 */
	protected String data;

	protected String managedDevice;


	public TraceImpl(){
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

	public Integer getCollectionId() {
		return this.collectionId;
	}

	public TraceType getTraceType() {
		return this.traceType;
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
	public TraceImpl clone () throws CloneNotSupportedException
		{
		Object newObj  =  super.clone();
		// After the shallow copy from super.clone, CloneUtil.autoClone gets the original, the copy
		// and TraceImpl.class; the cast is needed because Object.clone returns Object.
		CloneUtil.autoClone(this,newObj,TraceImpl.class);

		return (TraceImpl)newObj;

		}

	public String getData() {
		return this.data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setCollectionId(Integer collectionId) {
		this.collectionId = collectionId;
	}

	public TraceImpl(String xml) throws XmlUtilException {
		XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
		bindUtil.unmarshal(this, xml);
	}

	/**
	 * Performs no checks, so a trace with every field null passes.
	 */
	public void validate()  throws ValidateException{
	}

	public void setManagedDevice(String managedDevice) {
		this.managedDevice = managedDevice;
	}

	public String getManagedDevice() {
		return managedDevice;
	}

	public void setTraceType(TraceType traceType) {
		this.traceType = traceType;
	}	

}

//end of class
