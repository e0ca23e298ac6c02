/*
 * Describes one chart and converts it to and from XML: its name, type string and link template,
 * its data and style parts, and a list of image outputs. The binder comes from XmlBindUtilFactory
 * for /webui/Reports.dtd and the reports model package. ChartData and ChartStyle are set as whole
 * objects, while image outputs live in one list managed by add, remove and clear. The string
 * constructor unmarshals into the instance, and clone copies it.
 */
package com.zalrador.firenze.common.model.reports.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.reports.ChartData;
import com.zalrador.firenze.common.model.reports.ChartStyle;
import com.zalrador.firenze.common.model.reports.ImageOutput;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;
import java.util.ArrayList;

public class ChartImpl implements IXmlable2, Cloneable
{
    protected ChartData chartData;
    protected ChartStyle chartStyle;
    /**
     * Created eagerly so it is never null. This holds even in the XML constructor, whose body runs
     * after field initializers, so add and remove need no null check.
     */
    protected ArrayList<ImageOutput> imageOutputs = new ArrayList<ImageOutput>();
    protected String type;
    protected String linkTemplate;
    protected String name;

    public void setChartStyle(ChartStyle s)
    {
        chartStyle = s;
    }

    /**
     * Looks up the binder each time and wraps XmlUtilException in the unchecked XmlUtilError.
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

    public void setName(String s)
    {
        name = s;
    }

    /**
     * Marshals the chart, then prints the element as text with XmlPrint.printXml.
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

    public void setLinkTemplate(String s)
    {
        linkTemplate = s;
    }

    /**
     * XmlUtilException propagates, so malformed XML fails construction instead of returning a
     * partly filled chart.
     */
    public ChartImpl(String xml) throws XmlUtilException
    {
        XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/Reports.dtd","com.zalrador.firenze.common.model.reports");
        m.unmarshal(this,xml);
    }

    public String getType()
    {
        return type;
    }

    /**
     * Streams the marshalled chart into the caller's writer.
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

    public ChartImpl()
    {}

    /**
     * A bare super.clone() would leave the copy sharing the same imageOutputs list, chartData and
     * chartStyle objects with the original. CloneUtil.autoClone is given both objects and this
     * class after that shallow step.
     */
    public ChartImpl clone() throws CloneNotSupportedException
    {
        Object newObj = super.clone();
        CloneUtil.autoClone(this,newObj,ChartImpl.class);
        return (ChartImpl) newObj;
    }

    public void setChartData(ChartData s)
    {
        chartData = s;
    }

    public String getLinkTemplate()
    {
        return linkTemplate;
    }

    /**
     * Appends without checks, so duplicates and null are kept and each becomes its own entry.
     */
    public void addImageOutput(ImageOutput v)
    {
        imageOutputs.add(v);
    }

    public String getName()
    {
        return name;
    }

    public void setType(String s)
    {
        type = s;
    }

    /**
     * Empty, so a chart with no data, style or outputs passes.
     */
    public void validate() throws ValidateException
    {}

    /**
     * Empties the list in place, so any list previously obtained through getImageOutput is empty
     * afterwards too.
     */
    public void clearImageOutputs()
    {
        imageOutputs.clear();
    }

    /**
     * Returns the live list, not a copy, so changes a caller makes alter what this chart marshals.
     */
    public ArrayList<ImageOutput> getImageOutput()
    {
        return imageOutputs;
    }

    /**
     * ArrayList.remove(Object) drops only the first element equal to v and does nothing if none
     * matches. For example, removing a from [a, b, a] leaves [b, a].
     */
    public void removeImageOutput(ImageOutput v)
    {
        imageOutputs.remove(v);
    }

    public ChartStyle getChartStyle()
    {
        return chartStyle;
    }

    public ChartData getChartData()
    {
        return chartData;
    }
}
