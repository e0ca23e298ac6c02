/*
 * Keeps an ordered list of Chart objects together with a separate integer count, and converts the
 * whole holder to and from XML through the binder for /webui/Reports.dtd. The list changes through
 * add, remove and clear, or directly through the list that getChart returns. None of those list
 * methods touch count.
 */
package com.zalrador.firenze.common.model.reports.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.reports.Chart;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;
import java.util.ArrayList;

public class ChartsImpl
    implements IXmlable2, Cloneable
{

    /**
     * Initialised at declaration, so it is already an empty list, not null, when the XML
     * constructor's body calls unmarshal.
     */
    protected ArrayList<Chart> charts = new ArrayList<Chart>();
    /**
     * Stored independently of charts: adding or removing a chart leaves it unchanged, so it need
     * not equal charts.size().
     */
    protected int count;

    /**
     * ArrayList.remove drops only the first element equal to the argument and does nothing if none
     * matches; for [a, b, a], removeChart(a) leaves [b, a].
     */
    public void removeChart(Chart chart) {
        charts.remove(chart);
    }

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
     * Gets the value of the count property.
     * 
     */
    public int getCount() {
        return count;
    }

    /**
     * Writes the XML representation of this object to the given writer.
     * 
     */
    public void toXml(Writer out) {
        try {
            XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
            bindUtil.marshal(out, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    /**
     * super.clone() copies fields shallowly, so the copy starts out sharing the same charts list;
     * any further copying is left to CloneUtil.autoClone.
     */
    public ChartsImpl clone()
        throws CloneNotSupportedException
    {
        Object newObj = super.clone();
        com.zalrador.firenze.common.utils.CloneUtil.autoClone(this, newObj, com.zalrador.firenze.common.model.reports.impl.ChartsImpl.class);
        return ((ChartsImpl) newObj);
    }

    public void addChart(Chart chart) {
        charts.add(chart);
    }

    public ChartsImpl() {

    }

    public void clearCharts() {
        charts.clear();
    }

    public void validate()
        throws ValidateException
    {
    }

    /**
     * Gets the value of the chart property.
     * 
     */
    public ArrayList<Chart> getChart() {
        // Returns the live list, not a copy, so changes made through it alter this object.
        return this.charts;
    }

    public ChartsImpl(String xml)
        throws XmlUtilException
    {
        XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
        bindUtil.unmarshal(this, xml);
    }

    /**
     * Sets the value of the count property.
     * 
     */
    public void setCount(int value) {
        this.count = value;
    }

}
