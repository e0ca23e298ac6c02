/*
 * Holds one dashboard widget's settings as eleven text fields, with a getter and setter for each,
 * and converts them to and from XML using the dashboard DTD binding shared by this package. No
 * field is parsed or checked here, so values such as minYValue and maxYValue reach the XML exactly
 * as set. The string constructor fills the fields by unmarshalling, and the output methods marshal
 * whatever the fields hold when called.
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

import java.io.Writer;

public class WidgetImpl implements IXmlable2, Cloneable {
    /**
     * None of the fields has an initializer, so any field never set stays null.
     */
    protected String warningValue;
    /**
     * Kept as text with no ordering check against maxYValue: setting minYValue to "100" and
     * maxYValue to "10" stores both unchanged.
     */
    protected String minYValue;
    protected String managedDevice;
    protected String statistic;
    protected String chartType;
    protected String maxYValue;
    protected String criticalValue;
    protected String instance;
    protected String application;
    protected String measuredObject;
    protected String component;

    public String getWarningValue() {
        return warningValue;
    }

    /**
     * The body is empty, so every combination of field values, including all null, passes without
     * an exception.
     */
    public void validate() throws ValidateException {
    }

    /**
     * Unlike the output methods, a parse failure here propagates as the checked XmlUtilException
     * rather than being wrapped.
     */
    public WidgetImpl(String xml) throws XmlUtilException {
        XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/dashboard.dtd", "com.zalrador.firenze.webui.model.dashboard");
        m.unmarshal(this, xml);
    }

    public void setMeasuredObject(String s) {
        this.measuredObject = s;
    }

    public String getMinYValue() {
        return minYValue;
    }

    public void setMaxYValue(String s) {
        this.maxYValue = s;
    }

    public void setStatistic(String s) {
        this.statistic = s;
    }

    public void setChartType(String s) {
        this.chartType = s;
    }

    /**
     * Marshals straight to the writer instead of building a string first; binding errors are
     * rethrown as the unchecked XmlUtilError.
     */
    public void toXml(Writer out) {
        try {
            XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/dashboard.dtd", "com.zalrador.firenze.webui.model.dashboard");
            m.marshal(out, this);
            return;
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public WidgetImpl clone() throws CloneNotSupportedException {
        // Every field is a String, so the shallow copy from super.clone already has its own fields
        // holding the same immutable strings; autoClone is then run for this class.
        WidgetImpl that = (WidgetImpl) super.clone();
        CloneUtil.autoClone(this, that, WidgetImpl.class);
        return that;
    }

    public String getStatistic() {
        return statistic;
    }

    public String getMeasuredObject() {
        return measuredObject;
    }

    public void setComponent(String s) {
        this.component = s;
    }

    public void setMinYValue(String s) {
        this.minYValue = s;
    }

    public String getMaxYValue() {
        return maxYValue;
    }

    public String getApplication() {
        return application;
    }

    public void setManagedDevice(String s) {
        this.managedDevice = s;
    }

    public String getChartType() {
        return chartType;
    }

    public void setWarningValue(String s) {
        this.warningValue = s;
    }

    public String getInstance() {
        return instance;
    }

    public String getManagedDevice() {
        return managedDevice;
    }

    public XmlElement toXmlElement() {
        try {
            XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/dashboard.dtd", "com.zalrador.firenze.webui.model.dashboard");
            return m.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    /**
     * Marshals to an element first and prints it through XmlPrint, so the text comes from the same
     * marshalling step that toXmlElement returns.
     */
    public String toXml() {
        try {
            XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/dashboard.dtd", "com.zalrador.firenze.webui.model.dashboard");
            return XmlPrint.printXml(m.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public void setApplication(String s) {
        this.application = s;
    }

    public void setCriticalValue(String s) {
        this.criticalValue = s;
    }

    public void setInstance(String s) {
        this.instance = s;
    }

    public WidgetImpl() {
    }

    public String getCriticalValue() {
        return criticalValue;
    }

    public String getComponent() {
        return component;
    }
}
