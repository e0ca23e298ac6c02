/*
 * Binds an object with no fields of its own to the collector XML schema. The string constructor
 * fills it by unmarshalling, and the three serializers turn it back into an XmlElement, a printed
 * string or output on a Writer. Every binding call passes the same DTD path and model package to
 * XmlBindUtilFactory, so changing one call without the others would make reading and writing
 * disagree. clone copies the object and then hands both objects to CloneUtil.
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

public class MBeanStateImpl implements IXmlable2, Cloneable {


    /**
     * Parse errors surface here as the checked XmlUtilException, while the serializers below wrap
     * theirs.
     */
    public MBeanStateImpl(String xml) throws XmlUtilException {
        XmlBindUtil xmlBindUtil = XmlBindUtilFactory.getXutil(
                "/collectors/Collector.dtd",
                "com.zalrador.firenze.common.model.collector");
        xmlBindUtil.unmarshal(this, xml);
    }

    public XmlElement toXmlElement() {
        try {
            XmlBindUtil xmlBindUtil = XmlBindUtilFactory.getXutil(
                    "/collectors/Collector.dtd",
                    "com.zalrador.firenze.common.model.collector");
            return xmlBindUtil.marshal(this);
        } catch (XmlUtilException ex) {
            // toXmlElement declares no checked exceptions, so XmlUtilError must be unchecked, and
            // callers see binding failures only as that thrown error.
            throw new XmlUtilError(ex);
        }
    }

    public String toXml() {
        try {
            XmlBindUtil xmlBindUtil = XmlBindUtilFactory.getXutil(
                    "/collectors/Collector.dtd",
                    "com.zalrador.firenze.common.model.collector");
            // Prints the same element that toXmlElement would build, so the string carries that
            // element in text form.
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
            xmlBindUtil.marshal(out, this);
        } catch (XmlUtilException ex) {
            throw new XmlUtilError(ex);
        }
    }

    public MBeanStateImpl clone() throws CloneNotSupportedException {
        // Object.clone makes the field-by-field copy and does not throw, because the class
        // implements Cloneable; CloneUtil.autoClone then receives the source, the copy and this
        // exact class.
        MBeanStateImpl newObj = (MBeanStateImpl) super.clone();
        CloneUtil.autoClone(this, newObj, MBeanStateImpl.class);
        return newObj;
    }

    public MBeanStateImpl() {
    }


}
