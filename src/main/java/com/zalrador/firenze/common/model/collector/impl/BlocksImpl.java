/*
 * Holds two int block values, totalBlocks and desiredBlock, and converts itself to and from XML
 * through a util that XmlBindUtilFactory supplies for the collector DTD path and the model package
 * name. toXmlElement, toXml and toXml(Writer) each fetch that util and marshal this object, and
 * the String constructor unmarshals text into a new instance. Cloning runs Object.clone and then
 * hands both objects to CloneUtil.autoClone.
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

public class BlocksImpl implements IXmlable2, Cloneable
{
    /**
     * Both ints default to 0 and are stored without range checks.
     */
    protected int totalBlocks;
    protected int desiredBlock;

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
            // The checked XmlUtilException is rethrown inside XmlUtilError, which must be
            // unchecked since this method declares no throws clause.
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

    public int getDesiredBlock()
    {
        return this.desiredBlock;
    }

    /**
     * Performs no checks, so a desiredBlock of 5 with a totalBlocks of 2 still passes.
     */
    public void validate() throws ValidateException
    {
    }

    public int getTotalBlocks()
    {
        return this.totalBlocks;
    }

    public BlocksImpl(String xml) throws XmlUtilException
    {
        XmlBindUtil m = XmlBindUtilFactory.getXutil(
                "/collectors/Collector.dtd",
                "com.zalrador.firenze.common.model.collector");
        // Any XmlUtilException from unmarshal reaches the caller unwrapped, because this
        // constructor declares it.
        m.unmarshal(this, xml);
    }

    public void toXml(Writer out)
    {
        try
        {
            XmlBindUtil m = XmlBindUtilFactory.getXutil(
                    "/collectors/Collector.dtd",
                    "com.zalrador.firenze.common.model.collector");
            // Writes straight to the given writer; an XmlUtilException is wrapped the same way as
            // in the other two serialisers.
            m.marshal(out, this);
        }
        catch (XmlUtilException e)
        {
            throw new XmlUtilError(e);
        }
    }

    public void setDesiredBlock(int s)
    {
        desiredBlock = s;
    }

    public BlocksImpl clone() throws CloneNotSupportedException
    {
        // Both fields are primitives, so Object.clone already copies their values into the new
        // object.
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, BlocksImpl.class);
        return (BlocksImpl) newObj;
    }

    public void setTotalBlocks(int s)
    {
        totalBlocks = s;
    }

    public BlocksImpl()
    {
    }
}
