/*
 * Holds a single names string and converts it to and from XML under the ss-protocol DTD. Each XML
 * method gets a binder from XmlBindUtilFactory using that DTD path and the model package. The
 * string constructor unmarshals into this object, and toXmlElement, toXml(Writer) and toXml()
 * marshal it. The checked XmlUtilException escapes only from the constructor; the writing methods
 * wrap it in XmlUtilError.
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

public class GetCanonicalNameImpl
implements IXmlable2, java.lang.Cloneable
{
    /**
     * One string even though the name is plural; this class does not split or parse it.
     */
    protected String names;

    public GetCanonicalNameImpl(
                String xml
            )
        throws XmlUtilException
    {
        XmlBindUtil xutil = XmlBindUtilFactory.getXutil
                                ("/ss/ss-protocol.dtd"
                                ,"com.zalrador.firenze.common.model.ss"
                                );
        // Sets names on this new instance from the XML; any binding failure propagates as
        // XmlUtilException.
        xutil.unmarshal(this,xml);
    }

    /**
     * Leaves names null until setNames is called.
     */
    public GetCanonicalNameImpl() {

    }

    /**
     * Performs no checks, so a null or empty names passes.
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
            // XmlUtilError is unchecked, since this method declares no exceptions; the caught
            // exception is passed as its cause.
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
            // Streams to the caller's writer, which remains open afterwards.
            xutil.marshal(out,this);
        } 
        catch (XmlUtilException caught)
        {
            throw new XmlUtilError(caught);
        }
    }

    public String getNames()
    {
        return this.names;
    }

    public void setNames(String value)
    {
        this.names = value;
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
            // Same element that toXmlElement would return; it is kept in a local only to be
            // printed.
            XmlElement elem = xutil.marshal(this);
            return XmlPrint.printXml(elem);
        } 
        catch (XmlUtilException caught)
        {
            throw new XmlUtilError(caught);
        }
    }

    @Override
    public GetCanonicalNameImpl clone() throws CloneNotSupportedException {
    	// Object.clone copies the single field; Cloneable is implemented, so no exception arises
    	// here.
    	Object clonedObject = super.clone();
    	// The copy is handed with the original and this class to CloneUtil.autoClone before it is
    	// returned.
    	CloneUtil.autoClone(this, clonedObject, GetCanonicalNameImpl.class);
    	return (GetCanonicalNameImpl)clonedObject;
    }
}
