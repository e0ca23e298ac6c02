/*
 * Holds a list of attribute strings and a separate int count, and converts itself to and from XML
 * through a util that XmlBindUtilFactory supplies for the collector DTD path and the model package
 * name. The three serialising methods each fetch that util and marshal this object, while the
 * String constructor unmarshals into a new instance. The list is created by its field initialiser,
 * so it exists before any constructor body runs, including the one that unmarshals.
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

public class AttributesImpl implements IXmlable2, Cloneable
{
    /**
     * This class never reassigns the list, so add, remove and clear never meet null; ArrayList
     * also accepts duplicate and null elements.
     */
    protected ArrayList<String> attributes = new ArrayList<String>();
    /**
     * Kept apart from the list: three calls to addAttribute on a new object still leave count at 0
     * until setCount is called.
     */
    protected int count;

    public XmlElement toXmlElement()
    {
        try
        {
            XmlBindUtil m = XmlBindUtilFactory.getXutil(
                    "/collectors/Collector.dtd",
                    "com.zalrador.firenze.common.model.collector");
            return m.marshal(this);
        }
        catch (XmlUtilException e)
        {
            // XmlUtilError must be unchecked because no throws clause is declared, so the checked
            // exception is wrapped.
            throw new XmlUtilError(e);
        }
    }

    public String toXml()
    {
        try
        {
            XmlBindUtil m = XmlBindUtilFactory.getXutil(
                    "/collectors/Collector.dtd",
                    "com.zalrador.firenze.common.model.collector");
            return XmlPrint.printXml(m.marshal(this));
        }
        catch (XmlUtilException e)
        {
            throw new XmlUtilError(e);
        }
    }

    public void clearAttributes()
    {
        attributes.clear();
    }

    public int getCount()
    {
        return this.count;
    }

    public void toXml(Writer out)
    {
        try
        {
            XmlBindUtil m = XmlBindUtilFactory.getXutil(
                    "/collectors/Collector.dtd",
                    "com.zalrador.firenze.common.model.collector");
            m.marshal(out, this);
        }
        catch (XmlUtilException e)
        {
            throw new XmlUtilError(e);
        }
    }

    public ArrayList<String> getAttribute()
    {
        // Returns the live list rather than a copy, so a caller's changes alter this object.
        return this.attributes;
    }

    public void removeAttribute(String v)
    {
        // ArrayList.remove(Object) drops only the first equal element; if v is absent nothing
        // changes, and a second copy of a duplicate stays.
        attributes.remove(v);
    }

    public AttributesImpl clone() throws CloneNotSupportedException
    {
        // After Object.clone the copy's attributes field points at the same ArrayList as the
        // original; autoClone is then handed both objects and this class.
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, AttributesImpl.class);
        return (AttributesImpl) newObj;
    }

    public void validate() throws ValidateException
    {
    }

    public void addAttribute(String v)
    {
        attributes.add(v);
    }

    public AttributesImpl()
    {
    }

    public void setCount(int s)
    {
        count = s;
    }

    public AttributesImpl(String xml) throws XmlUtilException
    {
        XmlBindUtil m = XmlBindUtilFactory.getXutil(
                "/collectors/Collector.dtd",
                "com.zalrador.firenze.common.model.collector");
        // Failures propagate as the checked XmlUtilException, unlike in the toXml methods.
        m.unmarshal(this, xml);
    }
}
