/*
 * Carries an id string and one Discovery object, and binds them to and from XML under the
 * ss-protocol DTD. Every conversion obtains a binder from XmlBindUtilFactory with the same DTD
 * path and model package. The string constructor unmarshals into this instance, while
 * toXmlElement, toXml(Writer) and toXml() marshal it. A parse failure in the constructor comes out
 * as the checked XmlUtilException; the other methods rethrow it wrapped in XmlUtilError.
 */
package com.zalrador.firenze.common.model.ss.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.ss.Discovery;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class DiscoverComputersImpl
implements IXmlable2, java.lang.Cloneable
{
    /**
     * Nested object that is marshalled along with this one. The getter returns the same instance,
     * so changes made through it show up in later XML output.
     */
    protected Discovery discovery;
    /**
     * Plain string, null until set.
     */
    protected String id;

    public DiscoverComputersImpl(
                String xml
            )
        throws XmlUtilException
    {
        XmlBindUtil xutil = XmlBindUtilFactory.getXutil
                                ("/ss/ss-protocol.dtd"
                                ,"com.zalrador.firenze.common.model.ss"
                                );
        // Writes into this instance's fields rather than returning a new object; a parse error
        // propagates as XmlUtilException.
        xutil.unmarshal(this,xml);
    }

    /**
     * Leaves both fields null, for callers that build the object with the setters.
     */
    public DiscoverComputersImpl() {

    }

    /**
     * Empty body, so any combination of field values, nulls included, passes.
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
            // Wrapped because toXmlElement declares no checked exceptions; the cause is passed to
            // XmlUtilError.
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
            // Marshals directly into the given writer, which stays open for the caller.
            xutil.marshal(out,this);
        } 
        catch (XmlUtilException caught)
        {
            throw new XmlUtilError(caught);
        }
    }

    public Discovery getDiscovery()
    {
        return this.discovery;
    }

    public String getId()
    {
        return this.id;
    }

    /**
     * Stores the reference as given, without copying; passing null removes the nested object.
     */
    public void setDiscovery(Discovery value)
    {
        this.discovery = value;
    }

    public void setId(String value)
    {
        this.id = value;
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
            // Marshals to an element, then prints it to a string.
            return XmlPrint.printXml(xutil.marshal(this));
        } 
        catch (XmlUtilException caught)
        {
            throw new XmlUtilError(caught);
        }
    }

    @Override
    public DiscoverComputersImpl clone() throws CloneNotSupportedException {
    	// Object.clone copies field by field, so at this point the clone shares the same Discovery
    	// instance as the original.
    	Object clonedObject = super.clone();
    	// The shallow copy goes through CloneUtil.autoClone, together with the original and this
    	// class, before the cast and return.
    	CloneUtil.autoClone(this, clonedObject, DiscoverComputersImpl.class);
    	return (DiscoverComputersImpl)clonedObject;
    }
}
