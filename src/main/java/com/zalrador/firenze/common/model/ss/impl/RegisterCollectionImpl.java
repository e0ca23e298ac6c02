/*
 * Pairs a FirenzeCollection with a verify flag and converts both to and from XML through a binder
 * built for the ss-protocol DTD and the model.ss package. The collection is held by reference and
 * the flag is a primitive, so it can never be null. Output methods rethrow binder failures as the
 * unchecked XmlUtilError, while the XML constructor declares the checked XmlUtilException.
 */
package com.zalrador.firenze.common.model.ss.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.FirenzeCollection;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class RegisterCollectionImpl implements IXmlable2, Cloneable
{
    protected FirenzeCollection collection;
    /**
     * A primitive boolean, so it is false after the no-argument constructor until setVerify(true)
     * is called.
     */
    protected boolean verify;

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

    public RegisterCollectionImpl()
    {
    }

    public RegisterCollectionImpl(String xml) throws XmlUtilException
    {
        XmlBindUtil xu = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
        // Fills the collection and the flag from the XML; any binding error propagates as
        // XmlUtilException.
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
    public RegisterCollectionImpl clone() throws CloneNotSupportedException
    {
        // super.clone copies verify by value but leaves collection shared with the original;
        // CloneUtil.autoClone is then called with RegisterCollectionImpl.class.
        RegisterCollectionImpl newObj = (RegisterCollectionImpl) super.clone();
        CloneUtil.autoClone(this, newObj, RegisterCollectionImpl.class);
        return newObj;
    }

    /**
     * No checks, so a null collection is accepted.
     */
    public void validate() throws ValidateException
    {
    }

    /**
     * Keeps the caller's object itself, so later changes to it are visible through getCollection
     * and in marshalled output.
     */
    public void setCollection(FirenzeCollection s)
    {
        collection = s;
    }

    public FirenzeCollection getCollection()
    {
        return collection;
    }

    public void setVerify(boolean s)
    {
        verify = s;
    }

    public boolean getVerify()
    {
        return verify;
    }
}
