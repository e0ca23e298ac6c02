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
 * Class to represent the "doUpgrade" -element from the dtd. 
 *
 */
public  class DoUpgradeImpl implements IXmlable2, Cloneable
{
    // Element: mailFrom
    protected String mailFrom;

    // Element: mailTo
    protected String mailTo;

    /** 
     * Creates a new empty instance
     */
    public DoUpgradeImpl() {
    }

    /** 
     * Creates a new instance from it's string representation
     * @param x The string representation
     */
    public DoUpgradeImpl(String x) throws XmlUtilException {
        // Uses the shared appman DTD and package; a parse failure surfaces as XmlUtilException and
        // may leave mailFrom or mailTo partly set.
        XmlBindUtil m = XmlBindUtilFactory.getXutil( "/appman/appman-protocol.dtd","com.zalrador.firenze.common.model.appman" );
        m.unmarshal(this, x);
    }

    /** 
     * Gets the element "mailFrom"
     */
    public String getMailFrom() {
        return mailFrom;
    }

    /** 
     * Gets the element "mailTo"
     */
    public String getMailTo() {
        return mailTo;
    }

    /** 
     * Sets the element 'mailFrom'
     */
    public void setMailFrom( String v ) {
        // No check is made on the value; null and empty strings are stored as given.
        this.mailFrom = v;

    }

    /** 
     * Sets the element 'mailTo'
     */
    public void setMailTo( String v ) {
        this.mailTo = v;

    }

    /** 
     * Writes out this object and all sub-elements in xml form.
     */
    public void toXml( java.io.Writer out) {
        try {
            XmlBindUtil m = XmlBindUtilFactory.getXutil( "/appman/appman-protocol.dtd","com.zalrador.firenze.common.model.appman" );
            // XmlUtilException is converted to the unchecked XmlUtilError.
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
    public DoUpgradeImpl clone() throws CloneNotSupportedException   {
        DoUpgradeImpl $t = (DoUpgradeImpl) super.clone();
        // autoClone copies the properties into the clone after the shallow copy from
        // super.clone().
        CloneUtil.autoClone(this, $t, DoUpgradeImpl.class);
        return $t;
    }
}
