/*
 * Wraps a single SqlDataset as the data of a chart, and converts the wrapper to and from XML
 * through the binder XmlBindUtilFactory returns for /webui/Reports.dtd and the reports model
 * package. The dataset is held by reference, so getSqlDataset returns the very object that was
 * set. Changes made to that object afterwards appear the next time this wrapper is marshalled.
 */
package com.zalrador.firenze.common.model.reports.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.reports.SqlDataset;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class ChartDataImpl implements IXmlable2, Cloneable
{
    /**
     * Null until set or unmarshalled, and validate does not require it.
     */
    protected SqlDataset sqlDataset;

    /**
     * Fetches the binder on each call and rethrows XmlUtilException wrapped in the unchecked
     * XmlUtilError.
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
     * Lets XmlUtilException escape, so a malformed string fails construction.
     */
    public ChartDataImpl(String xml) throws XmlUtilException
    {
        XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/Reports.dtd","com.zalrador.firenze.common.model.reports");
        m.unmarshal(this,xml);
    }

    /**
     * Marshals, then converts the element to text with XmlPrint.printXml.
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

    public ChartDataImpl()
    {}

    /**
     * Empty, so an instance with no dataset passes.
     */
    public void validate() throws ValidateException
    {}

    public void setSqlDataset(SqlDataset s)
    {
        sqlDataset = s;
    }

    /**
     * Writes the marshalled wrapper into the caller's writer.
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
     * super.clone() alone would leave both copies pointing at the same SqlDataset.
     * CloneUtil.autoClone is called with the original, the copy and this class after that shallow
     * step.
     */
    public ChartDataImpl clone() throws CloneNotSupportedException
    {
        Object newObj = super.clone();
        CloneUtil.autoClone(this,newObj,ChartDataImpl.class);
        return (ChartDataImpl) newObj;
    }

    public SqlDataset getSqlDataset()
    {
        return sqlDataset;
    }
}
