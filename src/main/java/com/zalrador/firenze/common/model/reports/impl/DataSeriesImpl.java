/*
 * Holds two strings, a Y column name and a Y tick type, and converts them to and from XML. Each
 * XML method creates a new XmlBindUtil from FirenzeUtils.getDtdUrl("/webui/Reports.dtd") and sets
 * the reports model package on it before marshalling or unmarshalling. Output failures are wrapped
 * in XmlUtilError, while the XML constructor lets XmlUtilException through.
 */
package com.zalrador.firenze.common.model.reports.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.io.Writer;

public class DataSeriesImpl
    implements IXmlable2, Cloneable
{

    protected String yColumn;
    protected String yTickType;

    /**
     * Gets the value of the yColumn property.
     * 
     */
    public String getYColumn() {
        return yColumn;
    }

    /**
     * Returns the marshalled tree; toXml() performs the same marshal and prints the tree with
     * XmlPrint.
     */
    public XmlElement toXmlElement() {
        try {
            XmlBindUtil bindUtil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/webui/Reports.dtd"));
            bindUtil.setDefaultPackage("com.zalrador.firenze.common.model.reports");
            return bindUtil.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    /**
     * Sets the value of the yTickType property.
     * 
     */
    public void setYTickType(String value) {
        yTickType = value;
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

    public void setYColumn(String value) {
        yColumn = value;
    }

    /**
     * Checks nothing, so null or any string in either field passes.
     */
    public void validate()
        throws ValidateException
    {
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
     * Gets the value of the yTickType property.
     * 
     */
    public String getYTickType() {
        return yTickType;
    }

    /**
     * Declared to return Object, so callers must cast to DataSeriesImpl. The shallow super.clone()
     * already copies both string references, and CloneUtil.autoClone is then applied to the copy
     * with this class.
     */
    public Object clone()
        throws CloneNotSupportedException
    {
        Object newObj = super.clone();
        com.zalrador.firenze.common.utils.CloneUtil.autoClone(this, newObj, com.zalrador.firenze.common.model.reports.impl.DataSeriesImpl.class);
        return newObj;
    }

    /**
     * The new instance's fields are null when unmarshal runs; a checked XmlUtilException leaves
     * the caller with no object.
     */
    public DataSeriesImpl(String xml)
        throws XmlUtilException
    {
        XmlBindUtil bindUtil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/webui/Reports.dtd"));
        bindUtil.setDefaultPackage("com.zalrador.firenze.common.model.reports");
        bindUtil.unmarshal(this, xml);
    }

	/**
	 * Leaves both fields null until the setters assign them.
	 */
	public DataSeriesImpl() {
	}

}
