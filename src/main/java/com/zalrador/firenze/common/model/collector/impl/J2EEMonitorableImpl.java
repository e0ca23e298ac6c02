/*
 * A part with no fields of its own. Its methods bind an instance to and from XML through the
 * binder for Collector.dtd and the collector model package, and copy it by clone. Marshalling
 * failures are wrapped in the unchecked XmlUtilError, while parsing failures stay checked.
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

public class J2EEMonitorableImpl implements IXmlable2, Cloneable
{
    public XmlElement toXmlElement() {
        try {
            final XmlBindUtil binder = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
            return binder.marshal(this);
        }
        catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public String toXml() {
        try {
            final XmlBindUtil binder = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
            return XmlPrint.printXml(binder.marshal(this));
        }
        catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    /**
     * With no fields in this class, the parse stores nothing here. A binding failure still reaches
     * the caller as a checked XmlUtilException.
     */
    public J2EEMonitorableImpl(final String xml) throws XmlUtilException {
        final XmlBindUtil binder = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
        binder.unmarshal(this, xml);
    }

    public void validate() throws ValidateException {
    }

    public void toXml(final Writer out) {
        try {
            final XmlBindUtil binder = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
            binder.marshal(out, this);
        }
        catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    @Override
    public J2EEMonitorableImpl clone() throws CloneNotSupportedException {
        // With no fields, the shallow copy from Object.clone already holds all of this class's
        // state before autoClone runs.
        final Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, J2EEMonitorableImpl.class);
        return (J2EEMonitorableImpl)newObj;
    }

    /**
     * Builds an instance with nothing to set, which is all this type holds.
     */
    public J2EEMonitorableImpl() {
    }
}
