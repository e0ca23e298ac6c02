/*
 * Holds one statistic dashboard's settings, four text values and an ordered list of widget rows,
 * and converts them to and from XML through a binding utility fetched for the dashboard DTD and
 * model package. An object is built empty and filled through the setters and row methods, or
 * filled by unmarshalling an XML string in the string constructor. Each of the three output
 * methods marshals the fields as they stand at the time of the call.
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
import com.zalrador.firenze.webui.model.dashboard.WidgetRow;

import java.io.Writer;
import java.util.ArrayList;

public class StatisticDashboardConfigImpl implements IXmlable2, Cloneable {
    protected String category;
    protected String description;
    /**
     * Starts empty, never null, so rows can be added at once; insertion order is kept and
     * duplicates are accepted.
     */
    protected ArrayList<WidgetRow> widgetRows = new ArrayList<WidgetRow>();
    protected String refreshTime;
    protected String name;

    public XmlElement toXmlElement() {
        try {
            // Failures become XmlUtilError, which must be unchecked since no throws clause is
            // declared; the other two output methods handle errors the same way.
            XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/dashboard.dtd", "com.zalrador.firenze.webui.model.dashboard");
            return m.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public void validate() throws ValidateException {
    }

    public void setDescription(String s) {
        this.description = s;
    }

    public void setName(String s) {
        this.name = s;
    }

    public String getDescription() {
        return description;
    }

    public String toXml() {
        try {
            XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/dashboard.dtd", "com.zalrador.firenze.webui.model.dashboard");
            return XmlPrint.printXml(m.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public String getRefreshTime() {
        return refreshTime;
    }

    public void setCategory(String s) {
        this.category = s;
    }

    public void setRefreshTime(String s) {
        this.refreshTime = s;
    }

    /**
     * Returns the live list rather than a copy, so edits by the caller change this object and its
     * later XML.
     */
    public ArrayList<WidgetRow> getWidgetRow() {
        return widgetRows;
    }

    public String getName() {
        return name;
    }

    public void addWidgetRow(WidgetRow v) {
        widgetRows.add(v);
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

    public void clearWidgetRows() {
        widgetRows.clear();
    }

    public StatisticDashboardConfigImpl clone() throws CloneNotSupportedException {
        // super.clone copies field references only, so until autoClone runs the copy shares this
        // object's widgetRows list.
        StatisticDashboardConfigImpl that = (StatisticDashboardConfigImpl) super.clone();
        CloneUtil.autoClone(this, that, StatisticDashboardConfigImpl.class);
        return that;
    }

    public StatisticDashboardConfigImpl(String xml) throws XmlUtilException {
        XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/dashboard.dtd", "com.zalrador.firenze.webui.model.dashboard");
        m.unmarshal(this, xml);
    }

    /**
     * Removes only the first row equal to v by equals; an absent v leaves the list unchanged.
     */
    public void removeWidgetRow(WidgetRow v) {
        widgetRows.remove(v);
    }

    public StatisticDashboardConfigImpl() {
    }

    public String getCategory() {
        return category;
    }
}
