/*
 * Holds a chart shape as a type string and a size, and converts it to and from XML using the
 * binder XmlBindUtilFactory returns for /webui/Reports.dtd and the reports model package. The
 * string constructor unmarshals into the instance, the output methods marshal the current values,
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

public class ChartShapeImpl implements IXmlable2, Cloneable
{
    /**
     * Free text; no set of allowed values is enforced here.
     */
    protected String type;
    /**
     * A Double wrapper, null until set. There is no lower bound, so zero or negative sizes are
     * stored as given.
     */
    protected Double size;

    /**
     * XmlUtilException escapes, so malformed XML fails construction.
     */
    public ChartShapeImpl(String xml) throws XmlUtilException
    {
        XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/Reports.dtd","com.zalrador.firenze.common.model.reports");
        m.unmarshal(this,xml);
    }

    /**
     * Fetches the binder on each call and wraps XmlUtilException in the unchecked XmlUtilError so
     * no throws clause is needed.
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
     * Marshals, then renders the element with XmlPrint.printXml.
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

    public void setType(String s)
    {
        type = s;
    }

    public Double getSize()
    {
        return size;
    }

    /**
     * Empty, so a null type or size passes.
     */
    public void validate() throws ValidateException
    {}

    public String getType()
    {
        return type;
    }

    /**
     * Marshals straight into the caller's writer.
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

    public void setSize(Double s)
    {
        size = s;
    }

    /**
     * super.clone() makes the shallow copy, then CloneUtil.autoClone receives the original, the
     * copy and this class.
     */
    public ChartShapeImpl clone() throws CloneNotSupportedException
    {
        Object newObj = super.clone();
        CloneUtil.autoClone(this,newObj,ChartShapeImpl.class);
        return (ChartShapeImpl) newObj;
    }

    public ChartShapeImpl()
    {}
}
