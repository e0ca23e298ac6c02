/*
 * Describes a file by a string value, an Integer size and a last-modified Date, and converts these
 * to and from XML. Conversion goes through a factory-supplied binding helper set up with the
 * common protocol DTD and the model package. The String constructor fills the three fields by
 * unmarshalling. The output methods marshal them as an element tree, a printed String or a stream,
 * and turn binding failures into XmlUtilError. clone starts from a shallow copy and then lets
 * CloneUtil process the copy.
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
import java.util.Date;

public class LogFileImpl implements IXmlable2, Cloneable {


    /**
     * Free text with no checks: validate is empty, so null or any string is accepted.
     */
    protected String value;

    /**
     * Boxed, so it stays null until set or unmarshalled, and unboxing it to int while it is null
     * throws NullPointerException.
     */
    protected Integer sizeKb;

    /**
     * A mutable Date held by reference, so the getter and setter share the instance with callers.
     */
    protected Date lastModified;
    
    
    /**
     * 
     * The constructor 
     */
    public LogFileImpl() {
    	
    }
    
    /**
     * 
     * The constructor 
     * 
     * @param xml
     * @throws XmlUtilException
     */
    public LogFileImpl(String xml) throws XmlUtilException {
        XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd",
                "com.zalrador.firenze.common.model.common");
        // The three fields are filled from the XML during construction, and a failure there means
        // no object is returned.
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
            xutil.marshal(out, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError (e);
        }
    }
    
	/**
	 * Clone this object by invoking the automatic cloner
	 */
    public LogFileImpl clone () throws CloneNotSupportedException {
    	// The shallow copy shares the lastModified Date with the original until CloneUtil treats
    	// the copy.
    	Object newObj = super.clone ();
    	CloneUtil.autoClone (this, newObj, LogFileImpl.class);

    	return (LogFileImpl) newObj;
    }

    /**
     * value accessor
     *
     * @return String value
     */
    public String getValue () {
        return value;
    }
    
    public void setValue (String value) {
        this.value = value;
    }

    /**
     * sizeKb accessor
     *
     * @return Integer sizeKb
     */
    public Integer getSizeKb () {
        // Callers should check for null before doing arithmetic, because nothing here sets a
        // default.
        return sizeKb;
    }
    
    public void setSizeKb (Integer sizeKb) {
        this.sizeKb = sizeKb;
    }

    /**
     * lastModified accessor
     *
     * @return Date lastModified
     */
    public Date getLastModified () {
        // Returns the same Date instance that is stored, so changing it alters this object's
        // value.
        return lastModified;
    }
    
    public void setLastModified (Date lastModified) {
        this.lastModified = lastModified;
    }

}
