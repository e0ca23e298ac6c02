/*
 * Holds a chart's data description: an SqlData source, a list of DataSet entries, and X and Y
 * range objects, and converts it to and from XML. Unlike the classes that call
 * XmlBindUtilFactory.getXutil, each XML method here builds its own XmlBindUtil from
 * FirenzeUtils.getDtdUrl("/webui/Reports.dtd"). It sets the model package on that binder before
 * calling marshal or unmarshal. Output failures are wrapped in XmlUtilError, while the XML
 * constructor lets XmlUtilException through.
 */
package com.zalrador.firenze.common.model.reports.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.reports.DataSet;
import com.zalrador.firenze.common.model.reports.SqlData;
import com.zalrador.firenze.common.model.reports.XRange;
import com.zalrador.firenze.common.model.reports.YRange;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;

public class DataImpl
    implements IXmlable2, Cloneable
{

    protected SqlData sqlData;
    /**
     * Raw ArrayList, so the compiler does not restrict element types. addDataSet accepts only
     * DataSet, but anything added through the Collection returned by getDataSet is not checked,
     * and readers must cast.
     */
    protected ArrayList dataSets = new ArrayList();
    protected XRange xRange;
    protected YRange yRange;

    public DataImpl() {
    }

    public XmlElement toXmlElement() {
        try {
            // A fresh binder is created on every call and given the package before marshalling.
            XmlBindUtil bindUtil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/webui/Reports.dtd"));
            bindUtil.setDefaultPackage("com.zalrador.firenze.common.model.reports");
            return bindUtil.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public String toXml() {
        try {
            XmlBindUtil bindUtil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/webui/Reports.dtd"));
            bindUtil.setDefaultPackage("com.zalrador.firenze.common.model.reports");
            return XmlPrint.printXml(bindUtil.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public DataImpl(String xml)
        throws XmlUtilException
    {
        // Same binder setup as the output methods, but a failure propagates as the checked
        // XmlUtilException instead of being wrapped in XmlUtilError.
        XmlBindUtil bindUtil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/webui/Reports.dtd"));
        bindUtil.setDefaultPackage("com.zalrador.firenze.common.model.reports");
        bindUtil.unmarshal(this, xml);
    }

    /**
     * Gets the value of the xRange property.
     * 
     */
    public XRange getXRange() {
        return xRange;
    }

    /**
     * Gets the value of the dataSet property.
     * 
     */
    public Collection getDataSet() {
        // Returns the backing list typed as Collection, so it is live: adding or removing through
        // it changes this object.
        return dataSets;
    }

    public void setYRange(YRange value) {
        yRange = value;
    }

    /**
     * Writes the XML representation of this object to the given writer.
     * 
     */
    public void toXml(Writer out) {
        try {
            XmlBindUtil bindUtil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/webui/Reports.dtd"));
            bindUtil.setDefaultPackage("com.zalrador.firenze.common.model.reports");
            bindUtil.marshal(out, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    /**
     * Gets the value of the sqlData property.
     * 
     */
    public SqlData getSqlData() {
        return sqlData;
    }

    /**
     * Unlike the covariant clone methods of the sibling classes, this returns Object, so callers
     * must cast to DataImpl. The shallow super.clone() shares the dataSets list and the range
     * objects; deeper copying is left to CloneUtil.autoClone.
     */
    public Object clone()
        throws CloneNotSupportedException
    {
        Object newObj = super.clone();
        com.zalrador.firenze.common.utils.CloneUtil.autoClone(this, newObj, com.zalrador.firenze.common.model.reports.impl.DataImpl.class);
        return newObj;
    }

    /**
     * Uses equals and removes at most the first match; a DataSet not in the list leaves it
     * unchanged.
     */
    public void removeDataSet(DataSet dataSet) {
        dataSets.remove(dataSet);
    }

    public void addDataSet(DataSet dataSet) {
        dataSets.add(dataSet);
    }

    /**
     * Sets the value of the xRange property.
     * 
     */
    public void setXRange(XRange value) {
        xRange = value;
    }

    public void validate()
        throws ValidateException
    {
    }

    /**
     * Gets the value of the yRange property.
     * 
     */
    public YRange getYRange() {
        return yRange;
    }

    public void clearDataSets() {
        dataSets.clear();
    }

    /**
     * Sets the value of the sqlData property.
     * 
     */
    public void setSqlData(SqlData value) {
        sqlData = value;
    }
}
