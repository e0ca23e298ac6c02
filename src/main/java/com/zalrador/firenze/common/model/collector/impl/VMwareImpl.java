/*
 * Holds the settings of a VMware collector element: property names, performance counter entries,
 * an instance, a managed entity, sample and rate values and an aggregate-row flag. Scalar fields
 * use plain setters and getters, while the two lists change through add, remove and clear methods
 * or through the live lists their getters return. XML output marshals through a binding keyed by
 * the Collector.dtd path and the collector model package and rethrows XmlUtilException as
 * XmlUtilError; the String constructor unmarshals into a new instance through the same binding.
 */
package com.zalrador.firenze.common.model.collector.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.collector.VPerfCounterInfo;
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

public class VMwareImpl implements IXmlable2, Cloneable {

    /**
     * Created at declaration, so add, remove and clear work on any instance; field initializers
     * run before a constructor body, including the unmarshalling one.
     */
    protected ArrayList<String> propertyNames = new ArrayList<String>();

    protected String instance;

    /**
     * Kept as text; maxSamples, refreshRate and interval are stored and returned without parsing
     * or range checks.
     */
    protected String maxSamples;

    protected ArrayList<VPerfCounterInfo> vPerfCounterInfos = new ArrayList<VPerfCounterInfo>();

    protected boolean excludeAggregateRow;

    protected String refreshRate;

    protected String managedEntity;

    protected String interval;

    /**
     * Returns the live list, not a copy: a caller that adds to the result changes this object just
     * as addPropertyName would.
     */
    public ArrayList<String> getPropertyName() {
        return this.propertyNames;
    }

    public VMwareImpl(String xml) throws XmlUtilException {
        XmlBindUtil xUtil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
                "com.zalrador.firenze.common.model.collector");
        xUtil.unmarshal(this, xml);
    }

    public XmlElement toXmlElement() {
        try {
            XmlBindUtil xUtil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
                    "com.zalrador.firenze.common.model.collector");
            return xUtil.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public String toXml() {
        try {
            XmlBindUtil xUtil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
                    "com.zalrador.firenze.common.model.collector");
            return XmlPrint.printXml(xUtil.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public void toXml(Writer out) {
        try {
            XmlBindUtil xUtil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
                    "com.zalrador.firenze.common.model.collector");
            xUtil.marshal(out, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }

    }

    public void validate() throws ValidateException {
    }

    @Override
    public VMwareImpl clone() throws CloneNotSupportedException {
        // super.clone() alone leaves original and copy sharing both ArrayList instances;
        // CloneUtil.autoClone then runs on the pair with this class before the copy is returned.
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, VMwareImpl.class);
        return (VMwareImpl) newObj;
    }

    public void setInterval(String value) {
        this.interval = value;
    }

    public void clearVPerfCounterInfos() {
        this.vPerfCounterInfos.clear();
    }

    public void addVPerfCounterInfo(VPerfCounterInfo info) {
        this.vPerfCounterInfos.add(info);
    }

    public void clearPropertyNames() {
        this.propertyNames.clear();
    }

    /**
     * Removes only the first element equal to info under equals; if none matches, the list is left
     * unchanged and no error is raised.
     */
    public void removeVPerfCounterInfo(VPerfCounterInfo info) {
        this.vPerfCounterInfos.remove(info);
    }

    public VMwareImpl() {

    }

    public String getInstance() {
        return instance;
    }

    public void setManagedEntity(String value) {
        this.managedEntity = value;
    }

    /**
     * Primitive flag, false on a new instance until set.
     */
    public boolean getExcludeAggregateRow() {
        return excludeAggregateRow;
    }

    public void setRefreshRate(String value) {
        this.refreshRate = value;
    }

    public void setExcludeAggregateRow(boolean value) {
        this.excludeAggregateRow = value;
    }

    public void setMaxSamples(String value) {
        this.maxSamples = value;
    }

    public String getMaxSamples() {
        return maxSamples;
    }

    public String getManagedEntity() {
        return managedEntity;
    }

    public ArrayList<VPerfCounterInfo> getVPerfCounterInfo() {
        return this.vPerfCounterInfos;
    }

    public void setInstance(String value) {
        this.instance = value;
    }

    /**
     * ArrayList removes the first match only: with names [a, b, a], removing a leaves [b, a];
     * addPropertyName accepts duplicates and null.
     */
    public void removePropertyName(String propertyName) {
        this.propertyNames.remove(propertyName);
    }

    public void addPropertyName(String propertyName) {
        this.propertyNames.add(propertyName);
    }

    public String getRefreshRate() {
        return refreshRate;
    }

    public String getInterval() {
        return interval;
    }
}
