/*
 * Combines an ArchivedRows object with a boolean completion flag and binds both to and from XML
 * under the ss-protocol DTD. Each conversion asks XmlBindUtilFactory for a binder keyed by the DTD
 * path and the model package. The string constructor unmarshals into this instance, while
 * toXmlElement, toXml(Writer) and toXml() marshal it. A parse error in the constructor is thrown
 * as the checked XmlUtilException; a failure while writing is wrapped in XmlUtilError.
 */
package com.zalrador.firenze.common.model.ss.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.ss.ArchivedRows;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class GetArchivedDataResponseImpl
implements IXmlable2, java.lang.Cloneable
{
    /**
     * Held by reference; the getter returns the same instance, so edits made through it appear in
     * later XML.
     */
    protected ArchivedRows archivedRows;
    /**
     * A primitive, so it reads false after the no-argument constructor until setComplete assigns
     * it.
     */
    protected boolean complete;

    public GetArchivedDataResponseImpl(
                String xml
            )
        throws XmlUtilException
    {
        XmlBindUtil xutil = XmlBindUtilFactory.getXutil
                                ("/ss/ss-protocol.dtd"
                                ,"com.zalrador.firenze.common.model.ss"
                                );
        // Fills archivedRows and complete on this new object from the XML; parse errors propagate
        // as XmlUtilException.
        xutil.unmarshal(this,xml);
    }

    /**
     * Starts with archivedRows null and complete false.
     */
    public GetArchivedDataResponseImpl() {

    }

    /**
     * No checks, so a null archivedRows is accepted with either flag value.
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
            // Turned into the unchecked XmlUtilError so toXmlElement can keep its empty throws
            // clause.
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
            // Writes into the caller's writer without closing it.
            xutil.marshal(out,this);
        } 
        catch (XmlUtilException caught)
        {
            throw new XmlUtilError(caught);
        }
    }

    public ArchivedRows getArchivedRows()
    {
        return this.archivedRows;
    }

    /**
     * Returns the primitive flag, so it can never be null.
     */
    public boolean getComplete()
    {
        return this.complete;
    }

    /**
     * Stores the reference as given; null removes the nested rows object.
     */
    public void setArchivedRows(ArchivedRows value)
    {
        this.archivedRows = value;
    }

    public void setComplete(boolean value)
    {
        this.complete = value;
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
            // Builds the element tree, then prints it to a string.
            return XmlPrint.printXml(xutil.marshal(this));
        } 
        catch (XmlUtilException caught)
        {
            throw new XmlUtilError(caught);
        }
    }

    @Override
    public GetArchivedDataResponseImpl clone() throws CloneNotSupportedException {
    	// Object.clone copies field by field: the boolean is copied by value, but archivedRows is
    	// still shared with the original.
    	Object clonedObject = super.clone();
    	// The copy goes through CloneUtil.autoClone with the original and this class before the
    	// cast and return.
    	CloneUtil.autoClone(this, clonedObject, GetArchivedDataResponseImpl.class);
    	return (GetArchivedDataResponseImpl)clonedObject;
    }
}
