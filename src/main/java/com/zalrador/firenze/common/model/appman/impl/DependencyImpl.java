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
 * Class to represent the "dependency" -element from the dtd. 
 *
 */
public  class DependencyImpl implements IXmlable2, Cloneable
{
    // Element: fileGroupName
    protected String fileGroupName;

    // Element: restartOnUpgrade
    protected boolean restartOnUpgrade;

    /** 
     * Creates a new empty instance
     */
    public DependencyImpl() {
    }

    /** 
     * Creates a new instance from it's string representation
     * @param x The string representation
     */
    public DependencyImpl(String x) throws XmlUtilException {
        // Unmarshalling fills this instance; restartOnUpgrade stays false if the input does not
        // set it.
        XmlBindUtil m = XmlBindUtilFactory.getXutil( "/appman/appman-protocol.dtd","com.zalrador.firenze.common.model.appman" );
        m.unmarshal(this, x);
    }

    /** 
     * Gets the element "fileGroupName"
     */
    public String getFileGroupName() {
        return fileGroupName;
    }

    /** 
     * Gets the element "restartOnUpgrade"
     */
    public boolean getRestartOnUpgrade() {
        // A primitive boolean, so an absent element cannot be told apart from an explicit false.
        return restartOnUpgrade;
    }

    /** 
     * Sets the element 'fileGroupName'
     */
    public void setFileGroupName( String v ) {
        this.fileGroupName = v;

    }

    /** 
     * Sets the element 'restartOnUpgrade'
     */
    public void setRestartOnUpgrade( boolean v ) {
        this.restartOnUpgrade = v;

    }

    /** 
     * Writes out this object and all sub-elements in xml form.
     */
    public void toXml( java.io.Writer out) {
        try {
            XmlBindUtil m = XmlBindUtilFactory.getXutil( "/appman/appman-protocol.dtd","com.zalrador.firenze.common.model.appman" );
            // Writes directly to out; XmlUtilException is rethrown unchecked as XmlUtilError.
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
    public DependencyImpl clone() throws CloneNotSupportedException   {
        DependencyImpl $t = (DependencyImpl) super.clone();
        // super.clone() copies fileGroupName and restartOnUpgrade by value or reference; autoClone
        // then copies the properties into the clone.
        CloneUtil.autoClone(this, $t, DependencyImpl.class);
        return $t;
    }
}
