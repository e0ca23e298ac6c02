/*
 * Represents one named sub-stats node in the collector XML model. Each node holds a name plus
 * ordered lists of further sub-stats, stats attributes and statistics, so nodes can nest to any
 * depth through the sub-stats list. The lists are changed through add, remove and clear or through
 * the live lists the getters return. A binder from XmlBindUtilFactory, with a fixed DTD path and
 * model package, reads the node from XML and writes it back, and clone starts from a shallow copy
 * and then calls CloneUtil.autoClone.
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

public class MBeanSubStatsImpl implements IXmlable2, Cloneable {


    /**
     * Each list is created with the object and never reassigned here, so it is never null; entries
     * keep insertion order and may repeat.
     */
    protected ArrayList<MBeanSubStats> mBeanSubStatss = new ArrayList<MBeanSubStats>();
    /**
     * Null until setName or unmarshal assigns it.
     */
    protected String name;
    protected ArrayList<StatsAttr> statsAttrs = new ArrayList<StatsAttr>();
    protected ArrayList<MBeanStatistic> mBeanStatistics = new ArrayList<MBeanStatistic>();

    public MBeanSubStatsImpl(String xml) throws XmlUtilException {
        XmlBindUtil xmlBindUtil = XmlBindUtilFactory.getXutil(
                "/collectors/Collector.dtd",
                "com.zalrador.firenze.common.model.collector");
        // The field initializers have already created the lists when this runs, so unmarshal finds
        // empty lists rather than null fields.
        xmlBindUtil.unmarshal(this, xml);
    }

    public void addMBeanSubStats(MBeanSubStats value) {
        mBeanSubStatss.add(value);
    }

    public ArrayList<MBeanStatistic> getMBeanStatistic() {
        // Hands out the live list, so callers that edit it change this node.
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

    public void clearStatsAttrs() {
        statsAttrs.clear();
    }

    public void toXml(Writer out) {
        try {
            XmlBindUtil xmlBindUtil = XmlBindUtilFactory.getXutil(
                    "/collectors/Collector.dtd",
                    "com.zalrador.firenze.common.model.collector");
            xmlBindUtil.marshal(out, this);
        } catch (XmlUtilException ex) {
            // Binding errors become the unchecked XmlUtilError because the signature declares no
            // checked exceptions.
            throw new XmlUtilError(ex);
        }
    }

    public MBeanSubStatsImpl() {
    }

    public MBeanSubStatsImpl clone() throws CloneNotSupportedException {
        MBeanSubStatsImpl newObj = (MBeanSubStatsImpl) super.clone();
        // super.clone left the copy sharing this node's lists and name; autoClone receives both
        // objects and this exact class to handle the rest.
        CloneUtil.autoClone(this, newObj, MBeanSubStatsImpl.class);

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

    public String getName() {
        return this.name;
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
        // Removes only the first entry found equal by equals; a value that is not present is
        // ignored.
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
