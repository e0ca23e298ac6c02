/*
 * Holds a default platform string and an ordered list of Exec entries, and converts to and from
 * XML under the appman protocol DTD. The list is built through add, remove and clear, or by the
 * parsing constructor. The getter exposes the same list object. Every XML method fetches an
 * XmlBindUtil with the shared DTD path and package and wraps marshal errors in XmlUtilError.
 */
package com.zalrador.firenze.common.model.appman.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.appman.Exec;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;
import java.util.ArrayList;

public class NativeImpl implements IXmlable2,Cloneable {
    protected String defaultPlatform;
    /**
     * Created at declaration, before any constructor body, so unmarshalling and addExec always
     * find a list rather than null.
     */
    protected ArrayList<Exec> execs = new ArrayList<Exec>();

				public String getDefaultPlatform() {
					return defaultPlatform;
				}

				/**
				 * Unmarshals the string into this instance, starting from the empty execs list;
				 * failures throw XmlUtilException.
				 */
				public NativeImpl (String aXmlString) throws XmlUtilException {
					XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
					xutil.unmarshal(this, aXmlString);
				}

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

				public void toXml(Writer aWriter) {
					try {
						XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
						xutil.marshal(aWriter, this);
					} catch (XmlUtilException e) {
						throw new XmlUtilError(e);
					}
				}

    /**
     * Object.clone leaves the copy sharing the execs list; CloneUtil.autoClone is called on the
     * copy with this class before return.
     */
    public NativeImpl clone() throws CloneNotSupportedException {
		Object o = super.clone();
		CloneUtil.autoClone(this, o, NativeImpl.class);
		return (NativeImpl) o;
    }

				public void setDefaultPlatform(String defaultPlatform) {
					this.defaultPlatform = defaultPlatform;
				}

				/**
				 * Appends in call order and accepts duplicates and null.
				 */
				public void addExec(Exec aExec) {
					execs.add(aExec);
				}

				/**
				 * Returns the internal list itself, so edits through it change what is marshalled
				 * next.
				 */
				public ArrayList<Exec> getExec() {
					return execs;
				}

				public void clearExecs() {
					execs.clear();
				}

				public void validate() throws ValidateException {
				}

				/**
				 * Uses equals to remove only the first matching Exec; nothing happens when none
				 * matches.
				 */
				public void removeExec(Exec aExec) {
					execs.remove(aExec);
				}

				public NativeImpl() {
				}
}
