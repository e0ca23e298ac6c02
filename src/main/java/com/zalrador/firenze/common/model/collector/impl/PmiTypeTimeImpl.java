/*
 * Represents a single string value exchanged as XML under the collector DTD and package: build it
 * empty and call setField, or pass XML text to the string constructor to have it unmarshalled.
 * toXml returns printed text, toXml(Writer) streams the markup, and toXmlElement returns the
 * element tree; each obtains the utility afresh and rethrows failures as XmlUtilError. clone
 * returns a PmiTypeTimeImpl copy.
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

public class PmiTypeTimeImpl
        implements IXmlable2, Cloneable
{

    /**
     * Null on a new empty instance; otherwise whatever setField or unmarshalling last stored.
     */
    protected String field;

    public PmiTypeTimeImpl()
    {
    }

    public PmiTypeTimeImpl(String xmlStr) throws XmlUtilException
    {
        // The same DTD path and package string appear in all four getXutil calls in this class, so
        // changing one means changing all of them.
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
            // Wrapping lets this method keep its signature free of a throws clause.
            throw new XmlUtilError(e);
        }
    }

    @Override
    public void validate() throws ValidateException
    {
    }

    @Override
    public PmiTypeTimeImpl clone() throws CloneNotSupportedException
    {
        // A shallow copy first; autoClone then receives source and copy together with
        // PmiTypeTimeImpl.class.
        Object obj = super.clone();
        CloneUtil.autoClone(this, obj,PmiTypeTimeImpl.class);
        return ((PmiTypeTimeImpl) obj);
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
