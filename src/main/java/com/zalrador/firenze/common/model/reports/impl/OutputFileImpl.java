/*
 * Carries two string properties, a type and a name, and moves them to and from XML for the Reports
 * DTD. The String constructor unmarshals into this object, and the three output methods marshal
 * it. Each gets its binder from XmlBindUtilFactory with the same DTD path and package. clone
 * copies the object field by field and then passes the copy to CloneUtil.autoClone.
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

public class OutputFileImpl implements IXmlable2, Cloneable {

    /**
     * Has no default and no check on its value; stays null until set or unmarshalled.
     */
    protected String type;

    /**
     * Accepts any string, null included, through setName or unmarshalling.
     */
    protected String name;

    public OutputFileImpl() {
    }

    public String getName() {
        return name;
    }

    public XmlElement toXmlElement() {
        try {
            XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
            return bindUtil.marshal(this);
        } catch (XmlUtilException e) {
            // Binder failures become XmlUtilError, so callers of toXmlElement see an unchecked
            // error rather than XmlUtilException.
            throw new XmlUtilError(e);
        }
    }

    public void setName(String value) {
        name = value;
    }

    public String toXml() {
        try {
            XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
            return XmlPrint.printXml(bindUtil.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public void setType(String value) {
        type = value;
    }

    public String getType() {
        return type;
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
     * Both fields are Strings, which are immutable, so the references the shallow copy shares with
     * the original cannot be altered through either object.
     */
    @Override
    public OutputFileImpl clone() throws java.lang.CloneNotSupportedException {
        OutputFileImpl clone;
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, OutputFileImpl.class);
        clone = (OutputFileImpl) newObj;
        return clone;
    }

    /**
     * Fills type and name from an XML string; a parse or binding failure surfaces as
     * XmlUtilException.
     */
    public OutputFileImpl(String xml) throws XmlUtilException {
        XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
        bindUtil.unmarshal(this, xml);
    }

    /**
     * Does nothing, so no value of type or name is rejected.
     */
    public void validate() throws ValidateException {
    }

}
