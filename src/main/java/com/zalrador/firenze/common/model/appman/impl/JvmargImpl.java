/*
 * Holds a file string and a value string as a model object that converts to and from XML under the
 * appman protocol DTD. Every conversion first asks XmlBindUtilFactory for an XmlBindUtil, always
 * with the same DTD path and model package. The String constructor fills the fields by
 * unmarshalling. The toXml variants marshal whatever the fields hold when they are called.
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

public class JvmargImpl implements IXmlable2,Cloneable {
    protected String file;
    protected String value;
			public void setFile(String file) {
				this.file = file;
			}

			/**
			 * Marshals the current field values into an XmlElement tree. A checked
			 * XmlUtilException is rethrown wrapped in XmlUtilError, which must be unchecked
			 * because the method declares no throws clause.
			 */
			public XmlElement toXmlElement() {
				try {
					XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
					return xutil.marshal(this);
				} catch (XmlUtilException e) {
					throw new XmlUtilError(e);
				}
			}

			/**
			 * Does the same marshal as toXmlElement, then hands the element to XmlPrint.printXml
			 * to get text.
			 */
			public String toXml() {
				try {
					XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
					return XmlPrint.printXml(xutil.marshal(this));
				} catch (XmlUtilException e) {
					throw new XmlUtilError(e);
				}
			}

			public String getValue() {
				return value;
			}

			public void validate() throws ValidateException {
			}

			/**
			 * Marshals straight into the caller's writer rather than returning a string.
			 */
			public void toXml(Writer aWriter) {
				try {
					XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
					xutil.marshal(aWriter, this);
				} catch (XmlUtilException e) {
					throw new XmlUtilError(e);
				}
			}

			public void setValue(String value) {
				this.value = value;
			}

    /**
     * Object.clone makes a shallow copy; that copy goes with the source and this class to
     * CloneUtil.autoClone before being cast back and returned.
     */
    public JvmargImpl clone() throws CloneNotSupportedException {
		Object o = super.clone();
		CloneUtil.autoClone(this, o, JvmargImpl.class);
		return (JvmargImpl) o;
    }

			public JvmargImpl() {
			}

			public String getFile() {
				return file;
			}

			/**
			 * Unmarshals the string into this new instance's fields. Unlike the toXml methods, a
			 * binding failure here surfaces as the checked XmlUtilException.
			 */
			public JvmargImpl (String aXmlString) throws XmlUtilException {
				XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
				xutil.unmarshal(this, aXmlString);
			}
}
