/*
 * Pairs a lower-bound object with an upper-bound object and moves them to and from XML through the
 * binder for the collector DTD and the model package. Both fields are typed by interface and start
 * as null. They are set by the setters or through the String constructor. The writing methods
 * marshal whatever the fields hold at call time and wrap checked binding failures in XmlUtilError.
 * clone makes a shallow copy and passes it to CloneUtil.autoClone.
 */
package com.zalrador.firenze.common.model.collector.impl;

import com.zalrador.firenze.common.model.ValidateException;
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
 * <p>Java class for MBeanBoundaryStatistic complex type.
 * 
 */
public class MBeanBoundaryStatisticImpl
    implements IXmlable2, Cloneable
{

    /**
     * Returns the stored reference itself, so any changes the type allows through it show up in
     * this object.
     */
    public LowerBound getLowerBound() {
        return lowerBound;
    }

    public UpperBound getUpperBound() {
        return upperBound;
    }

    /**
     * Marshals both bound references, null or not, into an element tree.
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
     * Prints the marshalled tree to a string with XmlPrint.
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
     * Checks nothing, so null bounds or any pairing of the two pass.
     */
    public void validate() throws ValidateException {
    }

    /**
     * Unmarshals XML text into this object; failures surface as the checked XmlUtilException.
     */
    public MBeanBoundaryStatisticImpl(String xml)   throws XmlUtilException{
            XmlBindUtil xmlBindUtil =
                XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
             xmlBindUtil.unmarshal(this, xml);
     }
    /**
     * Keeps the caller's reference without copying it, so later edits made by the caller are seen
     * here.
     */
    public void setUpperBound(UpperBound value) {
        this.upperBound = value;
    }

    /**
     * Marshals directly into the caller's writer; binding failures become XmlUtilError.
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
    public MBeanBoundaryStatisticImpl clone() throws CloneNotSupportedException {
        // Right after Object.clone, the copy shares both bound references with the original;
        // CloneUtil.autoClone is called on the pair next.
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, MBeanBoundaryStatisticImpl.class);
        return (MBeanBoundaryStatisticImpl)newObj;
    }

    public MBeanBoundaryStatisticImpl() {
        super();
    }

    public void setLowerBound(LowerBound value) {
        this.lowerBound = value;
    }

    /**
     * Both fields are null after the no-arg constructor.
     */
    protected LowerBound lowerBound;
    protected UpperBound upperBound;

}
