/*
 * Represents a name and version pair and converts it to and from XML with a binder built for the
 * ss-protocol DTD and the model.ss package. Both values are kept as plain strings exactly as set
 * or parsed, with no format check on the version. Output methods convert binder failures into the
 * unchecked XmlUtilError, while the XML constructor declares the checked XmlUtilException.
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

public class OperationImpl implements IXmlable2, Cloneable
{
    protected String name;
    /**
     * Kept as text, so a value such as "1.10" is stored and marshalled unchanged rather than being
     * read as a number.
     */
    protected String version;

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

    public OperationImpl()
    {
    }

    public OperationImpl(String xml) throws XmlUtilException
    {
        XmlBindUtil xu = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
        // Unmarshals the XML into this fresh instance; binding errors leave the constructor as
        // XmlUtilException.
        xu.unmarshal(this, xml);
    }

    public String toXml()
    {
        try
        {
            XmlBindUtil xu = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
            // Marshals to an element and pretty-prints it via XmlPrint, returning the text instead
            // of writing to a stream.
            return XmlPrint.printXml(xu.marshal(this));
        }
        catch(XmlUtilException e)
        {
            throw new XmlUtilError(e);
        }
    }

    @Override
    public OperationImpl clone() throws CloneNotSupportedException
    {
        // The shallow copy from super.clone is handed to CloneUtil.autoClone along with the
        // original and OperationImpl.class.
        OperationImpl newObj = (OperationImpl) super.clone();
        CloneUtil.autoClone(this, newObj, OperationImpl.class);
        return newObj;
    }

    /**
     * No checks, so a missing name or version is not reported here.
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

    public void setVersion(String s)
    {
        version = s;
    }

    public String getVersion()
    {
        return version;
    }
}
