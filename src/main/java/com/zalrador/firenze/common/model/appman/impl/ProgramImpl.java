/*
 * Holds a Java and a Native specification as a model object that converts to and from XML under
 * the appman protocol DTD. Setters and getters store and return the two references. The parsing
 * constructor fills them by unmarshalling, and the toXml methods marshal them. Each conversion
 * fetches an XmlBindUtil with the shared DTD path and package.
 */
package com.zalrador.firenze.common.model.appman.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.appman.Java;
import com.zalrador.firenze.common.model.appman.Native;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class ProgramImpl implements IXmlable2,Cloneable {
    protected Java java;
    /**
     * Named native_ because native is a reserved Java keyword; getNative and setNative expose it
     * under the plain name.
     */
    protected Native native_;
			/**
			 * Nothing in the class requires Java or Native to be set, or stops both being set
			 * together.
			 */
			public void setJava(Java java) {
				this.java = java;
			}

			/**
			 * Marshals both references as they stand; an XmlUtilException becomes the unchecked
			 * XmlUtilError.
			 */
			public XmlElement toXmlElement() {
				try {
					XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
					return xutil.marshal(this);
				} catch (XmlUtilException e) {
					throw new XmlUtilError(e);
				}
			}

			public String toXml() {
				try {
					XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
					return XmlPrint.printXml(xutil.marshal(this));
				} catch (XmlUtilException e) {
					throw new XmlUtilError(e);
				}
			}

			public Native getNative() {
				return native_;
			}

			public Java getJava() {
				return java;
			}

			public void validate() throws ValidateException {
			}

			/**
			 * Unmarshals the string into java and native_, throwing the checked XmlUtilException
			 * on failure.
			 */
			public ProgramImpl (String aXmlString) throws XmlUtilException {
				XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
				xutil.unmarshal(this, aXmlString);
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
			 * Stores the reference as given, without copying.
			 */
			public void setNative(Native nativeSpec) {
				this.native_ = nativeSpec;
			}

			public ProgramImpl() {
			}

    /**
     * Object.clone's shallow copy shares the Java and Native objects; the copy then passes through
     * CloneUtil.autoClone with this class.
     */
    public ProgramImpl clone() throws CloneNotSupportedException {
		Object o = super.clone();
		CloneUtil.autoClone(this, o, ProgramImpl.class);
		return (ProgramImpl) o;
    }
}
