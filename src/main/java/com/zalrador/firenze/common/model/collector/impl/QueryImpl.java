/*
 * Holds a query definition as strings plus a list of property names, converted to and from XML
 * through the collector DTD binding utility. The list is managed by add, remove and clear methods
 * and exposed by getPropertyName, while the remaining fields use plain setters. Serialization
 * follows the same pattern as the other classes here: each call fetches the utility, marshals, and
 * rewraps XmlUtilException as XmlUtilError. clone returns a QueryImpl.
 */
package com.zalrador.firenze.common.model.collector.impl;

import com.zalrador.firenze.common.model.ValidateException;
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

public class QueryImpl
        implements IXmlable2, Cloneable
{

    /**
     * Initialised to an empty list so add, remove and clear work on a new object without a null
     * check; insertion order is kept and duplicates are allowed.
     */
    protected ArrayList<String> propertyNames = new ArrayList<String>();
    protected String sQLServerCounter;
    protected String delimiter;
    protected String text;
    protected String failIfNoData;
    protected String collectionFlag;

    public QueryImpl()
    {
    }

    public QueryImpl(String xmlStr) throws XmlUtilException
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
    public QueryImpl clone() throws CloneNotSupportedException
    {
        // Object.clone copies the list reference, so without further copying the clone and this
        // object would share one propertyNames list.
        Object obj = super.clone();
        CloneUtil.autoClone(this, obj,QueryImpl.class);
        return ((QueryImpl) obj);
    }

    /**
     * Returns the live list, not a copy, so changes made through it alter this object.
     */
    public ArrayList<String> getPropertyName()
    {
        return propertyNames;
    }

    /**
     * ArrayList.remove(Object) drops only the first equal entry: with [a, a] one call leaves [a],
     * and a name not in the list is ignored.
     */
    public void removePropertyName(String ele)
    {
        this.propertyNames.remove(ele);
    }

    /**
     * Empties the list in place, so a list obtained earlier from getPropertyName is now empty too.
     */
    public void clearPropertyNames()
    {
        this.propertyNames.clear();
    }

    public void addPropertyName(String name)
    {
        this.propertyNames.add(name);
    }

    public String getSQLServerCounter()
    {
        return sQLServerCounter;
    }

    public void setSQLServerCounter(String value)
    {
        this.sQLServerCounter = value;
    }

    public String getDelimiter()
    {
        return delimiter;
    }

    public void setDelimiter(String value)
    {
        this.delimiter = value;
    }

    public String getText()
    {
        return text;
    }

    public void setText(String value)
    {
        this.text = value;
    }

    public String getFailIfNoData()
    {
        return failIfNoData;
    }

    public void setFailIfNoData(String value)
    {
        this.failIfNoData = value;
    }

    public String getCollectionFlag()
    {
        return collectionFlag;
    }

    public void setCollectionFlag(String value)
    {
        this.collectionFlag = value;
    }

}
