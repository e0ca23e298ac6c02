/*
 * Holds a chart colour as a string value plus a transparency number, and converts it to and from
 * XML through the binder XmlBindUtilFactory returns for /webui/Reports.dtd and the reports model
 * package. The string constructor unmarshals into the instance, the output methods marshal the
 * current pair, and clone copies it.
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

public class ChartColorImpl implements IXmlable2, Cloneable
{
    /**
     * Kept as plain text; its format is neither parsed nor checked here.
     */
    protected String value;
    /**
     * Stored exactly as given. No range is enforced, so any Double, including null or a negative
     * number, is kept.
     */
    protected Double transparency;

    public void setTransparency(Double s)
    {
        transparency = s;
    }

    /**
     * Gets the binder on each call and wraps a checked XmlUtilException in the unchecked
     * XmlUtilError.
     */
    public XmlElement toXmlElement()
    {
        XmlBindUtil m;
        try
        {
            m = XmlBindUtilFactory.getXutil("/webui/Reports.dtd","com.zalrador.firenze.common.model.reports");
            return m.marshal(this);
        }
        catch (XmlUtilException e)
        {
            throw new XmlUtilError(e);
        }

    }

    /**
     * Same marshalling as toXmlElement, followed by XmlPrint.printXml to produce a string.
     */
    public String toXml()
    {
        XmlBindUtil m;
        try
        {
            m = XmlBindUtilFactory.getXutil("/webui/Reports.dtd","com.zalrador.firenze.common.model.reports");
            return XmlPrint.printXml(m.marshal(this));
        }
        catch (XmlUtilException e)
        {
            throw new XmlUtilError(e);
        }

    }

    public String getValue()
    {
        return value;
    }

    /**
     * The body is empty, so a null value or an out-of-range transparency still passes.
     */
    public void validate() throws ValidateException
    {}

    /**
     * Marshals directly into the caller's writer instead of returning text.
     */
    public void toXml(Writer out)
    {
        XmlBindUtil m;
        try
        {
            m = XmlBindUtilFactory.getXutil("/webui/Reports.dtd","com.zalrador.firenze.common.model.reports");
            m.marshal(out,this);
        }
        catch (XmlUtilException e)
        {
            throw new XmlUtilError(e);
        }

    }

    public void setValue(String s)
    {
        value = s;
    }

    /**
     * super.clone() copies both fields shallowly, and CloneUtil.autoClone then gets the original,
     * the copy and this class.
     */
    public ChartColorImpl clone() throws CloneNotSupportedException
    {
        Object newObj = super.clone();
        CloneUtil.autoClone(this,newObj,ChartColorImpl.class);
        return (ChartColorImpl) newObj;
    }

    /**
     * XmlUtilException propagates, so malformed input stops construction.
     */
    public ChartColorImpl(String xml) throws XmlUtilException
    {
        XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/Reports.dtd","com.zalrador.firenze.common.model.reports");
        m.unmarshal(this,xml);
    }

    public ChartColorImpl()
    {}

    public Double getTransparency()
    {
        return transparency;
    }
}
