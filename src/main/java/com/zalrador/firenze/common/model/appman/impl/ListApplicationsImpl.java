/*
 * A model object with no fields of its own that can still be written as XML and read back from XML
 * under the appman protocol DTD. Each method looks up an XmlBindUtil with the shared DTD path and
 * model package. Marshal failures are wrapped in XmlUtilError, while the parsing constructor lets
 * XmlUtilException propagate.
 */
package com.zalrador.firenze.common.model.appman.impl;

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

public class ListApplicationsImpl implements IXmlable2,Cloneable {
    /**
     * Builds an empty instance; with no fields there is nothing to set before marshalling.
     */
    public ListApplicationsImpl() {
    }

			/**
			 * Contains no checks, so it never throws ValidateException.
			 */
			public void validate() throws ValidateException {
			}

			/**
			 * Unmarshals the string into this instance. Having no fields, the string's content is
			 * only checked by the binder; a failure throws the checked XmlUtilException.
			 */
			public ListApplicationsImpl (String aXmlString) throws XmlUtilException {
				XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
				xutil.unmarshal(this, aXmlString);
			}

			/**
			 * Marshals into the caller's writer and wraps any XmlUtilException in the unchecked
			 * XmlUtilError.
			 */
			public void toXml(Writer aWriter) {
				try {
					XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
					xutil.marshal(aWriter, this);
				} catch (XmlUtilException e) {
					throw new XmlUtilError(e);
				}
			}

			public XmlElement toXmlElement() {
				try {
					XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
					return xutil.marshal(this);
				} catch (XmlUtilException e) {
					throw new XmlUtilError(e);
				}
			}

			/**
			 * Marshals to an XmlElement and then renders it as a string with XmlPrint.printXml.
			 */
			public String toXml() {
				try {
					XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
					return XmlPrint.printXml(xutil.marshal(this));
				} catch (XmlUtilException e) {
					throw new XmlUtilError(e);
				}
			}

    /**
     * Shallow-copies through Object.clone, then passes source, copy and this class to
     * CloneUtil.autoClone.
     */
    public ListApplicationsImpl clone() throws CloneNotSupportedException {
		Object o = super.clone();
		CloneUtil.autoClone(this, o, ListApplicationsImpl.class);
		return (ListApplicationsImpl) o;
    }
}
