/*
 * Carries three interface-typed parts, current, low water mark and high water mark, and converts
 * them to and from XML through the binder for the collector DTD and the model package. The parts
 * are null until set by the setters or through the String constructor. The writing methods marshal
 * the parts as they stand and wrap checked binding failures in XmlUtilError. validate checks no
 * relation between the two marks. clone makes a shallow copy and then calls CloneUtil.autoClone on
 * it.
 */
package com.zalrador.firenze.common.model.collector.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.collector.Current;
import com.zalrador.firenze.common.model.collector.HighWaterMark;
import com.zalrador.firenze.common.model.collector.LowWaterMark;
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
 * <p>Java class for MBeanRangeStatistic complex type.
 * 
 */
public class MBeanRangeStatisticImpl
    implements IXmlable2, Cloneable
{

    /**
     * Marshals all three references into an element tree; a failure becomes XmlUtilError.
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
     * Returns text by printing the marshalled tree through XmlPrint.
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
     * Getters return the stored reference itself, or null if the part was never set.
     */
    public Current getCurrent() {
        return current;
    }

    /**
     * Setters keep the caller's reference with no copy or null check, so a later change to that
     * object is seen here.
     */
    public void setLowWaterMark(LowWaterMark value) {
        this.lowWaterMark = value;
    }

    /**
     * Writes the marshalled form into the caller's writer.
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
    public MBeanRangeStatisticImpl clone() throws CloneNotSupportedException {
        // After Object.clone, the copy shares all three part references with the original;
        // CloneUtil.autoClone is then applied with this class.
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, MBeanRangeStatisticImpl.class);
        return (MBeanRangeStatisticImpl)newObj;
    }

    /**
     * Fills the parts from XML text; a parse or binding error propagates as the checked
     * XmlUtilException.
     */
    public MBeanRangeStatisticImpl(String xml)   throws XmlUtilException{
            XmlBindUtil xmlBindUtil =
                XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
             xmlBindUtil.unmarshal(this, xml);
     }

    public void setCurrent(Current value) {
        this.current = value;
    }

    public void setHighWaterMark(HighWaterMark value) {
        this.highWaterMark = value;
    }

    public HighWaterMark getHighWaterMark() {
        return highWaterMark;
    }

    /**
     * Returns without checks for any combination of parts, including all null.
     */
    public void validate() throws ValidateException {
    }

    public MBeanRangeStatisticImpl() {
        super();
    }

    public LowWaterMark getLowWaterMark() {
        return lowWaterMark;
    }

    /**
     * All three fields are null after the no-arg constructor.
     */
    protected Current current;
    protected LowWaterMark lowWaterMark;
    protected HighWaterMark highWaterMark;

}
