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
 * Class to represent the "DoUpgradeResponse" -element from the dtd. 
 *
 */
public  class DoUpgradeResponseImpl implements IXmlable2, Cloneable
{
    // Element: result
    protected String result;

    /** 
     * Creates a new instance from it's string representation
     * @param x The string representation
     */
    public DoUpgradeResponseImpl(String x) throws XmlUtilException {
        // Fills result from the XML text; the instance may be partly populated if unmarshalling
        // throws.
        XmlBindUtil m = XmlBindUtilFactory.getXutil( "/appman/appman-protocol.dtd","com.zalrador.firenze.common.model.appman" );
        m.unmarshal(this, x);
    }

    /** 
     * Creates a new empty instance
     */
    public DoUpgradeResponseImpl() {
    }

    /** 
     * Gets the element "result"
     */
    public String getResult() {
        return result;
    }

    /** 
     * Sets the element 'result'
     */
    public void setResult( String v ) {
        // Stored as given, with no check for null or empty text.
        this.result = v;

    }

    /** 
     * Writes out this object and all sub-elements in xml form.
     */
    public void toXml( java.io.Writer out) {
        try {
            XmlBindUtil m = XmlBindUtilFactory.getXutil( "/appman/appman-protocol.dtd","com.zalrador.firenze.common.model.appman" );
            // Writes straight to out; errors are rethrown unchecked as XmlUtilError.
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
            // The element is marshalled before printing, so a failure throws before any string is
            // built.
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
    public DoUpgradeResponseImpl clone() throws CloneNotSupportedException   {
        DoUpgradeResponseImpl $t = (DoUpgradeResponseImpl) super.clone();
        // The clone first shares field references through super.clone(); autoClone then copies the
        // properties into it.
        CloneUtil.autoClone(this, $t, DoUpgradeResponseImpl.class);
        return $t;
    }
}
