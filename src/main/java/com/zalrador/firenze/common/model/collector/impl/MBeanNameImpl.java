/*
 * Holds one string key and moves it to and from XML with the binder that XmlBindUtilFactory
 * returns for the collector DTD and the model package. The key is set by setKey or by the String
 * constructor and is null otherwise. Each writing method marshals the current state and turns a
 * checked XmlUtilException into XmlUtilError. clone copies the object and passes the copy to
 * CloneUtil.autoClone.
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
 * <p>Java class for MBeanName complex type.
 * 
 */
public class MBeanNameImpl
    implements IXmlable2, Cloneable
{

    /**
     * Marshals the current key into an element tree; a binding failure becomes XmlUtilError.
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
     * Leaves key null until it is set.
     */
    public MBeanNameImpl() {
        super();
    }

    /**
     * Produces text by printing the marshalled tree with XmlPrint.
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

    /**
     * Stores the value as given, with no check for null or empty strings.
     */
    public void setKey(String value) {
        this.key = value;
    }

    public String getKey() {
        return key;
    }

    /**
     * Always returns without throwing, whatever the key holds.
     */
    public void validate() throws ValidateException {
    }

    /**
     * Reads the key from XML text; failures propagate as the checked XmlUtilException.
     */
    public MBeanNameImpl(String xml)   throws XmlUtilException{
            XmlBindUtil xmlBindUtil =
                XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
             xmlBindUtil.unmarshal(this, xml);
     }

    /**
     * Sends the marshalled form to the caller's writer instead of returning a string.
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
    public MBeanNameImpl clone() throws CloneNotSupportedException {
        // Starts with a shallow copy; String is immutable, so sharing key cannot let one object
        // alter the other.
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, MBeanNameImpl.class);
        return (MBeanNameImpl)newObj;
    }

    protected String key;

}
