/*
 * Holds four strings, component, application, context and value, and serialises them to or from
 * protocol XML. The fields start as null and are set one by one through plain setters with no
 * checks, so any of them may still be null when toXml is called. Each XML method fetches a binder
 * from XmlBindUtilFactory using the same DTD path and model package. The String constructor parses
 * XML into the new instance.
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

public class GetParameterImpl implements IXmlable2, java.lang.Cloneable {

	protected java.lang.String component;
	protected java.lang.String value;
	protected java.lang.String context;

	protected java.lang.String application;

    public void setComponent(java.lang.String arg) {
        // Stores the reference as given; null is accepted, and validate throws nothing, so no
        // check happens later either.
        component = arg;
    }

    public java.lang.String getValue() {
        return value;
    }

    public void setApplication(java.lang.String arg) {
        application = arg;
    }

    public java.lang.String getContext() {
        return context;
    }

    public java.lang.String getComponent() {
        return component;
    }

    public java.lang.String getApplication() {
        return application;
    }

    public void setValue(java.lang.String arg) {
        value = arg;
    }

    public void setContext(java.lang.String arg) {
        context = arg;
    }

	public GetParameterImpl() {
	}


	public XmlElement toXmlElement() {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil(
					"/engine/engine-protocol.dtd",
					"com.zalrador.firenze.common.model.engine");

			return m.marshal(this);
		} catch (XmlUtilException e) {
			// Converts the checked binding failure into the unchecked XmlUtilError.
			throw new XmlUtilError(e);
		}
	}

	public String toXml() {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil(
					"/engine/engine-protocol.dtd",
					"com.zalrador.firenze.common.model.engine");

			// printXml renders the marshalled element as the returned string.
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

			m.marshal(out, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	@Override
	public GetParameterImpl clone() throws java.lang.CloneNotSupportedException {
		Object newObj = super.clone();
		// All fields are Strings, which are immutable, so the shallow copy from Object.clone
		// already gives the clone values that cannot change under the original.
		CloneUtil.autoClone(this, newObj, GetParameterImpl.class);
		return (GetParameterImpl) newObj;
	}

	public GetParameterImpl(java.lang.String xml)
																							throws XmlUtilException {
		XmlBindUtil m = XmlBindUtilFactory.getXutil(
				"/engine/engine-protocol.dtd",
				"com.zalrador.firenze.common.model.engine");

		// Parse errors propagate as XmlUtilException rather than the unchecked wrapper used by the
		// output methods.
		m.unmarshal(this, xml);
	}
}
