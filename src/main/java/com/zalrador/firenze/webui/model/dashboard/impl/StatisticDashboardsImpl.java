/*
 * Holds a list of statistic dashboard configurations plus a separately stored count, and converts
 * both to and from XML with the same dashboard DTD binding as the other model classes in this
 * package. The list is changed through add, remove and clear, or filled by unmarshalling in the
 * string constructor, and the output methods marshal the current state.
 */
package com.zalrador.firenze.webui.model.dashboard.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;
import com.zalrador.firenze.webui.model.dashboard.StatisticDashboardConfig;

import java.io.Writer;
import java.util.ArrayList;

public class StatisticDashboardsImpl implements IXmlable2, Cloneable {
    protected ArrayList<StatisticDashboardConfig> statisticDashboardConfigs = new ArrayList<StatisticDashboardConfig>();
    /**
     * Kept apart from the list: adding or removing configs leaves it as it was, and setCount does
     * not resize the list, so an object from the no-argument constructor with three configs added
     * and no setCount call still returns 0 from getCount.
     */
    protected int count;

    public XmlElement toXmlElement() {
        try {
            XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/dashboard.dtd", "com.zalrador.firenze.webui.model.dashboard");
            return m.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public void validate() throws ValidateException {
    }

    public String toXml() {
        try {
            XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/dashboard.dtd", "com.zalrador.firenze.webui.model.dashboard");
            return XmlPrint.printXml(m.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public int getCount() {
        return count;
    }

    /**
     * A parse failure reaches the caller as the checked XmlUtilException, whereas the output
     * methods wrap binding errors in XmlUtilError.
     */
    public StatisticDashboardsImpl(String xml) throws XmlUtilException {
        XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/dashboard.dtd", "com.zalrador.firenze.webui.model.dashboard");
        m.unmarshal(this, xml);
    }

    public void toXml(Writer out) {
        try {
            XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/dashboard.dtd", "com.zalrador.firenze.webui.model.dashboard");
            m.marshal(out, this);
            return;
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public StatisticDashboardsImpl clone() throws CloneNotSupportedException {
        StatisticDashboardsImpl that = (StatisticDashboardsImpl) super.clone();
        // The shallow copy from super.clone still shares the config list with this object when
        // autoClone is called.
        CloneUtil.autoClone(this, that, StatisticDashboardsImpl.class);
        return that;
    }

    public StatisticDashboardsImpl() {
    }

    /**
     * Hands out the backing list itself, so changes made through it alter this object.
     */
    public ArrayList<StatisticDashboardConfig> getStatisticDashboardConfig() {
        return statisticDashboardConfigs;
    }

    public void addStatisticDashboardConfig(StatisticDashboardConfig v) {
        statisticDashboardConfigs.add(v);
    }

    public void clearStatisticDashboardConfigs() {
        statisticDashboardConfigs.clear();
    }

    public void removeStatisticDashboardConfig(StatisticDashboardConfig v) {
        statisticDashboardConfigs.remove(v);
    }

    public void setCount(int s) {
        this.count = s;
    }
}
