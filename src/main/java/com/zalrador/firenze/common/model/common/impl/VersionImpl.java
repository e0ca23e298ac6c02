/*
 * Carries one name value and maps it to and from XML with XmlBindUtil, which is configured each
 * time with the common protocol DTD and the model.common default package. Parsing happens only in
 * the String constructor, which unmarshals into this instance. The three output methods marshal
 * the current field to an element, a printed string or a writer, and each uses its own new binder.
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

public class VersionImpl implements IXmlable2 {
// BEGIN Attributes
	protected String name;

	public String getName() {
		return (name);
	}

	public void setName(String name) {
		this.name = name;
	}
// END Attributes

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil binder = new XmlBindUtil(FirenzeUtils.getDtdUrl("/common/common-protocol.dtd"));
			binder.setDefaultPackage("com.zalrador.firenze.common.model.common");
			return (binder.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public VersionImpl() {
	}

	/**
	 * Parse errors surface here as the checked XmlUtilException instead of being wrapped.
	 */
	public VersionImpl(String xml) throws XmlUtilException {
		XmlBindUtil binder = new XmlBindUtil(FirenzeUtils.getDtdUrl("/common/common-protocol.dtd"));
		binder.setDefaultPackage("com.zalrador.firenze.common.model.common");
		binder.unmarshal(this, xml);
	}

	public String toXml() {
		try {
			XmlBindUtil binder = new XmlBindUtil(FirenzeUtils.getDtdUrl("/common/common-protocol.dtd"));
			binder.setDefaultPackage("com.zalrador.firenze.common.model.common");
			XmlElement element = binder.marshal(this);
			// Marshals to an element first and then prints it, so the text comes from the same
			// element that toXmlElement would build.
			return (XmlPrint.printXml(element));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	/**
	 * Performs no checks, so any name, including null, passes.
	 */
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
