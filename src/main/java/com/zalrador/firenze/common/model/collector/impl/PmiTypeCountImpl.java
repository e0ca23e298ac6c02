/*
 * Same XML-bound shape as the other collector model classes here: one string field, a no-argument
 * constructor for building in code, a string constructor that unmarshals, and three marshalling
 * outputs that share the collector DTD and package. Every output path wraps XmlUtilException in
 * the unchecked XmlUtilError, so failures reach callers without a throws clause. validate accepts
 * any state, and clone returns the covariant PmiTypeCountImpl type.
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

public class PmiTypeCountImpl
        implements IXmlable2, Cloneable
{

    protected String field;

    public PmiTypeCountImpl()
    {
    }

    /**
     * Throws XmlUtilException rather than wrapping it, so callers building from text must handle
     * the checked failure.
     */
    public PmiTypeCountImpl(String xmlStr) throws XmlUtilException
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
            // printXml renders the element returned by marshal, so the string holds the same
            // content that toXmlElement returns as a tree.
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
            // Marshals straight into the caller's Writer instead of returning a value.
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

    /**
     * Empty body: no check runs and ValidateException is never thrown.
     */
    @Override
    public void validate() throws ValidateException
    {
    }

    @Override
    public PmiTypeCountImpl clone() throws CloneNotSupportedException
    {
        Object obj = super.clone();
        CloneUtil.autoClone(this, obj,PmiTypeCountImpl.class);
        return ((PmiTypeCountImpl) obj);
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
