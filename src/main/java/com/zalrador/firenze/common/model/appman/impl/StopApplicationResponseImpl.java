/*
 * Pairs an app with a result string for a stop-application reply and moves both to and from appman
 * protocol XML. Each conversion looks up an XmlBindUtil by DTD path and model package. The String
 * constructor unmarshals into the new object. The output methods marshal the fields and turn a
 * checked XmlUtilException into XmlUtilError. clone uses Object.clone followed by
 * CloneUtil.autoClone.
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

public class StopApplicationResponseImpl implements IXmlable2, Cloneable {
	/**
	 * Stored as the exact reference passed to setFirenzeApp; later changes to that object show
	 * through getFirenzeApp.
	 */
	protected FirenzeApp firenzeApp;
	protected String result;

	public void setFirenzeApp(FirenzeApp firenzeApp) {
		this.firenzeApp = firenzeApp;
	}

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
			return xutil.marshal(this);

		} catch (XmlUtilException e) {
			// XmlUtilError is thrown without a throws clause, so it is unchecked and callers are
			// not forced to catch it.
			throw new XmlUtilError(e);
		}
	}

	public String toXml() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
			// Marshals into an element tree and then prints it to a String through
			// XmlPrint.printXml.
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
	 * Accepts every state of the fields, nulls included, because it performs no checks.
	 */
	public void validate() throws ValidateException {
	}

	public StopApplicationResponseImpl(String xml) throws XmlUtilException {
		XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");

		// The binding lookup here must match the one used when writing, or parsing would not fit
		// the output. Failures stay checked.
		xutil.unmarshal(this, xml);
	}

	public String getResult() {
		return result;
	}

	public StopApplicationResponseImpl() {
		super();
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
	public StopApplicationResponseImpl clone() throws CloneNotSupportedException {
		// super.clone works only because the class implements Cloneable. Its shallow copy is
		// passed with this class to CloneUtil.autoClone.
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, StopApplicationResponseImpl.class);
		return (StopApplicationResponseImpl) newObj;
	}

}
