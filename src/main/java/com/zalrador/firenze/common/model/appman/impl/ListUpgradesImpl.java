/*
 * Wraps a single nullable Boolean flag in a model object that converts to and from XML under the
 * appman protocol DTD. The parsing constructor unmarshals into the new instance. The toXml and
 * toXmlElement methods marshal the current flag. Each of them fetches an XmlBindUtil with the same
 * DTD path and package, and the marshal methods wrap XmlUtilException in XmlUtilError.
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

public class ListUpgradesImpl implements IXmlable2,Cloneable {
    /**
     * Boxed rather than primitive, so it has three states: null when never set or parsed, TRUE and
     * FALSE.
     */
    protected Boolean listTasks;
    /**
     * Fills listTasks from the XML string. A binding failure throws the checked XmlUtilException
     * instead of the wrapped error.
     */
    public ListUpgradesImpl (String aXmlString) throws XmlUtilException {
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

			public void validate() throws ValidateException {
			}

			public ListUpgradesImpl() {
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
			 * May return null, so callers should not auto-unbox it without checking.
			 */
			public Boolean getListTasks() {
				return listTasks;
			}

    /**
     * Shallow copy from Object.clone, finished by CloneUtil.autoClone with this class.
     */
    public ListUpgradesImpl clone() throws CloneNotSupportedException {
		Object o = super.clone();
		CloneUtil.autoClone(this, o, ListUpgradesImpl.class);
		return (ListUpgradesImpl) o;
    }

			public void setListTasks(Boolean listTasks) {
				this.listTasks = listTasks;
			}
}
