/*
 * Holds the settings of a dial display: normal, warning and critical ranges, each with a minimum
 * and a maximum, plus a units label. These are converted to and from XML bound against the Reports
 * DTD through a binder from XmlBindUtilFactory.getXutil. The output methods wrap XmlUtilException
 * in XmlUtilError, while the parsing constructor throws it. Cloning starts from Object.clone and
 * then passes the copy to CloneUtil.autoClone.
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

public class DialStyleImpl implements IXmlable2, Cloneable
{

    /**
     * Bounds are boxed Doubles, so null stands for an unset bound. No setter compares a minimum
     * with its maximum: storing 10.0 as normalRangeMin and 5.0 as normalRangeMax is accepted here
     * without complaint.
     */
    protected Double criticalRangeMax;

    protected Double criticalRangeMin;

    protected Double normalRangeMax;

    protected Double warningRangeMin;

    protected Double normalRangeMin;

    /**
     * Free-text units label, also nullable.
     */
    protected String units;

    protected Double warningRangeMax;

    public Double getWarningRangeMin()
    {
        return warningRangeMin;
    }

    public XmlElement toXmlElement()
    {
        try
        {
            XmlBindUtil xu = XmlBindUtilFactory.getXutil("/webui/Reports.dtd",
                "com.zalrador.firenze.common.model.reports");
            // Marshals the current field values, whether null or set, through the shared Reports
            // binding.
            return xu.marshal(this);
        }
        catch( XmlUtilException ex )
        {
            // Rethrown unchecked because the method declares no checked exception.
            throw new XmlUtilError(ex);
        }
    }

    public void setNormalRangeMin(Double value)
    {
        normalRangeMin = value;
    }

    public String toXml()
    {
        try
        {
            XmlBindUtil xu = XmlBindUtilFactory.getXutil("/webui/Reports.dtd",
                "com.zalrador.firenze.common.model.reports");
            // Builds the element tree first, then XmlPrint turns it into a String.
            return XmlPrint.printXml(xu.marshal(this));
        }
        catch( XmlUtilException ex )
        {
            throw new XmlUtilError(ex);
        }
    }

    public void setWarningRangeMin(Double value)
    {
        warningRangeMin = value;
    }

    public void toXml(Writer out)
    {
        try
        {
            XmlBindUtil xu = XmlBindUtilFactory.getXutil("/webui/Reports.dtd",
                "com.zalrador.firenze.common.model.reports");
            // Writes directly to the caller's Writer rather than returning text.
            xu.marshal(out, this);
        }
        catch( XmlUtilException ex )
        {
            throw new XmlUtilError(ex);
        }
    }

    public Double getCriticalRangeMax()
    {
        return criticalRangeMax;
    }

    public DialStyleImpl clone() throws CloneNotSupportedException
    {
        // Double and String are immutable, so the references shared by this shallow copy cannot be
        // changed through either object.
        Object o = super.clone();

        CloneUtil.autoClone(this, o, DialStyleImpl.class);

        return (DialStyleImpl)o;
    }

    public Double getNormalRangeMax()
    {
        return normalRangeMax;
    }

    public void setUnits(String value)
    {
        units = value;
    }

    public DialStyleImpl(String xml) throws XmlUtilException
    {
        XmlBindUtil xu = XmlBindUtilFactory.getXutil("/webui/Reports.dtd",
            "com.zalrador.firenze.common.model.reports");
        // Unmarshalling fills these fields on this instance; a parse error escapes the constructor
        // as XmlUtilException.
        xu.unmarshal(this, xml);
    }

    public Double getWarningRangeMax()
    {
        return warningRangeMax;
    }

    public String getUnits()
    {
        return units;
    }

    public Double getNormalRangeMin()
    {
        return normalRangeMin;
    }

    public void validate() throws ValidateException
    {
    }

    /**
     * Stored as given, with no check against warningRangeMin.
     */
    public void setWarningRangeMax(Double value)
    {
        warningRangeMax = value;
    }

    public Double getCriticalRangeMin()
    {
        return criticalRangeMin;
    }

    public DialStyleImpl()
    {
    }

    public void setNormalRangeMax(Double value)
    {
        normalRangeMax = value;
    }

    /**
     * Stored as given, with no check against criticalRangeMin.
     */
    public void setCriticalRangeMax(Double value)
    {
        criticalRangeMax = value;
    }

    public void setCriticalRangeMin(Double value)
    {
        criticalRangeMin = value;
    }

}
