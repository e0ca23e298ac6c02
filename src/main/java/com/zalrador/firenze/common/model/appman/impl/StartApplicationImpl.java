/*
 * Carries the single name value of a start-application command and converts it to and from appman
 * protocol XML, with the same DTD path, model package and error handling as
 * RestartApplicationImpl.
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

public class StartApplicationImpl implements IXmlable2, Cloneable 
{
    protected String name;

    /**
     * Leaves name null until setName or the XML constructor provides it.
     */
    public StartApplicationImpl() {
    }

    public String getName() {
        return this.name;
    }

    public XmlElement toXmlElement() {
        try {
            XmlBindUtil m = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
            return m.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public void setName(String s) {
        this.name = s;
    }

    /**
     * Renders the marshalled tree with XmlPrint; a binding failure is rethrown as XmlUtilError.
     */
    public String toXml() {
        try {
            XmlBindUtil m = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
            return XmlPrint.printXml(m.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    /**
     * Accepts a null or empty name and never throws.
     */
    public void validate() throws ValidateException {
    }

    /**
     * Lets the checked XmlUtilException reach the caller instead of wrapping it.
     */
    public StartApplicationImpl(String xml) throws XmlUtilException {
        XmlBindUtil m = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
        m.unmarshal(this, xml);
    }

    public void toXml(Writer out) {
        try {
            XmlBindUtil m = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
            m.marshal(out, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    /**
     * super.clone copies the name reference, then CloneUtil.autoClone gets the original, the copy
     * and this class.
     */
    public StartApplicationImpl clone() throws CloneNotSupportedException {
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, StartApplicationImpl.class);
        return (StartApplicationImpl)newObj;
    }
}
