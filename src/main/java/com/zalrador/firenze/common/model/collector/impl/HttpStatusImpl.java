/*
 * Has no fields and provides only XML conversion and cloning, through the binding utility for the
 * collector DTD and model package. An instance is built empty or filled by the constructor that
 * unmarshals a string. The three output methods marshal it and rethrow XmlUtilException as
 * XmlUtilError. clone uses super.clone followed by CloneUtil.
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

public class HttpStatusImpl
    implements IXmlable2, Cloneable
{

    public XmlElement toXmlElement()
    {
        try
        {
            XmlBindUtil util = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
            return util.marshal(this);
        }
        catch(XmlUtilException e)
        {
            throw new XmlUtilError(e);
        }
    }

    /**
     * Unlike the output methods, this lets XmlUtilException propagate.
     */
    public HttpStatusImpl(String pXmlData)
        throws XmlUtilException
    {
        XmlBindUtil util = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
        util.unmarshal(this, pXmlData);
    }

    /**
     * The text is the printed form of the element that toXmlElement builds.
     */
    public String toXml()
    {
        try
        {
            XmlBindUtil util = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
            return XmlPrint.printXml(util.marshal(this));
        }
        catch(XmlUtilException e)
        {
            throw new XmlUtilError(e);
        }
    }

    public HttpStatusImpl()
    {
    }

    /**
     * Never throws, because the body is empty.
     */
    public void validate()
        throws ValidateException
    {
    }

    public void toXml(Writer writer)
    {
        try
        {
            XmlBindUtil util = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
            util.marshal(writer, this);
        }
        catch(XmlUtilException e)
        {
            throw new XmlUtilError(e);
        }
    }

    /**
     * super.clone works because the class is Cloneable. The copy then goes to CloneUtil.autoClone
     * together with the original and the class.
     */
    public HttpStatusImpl clone()
        throws CloneNotSupportedException
    {
        Object o = super.clone();
        CloneUtil.autoClone(this, o, com.zalrador.firenze.common.model.collector.impl.HttpStatusImpl.class);
        return (HttpStatusImpl)o;
    }
}
