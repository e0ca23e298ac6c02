/*
 * Groups ColumnSeries entries with an index column name and converts the group to and from XML
 * through the binder for /webui/Reports.dtd. The list keeps insertion order and changes through
 * add, remove and clear, or through the list that getColumnSeries returns. indexColumn is a
 * separate string set on its own.
 */
package com.zalrador.firenze.common.model.reports.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.reports.ColumnSeries;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;
import java.util.ArrayList;

public class ColumnSeriesSetImpl
    implements IXmlable2, Cloneable
{

    /**
     * Initialised at declaration, so it is an empty list, not null, both after the no-argument
     * constructor and when the XML constructor's body calls unmarshal.
     */
    protected ArrayList<ColumnSeries> columnSeriess = new ArrayList<ColumnSeries>();
    protected String indexColumn;

    /**
     * Parsing errors propagate as the checked XmlUtilException, rather than the XmlUtilError used
     * by the output methods.
     */
    public ColumnSeriesSetImpl(String xml)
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

    public ColumnSeriesSetImpl() {

    }

    public void addColumnSeries(ColumnSeries columnSeries) {
        columnSeriess.add(columnSeries);
    }

    /**
     * Only the first entry equal to the argument goes: for [s1, s2, s1], removing s1 leaves [s2,
     * s1], and an absent entry changes nothing.
     */
    public void removeColumnSeries(ColumnSeries columnSeries) {
        columnSeriess.remove(columnSeries);
    }

    public void toXml(Writer out) {
        try {
            XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
            bindUtil.marshal(out, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public void clearColumnSeriess() {
        columnSeriess.clear();
    }

    /**
     * After the shallow super.clone() both objects refer to one columnSeriess list; any deeper
     * copying is left to CloneUtil.autoClone.
     */
    public ColumnSeriesSetImpl clone()
        throws CloneNotSupportedException
    {
        Object newObj = super.clone();
        com.zalrador.firenze.common.utils.CloneUtil.autoClone(this, newObj, com.zalrador.firenze.common.model.reports.impl.ColumnSeriesSetImpl.class);
        return ((ColumnSeriesSetImpl) newObj);
    }

    /**
     * Hands out the field itself, so edits made by the caller change this object.
     */
    public ArrayList<ColumnSeries> getColumnSeries() {
        return columnSeriess;
    }

    /**
     * Gets the value of the indexColumn property.
     * 
     */
    public String getIndexColumn() {
        return indexColumn;
    }

    public void validate()
        throws ValidateException
    {
    }

    /**
     * Sets the value of the indexColumn property.
     * 
     */
    public void setIndexColumn(String value) {
        this.indexColumn = value;
    }

}
