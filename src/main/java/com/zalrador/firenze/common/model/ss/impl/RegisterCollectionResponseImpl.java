/*
 * Holds a single result string and converts it to and from XML using the binder for the
 * ss-protocol DTD and the model.ss package. The result is null after the no-argument constructor
 * until setResult is called, or it is filled from XML by the string constructor. The output
 * methods turn binder failures into the unchecked XmlUtilError, while parsing surfaces the checked
 * XmlUtilException.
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

public class RegisterCollectionResponseImpl implements IXmlable2, Cloneable
{
    protected String result;

    public void toXml(Writer out)
    {
        try
        {
            XmlBindUtil xu = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
            // Marshals directly into the caller's writer and returns nothing; failures become
            // XmlUtilError.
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

    public RegisterCollectionResponseImpl()
    {
    }

    public RegisterCollectionResponseImpl(String xml) throws XmlUtilException
    {
        XmlBindUtil xu = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
        // Populates result from the XML text; a parse or binding failure leaves the constructor as
        // XmlUtilException.
        xu.unmarshal(this, xml);
    }

    public String toXml()
    {
        try
        {
            XmlBindUtil xu = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
            // Builds the element tree and prints it with XmlPrint to return the XML as a string.
            return XmlPrint.printXml(xu.marshal(this));
        }
        catch(XmlUtilException e)
        {
            throw new XmlUtilError(e);
        }
    }

    @Override
    public RegisterCollectionResponseImpl clone() throws CloneNotSupportedException
    {
        // The shallow copy from super.clone already has the same String reference;
        // CloneUtil.autoClone is still called with this class.
        RegisterCollectionResponseImpl newObj = (RegisterCollectionResponseImpl) super.clone();
        CloneUtil.autoClone(this, newObj, RegisterCollectionResponseImpl.class);
        return newObj;
    }

    /**
     * Accepts any state, including a null result.
     */
    public void validate() throws ValidateException
    {
    }

    public void setResult(String s)
    {
        result = s;
    }

    public String getResult()
    {
        return result;
    }
}
