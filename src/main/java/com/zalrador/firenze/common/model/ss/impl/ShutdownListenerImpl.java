/*
 * Carries a single listener string for the shutdown protocol and converts it to and from XML using
 * the binding utility for /ss/ss-protocol.dtd and the com.zalrador.firenze.common.model.ss
 * package. The String constructor fills listener by unmarshalling. toXmlElement yields the
 * marshalled element, toXml prints that element to a String, and toXml(Writer) marshals straight
 * into the given writer.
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

public class ShutdownListenerImpl implements IXmlable2, Cloneable {


	protected String listener;

	/**
	 * Unlike the output methods, this constructor lets XmlUtilException escape, so a caller never
	 * receives a reference to an instance whose parse failed.
	 */
	public ShutdownListenerImpl(String xml) throws XmlUtilException {
		XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
		bindUtil.unmarshal(this, xml);
	}

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
			return bindUtil.marshal(this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public String getListener() {
		return this.listener;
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
	 * Empty, so validation never throws and a null listener is accepted.
	 */
	public void validate()  throws ValidateException{
	}

	public void toXml(Writer out) {
		try {
			XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
			bindUtil.marshal(out, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}


	public ShutdownListenerImpl (){}


	@Override
	public ShutdownListenerImpl clone () throws CloneNotSupportedException
		{
		// The copy starts as a shallow field copy from Object.clone before CloneUtil.autoClone is
		// applied to it.
		Object newObj  =  super.clone();
		CloneUtil.autoClone(this,newObj,ShutdownListenerImpl.class);

		return (ShutdownListenerImpl)newObj;

		}	

	public void setListener(String listener) {
		this.listener = listener;
	}	

}

//end of class
