/*
 * Holds a registration progress record of three integer counters and a string id, and converts it
 * to and from XML in the common protocol. Every conversion asks XmlBindUtilFactory for a binder
 * keyed by the common-protocol DTD path and the common model package, so the three output forms
 * and the parsing constructor share one mapping. Output methods rethrow binding failures as
 * XmlUtilError, which they do not declare, while the parsing constructor lets XmlUtilException
 * reach the caller.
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

public class RegistrationProgressImpl implements IXmlable2, Cloneable {
	/**
	 * Ints default to 0, so an object made by the no-argument constructor reports 0 for num,
	 * remaining and error until they are set or parsed, while id stays null.
	 */
	protected int num;

	protected int remaining;

	protected int error;

	protected String id;

	public void setRemaining(int remaining) {
		this.remaining = remaining;
	}
	
	public void setNum(int num) {
		this.num = num;
	}
	

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd","com.zalrador.firenze.common.model.common");
			return xmlUtil.marshal(this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public String getId() {
		return id;
	}
	

	/**
	 * Marshals to an XmlElement first, then renders that element as text with XmlPrint.printXml.
	 */
	public String toXml() {
		try {
			XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd","com.zalrador.firenze.common.model.common");
			return XmlPrint.printXml(xmlUtil.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public int getRemaining() {
		return remaining;
	}

	public void toXml(Writer out){
		try {
			XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd","com.zalrador.firenze.common.model.common");
			xmlUtil.marshal(out, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public int getError() {
		return error;
	}
	
	/**
	 * Starts from the field-by-field copy that Object.clone makes, then passes source, copy and
	 * class to CloneUtil.autoClone before returning the copy.
	 */
	public RegistrationProgressImpl clone() throws CloneNotSupportedException {
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, RegistrationProgressImpl.class);
		return (RegistrationProgressImpl) newObj;
	}

	public void setError(int error) {
		this.error = error;
	}
	
	public void setId(String id) {
		this.id = id;
	}

	public RegistrationProgressImpl(String xml) throws XmlUtilException {
		XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd","com.zalrador.firenze.common.model.common");
		xmlUtil.unmarshal(this,xml);
	}

	public void validate() throws ValidateException {
	
	}

	public int getNum() {
		return num;
	}
	
	public RegistrationProgressImpl() {
			
	}

}
