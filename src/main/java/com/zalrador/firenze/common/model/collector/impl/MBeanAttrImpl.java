/*
 * Holds one string name and converts it to and from XML with the binder obtained for the collector
 * DTD and the model package. The no-arg constructor leaves name null until setName is called,
 * while the String constructor fills the object from XML. The three writing methods marshal the
 * current value and wrap checked binding failures in XmlUtilError. clone copies the object and
 * then hands the copy to CloneUtil.autoClone.
 */
package com.zalrador.firenze.common.model.collector.impl;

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

/**
 * <p>Java class for MBeanAttr complex type.
 * 
 */
public class MBeanAttrImpl
    implements IXmlable2, Cloneable
{

    /**
     * Returns null until a value has been set.
     */
    public String getName() {
        return name;
    }

    /**
     * Marshals the current name into an element tree; a failure becomes XmlUtilError.
     */
    public XmlElement toXmlElement()    {
        try {
            XmlBindUtil xmlBindUtil =
                XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
            return xmlBindUtil.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }
    
    /**
     * Stores the reference as given; validate checks nothing, so null and empty strings are
     * accepted.
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Marshals to a tree and prints it with XmlPrint to return text.
     */
    public String toXml()    {
        try {
            XmlBindUtil xmlBindUtil =
               XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
            return XmlPrint.printXml(xmlBindUtil.marshal(this));
           } catch (XmlUtilException e) {
               throw new XmlUtilError(e);
               }
    }

    public void validate() throws ValidateException {
    }

    /**
     * Builds the object from XML text; binding errors propagate as the checked XmlUtilException.
     */
    public MBeanAttrImpl(String xml)   throws XmlUtilException{
            XmlBindUtil xmlBindUtil =
                XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
             xmlBindUtil.unmarshal(this, xml);
     }
    /**
     * Default no-arg constructor
     * 
     */
    public MBeanAttrImpl() {
        super();
    }

    /**
     * Writes the marshalled form to the supplied writer and wraps failures the same way as toXml.
     */
    public void toXml(Writer out) {
        try {
            XmlBindUtil xmlBindUtil =
                    XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
               xmlBindUtil.marshal(out, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    @Override
    public MBeanAttrImpl clone() throws CloneNotSupportedException {
        // Starts with a shallow copy; String is immutable, so sharing name between the original
        // and the copy cannot let one change the other.
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, MBeanAttrImpl.class);
        return (MBeanAttrImpl)newObj;
    }

    /**
     * Null after the no-arg constructor; read and written through getName and setName.
     */
    protected String name;

}
