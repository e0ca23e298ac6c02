/*
 * Holds the settings of one SMS action: a phone number, a maximum length, a name, a domain, a host
 * and a port. It reads and writes them as engine-protocol XML. Every path builds its XmlBindUtil
 * from the same DTD path and model package. The String constructor fills the fields from XML, and
 * the three writers marshal them back out as an element, a String or into a Writer.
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

import java.io.Writer;

public class SMSActionImpl implements IXmlable2, Cloneable {
    /**
     * Marshals the fields into an XmlElement and turns the checked XmlUtilException into
     * XmlUtilError.
     */
    public XmlElement toXmlElement() {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
            return xutil.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    /**
     * Marshals, then prints the element to a String.
     */
    public String toXml() {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
            XmlElement element = xutil.marshal(this);
            return XmlPrint.printXml(element);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    protected String phoneNumber;
    /**
     * An int, so when unset it reads as 0, not null. setMaxLength takes any value, negative ones
     * included.
     */
    protected int maxLength;
    protected String name;
    protected String domain;
    protected String host;
    /**
     * Same as maxLength: 0 when never set, and setPort applies no range check, so a value such as
     * 70000 is stored as given.
     */
    protected int port;

    public void setPhoneNumber(String value) {
        this.phoneNumber = value;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setMaxLength(int value) {
        this.maxLength = value;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getName() {
        return name;
    }

    public void setDomain(String value) {
        this.domain = value;
    }

    public String getDomain() {
        return domain;
    }

    public void setHost(String value) {
        this.host = value;
    }

    public String getHost() {
        return host;
    }

    public void setPort(int value) {
        this.port = value;
    }

    public int getPort() {
        return port;
    }

    /**
     * Checks nothing, so a null phone number or a port of 0 passes.
     */
    public void validate() throws ValidateException {

    }

    /**
     * Unmarshals the XML into this object, and a binding failure reaches the caller as
     * XmlUtilException.
     */
    public SMSActionImpl(String xml) throws XmlUtilException {
        XmlBindUtil xmlBindUtil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
        xmlBindUtil.unmarshal(this, xml);
    }

    public SMSActionImpl() {
    }

    /**
     * Marshals directly into the supplied writer.
     */
    public void toXml(Writer writer) {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
            xutil.marshal(writer, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    /**
     * Object.clone already copies the two ints and the String references. CloneUtil.autoClone is
     * then given the original, the copy and this class.
     */
    public SMSActionImpl clone() throws CloneNotSupportedException {
        Object cobj = super.clone();
        CloneUtil.autoClone(this, cobj, SMSActionImpl.class);
        return (SMSActionImpl) cobj;
    }
}
