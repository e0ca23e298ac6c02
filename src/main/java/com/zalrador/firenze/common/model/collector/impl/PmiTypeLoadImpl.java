/*
 * Binds a single string, field, to XML under the collector DTD and package, reading it through the
 * string constructor and writing it out as text, into a Writer, or as an XmlElement. Each output
 * call fetches its own binding utility and converts XmlUtilException to XmlUtilError. Unlike the
 * other classes here, clone is declared to return Object, so callers must cast the copy to
 * PmiTypeLoadImpl.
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

public class PmiTypeLoadImpl
        implements IXmlable2, Cloneable
{

    /**
     * The only instance field; an object built with the no-argument constructor has it null.
     */
    protected String field;

    public PmiTypeLoadImpl()
    {
    }

    /**
     * Values come from xmlStr via unmarshal; parsing errors are not caught here.
     */
    public PmiTypeLoadImpl(String xmlStr) throws XmlUtilException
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
            // Returns the marshalled tree without printing it.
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
    public Object clone() throws CloneNotSupportedException
    {
        // Object.clone copies the field reference; autoClone is then given source, copy and
        // PmiTypeLoadImpl.class.
        Object obj = super.clone();
        CloneUtil.autoClone(this, obj,PmiTypeLoadImpl.class);
        // Returned as Object without a cast, matching the declared return type.
        return obj;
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
