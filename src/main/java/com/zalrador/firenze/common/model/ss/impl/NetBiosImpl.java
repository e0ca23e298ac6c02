/*
 * Carries a single domain string and converts it to and from XML through a binder obtained for the
 * ss-protocol DTD and the model.ss package. The no-argument constructor leaves domain null until
 * setDomain is called, while the string constructor fills it by unmarshalling. The output methods
 * wrap binder failures in the unchecked XmlUtilError, and only the parsing constructor declares
 * the checked XmlUtilException.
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

public class NetBiosImpl implements IXmlable2, Cloneable
{
    protected String domain;

    /**
     * Marshals into the supplied writer instead of returning a string; any XmlUtilException
     * becomes an unchecked XmlUtilError, so callers need no throws clause.
     */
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
            return xu.marshal(this);
        }
        catch(XmlUtilException xe)
        {
            throw new XmlUtilError(xe);
        }
    }

    public NetBiosImpl()
    {
    }

    public NetBiosImpl(String xml) throws XmlUtilException
    {
        XmlBindUtil xu = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
        // Populates this object from the XML text; on failure the checked XmlUtilException
        // propagates out of the constructor.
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
    public NetBiosImpl clone() throws CloneNotSupportedException
    {
        // Object.clone copies the domain reference, which is harmless for an immutable String;
        // CloneUtil.autoClone is still called with this class, following the same clone path as
        // the other classes here.
        NetBiosImpl newObj = (NetBiosImpl) super.clone();
        CloneUtil.autoClone(this, newObj, NetBiosImpl.class);
        return newObj;
    }

    /**
     * Accepts any state, including a null domain, and never throws.
     */
    public void validate() throws ValidateException
    {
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
