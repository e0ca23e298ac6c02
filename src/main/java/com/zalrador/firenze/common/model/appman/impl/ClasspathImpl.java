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
 * Class to represent the "classpath" -element from the dtd. 
 *
 */
public  class ClasspathImpl implements IXmlable2, Cloneable
{
    // Element: PathElement
    protected java.util.ArrayList< com.zalrador.firenze.common.model.appman.PathElement> pathElements=new java.util.ArrayList< com.zalrador.firenze.common.model.appman.PathElement>();

    /** 
     * Creates a new empty instance
     */
    public ClasspathImpl() {
    }

    /** 
     * Creates a new instance from it's string representation
     * @param x The string representation
     */
    public ClasspathImpl(String x) throws XmlUtilException {
        // Same DTD path and package as the other appman classes; changing one without the others
        // splits the protocol binding.
        XmlBindUtil m = XmlBindUtilFactory.getXutil( "/appman/appman-protocol.dtd","com.zalrador.firenze.common.model.appman" );
        m.unmarshal(this, x);
    }

    /** 
     * Adds the element 'pathElement'
     */
    public void addPathElement( com.zalrador.firenze.common.model.appman.PathElement v) {
        // Duplicates and nulls are accepted; order of addition is the order the list holds.
        this.pathElements.add(v);
    }

    public void clearPathElements() {
        this.pathElements.clear();
    }

    /** 
     * Gets the element "pathElement"
     */
    public java.util.ArrayList<com.zalrador.firenze.common.model.appman.PathElement> getPathElement() {
        // The live list is returned, so callers that modify it change this object and what it
        // marshals.
        return this.pathElements;
    }

    /**
     * Removes the element from the list
     */
    public void removePathElement( com.zalrador.firenze.common.model.appman.PathElement v ) {
        // Removes only the first element equal to v; a value not present leaves the list
        // unchanged.
        this.pathElements.remove(v);

    }

    /** 
     * Writes out this object and all sub-elements in xml form.
     */
    public void toXml( java.io.Writer out) {
        try {
            XmlBindUtil m = XmlBindUtilFactory.getXutil( "/appman/appman-protocol.dtd","com.zalrador.firenze.common.model.appman" );
            // Marshal errors are rethrown unchecked as XmlUtilError.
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
    public ClasspathImpl clone() throws CloneNotSupportedException   {
        ClasspathImpl $t = (ClasspathImpl) super.clone();
        // autoClone is passed ClasspathImpl.class so the clone gets its own copy of the properties
        // rather than sharing the pathElements list reference left by super.clone().
        CloneUtil.autoClone(this, $t, ClasspathImpl.class);
        return $t;
    }
}
