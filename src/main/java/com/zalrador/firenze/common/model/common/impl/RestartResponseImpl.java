/*
 * Holds the result and state strings of a restart response and converts them to and from XML in
 * the common protocol. All conversions take a binder from XmlBindUtilFactory for the
 * common-protocol DTD path and the common model package. Output methods wrap binding failures in
 * XmlUtilError, while the parsing constructor declares XmlUtilException. Copies come from clone,
 * which combines Object.clone with CloneUtil.autoClone.
 */
package com.zalrador.firenze.common.model.common.impl;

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

public class RestartResponseImpl implements IXmlable2,Cloneable {
	
	/**
	 * Both fields stay null until they are set or parsed.
	 */
	protected String result;
	protected String state;

	
	public void setState(String state) {
		this.state = state;
	}

	public String getState() {
		return state;
	}

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd","com.zalrador.firenze.common.model.common");
			return xmlUtil.marshal(this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}
	

	/**
	 * Builds the element tree with marshal, then turns it into text with XmlPrint.printXml.
	 */
	public String toXml() {
		try {
			XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd","com.zalrador.firenze.common.model.common");
			return XmlPrint.printXml(xmlUtil.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public void setResult(String result) {
		this.result = result;
	}

	public RestartResponseImpl(){
	
	}

	public void validate() throws ValidateException {
	
	}

	public String getResult() {
		return result;
	}
	
	public void toXml(Writer out){
		try {
			XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd","com.zalrador.firenze.common.model.common");
			xmlUtil.marshal(out,this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}
	
	
	/**
	 * The cast holds because Object.clone returns an object with the same runtime class as this;
	 * CloneUtil.autoClone receives the copy only after that shallow field copy is made.
	 */
	public RestartResponseImpl clone() throws CloneNotSupportedException {
		Object newObj = super.clone();		
		CloneUtil.autoClone(this,newObj,RestartResponseImpl.class);
		return (RestartResponseImpl)newObj;
	}

	/**
	 * Fields start null, and unmarshal then fills them from xml; a binding failure propagates as
	 * XmlUtilException.
	 */
	public RestartResponseImpl(String xml) throws XmlUtilException {
		XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd","com.zalrador.firenze.common.model.common");
		xmlUtil.unmarshal(this,xml);
	}

}
