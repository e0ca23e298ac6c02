/*
 * Holds one name string and converts it to and from XML through an XmlBindUtil set up with the
 * common protocol DTD and the model.common default package. The String constructor fills the field
 * by unmarshalling. toXmlElement, toXml() and toXml(Writer) each build a fresh binder and marshal
 * the current state, so no binder state is shared between calls.
 */
package com.zalrador.firenze.common.model.common.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.io.Writer;

public class UrlLocationImpl implements IXmlable2 {
	/**
	 * Null until it is set directly or by unmarshalling; marshalling reads whatever value it holds
	 * at call time.
	 */
	protected String name;

	public String getName() {
		return (name);
	}

	public void setName(String name) {
		this.name = name;
	}

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil binder = new XmlBindUtil(FirenzeUtils.getDtdUrl("/common/common-protocol.dtd"));
			binder.setDefaultPackage("com.zalrador.firenze.common.model.common");
			return (binder.marshal(this));
		} catch (XmlUtilException e) {
			// Wraps the checked binding failure in XmlUtilError so that this method needs no
			// throws clause.
			throw new XmlUtilError(e);
		}
	}

	public UrlLocationImpl() {
	}

	/**
	 * Unlike the output methods, this constructor lets XmlUtilException propagate, so malformed
	 * input fails construction itself.
	 */
	public UrlLocationImpl(String xml) throws XmlUtilException {
		XmlBindUtil binder = new XmlBindUtil(FirenzeUtils.getDtdUrl("/common/common-protocol.dtd"));
		binder.setDefaultPackage("com.zalrador.firenze.common.model.common");
		binder.unmarshal(this, xml);
	}

	public String toXml() {
		try {
			XmlBindUtil binder = new XmlBindUtil(FirenzeUtils.getDtdUrl("/common/common-protocol.dtd"));
			binder.setDefaultPackage("com.zalrador.firenze.common.model.common");
			XmlElement element = binder.marshal(this);
			return (XmlPrint.printXml(element));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public void validate() throws ValidateException {
	}

	public void toXml(Writer writer) {
		try {
			XmlBindUtil binder = new XmlBindUtil(FirenzeUtils.getDtdUrl("/common/common-protocol.dtd"));
			binder.setDefaultPackage("com.zalrador.firenze.common.model.common");
			binder.marshal(writer, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}
}
