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
 * Class to represent the "checkService" -element from the dtd. 
 *
 */
public  class CheckServiceImpl implements IXmlable2, Cloneable
{
    // Element: java
    protected com.zalrador.firenze.common.model.appman.Java java;

    // Element: native
    protected com.zalrador.firenze.common.model.appman.Native native_;

    /** 
     * Creates a new empty instance
     */
    public CheckServiceImpl() {
    }

    /** 
     * Creates a new instance from it's string representation
     * @param x The string representation
     */
    public CheckServiceImpl(String x) throws XmlUtilException {
        // The binder is looked up by DTD path and model package; both strings must match every
        // other class here so all elements of the appman protocol bind through the same schema.
        XmlBindUtil m = XmlBindUtilFactory.getXutil( "/appman/appman-protocol.dtd","com.zalrador.firenze.common.model.appman" );
        // Unmarshalling fills this instance in place, so a parse failure leaves a partly filled
        // object and surfaces as XmlUtilException to the caller.
        m.unmarshal(this, x);
    }

    /** 
     * Gets the element "java"
     */
    public com.zalrador.firenze.common.model.appman.Java getJava() {
        return java;
    }

    /** 
     * Gets the element "native"
     */
    public com.zalrador.firenze.common.model.appman.Native getNative() {
        return native_;
    }

    /** 
     * Sets the element 'java'
     */
    public void setJava( com.zalrador.firenze.common.model.appman.Java v ) {
        this.java = v;

    }

    /** 
     * Sets the element 'native'
     */
    public void setNative( com.zalrador.firenze.common.model.appman.Native v ) {
        this.native_ = v;

    }

    /** 
     * Writes out this object and all sub-elements in xml form.
     */
    public void toXml( java.io.Writer out) {
        try {
            // The checked XmlUtilException is wrapped in the unchecked XmlUtilError below, so
            // callers of toXml need no throws clause.
            XmlBindUtil m = XmlBindUtilFactory.getXutil( "/appman/appman-protocol.dtd","com.zalrador.firenze.common.model.appman" );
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
            // The element is built first and then printed, so a marshal failure throws before any
            // text is produced.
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
    public CheckServiceImpl clone() throws CloneNotSupportedException   {
        // super.clone() copies field references only; autoClone then copies the properties into
        // the clone, so java and native_ are not simply shared with the original.
        CheckServiceImpl $t = (CheckServiceImpl) super.clone();
        CloneUtil.autoClone(this, $t, CheckServiceImpl.class);
        return $t;
    }
}
