/*
 * Holds an ordered list of ChartColor entries and converts the holder to and from XML through the
 * binder for /webui/Reports.dtd. Add, remove and clear are the mutators, and getChartColor exposes
 * the list itself.
 */
package com.zalrador.firenze.common.model.reports.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.reports.ChartColor;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;
import java.util.ArrayList;

public class ColorsImpl
    implements IXmlable2, Cloneable
{

    /**
     * Created at declaration, so it is an empty list rather than null when the XML constructor
     * calls unmarshal. Duplicates are allowed because addChartColor appends without checking.
     */
    protected ArrayList<ChartColor> chartColors = new ArrayList<ChartColor>();

    public ColorsImpl() {

    }

    public ColorsImpl(String xml)
        throws XmlUtilException
    {
        XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
        bindUtil.unmarshal(this, xml);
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
     * Removes the first element equal to the argument, by equals, and is a no-op when nothing
     * matches.
     */
    public void removeChartColor(ChartColor chartColor) {
        chartColors.remove(chartColor);
    }

    /**
     * No checks; every list content, including an empty list, passes.
     */
    public void validate()
        throws ValidateException
    {
    }

    public void clearChartColors() {
        chartColors.clear();
    }

    /**
     * Returns the field itself, so callers that modify it change this object directly.
     */
    public ArrayList<ChartColor> getChartColor() {
        return chartColors;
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
     * The shallow super.clone() leaves the copy pointing at the same chartColors list; any deeper
     * copying is up to CloneUtil.autoClone.
     */
    public ColorsImpl clone()
        throws CloneNotSupportedException
    {
        Object newObj = super.clone();
        com.zalrador.firenze.common.utils.CloneUtil.autoClone(this, newObj, com.zalrador.firenze.common.model.reports.impl.ColorsImpl.class);
        return ((ColorsImpl) newObj);
    }

    public void addChartColor(ChartColor chartColor) {
        chartColors.add(chartColor);
    }

}
