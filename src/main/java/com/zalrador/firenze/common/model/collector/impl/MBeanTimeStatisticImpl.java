/*
 * Carries one time statistic for the collector XML model as four separate parts: minimum, maximum
 * and total time plus a count. The parts are set one by one or filled by unmarshalling an XML
 * string. The object is serialized back through a binder from XmlBindUtilFactory, which uses a
 * fixed DTD path and model package. clone produces a shallow copy and then calls
 * CloneUtil.autoClone.
 */
package com.zalrador.firenze.common.model.collector.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.collector.Count;
import com.zalrador.firenze.common.model.collector.MaxTime;
import com.zalrador.firenze.common.model.collector.MinTime;
import com.zalrador.firenze.common.model.collector.TotalTime;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class MBeanTimeStatisticImpl implements IXmlable2, Cloneable {


    /**
     * All four parts start null and no code here ties them together, so nothing checks that the
     * minimum does not exceed the maximum or that total and count agree.
     */
    protected MinTime minTime;
    protected TotalTime totalTime;
    protected Count count;
    protected MaxTime maxTime;

    public XmlElement toXmlElement() {
        try {
            XmlBindUtil xmlBindUtil = XmlBindUtilFactory.getXutil(
                    "/collectors/Collector.dtd",
                    "com.zalrador.firenze.common.model.collector");
            return xmlBindUtil.marshal(this);
        } catch (XmlUtilException ex) {
            // toXmlElement declares no checked exceptions, so binding failures leave as the
            // unchecked XmlUtilError.
            throw new XmlUtilError(ex);
        }
    }

    public String toXml() {
        try {
            XmlBindUtil xmlBindUtil = XmlBindUtilFactory.getXutil(
                    "/collectors/Collector.dtd",
                    "com.zalrador.firenze.common.model.collector");
            // Prints the element that the binder builds, so the string gives the same tree as
            // toXmlElement in text form.
            return XmlPrint.printXml(xmlBindUtil.marshal(this));
        } catch (XmlUtilException ex) {
            throw new XmlUtilError(ex);
        }
    }

    public void setCount(Count value) {
        this.count = value;
    }

    public Count getCount() {
        return this.count;
    }

    public void toXml(Writer out) {
        try {
            XmlBindUtil xmlBindUtil = XmlBindUtilFactory.getXutil(
                    "/collectors/Collector.dtd",
                    "com.zalrador.firenze.common.model.collector");
            xmlBindUtil.marshal(out, this);
        } catch (XmlUtilException ex) {
            throw new XmlUtilError(ex);
        }
    }

    public MBeanTimeStatisticImpl clone() throws CloneNotSupportedException {
        // At this point the copy shares the original's four part objects; CloneUtil.autoClone is
        // then given both objects and this class to continue.
        MBeanTimeStatisticImpl newObj = (MBeanTimeStatisticImpl) super.clone();
        CloneUtil.autoClone(this, newObj, MBeanTimeStatisticImpl.class);

        return newObj;
    }

    public MBeanTimeStatisticImpl(String xml) throws XmlUtilException {
        XmlBindUtil xmlBindUtil = XmlBindUtilFactory.getXutil(
                "/collectors/Collector.dtd",
                "com.zalrador.firenze.common.model.collector");
        // Malformed input raises the checked XmlUtilException to the caller instead of being
        // wrapped.
        xmlBindUtil.unmarshal(this, xml);
    }

    public TotalTime getTotalTime() {
        return this.totalTime;
    }

    public MinTime getMinTime() {
        return this.minTime;
    }

    public MaxTime getMaxTime() {
        return this.maxTime;
    }

    public void validate() throws ValidateException {
    }

    public void setMinTime(MinTime value) {
        this.minTime = value;
    }

    public MBeanTimeStatisticImpl() {
    }

    public void setTotalTime(TotalTime value) {
        this.totalTime = value;
    }

    public void setMaxTime(MaxTime value) {
        this.maxTime = value;
    }


}
