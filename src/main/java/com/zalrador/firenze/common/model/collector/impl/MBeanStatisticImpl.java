/*
 * Holds one named statistic reading from the collector XML model, with separate slots for count,
 * range, bounded-range, boundary and time statistics. Objects are built either empty and filled
 * through the setters, or by unmarshalling an XML string. They are written back out as an
 * XmlElement, as a printed string or straight to a Writer. All XML work goes through a binder
 * obtained from XmlBindUtilFactory with one fixed DTD path and model package, and clone starts
 * from a shallow copy that CloneUtil.autoClone then processes.
 */
package com.zalrador.firenze.common.model.collector.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.collector.MBeanBoundaryStatistic;
import com.zalrador.firenze.common.model.collector.MBeanBoundedRangeStatistic;
import com.zalrador.firenze.common.model.collector.MBeanCountStatistic;
import com.zalrador.firenze.common.model.collector.MBeanRangeStatistic;
import com.zalrador.firenze.common.model.collector.MBeanTimeStatistic;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class MBeanStatisticImpl implements IXmlable2, Cloneable {


    /**
     * Each statistic slot starts as null and stays null until a setter or unmarshal assigns it;
     * nothing here requires exactly one slot to be set, so any mix, including none, is accepted.
     */
    protected MBeanCountStatistic mBeanCountStatistic;
    protected MBeanRangeStatistic mBeanRangeStatistic;
    protected MBeanBoundedRangeStatistic mBeanBoundedRangeStatistic;
    protected MBeanBoundaryStatistic mBeanBoundaryStatistic;
    /**
     * Plain name string; it is null until set, and the setter accepts null or a name equal to
     * another object's without checks.
     */
    protected String name;
    protected MBeanTimeStatistic mBeanTimeStatistic;

    public void setMBeanBoundaryStatistic(MBeanBoundaryStatistic value) {
        this.mBeanBoundaryStatistic = value;
    }

    public void setMBeanBoundedRangeStatistic(MBeanBoundedRangeStatistic value) {
        this.mBeanBoundedRangeStatistic = value;
    }

    public XmlElement toXmlElement() {
        try {
            XmlBindUtil xmlBindUtil = XmlBindUtilFactory.getXutil(
                    "/collectors/Collector.dtd",
                    "com.zalrador.firenze.common.model.collector");
            // Failures inside the binder are wrapped in XmlUtilError because this signature
            // declares no checked exceptions.
            return xmlBindUtil.marshal(this);
        } catch (XmlUtilException ex) {
            throw new XmlUtilError(ex);
        }
    }

    public void setMBeanRangeStatistic(MBeanRangeStatistic value) {
        this.mBeanRangeStatistic = value;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String toXml() {
        try {
            XmlBindUtil xmlBindUtil = XmlBindUtilFactory.getXutil(
                    "/collectors/Collector.dtd",
                    "com.zalrador.firenze.common.model.collector");
            return XmlPrint.printXml(xmlBindUtil.marshal(this));
        } catch (XmlUtilException ex) {
            throw new XmlUtilError(ex);
        }
    }

    public MBeanRangeStatistic getMBeanRangeStatistic() {
        return this.mBeanRangeStatistic;
    }

    /**
     * Unlike the serializers, this lets XmlUtilException escape, so a caller building from text
     * must handle malformed input itself.
     */
    public MBeanStatisticImpl(String xml) throws XmlUtilException {
        XmlBindUtil xmlBindUtil = XmlBindUtilFactory.getXutil(
                "/collectors/Collector.dtd",
                "com.zalrador.firenze.common.model.collector");
        xmlBindUtil.unmarshal(this, xml);
    }

    public MBeanBoundedRangeStatistic getMBeanBoundedRangeStatistic() {
        return this.mBeanBoundedRangeStatistic;
    }

    public void toXml(Writer out) {
        try {
            XmlBindUtil xmlBindUtil = XmlBindUtilFactory.getXutil(
                    "/collectors/Collector.dtd",
                    "com.zalrador.firenze.common.model.collector");
            // Marshals directly onto the caller's Writer rather than building a string; the writer
            // is not closed here.
            xmlBindUtil.marshal(out, this);
        } catch (XmlUtilException ex) {
            throw new XmlUtilError(ex);
        }
    }

    public MBeanStatisticImpl clone() throws CloneNotSupportedException {
        // super.clone copies the six references, so at this point the copy shares the same
        // statistic objects as the original; CloneUtil.autoClone is then given both objects and
        // this class.
        MBeanStatisticImpl newObj = (MBeanStatisticImpl) super.clone();
        CloneUtil.autoClone(this, newObj, MBeanStatisticImpl.class);
        return newObj;
    }

    public MBeanCountStatistic getMBeanCountStatistic() {
        return this.mBeanCountStatistic;
    }

    public MBeanTimeStatistic getMBeanTimeStatistic() {
        return this.mBeanTimeStatistic;
    }

    public String getName() {
        return this.name;
    }

    public void setMBeanCountStatistic(MBeanCountStatistic value) {
        this.mBeanCountStatistic = value;
    }

    public void validate() throws ValidateException {
    }

    public MBeanStatisticImpl() {
    }

    public void setMBeanTimeStatistic(MBeanTimeStatistic value) {
        this.mBeanTimeStatistic = value;
    }

    public MBeanBoundaryStatistic getMBeanBoundaryStatistic() {
        return this.mBeanBoundaryStatistic;
    }


}
