/*
 * Holds one string, networkProtocol, and converts it to and from XML through the collector DTD
 * binding utility. The string constructor unmarshals into a fresh instance; the three output
 * methods marshal the current value and turn XmlUtilException into XmlUtilError. validate performs
 * no checks, and clone combines Object.clone with CloneUtil.autoClone and returns a PortImpl.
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

public class PortImpl
        implements IXmlable2, Cloneable
{

    /**
     * No protocol names are enforced here; the setter accepts any string or null.
     */
    protected String networkProtocol;

    public PortImpl()
    {
    }

    /**
     * Used when the port arrives as XML text; unmarshal fills this instance from it or throws
     * XmlUtilException.
     */
    public PortImpl(String xmlStr) throws XmlUtilException
    {
        XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
        xutil.unmarshal(this, xmlStr);
    }

    @Override
    public String toXml()
    {
        try
        {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
            // Two steps: marshal builds the element, then printXml renders it as the returned
            // string.
            return XmlPrint.printXml(xutil.marshal(this));
        }
        catch (XmlUtilException e)
        {
            throw new XmlUtilError(e);
        }
    }

    @Override
    public void toXml(Writer sw)
    {
        try
        {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
            xutil.marshal(sw, this);
        }
        catch (XmlUtilException e)
        {
            throw new XmlUtilError(e);
        }
    }

    @Override
    public XmlElement toXmlElement()
    {
        try
        {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
            // Same marshal call as toXml, minus the printing step.
            return xutil.marshal(this);
        }
        catch (XmlUtilException e)
        {
            throw new XmlUtilError(e);
        }
    }

    @Override
    public void validate() throws ValidateException
    {
    }

    @Override
    public PortImpl clone() throws CloneNotSupportedException
    {
        // Shallow copy from Object.clone, then autoClone with source, copy and PortImpl.class.
        Object obj = super.clone();
        CloneUtil.autoClone(this, obj,PortImpl.class);
        return ((PortImpl) obj);
    }

    public String getNetworkProtocol()
    {
        return networkProtocol;
    }

    public void setNetworkProtocol(String value)
    {
        this.networkProtocol = value;
    }

}
