/*
 * Holds one result string from a task execution and converts it to and from engine protocol XML.
 * Each conversion asks XmlBindUtilFactory for a binder keyed by the protocol DTD path and the
 * engine model package. toXmlElement, toXml and toXml(Writer) marshal this instance, and the
 * String constructor unmarshals into the new one. clone copies fields through Object.clone, then
 * hands off to CloneUtil.autoClone.
 */
package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

public class ExecuteTaskResponseImpl implements IXmlable2, java.lang.Cloneable {

	/**
     *       Result of the service call.
	 */
	protected java.lang.String result;

	public ExecuteTaskResponseImpl() {
	}


	public XmlElement toXmlElement() {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil(
					"/engine/engine-protocol.dtd",
					"com.zalrador.firenze.common.model.engine");

			return m.marshal(this);
		} catch (XmlUtilException e) {
			// XmlUtilError is thrown without a throws clause, so it is unchecked; callers of the
			// output methods face no checked exception, unlike callers of the parsing constructor.
			throw new XmlUtilError(e);
		}
	}

	public String toXml() {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil(
					"/engine/engine-protocol.dtd",
					"com.zalrador.firenze.common.model.engine");

			// Marshals to an element first, then XmlPrint.printXml renders that element as the
			// returned string.
			return XmlPrint.printXml(m.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}

	}


	/**
	 *       Result of the service call.
	 */
	public void setResult(java.lang.String arg) {
		result = arg;
	}

	public void validate() throws ValidateException {

	}


	/**
	 *       Result of the service call.
	 */
	public java.lang.String getResult() {
		return result;
	}


	public void toXml(java.io.Writer out) {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil(
					"/engine/engine-protocol.dtd",
					"com.zalrador.firenze.common.model.engine");

			m.marshal(out, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	@Override
	public ExecuteTaskResponseImpl clone() throws java.lang.CloneNotSupportedException 
    {
        Object newObj = super.clone();
        // Object.clone has already copied the result reference; autoClone receives the original,
        // the copy and this class to apply any further copying.
        CloneUtil.autoClone(this, newObj, ExecuteTaskResponseImpl.class);
        return (ExecuteTaskResponseImpl) newObj;
        
    }

	public ExecuteTaskResponseImpl(java.lang.String xml)
																							throws XmlUtilException {
		XmlBindUtil m = XmlBindUtilFactory.getXutil(
				"/engine/engine-protocol.dtd",
				"com.zalrador.firenze.common.model.engine");

		// Fills the fields of the instance being built from the XML text; an XmlUtilException
		// propagates out, so a failed parse yields no object.
		m.unmarshal(this, xml);
	}
}
