/*
 * Holds a restart-service description with two optional parts, a Java one and a native one, and
 * converts it to and from appman protocol XML using the shared DTD path and model package.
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

public class RestartServiceImpl implements IXmlable2, Cloneable 
{
    protected Java java;
    /**
     * Carries a trailing underscore because native is a reserved word in Java; its accessors are
     * still named getNative and setNative.
     */
    protected Native native_;

    public void setJava(Java s) {
        this.java = s;
    }

    public XmlElement toXmlElement() {
        try {
            XmlBindUtil m = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
            return m.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    /**
     * Prints the marshalled tree to a string with XmlPrint; binding errors surface as
     * XmlUtilError.
     */
    public String toXml() {
        try {
            XmlBindUtil m = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
            return XmlPrint.printXml(m.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public Native getNative() {
        return this.native_;
    }

    public Java getJava() {
        return this.java;
    }

    public RestartServiceImpl() {
    }

    /**
     * Does not require either part to be set, nor forbid both, and never throws.
     */
    public void validate() throws ValidateException {
    }

    public void toXml(Writer out) {
        try {
            XmlBindUtil m = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
            m.marshal(out, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public void setNative(Native s) {
        this.native_ = s;
    }

    /**
     * super.clone copies the java and native_ references as they are. CloneUtil.autoClone then
     * gets the original, the copy and this class to work on them.
     */
    public RestartServiceImpl clone() throws CloneNotSupportedException {
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, RestartServiceImpl.class);
        return (RestartServiceImpl)newObj;
    }

    /**
     * Binds the XML onto this new instance; a failure propagates as the checked XmlUtilException.
     */
    public RestartServiceImpl(String xml) throws XmlUtilException {
        XmlBindUtil m = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
        m.unmarshal(this, xml);
    }
}
