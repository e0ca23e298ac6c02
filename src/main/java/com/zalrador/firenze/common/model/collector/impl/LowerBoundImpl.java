/*
 * Maps a collector element with no fields of its own to and from XML and can copy itself. Every
 * call asks XmlBindUtilFactory for the binder of the collector DTD and the model package, then
 * marshals or unmarshals this object. Output paths wrap a checked XmlUtilException in an unchecked
 * XmlUtilError.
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
 * <p>Java class for LowerBound complex type.
 * 
 */
public class LowerBoundImpl
    implements IXmlable2, Cloneable
{

    /**
     * Unmarshals the given XML into this new object; unlike the writing methods, it lets
     * XmlUtilException escape as a checked exception.
     */
    public LowerBoundImpl(String xml)   throws XmlUtilException{
        XmlBindUtil xmlBindUtil =
            XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
         xmlBindUtil.unmarshal(this, xml);
 }
    /**
     * Returns the marshalled element tree; a binding failure surfaces as XmlUtilError.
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
     * Produces a string by marshalling to an element tree first and passing that tree to
     * XmlPrint.printXml.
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
     * Checks nothing and never throws ValidateException.
     */
    public void validate() throws ValidateException {
    }

    /**
     * Streams the marshalled form into the caller's writer rather than returning it.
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
    public LowerBoundImpl clone() throws CloneNotSupportedException {
        // The shallow copy from Object.clone, the original and this class are passed to
        // CloneUtil.autoClone before the copy is cast back to this type.
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, LowerBoundImpl.class);
        return (LowerBoundImpl)newObj;
    }

    /**
     * Creates an empty instance; there are no fields to fill afterwards.
     */
    public LowerBoundImpl() {
        super();
    }

}
