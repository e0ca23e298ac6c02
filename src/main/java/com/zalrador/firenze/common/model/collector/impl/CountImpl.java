/*
 * Carries no fields of its own, only XML conversion, cloning and an empty validate. The three
 * serialising methods each fetch a util from XmlBindUtilFactory for the collector DTD path and the
 * model package name and pass this object to marshal, while the String constructor passes a new
 * instance and the text to unmarshal.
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

public class CountImpl implements IXmlable2, Cloneable
{

    public XmlElement toXmlElement()
    {
        try
        {
            XmlBindUtil m = XmlBindUtilFactory.getXutil(
                    "/collectors/Collector.dtd",
                    "com.zalrador.firenze.common.model.collector");
            return m.marshal(this);
        }
        catch (XmlUtilException e)
        {
            // XmlUtilError must be unchecked because no throws clause is declared, so the checked
            // XmlUtilException is wrapped.
            throw new XmlUtilError(e);
        }
    }

    public String toXml()
    {
        try
        {
            XmlBindUtil m = XmlBindUtilFactory.getXutil(
                    "/collectors/Collector.dtd",
                    "com.zalrador.firenze.common.model.collector");
            // XmlPrint.printXml turns the marshalled element into the returned string.
            return XmlPrint.printXml(m.marshal(this));
        }
        catch (XmlUtilException e)
        {
            throw new XmlUtilError(e);
        }
    }

    public CountImpl()
    {
    }

    /**
     * Nothing to check because the class holds no state, so this always returns normally.
     */
    public void validate() throws ValidateException
    {
    }

    public void toXml(Writer out)
    {
        try
        {
            XmlBindUtil m = XmlBindUtilFactory.getXutil(
                    "/collectors/Collector.dtd",
                    "com.zalrador.firenze.common.model.collector");
            m.marshal(out, this);
        }
        catch (XmlUtilException e)
        {
            throw new XmlUtilError(e);
        }
    }

    public CountImpl clone() throws CloneNotSupportedException
    {
        Object newObj = super.clone();
        // With no fields declared here, Object.clone copies only inherited state before autoClone
        // receives both objects and this class.
        CloneUtil.autoClone(this, newObj, CountImpl.class);
        return (CountImpl) newObj;
    }

    public CountImpl(String xml) throws XmlUtilException
    {
        XmlBindUtil m = XmlBindUtilFactory.getXutil(
                "/collectors/Collector.dtd",
                "com.zalrador.firenze.common.model.collector");
        // Failures propagate as the checked XmlUtilException instead of being wrapped.
        m.unmarshal(this, xml);
    }
}
