/*
 * Holds the settings of one chart as plain nullable fields: foreground and background colour
 * strings, a title, range and domain axes, a legend flag, and one slot each for XY, dial, pie,
 * bar, series, time and thermometer styles. State reaches the object either through the setters or
 * through the String constructor, which unmarshals XML into the fields. The three toXml variants
 * marshal it back out using the same DTD path and package name. Any number of the style slots may
 * be filled at once, since no setter and not validate looks at the others.
 */
package com.zalrador.firenze.common.model.reports.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.reports.BarStyle;
import com.zalrador.firenze.common.model.reports.DialStyle;
import com.zalrador.firenze.common.model.reports.DomainAxis;
import com.zalrador.firenze.common.model.reports.PieStyle;
import com.zalrador.firenze.common.model.reports.RangeAxis;
import com.zalrador.firenze.common.model.reports.SeriesStyle;
import com.zalrador.firenze.common.model.reports.ThermometerStyle;
import com.zalrador.firenze.common.model.reports.TimeStyle;
import com.zalrador.firenze.common.model.reports.XYStyle;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class ChartStyleImpl
    implements IXmlable2, Cloneable
{

    protected String foregroundColor;
    protected String backgroundColor;
    protected String title;
    protected RangeAxis rangeAxis;
    protected DomainAxis domainAxis;
    /**
     * Boxed Boolean, so the legend flag has three states: true, false, and null when neither a
     * setter nor the XML supplied it.
     */
    protected Boolean showLegend;
    protected XYStyle xYStyle;
    protected DialStyle dialStyle;
    protected PieStyle pieStyle;
    protected BarStyle barStyle;
    protected SeriesStyle seriesStyle;
    protected TimeStyle timeStyle;
    protected ThermometerStyle thermometerStyle;

    /**
     * Gets the value of the foregroundColor property.
     * 
     */
    public String getForegroundColor() {
        return foregroundColor;
    }

    /**
     * Sets the value of the foregroundColor property.
     * 
     */
    public void setForegroundColor(String value) {
        foregroundColor = value;
    }

    public void setXYStyle(XYStyle value) {
    	xYStyle = value;
	}

    public void setPieStyle(PieStyle value) {
    	pieStyle = value;
	}

    /**
     * Streams the marshalled XML into the caller's writer rather than building a String. A checked
     * XmlUtilException from getting the binder or from marshalling is rethrown as XmlUtilError.
     * Because the method declares no throws clause, that wrapper must be unchecked, so callers see
     * the failure without having to catch anything.
     */
    public void toXml(Writer out) {
        try {
            XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
            bindUtil.marshal(out, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public PieStyle getPieStyle() {
		return pieStyle;
	}

	/**
     * Sets the value of the title property.
     * 
     */
    public void setTitle(String value) {
        title = value;
    }

    /**
     * Gets the value of the domainAxis property.
     * 
     */
    public DomainAxis getDomainAxis() {
        return domainAxis;
    }

    /**
     * super.clone() makes a shallow copy in which every reference field, such as rangeAxis or
     * pieStyle, still points at the same object as in this instance. Any deeper copying is left to
     * CloneUtil.autoClone, which is given both objects and this class. The return type narrows to
     * ChartStyleImpl, so callers need no cast.
     */
    public ChartStyleImpl clone()
        throws CloneNotSupportedException
    {
        Object newObj = super.clone();
        com.zalrador.firenze.common.utils.CloneUtil.autoClone(this, newObj, com.zalrador.firenze.common.model.reports.impl.ChartStyleImpl.class);
        return ((ChartStyleImpl) newObj);
    }

    /**
     * Gets the value of the backgroundColor property.
     * 
     */
    public String getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Gets the value of the title property.
     * 
     */
    public String getTitle() {
        return title;
    }

    /**
     * Gets the value of the rangeAxis property.
     * 
     */
    public RangeAxis getRangeAxis() {
        return rangeAxis;
    }

    /**
     * Performs no checks and never throws, so every combination of fields, including all null,
     * passes.
     */
    public void validate()
        throws ValidateException
    {
    }

    /**
     * Sets the value of the rangeAxis property.
     * 
     */
    public void setRangeAxis(RangeAxis value) {
        rangeAxis = value;
    }

    /**
     * Sets the value of the domainAxis property.
     * 
     */
    public void setDomainAxis(DomainAxis value) {
        domainAxis = value;
    }

    public void setTimeStyle(TimeStyle value) {
        timeStyle = value;
    }

    public XYStyle getXYStyle() {
		return xYStyle;
	}

	public SeriesStyle getSeriesStyle() {
		return seriesStyle;
	}

	public void setBarStyle(BarStyle value) {
		barStyle = value;
	}

	public BarStyle getBarStyle() {
		return barStyle;
	}

	/**
	 * Returns the marshalled tree itself; toXml() below runs the same marshal and then prints the
	 * tree to a String with XmlPrint.
	 */
	public XmlElement toXmlElement() {
        try {
            XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
            return bindUtil.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
	}

    public String toXml() {
        try {
            XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
            return XmlPrint.printXml(bindUtil.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    /**
     * Gets the value of the timeStyle property.
     * 
     */
    public TimeStyle getTimeStyle() {
        return timeStyle;
    }

    public void setDialStyle(DialStyle value) {
    	dialStyle = value;
	}

    public void setShowLegend(Boolean value) {
        showLegend = value;
    }

    /**
     * All fields are still null when unmarshal runs, so any it does not assign stay null. Unlike
     * the toXml methods, a failure here surfaces as the checked XmlUtilException and the caller
     * gets no instance.
     */
    public ChartStyleImpl(String xml)
        throws XmlUtilException
    {
        XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
        bindUtil.unmarshal(this, xml);
    }

    public void setThermometerStyle(ThermometerStyle value) {
        thermometerStyle = value;
    }

    public void setSeriesStyle(SeriesStyle value) {
    	seriesStyle = value;
    }

    public Boolean getShowLegend() {
        return showLegend;
    }

	/**
	 * Leaves every field null; values arrive later through the setters.
	 */
	public ChartStyleImpl() {

	}

	public DialStyle getDialStyle() {
        return dialStyle;
    }

    public void setBackgroundColor(String value) {
        backgroundColor = value;
    }

    public ThermometerStyle getThermometerStyle() {
        return thermometerStyle;
    }
}
