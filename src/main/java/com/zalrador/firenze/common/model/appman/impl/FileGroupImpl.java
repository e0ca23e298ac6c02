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
 * Class to represent the "fileGroup" -element from the dtd. 
 *
 */
public  class FileGroupImpl implements IXmlable2, Cloneable
{
    // Element: upgradeFile
    protected java.util.ArrayList< com.zalrador.firenze.common.model.appman.UpgradeFile> upgradeFiles=new java.util.ArrayList< com.zalrador.firenze.common.model.appman.UpgradeFile>();

    // Element: name
    protected String name;

    /** 
     * Creates a new empty instance
     */
    public FileGroupImpl() {
    }

    /** 
     * Creates a new instance from it's string representation
     * @param x The string representation
     */
    public FileGroupImpl(String x) throws XmlUtilException {
        // Fills name and upgradeFiles from the XML; upgradeFiles starts empty and is added to by
        // unmarshalling.
        XmlBindUtil m = XmlBindUtilFactory.getXutil( "/appman/appman-protocol.dtd","com.zalrador.firenze.common.model.appman" );
        m.unmarshal(this, x);
    }

    /** 
     * Adds the element 'upgradeFile'
     */
    public void addUpgradeFile( com.zalrador.firenze.common.model.appman.UpgradeFile v) {
        // Duplicates and null are accepted; insertion order is kept.
        this.upgradeFiles.add(v);
    }

    public void clearUpgradeFiles() {
        this.upgradeFiles.clear();
    }

    /** 
     * Gets the element "name"
     */
    public String getName() {
        return name;
    }

    /** 
     * Gets the element "upgradeFile"
     */
    public java.util.ArrayList<com.zalrador.firenze.common.model.appman.UpgradeFile> getUpgradeFile() {
        // The live list is returned, so changes by the caller affect this object.
        return this.upgradeFiles;
    }

    /**
     * Removes the element from the list
     */
    public void removeUpgradeFile( com.zalrador.firenze.common.model.appman.UpgradeFile v ) {
        // Removes only the first UpgradeFile equal to v.
        this.upgradeFiles.remove(v);

    }

    /** 
     * Sets the element 'name'
     */
    public void setName( String v ) {
        this.name = v;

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
    public FileGroupImpl clone() throws CloneNotSupportedException   {
        FileGroupImpl $t = (FileGroupImpl) super.clone();
        // autoClone copies the properties into the clone after super.clone() leaves the
        // upgradeFiles list reference shared.
        CloneUtil.autoClone(this, $t, FileGroupImpl.class);
        return $t;
    }
}
