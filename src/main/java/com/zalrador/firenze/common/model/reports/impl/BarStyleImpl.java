/*
 * Holds two bar chart flags, vertical and stacked, and converts them to and from XML using the
 * binder that XmlBindUtilFactory returns for /webui/Reports.dtd and the reports model package. The
 * string constructor unmarshals into a new instance, the output methods marshal the current flags,
 * and clone copies them.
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

public class BarStyleImpl implements IXmlable2, Cloneable
{
    /**
     * Boolean wrappers, so both flags are null until set. Unboxing an unset flag throws
     * NullPointerException.
     */
    protected Boolean vertical;
    protected Boolean stacked;

    /**
     * Each conversion looks up the binder anew. XmlUtilException is wrapped in the unchecked
     * XmlUtilError so that no throws clause is needed.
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

    public Boolean getStacked()
    {
        return stacked;
    }

    /**
     * Marshals the flags, then prints the resulting element as text with XmlPrint.printXml.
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

    /**
     * XmlUtilException escapes here, so a bad string fails construction rather than leaving flags
     * half read.
     */
    public BarStyleImpl(String xml) throws XmlUtilException
    {
        XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/Reports.dtd","com.zalrador.firenze.common.model.reports");
        m.unmarshal(this,xml);
    }

    public Boolean getVertical()
    {
        return vertical;
    }

    public void setStacked(Boolean s)
    {
        stacked = s;
    }

    /**
     * Empty, so any combination of flags passes, including nulls.
     */
    public void validate() throws ValidateException
    {}

    public BarStyleImpl()
    {}

    /**
     * Streams the marshalled flags into the given writer.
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

    /**
     * A shallow super.clone() copy comes first, and CloneUtil.autoClone is then given the
     * original, the copy and this class.
     */
    public BarStyleImpl clone() throws CloneNotSupportedException
    {
        Object newObj = super.clone();
        CloneUtil.autoClone(this,newObj,BarStyleImpl.class);
        return (BarStyleImpl) newObj;
    }

    public void setVertical(Boolean s)
    {
        vertical = s;
    }
}
