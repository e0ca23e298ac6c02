/*
 * Wraps one file string in a model object that converts to and from XML under the appman protocol
 * DTD. The String constructor unmarshals into the new instance. The three toXml methods marshal
 * the current file value as an element, as printed text or into a writer. Each one gets its
 * XmlBindUtil with the same DTD path and package and rethrows XmlUtilException as XmlUtilError.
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

public class PathElementImpl implements IXmlable2,Cloneable {
    protected String file;
			public void setFile(String file) {
				this.file = file;
			}

			/**
			 * Sets file from the XML string; a binding failure throws the checked XmlUtilException
			 * to the caller.
			 */
			public PathElementImpl (String aXmlString) throws XmlUtilException {
				XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
				xutil.unmarshal(this, aXmlString);
			}

			/**
			 * Leaves file null until setFile or unmarshalling assigns it.
			 */
			public PathElementImpl() {
			}

			/**
			 * Marshals the current file value into an XmlElement, wrapping failures in the
			 * unchecked XmlUtilError.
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
			 * Renders the marshalled element as text with XmlPrint.printXml.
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
			 * Has no checks, so a null file passes.
			 */
			public void validate() throws ValidateException {
			}

			public void toXml(Writer aWriter) {
				try {
					XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
					xutil.marshal(aWriter, this);
				} catch (XmlUtilException e) {
					throw new XmlUtilError(e);
				}
			}

    /**
     * Shallow copy from Object.clone, finished by CloneUtil.autoClone with this class.
     */
    public PathElementImpl clone() throws CloneNotSupportedException {
		Object o = super.clone();
		CloneUtil.autoClone(this, o, PathElementImpl.class);
		return (PathElementImpl) o;
    }

			public String getFile() {
				return file;
			}
}
