/*
 * Binds a class with no fields of its own to the collector XML model. It is built empty or by
 * unmarshalling a string, and it is written back as an XmlElement, as a printed string or to a
 * Writer. Every binding call gets its binder from XmlBindUtilFactory using the same DTD path and
 * model package.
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

public class MaxTimeImpl implements IXmlable2, Cloneable {


    public XmlElement toXmlElement() {
        try {
            XmlBindUtil xmlBindUtil = XmlBindUtilFactory.getXutil(
                    "/collectors/Collector.dtd",
                    "com.zalrador.firenze.common.model.collector");
            return xmlBindUtil.marshal(this);
        } catch (XmlUtilException ex) {
            // Binding failures are rethrown as XmlUtilError, which must be unchecked because this
            // method declares no exceptions.
            throw new XmlUtilError(ex);
        }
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

    public MaxTimeImpl() {
    }

    public void validate() throws ValidateException {
    }

    public void toXml(Writer out) {
        try {
            XmlBindUtil xmlBindUtil = XmlBindUtilFactory.getXutil(
                    "/collectors/Collector.dtd",
                    "com.zalrador.firenze.common.model.collector");
            // The Writer is neither flushed nor closed here; that stays with the caller.
            xmlBindUtil.marshal(out, this);
        } catch (XmlUtilException ex) {
            throw new XmlUtilError(ex);
        }
    }

    public MaxTimeImpl clone() throws CloneNotSupportedException {
        // Object.clone succeeds because the class implements Cloneable; CloneUtil.autoClone then
        // receives the source, the copy and the class.
        MaxTimeImpl newObj = (MaxTimeImpl) super.clone();
        CloneUtil.autoClone(this, newObj, MaxTimeImpl.class);
        return newObj;
    }

    public MaxTimeImpl(String xml) throws XmlUtilException {
        XmlBindUtil xmlBindUtil = XmlBindUtilFactory.getXutil(
                "/collectors/Collector.dtd",
                "com.zalrador.firenze.common.model.collector");
        // Unlike the serializers, this lets parse errors escape as the checked XmlUtilException.
        xmlBindUtil.unmarshal(this, xml);
    }


}
