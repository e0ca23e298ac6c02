/*
 * Wraps a single property set and converts it to and from XML through the binding utility obtained
 * for the logger DTD. The writing methods rethrow XmlUtilException as the unchecked XmlUtilError,
 * while the parsing constructor throws it to the caller. Cloning starts from super.clone and
 * passes the original and the copy to CloneUtil.
 */
package com.zalrador.firenze.common.model.logging.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class LogDefaultImpl implements IXmlable2, Cloneable {

    /**
     * May be null until set or bound from XML; nothing here creates a default.
     */
    protected FirenzeProperties properties;

    public void setProperties(FirenzeProperties properties) {
        this.properties = properties;
    }

    public FirenzeProperties getProperties() {
        return properties;
    }

    public XmlElement toXmlElement() {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/common/logger.dtd",
                    "com.zalrador.firenze.common.model.consolidator");
            return xutil.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    /**
     * Marshals to an element and then prints it, so the text matches what toXmlElement returns for
     * the same state.
     */
    public String toXml() {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/common/logger.dtd",
                    "com.zalrador.firenze.common.model.consolidator");
            return XmlPrint.printXml(xutil.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public LogDefaultImpl() {
    }

    /**
     * Empty, so any state passes, including a null property set.
     */
    public void validate() throws ValidateException {
    }

    public void toXml(Writer out) {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/common/logger.dtd",
                    "com.zalrador.firenze.common.model.consolidator");
            xutil.marshal(out, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    /**
     * Unmarshals into this newly made object; the checked XmlUtilException reaches the caller
     * instead of being wrapped.
     */
    public LogDefaultImpl(String xml) throws XmlUtilException {
        XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/common/logger.dtd",
                "com.zalrador.firenze.common.model.consolidator");
        xutil.unmarshal(this, xml);
    }

    public LogDefaultImpl clone() throws CloneNotSupportedException {
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, LogDefaultImpl.class);
        return (LogDefaultImpl) newObj;
    }

}
