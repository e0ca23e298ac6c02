/*
 * Carries a group, a type and a name for a performance counter entry and converts them to and from
 * XML. Output methods marshal the instance through a binding keyed by the Collector.dtd path and
 * the collector model package and rethrow XmlUtilException as XmlUtilError. The String constructor
 * fills the fields by unmarshalling through the same binding and propagates the checked exception.
 * Accessors store and return the strings as given, with no checks.
 */
package com.zalrador.firenze.common.model.collector.impl;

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

public class VPerfCounterInfoImpl implements IXmlable2, Cloneable {

    /**
     * group, type and name all start null and stay null unless a setter or unmarshalling assigns
     * them.
     */
    protected String group;

    protected String type;

    protected String name;

    public XmlElement toXmlElement() {
        try {
            XmlBindUtil xUtil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
                    "com.zalrador.firenze.common.model.collector");
            return xUtil.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public String toXml() {
        try {
            XmlBindUtil xUtil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
                    "com.zalrador.firenze.common.model.collector");
            return XmlPrint.printXml(xUtil.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public void setName(String value) {
        this.name = value;
    }

    public void setGroup(String value) {
        this.group = value;
    }

    public String getType() {
        return type;
    }

    public void toXml(Writer out) {
        try {
            XmlBindUtil xUtil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
                    "com.zalrador.firenze.common.model.collector");
            xUtil.marshal(out, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }

    }

    @Override
    public VPerfCounterInfoImpl clone() throws CloneNotSupportedException {
        // The fields are String references, so the shallow copy from super.clone() already stays
        // independent of later setter calls on the original; CloneUtil.autoClone then runs with
        // this class.
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, VPerfCounterInfoImpl.class);
        return (VPerfCounterInfoImpl) newObj;
    }

    public String getName() {
        return name;
    }

    public void setType(String value) {
        this.type = value;
    }

    public void validate() throws ValidateException {
    }

    public String getGroup() {
        return group;
    }

    /**
     * Unmarshals into the instance under construction; an XmlUtilException here ends construction
     * and reaches the caller unchanged.
     */
    public VPerfCounterInfoImpl(String xml) throws XmlUtilException {
        XmlBindUtil xUtil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
                "com.zalrador.firenze.common.model.collector");
        xUtil.unmarshal(this, xml);
    }

    public VPerfCounterInfoImpl() {
    }

}
