/*
 * Wraps a single Count reference and converts it to and from XML through the binder the factory
 * hands out for the collector DTD and the model package. The count starts null and is set by
 * setCount or by the String constructor. toXmlElement, both toXml forms and clone read the count
 * as it stands. Binding failures on output are wrapped in XmlUtilError, while the String
 * constructor keeps XmlUtilException checked.
 */
package com.zalrador.firenze.common.model.collector.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.collector.Count;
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
 * <p>Java class for MBeanCountStatistic complex type.
 * 
 */
public class MBeanCountStatisticImpl
    implements IXmlable2, Cloneable
{

    /**
     * Returns the marshalled element tree without printing it.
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
     * Builds the element tree and prints it through XmlPrint.printXml to return a string.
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
     * Stores the reference as given; passing null clears the count.
     */
    public void setCount(Count value) {
        this.count = value;
    }

    public Count getCount() {
        return count;
    }

    /**
     * No rule is checked, so a null count passes.
     */
    public void validate() throws ValidateException {
    }
    public MBeanCountStatisticImpl() {
        super();
    }
    /**
     * Marshals straight into the caller's writer; errors become XmlUtilError.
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

    /**
     * Unmarshals into this object; an XmlUtilException from parsing or binding reaches the caller
     * unchanged.
     */
    public MBeanCountStatisticImpl(String xml)   throws XmlUtilException{
            XmlBindUtil xmlBindUtil =
                XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
             xmlBindUtil.unmarshal(this, xml);
     }


 
    @Override
    public MBeanCountStatisticImpl clone() throws CloneNotSupportedException {
        // Object.clone succeeds because the class is Cloneable; until autoClone runs, the original
        // and the copy share one Count object.
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, MBeanCountStatisticImpl.class);
        return (MBeanCountStatisticImpl)newObj;
    }

    /**
     * Null after the no-arg constructor.
     */
    protected Count count;

}
