/*
 * Holds an app and a result string for a start-application reply, and converts them to and from
 * appman protocol XML. Every conversion gets an XmlBindUtil from XmlBindUtilFactory using the same
 * DTD path and model package. The String constructor unmarshals into the new instance.
 * toXmlElement, toXml() and toXml(Writer) marshal the current fields. clone pairs Object.clone
 * with CloneUtil.autoClone.
 */
package com.zalrador.firenze.common.model.appman.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.appman.FirenzeApp;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class StartApplicationResponseImpl implements IXmlable2, Cloneable {
	protected FirenzeApp firenzeApp;
	protected String result;

	public void setFirenzeApp(FirenzeApp firenzeApp) {
		this.firenzeApp = firenzeApp;
	}

	public StartApplicationResponseImpl() {
		super();
	}

	public XmlElement toXmlElement() {
		try {
			// All four binding lookups in this class pass the same DTD path and package. Change
			// them together, or reading and writing would use different bindings.
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
			return xutil.marshal(this);

		} catch (XmlUtilException e) {
			// The method declares no throws clause, so XmlUtilError must be unchecked, and callers
			// are not forced to handle marshalling failures.
			throw new XmlUtilError(e);
		}
	}

	public String toXml() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
			// Marshals to an element tree first, then turns it into text with XmlPrint.printXml.
			return XmlPrint.printXml(xutil.marshal(this));

		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public void setResult(String result) {
		this.result = result;
	}

	public FirenzeApp getFirenzeApp() {
		return firenzeApp;
	}

	/**
	 * Checks nothing, so it returns normally for any field values, null included.
	 */
	public void validate() throws ValidateException {
	}

	public String getResult() {
		return result;
	}

	public void toXml(Writer out) {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");

			xutil.marshal(out, this);

		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	@Override
	public StartApplicationResponseImpl clone() throws CloneNotSupportedException {
		// Object.clone throws CloneNotSupportedException unless the class implements Cloneable. It
		// makes a field-by-field copy, which is then handed to autoClone along with this exact
		// class.
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, StartApplicationResponseImpl.class);
		return (StartApplicationResponseImpl) newObj;
	}

	public StartApplicationResponseImpl(String xml) throws XmlUtilException {
		XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");

		// A parse failure here escapes as the checked XmlUtilException, unlike the output methods,
		// which wrap it.
		xutil.unmarshal(this, xml);
	}

}
