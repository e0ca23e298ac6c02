/*
 * Records one exchange as a request, its response and a latency string, and converts it to and
 * from XML bound against the common protocol DTD. The request and response are held through the
 * IRequest and IResponse interfaces, so any implementation of them can be stored. Every XML method
 * and the string constructor obtain the binder from XmlBindUtilFactory for the same DTD and model
 * package. Output failures become XmlUtilError, while the constructor's stay checked. clone starts
 * from super.clone and then passes the original and the copy to CloneUtil.autoClone.
 */
package com.zalrador.firenze.common.model.common.impl;

import com.zalrador.firenze.common.model.IRequest;
import com.zalrador.firenze.common.model.IResponse;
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

public class TransactionImpl
    implements IXmlable2, Cloneable
{

    /**
     * latency is free-form text; nothing here parses it or checks its units.
     */
    protected String latency;
    protected IRequest request;
    protected IResponse response;

    public XmlElement toXmlElement()
    {
        try
        {
            XmlBindUtil xbu = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
            return xbu.marshal(this);
        }
        catch(XmlUtilException e)
        {
            // The checked XmlUtilException is wrapped because this method declares no checked
            // exception.
            throw new XmlUtilError(e);
        }
    }

    public void setRequest(IRequest request)
    {
        this.request = request;
    }

    public String toXml()
    {
        try
        {
            XmlBindUtil xbu = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
            // Prints the marshalled element to text.
            return XmlPrint.printXml(xbu.marshal(this));
        }
        catch(XmlUtilException e)
        {
            throw new XmlUtilError(e);
        }
    }

    public void toXml(Writer out)
    {
        try
        {
            XmlBindUtil xbu = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
            xbu.marshal(out, this);
        }
        catch(XmlUtilException e)
        {
            // Same wrapping as in toXmlElement, so a failed write into out also surfaces as
            // XmlUtilError.
            throw new XmlUtilError(e);
        }
    }

    public TransactionImpl clone()
        throws CloneNotSupportedException
    {
        Object o = super.clone();
        // Before this call, the copy refers to the same request and response objects as this one.
        CloneUtil.autoClone(this, o, com.zalrador.firenze.common.model.common.impl.TransactionImpl.class);
        return (TransactionImpl)o;
    }

    public void setLatency(String latency)
    {
        this.latency = latency;
    }

    public TransactionImpl()
    {
    }

    public void setResponse(IResponse response)
    {
        this.response = response;
    }

    public IResponse getResponse()
    {
        return response;
    }

    /**
     * Populated from xml; request and response stay null if the document omits them.
     */
    public TransactionImpl(String xml)
        throws XmlUtilException
    {
        XmlBindUtil xbu = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
        xbu.unmarshal(this, xml);
    }

    public void validate()
        throws ValidateException
    {
    }

    public String getLatency()
    {
        return latency;
    }

    public IRequest getRequest()
    {
        return request;
    }
}
