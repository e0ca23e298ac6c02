/*
 * Carries one string value, field, and moves it to and from XML with the binding utility fetched
 * for the collector DTD and the com.zalrador.firenze.common.model.collector package. The string
 * constructor fills a new instance by unmarshalling, while the three output methods marshal the
 * current state and rewrap a checked XmlUtilException as XmlUtilError. clone begins with
 * Object.clone and then passes source and copy to CloneUtil.autoClone.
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

public class PmiTypeBoundedRangeImpl
        implements IXmlable2, Cloneable
{

    /**
     * Null until set or filled by unmarshalling; output reflects its value at the time of the
     * call.
     */
    protected String field;

    public PmiTypeBoundedRangeImpl()
    {
    }

    /**
     * Unmarshalling writes parsed values into this instance; a failure leaves the constructor as
     * XmlUtilException.
     */
    public PmiTypeBoundedRangeImpl(String xmlStr) throws XmlUtilException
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
            return XmlPrint.printXml(xutil.marshal(this));
        }
        catch (XmlUtilException e)
        {
            // toXml declares no checked exception, so XmlUtilError must be unchecked and callers
            // need no throws clause.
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
    public PmiTypeBoundedRangeImpl clone() throws CloneNotSupportedException
    {
        Object obj = super.clone();
        // Object.clone has already made a shallow copy; autoClone then receives source, copy and
        // this class.
        CloneUtil.autoClone(this, obj,PmiTypeBoundedRangeImpl.class);
        return ((PmiTypeBoundedRangeImpl) obj);
    }

    public String getField()
    {
        return field;
    }

    public void setField(String value)
    {
        this.field = value;
    }

}
