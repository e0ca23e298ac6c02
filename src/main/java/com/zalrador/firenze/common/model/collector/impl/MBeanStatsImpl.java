/*
 * Groups statistics for the collector XML model into three ordered lists: nested sub-stats, stats
 * attributes and individual statistics. Each list is managed through add, remove and clear methods
 * and through a getter that hands out the list itself. The whole object is read from or written to
 * XML through a binder from XmlBindUtilFactory, using one fixed DTD path and model package. clone
 * begins with a shallow copy and then calls CloneUtil.autoClone.
 */
package com.zalrador.firenze.common.model.collector.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.collector.MBeanStatistic;
import com.zalrador.firenze.common.model.collector.MBeanSubStats;
import com.zalrador.firenze.common.model.collector.StatsAttr;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;
import java.util.ArrayList;

public class MBeanStatsImpl implements IXmlable2, Cloneable {


    /**
     * The lists are created at construction and never reassigned here, so they are never null; add
     * keeps insertion order and allows both duplicates and nulls.
     */
    protected ArrayList<MBeanSubStats> mBeanSubStatss = new ArrayList<MBeanSubStats>();
    protected ArrayList<StatsAttr> statsAttrs = new ArrayList<StatsAttr>();
    protected ArrayList<MBeanStatistic> mBeanStatistics = new ArrayList<MBeanStatistic>();

    public void addMBeanSubStats(MBeanSubStats value) {
        mBeanSubStatss.add(value);
    }

    /**
     * Returns the live list, not a copy, so edits made through it change this object directly.
     */
    public ArrayList<MBeanStatistic> getMBeanStatistic() {
        return this.mBeanStatistics;
    }

    public XmlElement toXmlElement() {
        try {
            XmlBindUtil xmlBindUtil = XmlBindUtilFactory.getXutil(
                    "/collectors/Collector.dtd",
                    "com.zalrador.firenze.common.model.collector");
            return xmlBindUtil.marshal(this);
        } catch (XmlUtilException ex) {
            throw new XmlUtilError(ex);
        }
    }

    public MBeanStatsImpl(String xml) throws XmlUtilException {
        XmlBindUtil xmlBindUtil = XmlBindUtilFactory.getXutil(
                "/collectors/Collector.dtd",
                "com.zalrador.firenze.common.model.collector");
        // Field initializers run before this constructor body, so the three lists already exist
        // and are empty when unmarshal fills this object.
        xmlBindUtil.unmarshal(this, xml);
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

    public MBeanStatsImpl() {
    }

    public void clearStatsAttrs() {
        statsAttrs.clear();
    }

    public void toXml(Writer out) {
        try {
            XmlBindUtil xmlBindUtil = XmlBindUtilFactory.getXutil(
                    "/collectors/Collector.dtd",
                    "com.zalrador.firenze.common.model.collector");
            // Writes to the caller's Writer and does not close it; binder failures are rethrown as
            // the unchecked XmlUtilError.
            xmlBindUtil.marshal(out, this);
        } catch (XmlUtilException ex) {
            throw new XmlUtilError(ex);
        }
    }

    public MBeanStatsImpl clone() throws CloneNotSupportedException {
        MBeanStatsImpl newObj = (MBeanStatsImpl) super.clone();
        // After super.clone both objects point at the same three ArrayList instances; whatever
        // autoClone does with them decides whether the copy is independent.
        CloneUtil.autoClone(this, newObj, MBeanStatsImpl.class);
        return newObj;
    }

    public void addMBeanStatistic(MBeanStatistic value) {
        mBeanStatistics.add(value);
    }

    public void clearMBeanSubStatss() {
        mBeanSubStatss.clear();
    }

    public void clearMBeanStatistics() {
        mBeanStatistics.clear();
    }

    public void addStatsAttr(StatsAttr value) {
        statsAttrs.add(value);
    }

    public void validate() throws ValidateException {
    }

    public ArrayList<StatsAttr> getStatsAttr() {
        return this.statsAttrs;
    }

    public void removeStatsAttr(StatsAttr value) {
        // ArrayList.remove drops only the first element equal to value and does nothing when none
        // matches; its boolean result is discarded.
        statsAttrs.remove(value);
    }

    public ArrayList<MBeanSubStats> getMBeanSubStats() {
        return this.mBeanSubStatss;
    }

    public void removeMBeanSubStats(MBeanSubStats value) {
        mBeanSubStatss.remove(value);
    }

    public void removeMBeanStatistic(MBeanStatistic value) {
        mBeanStatistics.remove(value);
    }


}
