/*
 * Binds a named element of the collector XML model that also holds a reference of type Mib. The
 * object is built empty and filled by the setters, or built by unmarshalling an XML string. It is
 * serialized through a binder from XmlBindUtilFactory with a fixed DTD path and model package.
 * clone takes a shallow copy and then calls CloneUtil.autoClone.
 */
package com.zalrador.firenze.common.model.collector.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.collector.Mib;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class MibImpl implements IXmlable2, Cloneable {


    /**
     * Both fields start null, and the setters store whatever they are given, null included,
     * without checks.
     */
    protected Mib mib;
    protected String name;

    public String getName() {
        return this.name;
    }

    public Mib getMib() {
        return this.mib;
    }

    public MibImpl(String xml) throws XmlUtilException {
        XmlBindUtil xmlBindUtil = XmlBindUtilFactory.getXutil(
                "/collectors/Collector.dtd",
                "com.zalrador.firenze.common.model.collector");
        // Parse errors reach the caller as the checked XmlUtilException.
        xmlBindUtil.unmarshal(this, xml);
    }

    public XmlElement toXmlElement() {
        try {
            XmlBindUtil xmlBindUtil = XmlBindUtilFactory.getXutil(
                    "/collectors/Collector.dtd",
                    "com.zalrador.firenze.common.model.collector");
            return xmlBindUtil.marshal(this);
        } catch (XmlUtilException ex) {
            // Wrapped into XmlUtilError because this method declares no checked exceptions.
            throw new XmlUtilError(ex);
        }
    }

    public void setName(String value) {
        this.name = value;
    }

    public String toXml() {
        try {
            XmlBindUtil xmlBindUtil = XmlBindUtilFactory.getXutil(
                    "/collectors/Collector.dtd",
                    "com.zalrador.firenze.common.model.collector");
            return XmlPrint.printXml(xmlBindUtil.marshal(this));
        } catch (XmlUtilException ex) {
            throw new XmlUtilError(ex);
        }
    }

    public void validate() throws ValidateException {
    }

    public void toXml(Writer out) {
        try {
            XmlBindUtil xmlBindUtil = XmlBindUtilFactory.getXutil(
                    "/collectors/Collector.dtd",
                    "com.zalrador.firenze.common.model.collector");
            // Writes to the caller's Writer without closing it.
            xmlBindUtil.marshal(out, this);
        } catch (XmlUtilException ex) {
            throw new XmlUtilError(ex);
        }
    }

    public MibImpl clone() throws CloneNotSupportedException {
        // After this line the copy shares the same Mib object as the original; autoClone is then
        // handed both objects and this class.
        MibImpl newObj = (MibImpl) super.clone();
        CloneUtil.autoClone(this, newObj, MibImpl.class);
        return newObj;
    }

    public MibImpl() {
    }

    public void setMib(Mib value) {
        this.mib = value;
    }


}
