/*
 * Carries a single result string answering an add-service-condition request, bindable to and from
 * XML and cloneable. Output methods obtain a binder for the consolidator protocol DTD and model
 * package and marshal this object as an element, a string or onto a Writer, turning binder
 * failures into XmlUtilError. The String constructor parses XML into the result field, throwing
 * XmlUtilException on failure.
 */
package com.zalrador.firenze.common.model.consolidator.impl;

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

public class AddServiceConditionResponseImpl implements IXmlable2, Cloneable {

	/**
	 * Result text; this class places no limit on its content.
	 */
	protected String result;

	/**
	 * Parses with the same binder configuration as marshalling, so output from toXml can be read
	 * back here.
	 */
	public AddServiceConditionResponseImpl(String xml) throws XmlUtilException {
		XmlBindUtil util = XmlBindUtilFactory.getXutil(
				"/consolidator/consolidator-protocol.dtd",
				"com.zalrador.firenze.common.model.consolidator");
		util.unmarshal(this, xml);
	}

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil util = XmlBindUtilFactory.getXutil(
					"/consolidator/consolidator-protocol.dtd",
					"com.zalrador.firenze.common.model.consolidator");
			return util.marshal(this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public String toXml() {
		try {
			XmlBindUtil util = XmlBindUtilFactory.getXutil(
					"/consolidator/consolidator-protocol.dtd",
					"com.zalrador.firenze.common.model.consolidator");
			// Marshals to an element and prints it through XmlPrint.
			return XmlPrint.printXml(util.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public void setResult(String value) {
		this.result = value;
	}

	public AddServiceConditionResponseImpl() {
	}

	/**
	 * Accepts every instance, including one whose result is null.
	 */
	public void validate() throws ValidateException {
	}

	public String getResult() {
		return this.result;
	}

	public void toXml(Writer out) {
		try {
			XmlBindUtil util = XmlBindUtilFactory.getXutil(
					"/consolidator/consolidator-protocol.dtd",
					"com.zalrador.firenze.common.model.consolidator");
			// Writes into the caller's Writer, leaving it open.
			util.marshal(out, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	/**
	 * A shallow copy from Object.clone goes through CloneUtil.autoClone with this class before it
	 * is returned.
	 */
	public Object clone() throws CloneNotSupportedException {
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj,
				AddServiceConditionResponseImpl.class);
		return newObj;
	}
}
