/*
 * Holds line stroke settings and converts them to and from XML through the binder
 * XmlBindUtilFactory returns for /webui/Reports.dtd and the reports model package. The settings
 * are width, cap, join, dash pattern and dash phase. Cap, join and dash are strings and the
 * numbers are Double wrappers, each stored by its setter without parsing or range checks. The
 * string constructor unmarshals, the output methods marshal, and clone copies.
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

public class ChartStrokeImpl implements IXmlable2, Cloneable
{
    /**
     * Set independently of dash; nothing here requires a dash pattern when a phase is given.
     */
    protected Double dashPhase;
    protected String cap;
    protected Double width;
    protected String join;
    /**
     * Kept as an unparsed string, so its syntax is not checked here.
     */
    protected String dash;

    /**
     * Gets the binder anew each call and wraps XmlUtilException in the unchecked XmlUtilError.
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
     * Marshals, then prints the element as text via XmlPrint.printXml.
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
     * Lets XmlUtilException escape, so bad input fails construction.
     */
    public ChartStrokeImpl(String xml) throws XmlUtilException
    {
        XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/Reports.dtd","com.zalrador.firenze.common.model.reports");
        m.unmarshal(this,xml);
    }

    public ChartStrokeImpl()
    {}

    /**
     * Stores any Double, including null, zero or negative widths.
     */
    public void setWidth(Double s)
    {
        width = s;
    }

    public void setDash(String s)
    {
        dash = s;
    }

    public void setJoin(String s)
    {
        join = s;
    }

    /**
     * Writes the marshalled stroke into the caller's writer.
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
     * super.clone() gives a shallow copy, and CloneUtil.autoClone is then called with the
     * original, the copy and this class.
     */
    public ChartStrokeImpl clone() throws CloneNotSupportedException
    {
        Object newObj = super.clone();
        CloneUtil.autoClone(this,newObj,ChartStrokeImpl.class);
        return (ChartStrokeImpl) newObj;
    }

    public void setCap(String s)
    {
        cap = s;
    }

    public Double getDashPhase()
    {
        return dashPhase;
    }

    public String getCap()
    {
        return cap;
    }

    public Double getWidth()
    {
        return width;
    }

    /**
     * Empty, so any mix of values, including nulls, passes.
     */
    public void validate() throws ValidateException
    {}

    public String getDash()
    {
        return dash;
    }

    public void setDashPhase(Double s)
    {
        dashPhase = s;
    }

    public String getJoin()
    {
        return join;
    }
}
