/*
 * Holds two strings, server and domain, and moves them to and from XML through the binder for the
 * ss-protocol DTD and the model.ss package. Both fields start null and are set independently, and
 * no method requires one to be set before the other. The serialising methods rethrow binder
 * failures as the unchecked XmlUtilError, whereas the string constructor passes XmlUtilException
 * on to its caller.
 */
package com.zalrador.firenze.common.model.ss.impl;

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

public class NsLookupImpl implements IXmlable2, Cloneable
{
    protected String server;
    protected String domain;

    public void toXml(Writer out)
    {
        try
        {
            XmlBindUtil xu = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
            xu.marshal(out, this);
        }
        catch(XmlUtilException xe)
        {
            throw new XmlUtilError(xe);
        }
    }

    public XmlElement toXmlElement()
    {
        try
        {
            XmlBindUtil xu = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
            // Returns the bound element tree. toXml builds the same tree on its own and prints it,
            // rather than calling this method.
            return xu.marshal(this);
        }
        catch(XmlUtilException xe)
        {
            throw new XmlUtilError(xe);
        }
    }

    public NsLookupImpl()
    {
    }

    /**
     * Fills server and domain from the XML; a parse or binding error propagates as
     * XmlUtilException, so no partly built object reaches the caller.
     */
    public NsLookupImpl(String xml) throws XmlUtilException
    {
        XmlBindUtil xu = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
        xu.unmarshal(this, xml);
    }

    public String toXml()
    {
        try
        {
            XmlBindUtil xu = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
            return XmlPrint.printXml(xu.marshal(this));
        }
        catch(XmlUtilException e)
        {
            throw new XmlUtilError(e);
        }
    }

    @Override
    public NsLookupImpl clone() throws CloneNotSupportedException
    {
        // super.clone gives a field-by-field copy; CloneUtil.autoClone is then passed the source,
        // the copy and NsLookupImpl.class.
        NsLookupImpl newObj = (NsLookupImpl) super.clone();
        CloneUtil.autoClone(this, newObj, NsLookupImpl.class);
        return newObj;
    }

    /**
     * Empty, so an object with either or both fields null is accepted.
     */
    public void validate() throws ValidateException
    {
    }

    public void setServer(String s)
    {
        server = s;
    }

    public String getServer()
    {
        return server;
    }

    public void setDomain(String s)
    {
        domain = s;
    }

    public String getDomain()
    {
        return domain;
    }
}
