/*
 * Holds a reply that pairs an Operations value with a result string, and converts it to and from
 * XML using a binder built from the ss-protocol DTD and the model.ss package. The three output
 * methods and the parsing constructor all ask XmlBindUtilFactory for a binder with the same two
 * arguments, so output and input stay consistent only while those arguments match. The output
 * methods turn the checked XmlUtilException into the unchecked XmlUtilError, while the parsing
 * constructor lets the checked exception reach its caller.
 */
package com.zalrador.firenze.common.model.ss.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.ss.Operations;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class ListOperationsResponseImpl implements IXmlable2, Cloneable
{
    protected Operations operations;
    protected String result;

    public void toXml(Writer out)
    {
        try
        {
            XmlBindUtil xu = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
            // Writes the bound form into the caller's writer instead of returning text; a binding
            // failure is rethrown as XmlUtilError.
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

    public ListOperationsResponseImpl()
    {
    }

    /**
     * Fills this new instance by unmarshalling the given XML; a parse or binding error comes out
     * as XmlUtilException and no object is produced.
     */
    public ListOperationsResponseImpl(String xml) throws XmlUtilException
    {
        XmlBindUtil xu = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
        xu.unmarshal(this, xml);
    }

    public String toXml()
    {
        try
        {
            XmlBindUtil xu = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
            // Builds the element tree first and then renders it with XmlPrint, so the text comes
            // from the same tree that toXmlElement returns.
            return XmlPrint.printXml(xu.marshal(this));
        }
        catch(XmlUtilException e)
        {
            throw new XmlUtilError(e);
        }
    }

    @Override
    public ListOperationsResponseImpl clone() throws CloneNotSupportedException
    {
        // super.clone copies fields shallowly, so the copy first shares the same Operations
        // object; CloneUtil.autoClone then gets the source, the copy and this class.
        ListOperationsResponseImpl newObj = (ListOperationsResponseImpl) super.clone();
        CloneUtil.autoClone(this, newObj, ListOperationsResponseImpl.class);
        return newObj;
    }

    /**
     * Performs no checks, so every state passes, including null fields.
     */
    public void validate() throws ValidateException
    {
    }

    public void setOperations(Operations s)
    {
        operations = s;
    }

    public Operations getOperations()
    {
        return operations;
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
