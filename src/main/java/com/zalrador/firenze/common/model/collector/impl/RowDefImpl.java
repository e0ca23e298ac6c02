/*
 * Holds an int minimum column count, an optional Integer column count, a Delimiter and a RegExp,
 * and moves that state to and from XML through the collector DTD binding utility. Values are set
 * one by one or filled by the string constructor's unmarshal call; the three output methods
 * marshal the current state and rewrap XmlUtilException as XmlUtilError. clone starts from
 * Object.clone and hands the copy to CloneUtil.autoClone.
 */
package com.zalrador.firenze.common.model.collector.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.collector.Delimiter;
import com.zalrador.firenze.common.model.common.RegExp;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class RowDefImpl
        implements IXmlable2, Cloneable
{

    /**
     * Primitive int, so it reads 0 until set; an unset value cannot be told apart from an explicit
     * 0.
     */
    protected int minColumns;
    /**
     * Null until set; no delimiter and regular expression combination is checked, since validate
     * is empty.
     */
    protected Delimiter delimiter;
    protected RegExp regExp;
    /**
     * A boxed Integer that may be null; unboxing a null getColumns() result into an int throws
     * NullPointerException.
     */
    protected Integer columns;

    public RowDefImpl()
    {
    }

    public RowDefImpl(String xmlStr) throws XmlUtilException
    {
        XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
        xutil.unmarshal(this, xmlStr);
    }

    @Override
    public String toXml()
    {
        try
        {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
            return XmlPrint.printXml(xutil.marshal(this));
        }
        catch (XmlUtilException e)
        {
            throw new XmlUtilError(e);
        }
    }

    @Override
    public void toXml(Writer sw)
    {
        try
        {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
            xutil.marshal(sw, this);
        }
        catch (XmlUtilException e)
        {
            throw new XmlUtilError(e);
        }
    }

    @Override
    public XmlElement toXmlElement()
    {
        try
        {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
            return xutil.marshal(this);
        }
        catch (XmlUtilException e)
        {
            throw new XmlUtilError(e);
        }
    }

    @Override
    public void validate() throws ValidateException
    {
    }

    @Override
    public RowDefImpl clone() throws CloneNotSupportedException
    {
        // Object.clone copies the Delimiter and RegExp references, so the copy starts out sharing
        // those objects before autoClone runs.
        Object obj = super.clone();
        CloneUtil.autoClone(this, obj,RowDefImpl.class);
        return ((RowDefImpl) obj);
    }

    public int getMinColumns()
    {
        return minColumns;
    }

    /**
     * Accepts any int, negatives included; no range is enforced.
     */
    public void setMinColumns(int value)
    {
        this.minColumns = value;
    }

    public Delimiter getDelimiter()
    {
        return delimiter;
    }

    public void setDelimiter(Delimiter value)
    {
        this.delimiter = value;
    }

    public RegExp getRegExp()
    {
        return regExp;
    }

    public void setRegExp(RegExp value)
    {
        this.regExp = value;
    }

    public Integer getColumns()
    {
        return columns;
    }

    public void setColumns(Integer value)
    {
        this.columns = value;
    }

}
