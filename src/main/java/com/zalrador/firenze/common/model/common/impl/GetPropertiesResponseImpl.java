/*
 * Bundles a result string with a FirenzeProperties object as the reply to a properties request,
 * and moves it to and from XML. Each conversion fetches a binder from XmlBindUtilFactory for the
 * common-protocol DTD and this model package. The string constructor unmarshals into the fields,
 * and toXmlElement, toXml and toXml(Writer) marshal them. The properties object is stored and
 * returned by reference.
 */
package com.zalrador.firenze.common.model.common.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class GetPropertiesResponseImpl implements IXmlable2, Cloneable {

	protected String result;
	protected FirenzeProperties properties;

	public void setProperties(FirenzeProperties s) {
		// Keeps the caller's object itself, so later changes to it show up in this response and in
		// its XML.
		this.properties = s;
	}

	public FirenzeProperties getProperties() {
		return properties;
	}

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd","com.zalrador.firenze.common.model.common");
			return m.marshal(this);
		} catch (XmlUtilException e) {
			// Converts the checked XmlUtilException into XmlUtilError, which needs no declaration
			// here.
			throw new XmlUtilError(e);
		}
	}

	public String toXml() {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd","com.zalrador.firenze.common.model.common");
			return XmlPrint.printXml(m.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public void setResult(String s) {
		this.result = s;
	}

	public void validate() throws ValidateException {
	}

	public String getResult() {
		return result;
	}

	public GetPropertiesResponseImpl(String xml) throws XmlUtilException  {
		XmlBindUtil m = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd","com.zalrador.firenze.common.model.common");
		// Errors in the XML string surface as the checked XmlUtilException rather than being
		// wrapped.
		m.unmarshal(this, xml);
	}

	public void toXml(Writer out) {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd","com.zalrador.firenze.common.model.common");
			m.marshal(out, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public GetPropertiesResponseImpl() {
		super();
	}

	@Override
	public GetPropertiesResponseImpl clone() throws CloneNotSupportedException {
		// super.clone leaves the properties reference shared; CloneUtil.autoClone then receives
		// the original, the copy and this class.
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, GetPropertiesResponseImpl.class);
		return (GetPropertiesResponseImpl) newObj;
	}


}
