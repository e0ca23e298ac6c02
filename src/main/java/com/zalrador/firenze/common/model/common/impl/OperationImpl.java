/*
 * Describes an operation by two strings, a name and a version, and converts them to and from XML.
 * Conversion goes through a factory-supplied binding helper for the common protocol DTD and model
 * package. The String constructor fills both fields by unmarshalling. The output methods marshal
 * them as an element tree, a printed String or a stream, with binding failures rethrown as
 * XmlUtilError. clone takes a shallow copy and then passes it to CloneUtil; because both fields
 * are immutable strings, sharing them between the copies has no visible effect.
 */
package com.zalrador.firenze.common.model.common.impl;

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

public class OperationImpl implements IXmlable2, Cloneable {


    /**
     * Any string or null is accepted, because validate performs no checks.
     */
    protected String name;

    /**
     * Held as text, so it is compared or ordered only as a string by any code that uses it.
     */
    protected String version;
    
    
    /**
     * 
     * The constructor
     */
    public OperationImpl() {
    	
    }
    
    /**
     * 
     * The constructor 
     * 
     * @param xml
     * @throws XmlUtilException
     */
    public OperationImpl(String xml) throws XmlUtilException {
        XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd",
                "com.zalrador.firenze.common.model.common");
        // Both fields come from the XML during construction, and a binding failure ends
        // construction with XmlUtilException.
        xutil.unmarshal(this, xml);
    } 

	/*
	 * (non-Javadoc)
	 * @see com.zalrador.firenze.common.xml.IXmlable2#toXmlElement()
	 */
	public XmlElement toXmlElement() {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd",
                    "com.zalrador.firenze.common.model.common");
            return xutil.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError (e);
        }
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalrador.firenze.common.xml.IXmlable2#toXml()
	 */
	public String toXml() {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd",
                    "com.zalrador.firenze.common.model.common");
            // The element tree from marshal is printed to text by XmlPrint, so toXmlElement and
            // this method describe the same content.
            return XmlPrint.printXml(xutil.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError (e);
        }
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalrador.firenze.common.xml.IXmlable2#validate()
	 */
	public void validate() throws ValidateException {
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalrador.firenze.common.xml.IXmlable2#toXml(java.io.Writer)
	 */
	public void toXml(Writer out) {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd",
                    "com.zalrador.firenze.common.model.common");
            // Output goes straight to the caller's writer, with no intermediate String.
            xutil.marshal(out, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError (e);
        }
    }
    
	/**
	 * Clone this object by invoking the automatic cloner
	 */
    public OperationImpl clone () throws CloneNotSupportedException {
    	// Object.clone requires the Cloneable marker that this class declares, or it would throw
    	// CloneNotSupportedException.
    	Object newObj = super.clone ();
    	CloneUtil.autoClone (this, newObj, OperationImpl.class);

    	return (OperationImpl) newObj;
    }

    /**
     * name accessor
     *
     * @return String name
     */
    public String getName () {
        return name;
    }
    
    public void setName (String name) {
        this.name = name;
    }

    /**
     * version accessor
     *
     * @return String version
     */
    public String getVersion () {
        return version;
    }
    
    public void setVersion (String version) {
        this.version = version;
    } 
    
}
