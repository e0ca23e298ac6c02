/*
 * Holds the settings of one chart axis and converts them to and from XML: label, number format,
 * scale bounds, and the scaleAuto, scaleChild and logarithmic flags. The binder comes from
 * XmlBindUtilFactory for /webui/Reports.dtd and the reports model package. The string constructor
 * fills the fields by unmarshalling, the output methods marshal the current values, and clone
 * copies an instance. Every value is a wrapper type, so each may be null, and the setters store
 * values without checking them.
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

public class AxisStyleImpl implements IXmlable2, Cloneable
{
    /**
     * Boolean rather than boolean, so it starts as null and stays null until set. Callers that
     * unbox it must check for null first or get a NullPointerException.
     */
    protected Boolean scaleChild;
    protected String numberFormat;
    protected String label;
    protected Boolean logarithmic;
    protected Boolean scaleAuto;
    /**
     * scaleMin and scaleMax are stored independently. No code here keeps scaleMin below scaleMax
     * or relates either one to scaleAuto.
     */
    protected Double scaleMin;
    protected Double scaleMax;

    public void setScaleMin(Double s)
    {
        scaleMin = s;
    }

    /**
     * Fetches the binder on every call and wraps a checked XmlUtilException in the unchecked
     * XmlUtilError, so callers need no throws clause.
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
     * Marshals as toXmlElement does, then renders the element to text through XmlPrint.printXml.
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

    public void setLogarithmic(Boolean s)
    {
        logarithmic = s;
    }

    /**
     * Writes the marshalled form into the caller's writer rather than building a string.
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

    public void setScaleAuto(Boolean s)
    {
        scaleAuto = s;
    }

    public AxisStyleImpl()
    {}

    /**
     * super.clone() gives a shallow copy, permitted by Cloneable. CloneUtil.autoClone is then
     * called with the original, the copy and this class.
     */
    public AxisStyleImpl clone() throws CloneNotSupportedException
    {
        Object newObj = super.clone();
        CloneUtil.autoClone(this,newObj,AxisStyleImpl.class);
        return (AxisStyleImpl) newObj;
    }

    public String getLabel()
    {
        return label;
    }

    public String getNumberFormat()
    {
        return numberFormat;
    }

    public void setLabel(String s)
    {
        label = s;
    }

    public Double getScaleMax()
    {
        return scaleMax;
    }

    public void setNumberFormat(String s)
    {
        numberFormat = s;
    }

    public Boolean getScaleChild()
    {
        return scaleChild;
    }

    /**
     * The body is empty, so any combination of values passes, including nulls or a minimum above
     * the maximum.
     */
    public void validate() throws ValidateException
    {}

    public Boolean getScaleAuto()
    {
        return scaleAuto;
    }

    public Double getScaleMin()
    {
        return scaleMin;
    }

    public void setScaleChild(Boolean s)
    {
        scaleChild = s;
    }

    public Boolean getLogarithmic()
    {
        return logarithmic;
    }

    /**
     * XmlUtilException escapes this constructor, so malformed XML fails construction instead of
     * returning an object.
     */
    public AxisStyleImpl(String xml) throws XmlUtilException
    {
        XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/Reports.dtd","com.zalrador.firenze.common.model.reports");
        m.unmarshal(this,xml);
    }

    public void setScaleMax(Double s)
    {
        scaleMax = s;
    }
}
