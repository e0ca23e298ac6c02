/*
 * Represents the reply to a shutdown request as two strings, result and state, and serializes it
 * with the binding utility for /ss/ss-protocol.dtd and the com.zalrador.firenze.common.model.ss
 * package. Instances are either built empty and filled through the setters, or created from an XML
 * string that unmarshal copies into the fields. Output comes as an XmlElement, a printed String or
 * text written to a Writer.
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

public class ShutdownResponseImpl implements IXmlable2, Cloneable {


	protected String result;

	/**
	 * Stored independently of result; neither setter checks or changes the other.
	 */
	protected String state;


	public void setState(String state) {
		this.state = state;
	}

	public String getState() {
		return this.state;
	}

	public ShutdownResponseImpl(){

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

	public void setResult(String result) {
		this.result = result;
	}

	public void validate()  throws ValidateException{
	}

	public String getResult() {
		return this.result;
	}

	public void toXml(Writer out) {
		try {
			XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
			// Marshals straight into the caller's writer, skipping the intermediate String that
			// toXml() builds.
			bindUtil.marshal(out, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}


	@Override
	public ShutdownResponseImpl clone () throws CloneNotSupportedException
		{
		// super.clone gives a shallow copy; CloneUtil.autoClone is then given the source, the copy
		// and this class.
		Object newObj  =  super.clone();
		CloneUtil.autoClone(this,newObj,ShutdownResponseImpl.class);

		return (ShutdownResponseImpl)newObj;

		}
	public ShutdownResponseImpl(String xml) throws XmlUtilException {
		XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
		bindUtil.unmarshal(this, xml);
	}

}

//end of class
