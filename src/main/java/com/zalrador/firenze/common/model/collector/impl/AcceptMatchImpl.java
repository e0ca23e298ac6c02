/*
 * Holds one RegExp and converts itself to and from XML through a util that XmlBindUtilFactory
 * supplies for the collector DTD path and the model package name. Each of the three serialising
 * methods fetches that util and passes this object to marshal; they differ only in returning an
 * element, returning printed text, or writing to a Writer. The String constructor goes the other
 * way, passing a fresh instance and the text to unmarshal.
 */
package com.zalrador.firenze.common.model.collector.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.RegExp;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class AcceptMatchImpl implements IXmlable2, Cloneable
{
    protected RegExp regExp;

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
            // Since the method declares no throws clause, XmlUtilError must be unchecked; wrapping
            // the checked XmlUtilException lets callers skip a try block.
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
            return XmlPrint.printXml(m.marshal(this));
        }
        catch (XmlUtilException e)
        {
            throw new XmlUtilError(e);
        }
    }

    public void setRegExp(RegExp s)
    {
        regExp = s;
    }

    public RegExp getRegExp()
    {
        return this.regExp;
    }

    /**
     * No checks are made, so every state, including a null regExp, passes.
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

    public AcceptMatchImpl clone() throws CloneNotSupportedException
    {
        // Object.clone makes a shallow copy, so the copy's regExp first refers to the same RegExp
        // as the original; CloneUtil.autoClone is then given both objects and this class.
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, AcceptMatchImpl.class);
        return (AcceptMatchImpl) newObj;
    }

    public AcceptMatchImpl()
    {
    }

    public AcceptMatchImpl(String xml) throws XmlUtilException
    {
        XmlBindUtil m = XmlBindUtilFactory.getXutil(
                "/collectors/Collector.dtd",
                "com.zalrador.firenze.common.model.collector");
        // Unlike the serialising methods, a failure here reaches the caller as the checked
        // XmlUtilException.
        m.unmarshal(this, xml);
    }
}
