/*
 * Holds four text values (type, component, platform and version), each with a plain getter and
 * setter, and converts them to and from XML through a binder from XmlBindUtilFactory for the
 * ss-protocol DTD and the model.ss package. Each conversion asks the factory for its binder and
 * keeps nothing between calls. The String constructor fills the fields by unmarshalling, and its
 * failures stay checked. The output methods turn XmlUtilException into the undeclared
 * XmlUtilError.
 */
package com.zalrador.firenze.common.model.ss.impl;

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

public class CollectorImpl implements IXmlable2, Cloneable{
    protected String type;
    protected String component;
    protected String platform;
    protected String version;

    public XmlElement toXmlElement() {
        try {
            XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
            // Returns the element tree rather than text; toXml() prints this same marshal result
            // with XmlPrint, and toXml(Writer) sends it to out.
            return bindUtil.marshal(this);
        }
        catch(XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public String toXml() {
        try {
            XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
            return XmlPrint.printXml(bindUtil.marshal(this));
        }
        catch(XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public String getType() {
        return type;
    }

    public void toXml(Writer out) {
        try {
            XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
            // Writes straight to out instead of building a String first.
            bindUtil.marshal(out, this);
        }
        catch(XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public void setPlatform(String newPlatform) {
        platform = newPlatform;
    }

    public CollectorImpl clone()
            throws CloneNotSupportedException {
        // All four fields are Strings, so the field-by-field copy from Object.clone holds the same
        // string references; the copy and the exact class are then handed to CloneUtil.autoClone.
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, CollectorImpl.class);
        return (CollectorImpl)newObj;
    }

    public void setComponent(String newComponent) {
        component = newComponent;
    }

    /**
     * Leaves all four fields null until their setters run.
     */
    public CollectorImpl() {
    }

    public void setType(String newType) {
        type = newType;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Has no checks, so any mix of null or empty fields passes.
     */
    public void validate()
            throws ValidateException {
    }

    public void setVersion(String newVersion) {
        version = newVersion;
    }

    public CollectorImpl(String xml)
            throws XmlUtilException {
        // A parse failure reaches the caller as the checked XmlUtilException.
        XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
        bindUtil.unmarshal(this, xml);
    }

    public String getComponent() {
        return component;
    }

    public String getPlatform() {
        return platform;
    }
}
