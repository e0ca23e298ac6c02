/*
 * Wraps a single name string and converts it to and from XML using a binder obtained for the
 * ss-protocol DTD and the model.ss package. The name stays null after the no-argument constructor
 * until setName is called, or it is filled from XML by the string constructor. Serialising methods
 * turn binder failures into the unchecked XmlUtilError, while the parsing constructor declares the
 * checked XmlUtilException.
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

public class OsApplicationImpl implements IXmlable2, Cloneable
{
    protected String name;

    public void toXml(Writer out)
    {
        try
        {
            XmlBindUtil xu = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
            // Sends the marshalled form to the caller's writer; nothing is returned, and errors
            // surface as XmlUtilError.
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

    public OsApplicationImpl()
    {
    }

    public OsApplicationImpl(String xml) throws XmlUtilException
    {
        XmlBindUtil xu = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
        // Binds the XML onto this new object; a failure propagates as XmlUtilException.
        xu.unmarshal(this, xml);
    }

    public String toXml()
    {
        try
        {
            XmlBindUtil xu = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
            // Produces the printed text of the same element tree that toXmlElement builds.
            return XmlPrint.printXml(xu.marshal(this));
        }
        catch(XmlUtilException e)
        {
            throw new XmlUtilError(e);
        }
    }

    @Override
    public OsApplicationImpl clone() throws CloneNotSupportedException
    {
        // A String field survives a shallow copy unchanged in meaning; CloneUtil.autoClone is
        // applied afterwards with this class.
        OsApplicationImpl newObj = (OsApplicationImpl) super.clone();
        CloneUtil.autoClone(this, newObj, OsApplicationImpl.class);
        return newObj;
    }

    /**
     * Accepts every state, including a null name.
     */
    public void validate() throws ValidateException
    {
    }

    public void setName(String s)
    {
        name = s;
    }

    public String getName()
    {
        return name;
    }
}
