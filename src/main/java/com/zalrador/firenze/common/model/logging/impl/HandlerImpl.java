/*
 * Holds a logging handler's name, Java class string and property set, and converts between that
 * state and XML. Each XML method fetches a binding utility for the logger DTD and binds or reads
 * this object through it. Writing methods rethrow the checked XmlUtilException as XmlUtilError,
 * which must be unchecked because they declare no throws clause, while the parsing constructor
 * lets it propagate. Cloning copies fields through CloneUtil.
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

public class HandlerImpl implements IXmlable2, Cloneable {

    protected String javaClass;
    protected FirenzeProperties properties;
    protected String name;

    public void setProperties(FirenzeProperties properties) {
        this.properties = properties;
    }

    /**
     * Returns the bound element rather than text; toXml prints this same element to a string.
     */
    public XmlElement toXmlElement() {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/common/logger.dtd",
                    "com.zalrador.firenze.common.model.consolidator");
            return xutil.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public FirenzeProperties getProperties() {
        return properties;
    }


    public String toXml() {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/common/logger.dtd",
                    "com.zalrador.firenze.common.model.consolidator");
            return XmlPrint.printXml(xutil.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Fills the fields from the XML text via unmarshal; unlike the toXml methods, binding failures
     * reach the caller as the checked XmlUtilException.
     */
    public HandlerImpl(String xml) throws XmlUtilException {
        XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/common/logger.dtd",
                "com.zalrador.firenze.common.model.consolidator");
        xutil.unmarshal(this, xml);
    }

    public void setJavaClass(String javaClass) {
        this.javaClass = javaClass;
    }

    /**
     * Writes the marshalled form directly to out instead of first building a string.
     */
    public void toXml(Writer out) {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/common/logger.dtd",
                    "com.zalrador.firenze.common.model.consolidator");
            xutil.marshal(out, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public String getJavaClass() {
        return javaClass;
    }

    /**
     * super.clone gives a field-by-field copy; CloneUtil.autoClone then receives the original, the
     * copy and this class before the result is cast back.
     */
    public HandlerImpl clone() throws CloneNotSupportedException {
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, HandlerImpl.class);
        return (HandlerImpl) newObj;
    }

    public HandlerImpl() {
    }

    public String getName() {
        return name;
    }

    /**
     * Has no checks, so it never throws ValidateException.
     */
    public void validate() throws ValidateException {
    }
}
