/*
 * Holds one result string and converts it to and from XML under the ss-protocol DTD. Each XML
 * method asks XmlBindUtilFactory for a binder keyed by the DTD path and the model package. The
 * string constructor uses that binder to fill this instance, while toXmlElement, toXml(Writer) and
 * toXml() marshal it. Only the parsing constructor lets the checked XmlUtilException reach the
 * caller; the writing methods wrap it in XmlUtilError.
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

public class DeleteCollectionResponseImpl
implements IXmlable2, java.lang.Cloneable
{
    /**
     * Null until setResult runs or the XML constructor fills it.
     */
    protected String result;

    public DeleteCollectionResponseImpl(
                String xml
            )
        throws XmlUtilException
    {
        XmlBindUtil xutil = XmlBindUtilFactory.getXutil
                                ("/ss/ss-protocol.dtd"
                                ,"com.zalrador.firenze.common.model.ss"
                                );
        // Fills the fields of this newly created instance from the XML text; any XmlUtilException
        // from parsing goes straight to the caller.
        xutil.unmarshal(this,xml);
    }

    /**
     * Leaves result null, for callers that build the object with setResult before marshalling.
     */
    public DeleteCollectionResponseImpl() {

    }

    /**
     * Has no checks, so it returns normally for any state, including a null result.
     */
    public void validate()
        throws ValidateException
    {
    }

    public XmlElement
    toXmlElement()
    {
        try
        {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil
                                    ("/ss/ss-protocol.dtd"
                                    ,"com.zalrador.firenze.common.model.ss"
                                    );
            return xutil.marshal(this);
        } 
        catch (XmlUtilException caught)
        {
            // XmlUtilError is thrown from a method with no throws clause, so it must be unchecked;
            // the original exception is passed to it as its argument.
            throw new XmlUtilError(caught);
        }
    }

    public void
    toXml(Writer out)
    {
        try
        {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil
                                    ("/ss/ss-protocol.dtd"
                                    ,"com.zalrador.firenze.common.model.ss"
                                    );
            // Writes straight to the caller's writer instead of building a string; the writer is
            // neither flushed nor closed here.
            xutil.marshal(out,this);
        } 
        catch (XmlUtilException caught)
        {
            throw new XmlUtilError(caught);
        }
    }

    public String getResult()
    {
        return this.result;
    }

    public void setResult(String value)
    {
        this.result = value;
    }

    public String
    toXml()
    {
        try
        {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil
                                    ("/ss/ss-protocol.dtd"
                                    ,"com.zalrador.firenze.common.model.ss"
                                    );
            // Builds the same element tree that toXmlElement returns, then prints that element to
            // text.
            return XmlPrint.printXml(xutil.marshal(this));
        } 
        catch (XmlUtilException caught)
        {
            throw new XmlUtilError(caught);
        }
    }

    @Override
    public DeleteCollectionResponseImpl clone() throws CloneNotSupportedException {
    	// Object.clone makes a field-by-field copy, and because this class implements Cloneable it
    	// does not throw here.
    	Object clonedObject = super.clone();
    	// The copy, the original and this class are handed to CloneUtil.autoClone before the copy
    	// is returned.
    	CloneUtil.autoClone(this, clonedObject, DeleteCollectionResponseImpl.class);
    	return (DeleteCollectionResponseImpl)clonedObject;
    }
}
