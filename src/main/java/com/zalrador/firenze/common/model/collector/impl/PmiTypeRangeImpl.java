/*
 * Wraps one string value in an object that reads itself from XML text and writes itself back,
 * using the binding utility keyed by the collector DTD path and the collector model package.
 * Serialization never throws a checked exception: XmlUtilException is wrapped in XmlUtilError.
 * Cloning pairs Object.clone with CloneUtil.autoClone and returns PmiTypeRangeImpl, so no cast is
 * needed.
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

public class PmiTypeRangeImpl
        implements IXmlable2, Cloneable
{

    /**
     * Starts null; setField stores the caller's reference as given, with no trimming or check.
     */
    protected String field;

    public PmiTypeRangeImpl()
    {
    }

    /**
     * Any XmlUtilException from fetching the utility or from unmarshal escapes unchanged.
     */
    public PmiTypeRangeImpl(String xmlStr) throws XmlUtilException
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
            // Output goes to sw; nothing is returned and the string form is not built.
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

    /**
     * No rule is checked, so any value of field, null included, passes.
     */
    @Override
    public void validate() throws ValidateException
    {
    }

    @Override
    public PmiTypeRangeImpl clone() throws CloneNotSupportedException
    {
        // Works only because the class implements Cloneable; otherwise Object.clone would throw
        // CloneNotSupportedException.
        Object obj = super.clone();
        CloneUtil.autoClone(this, obj,PmiTypeRangeImpl.class);
        return ((PmiTypeRangeImpl) obj);
    }

    public String getField()
    {
        return field;
    }

    public void setField(String value)
    {
        this.field = value;
    }

}
