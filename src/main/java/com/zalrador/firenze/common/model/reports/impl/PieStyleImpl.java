/*
 * Declares no fields, so an instance has no state to set or read; it offers only the XML round
 * trip and cloning. The String constructor unmarshals into it, and toXmlElement, toXml and
 * toXml(Writer) marshal it. All of them use a binder from XmlBindUtilFactory for the Reports DTD
 * and the reports model package. Binder failures on output are rethrown as XmlUtilError.
 */
package com.zalrador.firenze.common.model.reports.impl;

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

public class PieStyleImpl implements IXmlable2, Cloneable {

    /**
     * Takes no arguments, for building an instance in code.
     */
    public PieStyleImpl() {
    }

    public XmlElement toXmlElement() {
        try {
            XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
            return bindUtil.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public String toXml() {
        try {
            XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
            return XmlPrint.printXml(bindUtil.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public void toXml(Writer out) {
        try {
            XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
            bindUtil.marshal(out, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    /**
     * With no fields, Object.clone alone already yields an equivalent copy; autoClone is still
     * called with this class.
     */
    @Override
    public PieStyleImpl clone() throws java.lang.CloneNotSupportedException {
        PieStyleImpl clone;
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, PieStyleImpl.class);
        clone = (PieStyleImpl) newObj;
        return clone;
    }

    /**
     * Any XmlUtilException raised while unmarshalling reaches the caller unchanged.
     */
    public PieStyleImpl(String xml) throws XmlUtilException {
        XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
        bindUtil.unmarshal(this, xml);
    }

    /**
     * Has an empty body, so it always returns normally.
     */
    public void validate() throws ValidateException {
    }

}
