/*
 * Has no fields of its own and only converts to and from XML and clones itself, using the binding
 * utility for the collector DTD and model package. The string constructor unmarshals into a new
 * instance. The three marshalling methods rethrow XmlUtilException as XmlUtilError, and clone runs
 * super.clone and then CloneUtil.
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

public class HttpConnectImpl
    implements IXmlable2, Cloneable
{

    /**
     * A new utility is requested from the factory on every call.
     */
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

    public String toXml()
    {
        try
        {
            XmlBindUtil util = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
            // Marshals to an element first and then prints it as text.
            return XmlPrint.printXml(util.marshal(this));
        }
        catch(XmlUtilException e)
        {
            throw new XmlUtilError(e);
        }
    }

    public HttpConnectImpl()
    {
    }

    /**
     * Empty, so it never throws.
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
     * super.clone succeeds since the class implements Cloneable, and CloneUtil.autoClone then
     * receives the original, the copy and the class.
     */
    public HttpConnectImpl clone()
        throws CloneNotSupportedException
    {
        Object o = super.clone();
        CloneUtil.autoClone(this, o, com.zalrador.firenze.common.model.collector.impl.HttpConnectImpl.class);
        return (HttpConnectImpl)o;
    }

    /**
     * Lets any XmlUtilException from the factory or the parse reach the caller unwrapped.
     */
    public HttpConnectImpl(String pXmlData)
        throws XmlUtilException
    {
        XmlBindUtil util = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
        util.unmarshal(this, pXmlData);
    }
}
