/*
 * Holds one platform string and converts it to and from XML with the binding utility obtained for
 * the collector DTD and model package. The string constructor fills a fresh instance by
 * unmarshalling. toXmlElement, toXml and toXml(Writer) marshal the current value and wrap any
 * XmlUtilException in XmlUtilError. Cloning makes a field copy and then passes it to CloneUtil
 * with the class.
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

public class ExcTrackingLogImpl
    implements IXmlable2, Cloneable
{

    /**
     * Null until a setter or unmarshalling assigns it.
     */
    protected String platform;

    /**
     * Each call asks the factory for the utility again; none is kept in a field.
     */
    public XmlElement toXmlElement()
    {
        try
        {
            XmlBindUtil util = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
            return util.marshal(this);
        }
        catch(XmlUtilException e)
        {
            throw new XmlUtilError(e);
        }
    }

    public String toXml()
    {
        try
        {
            XmlBindUtil util = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
            return XmlPrint.printXml(util.marshal(this));
        }
        catch(XmlUtilException e)
        {
            throw new XmlUtilError(e);
        }
    }

    /**
     * Empty, so validation never fails.
     */
    public void validate()
        throws ValidateException
    {
    }

    public void toXml(Writer writer)
    {
        try
        {
            XmlBindUtil util = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
            util.marshal(writer, this);
        }
        catch(XmlUtilException e)
        {
            throw new XmlUtilError(e);
        }
    }

    public void setPlatform(String platform)
    {
        this.platform = platform;
    }

    public ExcTrackingLogImpl()
    {
    }

    public String getPlatform()
    {
        return platform;
    }

    /**
     * The copy is made by super.clone and then given to CloneUtil.autoClone together with the
     * original.
     */
    public ExcTrackingLogImpl clone()
        throws CloneNotSupportedException
    {
        Object o = super.clone();
        CloneUtil.autoClone(this, o, com.zalrador.firenze.common.model.collector.impl.ExcTrackingLogImpl.class);
        return (ExcTrackingLogImpl)o;
    }

    /**
     * Parsing failures propagate as the checked XmlUtilException instead of being wrapped.
     */
    public ExcTrackingLogImpl(String pXmlData)
        throws XmlUtilException
    {
        XmlBindUtil util = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
        util.unmarshal(this, pXmlData);
    }
}
