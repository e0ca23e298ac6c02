package com.zalrador.firenze.common.model.appman.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

/**
 * Class to represent the "env" -element from the dtd. 
 *
 */
public  class EnvImpl implements IXmlable2, Cloneable
{
    // Element: key
    protected String key;

    // Element: value
    protected String value;

    // Element: file
    protected String file;

    /** 
     * Creates a new empty instance
     */
    public EnvImpl() {
    }

    /** 
     * Creates a new instance from it's string representation
     * @param x The string representation
     */
    public EnvImpl(String x) throws XmlUtilException {
        // key, value and file are all filled from the XML; any not present stay null.
        XmlBindUtil m = XmlBindUtilFactory.getXutil( "/appman/appman-protocol.dtd","com.zalrador.firenze.common.model.appman" );
        m.unmarshal(this, x);
    }

    /** 
     * Gets the element "key"
     */
    public String getKey() {
        return key;
    }

    /** 
     * Gets the element "value"
     */
    public String getValue() {
        return value;
    }

    /** 
     * Gets the element "file"
     */
    public String getFile() {
        return file;
    }

    /** 
     * Sets the element 'key'
     */
    public void setKey( String v ) {
        // No check that key is non-null or unique; duplicates across Env entries are not prevented
        // here.
        this.key = v;

    }

    /** 
     * Sets the element 'value'
     */
    public void setValue( String v ) {
        this.value = v;

    }

    /** 
     * Sets the element 'file'
     */
    public void setFile( String v ) {
        this.file = v;

    }

    /** 
     * Writes out this object and all sub-elements in xml form.
     */
    public void toXml( java.io.Writer out) {
        try {
            XmlBindUtil m = XmlBindUtilFactory.getXutil( "/appman/appman-protocol.dtd","com.zalrador.firenze.common.model.appman" );
            // XmlUtilException is rethrown unchecked as XmlUtilError.
            m.marshal(out, this);
        }
        catch (XmlUtilException x) {
            throw new XmlUtilError(x);
        }
    }

    /** 
     * Converts this object and all sub-elements to string form.
     */
    public String toXml() {
        try {
            XmlBindUtil m = XmlBindUtilFactory.getXutil( "/appman/appman-protocol.dtd","com.zalrador.firenze.common.model.appman" );
            return XmlPrint.printXml(m.marshal(this));
        }
        catch (XmlUtilException x) {
            throw new XmlUtilError(x);
        }
    }

    /**
     * Converts this class to an XmlElement
     */
    public XmlElement toXmlElement() {
        try {
            XmlBindUtil m = XmlBindUtilFactory.getXutil( "/appman/appman-protocol.dtd","com.zalrador.firenze.common.model.appman" );
            return m.marshal(this);
        }
        catch (XmlUtilException x) {
            throw new XmlUtilError(x);
        }
    }

    /**
      * No validation rules apply to this element, so this does nothing.
      */
    public void validate() throws ValidateException {
    }
    
    /**
     * Clones this object; CloneUtil copies its properties into the clone.
     */
    public EnvImpl clone() throws CloneNotSupportedException   {
        EnvImpl $t = (EnvImpl) super.clone();
        // autoClone copies the properties into the clone after super.clone() makes a shallow copy.
        CloneUtil.autoClone(this, $t, EnvImpl.class);
        return $t;
    }
}
