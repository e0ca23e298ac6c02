/*
 * Wraps the result string of a reply to a shutdown-listener message and moves it between object
 * and XML form. All conversions go through the binding utility looked up by the
 * /ss/ss-protocol.dtd path and the com.zalrador.firenze.common.model.ss package. The no-argument
 * constructor plus setResult builds an outgoing reply, while the String constructor rebuilds one
 * from received XML.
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

public class ShutdownListenerResponseImpl implements IXmlable2, Cloneable {


	protected String result;


	public XmlElement toXmlElement() {
		try {
			XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
			return bindUtil.marshal(this);
		} catch (XmlUtilException e) {
			// Wrapping in the unchecked XmlUtilError lets this method, which declares no checked
			// exceptions, still report the failure.
			throw new XmlUtilError(e);
		}
	}

	public String toXml() {
		try {
			XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
			// The element is built first and XmlPrint.printXml then renders it as a String, so a
			// marshalling failure occurs before any printing.
			return XmlPrint.printXml(bindUtil.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public void setResult(String result) {
		this.result = result;
	}

	public ShutdownListenerResponseImpl(){

	}

	/**
	 * No checks are made, so this never throws.
	 */
	public void validate()  throws ValidateException{
	}

	public String getResult() {
		return this.result;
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
	public ShutdownListenerResponseImpl clone () throws CloneNotSupportedException
		{
		Object newObj  =  super.clone();
		CloneUtil.autoClone(this,newObj,ShutdownListenerResponseImpl.class);

		return (ShutdownListenerResponseImpl)newObj;

		}
	public ShutdownListenerResponseImpl(String xml) throws XmlUtilException {
		XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
		bindUtil.unmarshal(this, xml);
	}

}

//end of class
