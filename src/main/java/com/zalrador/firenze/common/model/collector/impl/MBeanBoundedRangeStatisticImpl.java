/*
 * Groups five interface-typed parts: current, low water mark, high water mark, lower bound and
 * upper bound. It moves them to and from XML with the binder for the collector DTD and the model
 * package. Callers fill the parts through setters or the String constructor. The three writing
 * methods marshal the fields as they stand and turn checked binding errors into XmlUtilError.
 * validate checks nothing, so no ordering between the marks and the bounds is enforced. clone
 * makes a shallow copy and passes it to CloneUtil.autoClone.
 */
package com.zalrador.firenze.common.model.collector.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.collector.Current;
import com.zalrador.firenze.common.model.collector.HighWaterMark;
import com.zalrador.firenze.common.model.collector.LowWaterMark;
import com.zalrador.firenze.common.model.collector.LowerBound;
import com.zalrador.firenze.common.model.collector.UpperBound;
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
 * <p>Java class for MBeanBoundedRangeStatistic complex type.
 * 
 */
public class MBeanBoundedRangeStatisticImpl
    implements IXmlable2, Cloneable
{

    /**
     * Marshals the object with all five references into an element tree; a failure becomes
     * XmlUtilError.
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

    public UpperBound getUpperBound() {
        return upperBound;
    }

    /**
     * Marshals and then prints the tree through XmlPrint to return text.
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
     * Getters hand back the stored references, null for any part never set.
     */
    public Current getCurrent() {
        return current;
    }

    /**
     * Setters take references as given, with no copy and no null check, so one part object may be
     * shared with other holders.
     */
    public void setLowWaterMark(LowWaterMark value) {
        this.lowWaterMark = value;
    }

    /**
     * Writes the marshalled form into the caller's writer instead of returning it.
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
    public MBeanBoundedRangeStatisticImpl clone() throws CloneNotSupportedException {
        // Right after Object.clone, the copy shares all five part references with the original;
        // CloneUtil.autoClone is then called with both objects and this class.
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, MBeanBoundedRangeStatisticImpl.class);
        return (MBeanBoundedRangeStatisticImpl)newObj;
    }

    public MBeanBoundedRangeStatisticImpl() {
        super();
    }
    public LowerBound getLowerBound() {
        return lowerBound;
    }

    public void setHighWaterMark(HighWaterMark value) {
        this.highWaterMark = value;
    }

    public HighWaterMark getHighWaterMark() {
        return highWaterMark;
    }

    /**
     * Returns without checks for any mix of set and unset parts.
     */
    public void validate() throws ValidateException {
    }

 
    /**
     * Fills the parts from XML text; a bad document ends construction with a checked
     * XmlUtilException.
     */
    public MBeanBoundedRangeStatisticImpl(String xml)   throws XmlUtilException{
            XmlBindUtil xmlBindUtil =
                XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
             xmlBindUtil.unmarshal(this, xml);
     }

    public void setUpperBound(UpperBound value) {
        this.upperBound = value;
    }

    public LowWaterMark getLowWaterMark() {
        return lowWaterMark;
    }

    public void setCurrent(Current value) {
        this.current = value;
    }

    public void setLowerBound(LowerBound value) {
        this.lowerBound = value;
    }

    /**
     * All five fields are null after the no-arg constructor.
     */
    protected Current current;
    protected LowWaterMark lowWaterMark;
    protected LowerBound lowerBound;
    protected HighWaterMark highWaterMark;
    protected UpperBound upperBound;

}
