/*
 * Holds a name and value pair of strings and converts it to or from protocol XML. The two fields
 * are independent and default to null; nothing ties a value to a name or checks either one. Output
 * methods marshal this instance through a binder from XmlBindUtilFactory. The String constructor
 * unmarshals into the new object, and all of them use the same DTD path and package.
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

public class GetResultSetImpl implements IXmlable2, java.lang.Cloneable {

	/**
     * 
     *      output property name 
     *       
	 */
	protected java.lang.String name;

	/**  
     *      output property value 
     *       
	 */
	protected java.lang.String value;

	/**
	 * 
	 *      output property name 
	 *       
	 */
	public java.lang.String getName() {
		return name;
	}

    /**
     * 
     *      output property value 
     *       
     */
    public java.lang.String getValue() {
        return value;
    }

	/**
	 * 
	 *      output property name 
	 *       
	 */
	public void setName(java.lang.String arg) {
		name = arg;
	}

    /**
     * 
     *      output property value 
     *       
     */
    public void setValue(java.lang.String arg) {
        value = arg;
    }

	public GetResultSetImpl() {
	}


	public XmlElement toXmlElement() {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil(
					"/engine/engine-protocol.dtd",
					"com.zalrador.firenze.common.model.engine");

			return m.marshal(this);
		} catch (XmlUtilException e) {
			// Turns the checked binding failure into the unchecked XmlUtilError, so callers need
			// not catch it.
			throw new XmlUtilError(e);
		}
	}

	public String toXml() {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil(
					"/engine/engine-protocol.dtd",
					"com.zalrador.firenze.common.model.engine");

			// The element from marshal is rendered to text by XmlPrint.printXml.
			return XmlPrint.printXml(m.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}

	}


	public void validate() throws ValidateException {

	}


	public void toXml(java.io.Writer out) {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil(
					"/engine/engine-protocol.dtd",
					"com.zalrador.firenze.common.model.engine");

			// Marshals directly into out rather than returning text.
			m.marshal(out, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	@Override
	public GetResultSetImpl clone() throws java.lang.CloneNotSupportedException 
    {
        Object newObj = super.clone();
        // Both fields are immutable Strings, so the shallow field copy from Object.clone already
        // separates the clone's values from the original.
        CloneUtil.autoClone(this, newObj, GetResultSetImpl.class);
        return (GetResultSetImpl) newObj;
        
    }

	public GetResultSetImpl(java.lang.String xml)
																							throws XmlUtilException {
		XmlBindUtil m = XmlBindUtilFactory.getXutil(
				"/engine/engine-protocol.dtd",
				"com.zalrador.firenze.common.model.engine");

		// A parse failure throws XmlUtilException out of the constructor, so no half-built object
		// reaches the caller.
		m.unmarshal(this, xml);
	}
    
}
