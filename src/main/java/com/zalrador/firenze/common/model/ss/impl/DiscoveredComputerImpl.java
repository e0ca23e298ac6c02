/*
 * Stores three strings (ports, name, ip) and converts them to and from XML under the ss-protocol
 * DTD. Each XML method asks XmlBindUtilFactory for a binder built from the DTD path and the model
 * package. The string constructor unmarshals into this instance, while toXmlElement, toXml(Writer)
 * and toXml() marshal it into an element, a writer or a string. Parse failures in the constructor
 * stay as the checked XmlUtilException; write failures become XmlUtilError.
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

public class DiscoveredComputerImpl
implements IXmlable2, java.lang.Cloneable
{
    /**
     * Held as a single string rather than a collection; this class never parses or splits its
     * content.
     */
    protected String ports;
    protected String name;
    /**
     * Kept as text; no address format is checked here or in validate.
     */
    protected String ip;

    public DiscoveredComputerImpl(
                String xml
            )
        throws XmlUtilException
    {
        XmlBindUtil xutil = XmlBindUtilFactory.getXutil
                                ("/ss/ss-protocol.dtd"
                                ,"com.zalrador.firenze.common.model.ss"
                                );
        // Assigns the parsed values to this freshly constructed object; the constructor fails with
        // XmlUtilException if binding fails.
        xutil.unmarshal(this,xml);
    }

    /**
     * Leaves all three strings null until the setters assign them.
     */
    public DiscoveredComputerImpl() {

    }

    /**
     * Does nothing, so null or empty strings in any field pass.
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
            // XmlUtilError must be unchecked, since toXmlElement declares no throws clause; the
            // caught exception becomes its cause.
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
            // The output goes to the caller's writer, which this method does not close.
            xutil.marshal(out,this);
        } 
        catch (XmlUtilException caught)
        {
            throw new XmlUtilError(caught);
        }
    }

    public String getPorts()
    {
        return this.ports;
    }

    public String getName()
    {
        return this.name;
    }

    public String getIp()
    {
        return this.ip;
    }

    public void setPorts(String value)
    {
        // Stores the string as given; no check on its content or on null.
        this.ports = value;
    }

    public void setName(String value)
    {
        this.name = value;
    }

    public void setIp(String value)
    {
        this.ip = value;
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
            // Same marshalling as toXmlElement; the element is held in a local only so it can be
            // passed to XmlPrint.printXml.
            XmlElement elem = xutil.marshal(this);
            return XmlPrint.printXml(elem);
        } 
        catch (XmlUtilException caught)
        {
            throw new XmlUtilError(caught);
        }
    }

    @Override
    public DiscoveredComputerImpl clone() throws CloneNotSupportedException {
    	// Object.clone gives a field-by-field copy, and because the class is Cloneable no
    	// CloneNotSupportedException arises here.
    	Object clonedObject = super.clone();
    	// The copy is passed with the original and this class to CloneUtil.autoClone before the
    	// cast back to this type.
    	CloneUtil.autoClone(this, clonedObject, DiscoveredComputerImpl.class);
    	return (DiscoveredComputerImpl)clonedObject;
    }
}
