/*
 * Converts an element with no fields of its own to and from XML and makes copies of itself through
 * clone. Each writing method asks XmlBindUtilFactory for the binder tied to the collector DTD and
 * the model package, marshals this object, and turns a checked XmlUtilException into an unchecked
 * XmlUtilError. The String constructor uses the same binder to unmarshal, but it lets the checked
 * exception reach the caller.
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
 * <p>Java class for LowWaterMark complex type.
 * 
 */
public class LowWaterMarkImpl
    implements IXmlable2, Cloneable
{

    /**
     * Returns the marshalled element tree without printing it; toXml builds text from the same
     * tree.
     */
    public XmlElement toXmlElement()    {
        try {
            XmlBindUtil xmlBindUtil =
                XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
            return xmlBindUtil.marshal(this);
        } catch (XmlUtilException e) {
            // XmlUtilError needs no throws clause here, so a binding failure reaches callers
            // unchecked, wrapping the original exception.
            throw new XmlUtilError(e);
        }
    }

    /**
     * Marshals to an element tree first and then hands that tree to XmlPrint.printXml to get a
     * string.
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
     * Fills a new instance from XML text; a parse or binding failure propagates as the checked
     * XmlUtilException.
     */
    public LowWaterMarkImpl(String xml)   throws XmlUtilException{
            XmlBindUtil xmlBindUtil =
                XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
             xmlBindUtil.unmarshal(this, xml);
     }
    
    /**
     * Performs no checks, so it returns normally for any state.
     */
    public void validate() throws ValidateException {
    }

    /**
     * Writes through the binder straight to the caller's writer instead of building a string
     * first.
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

   public LowWaterMarkImpl() {
        super();
    }
    @Override
    public LowWaterMarkImpl clone() throws CloneNotSupportedException {
        // Object.clone gives a shallow copy and does not throw here because the class implements
        // Cloneable; the original, the copy and this class then go to CloneUtil.autoClone.
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, LowWaterMarkImpl.class);
        return (LowWaterMarkImpl)newObj;
    }
}
