/*
 * Holds the authorization and reason strings of a shutdown message and converts them to and from
 * XML. Each conversion fetches a binding utility for the /ss/ss-protocol.dtd schema and the
 * com.zalrador.firenze.common.model.ss package. The String constructor unmarshals into the fields,
 * and the three output methods marshal the current field values, so all four calls must keep the
 * same two arguments.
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

public class ShutdownImpl implements IXmlable2, Cloneable {


	protected String authorization;

	protected String reason;

	public String getReason() {
		return this.reason;
	}

	public ShutdownImpl(){
	}

	/**
	 * Parse failures propagate as the checked XmlUtilException, whereas the output methods wrap
	 * theirs.
	 */
	public ShutdownImpl(String xml) throws XmlUtilException {
		XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
		bindUtil.unmarshal(this, xml);
	}

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
			return bindUtil.marshal(this);
		} catch (XmlUtilException e) {
			// toXmlElement declares no checked exception, so the failure is rethrown inside the
			// unchecked XmlUtilError.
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
	 * Performs no checks, so any values, null included, pass.
	 */
	public void validate()  throws ValidateException{
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getAuthorization() {
		return this.authorization;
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
	public ShutdownImpl clone () throws CloneNotSupportedException
		{
		// Object.clone copies fields shallowly and cannot fail here because the class is
		// Cloneable; CloneUtil.autoClone then receives the original, the copy and the class.
		Object newObj  =  super.clone();
		CloneUtil.autoClone(this,newObj,ShutdownImpl.class);

		return (ShutdownImpl)newObj;

		}	

	public void setAuthorization(String authorization) {
		this.authorization = authorization;
	}	

}

//end of class
