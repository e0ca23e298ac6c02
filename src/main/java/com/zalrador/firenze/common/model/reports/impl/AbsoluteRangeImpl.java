/*
 * Holds an absolute report date range as start and end strings with optional day and time filters,
 * and converts it to and from XML. Every conversion gets a binder from XmlBindUtilFactory for the
 * /webui/Reports.dtd grammar and the reports model package. The string constructor fills the
 * fields by unmarshalling, and the three output methods marshal whatever the fields hold when they
 * are called. The accessors only store and return references, so nothing links the start date to
 * the end date.
 */
package com.zalrador.firenze.common.model.reports.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.reports.DayFilter;
import com.zalrador.firenze.common.model.reports.TimeFilter;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class AbsoluteRangeImpl implements IXmlable2, Cloneable
{
    protected String startDate;
    protected DayFilter dayFilter;
    protected String endDate;
    protected TimeFilter timeFilter;
    
    /**
     * Looks the binder up again on every call. A checked XmlUtilException is wrapped in the
     * unchecked XmlUtilError, which is why the method has no throws clause.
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
     * Marshals exactly as toXmlElement does, then turns the element into text with
     * XmlPrint.printXml.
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
     * Sends the marshalled form into the caller's writer instead of returning it as a string.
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
     * super.clone() makes a shallow field copy, which is allowed because the class implements
     * Cloneable. CloneUtil.autoClone then receives the original, the copy and this class before
     * the cast.
     */
    public AbsoluteRangeImpl clone() throws CloneNotSupportedException
    {
        Object newObj = super.clone();
        CloneUtil.autoClone(this,newObj,AbsoluteRangeImpl.class);
        return (AbsoluteRangeImpl) newObj;
    }

    /**
     * Lets XmlUtilException propagate, so bad input aborts construction and no partly filled
     * instance reaches the caller.
     */
    public AbsoluteRangeImpl(String xml) throws XmlUtilException
    {
        XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/Reports.dtd","com.zalrador.firenze.common.model.reports");
        m.unmarshal(this,xml);
    }

    public String getEndDate()
    {
        return endDate;
    }

    public void setTimeFilter(TimeFilter s)
    {
        timeFilter = s;
    }

    /**
     * Accepts every state, because the body is empty and never throws.
     */
    public void validate() throws ValidateException
    {}

    public DayFilter getDayFilter()
    {
        return dayFilter;
    }

    public void setStartDate(String s)
    {
        startDate = s;
    }

    public void setEndDate(String s)
    {
        endDate = s;
    }

    public String getStartDate()
    {
        return startDate;
    }

    public TimeFilter getTimeFilter()
    {
        return timeFilter;
    }

    public void setDayFilter(DayFilter s)
    {
        dayFilter = s;
    }

    public AbsoluteRangeImpl()
    {}
}
