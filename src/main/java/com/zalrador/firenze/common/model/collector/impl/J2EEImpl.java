/*
 * Describes a J2EE target: platform and type strings, optional state, statistics and monitorable
 * parts, and two ordered lists of MBean names and MBean attributes. It has the same XML binding
 * and clone support as the other collector models. Both constructors create the two lists before
 * anything else, so the add, remove and clear methods can rely on them being non-null. The list
 * getters hand out those live lists rather than copies.
 */
package com.zalrador.firenze.common.model.collector.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.collector.J2EEMonitorable;
import com.zalrador.firenze.common.model.collector.MBeanAttr;
import com.zalrador.firenze.common.model.collector.MBeanName;
import com.zalrador.firenze.common.model.collector.MBeanState;
import com.zalrador.firenze.common.model.collector.MBeanStats;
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

public class J2EEImpl implements IXmlable2, Cloneable
{
    protected MBeanState mBeanState;
    protected J2EEMonitorable j2EEMonitorable;
    /**
     * Never null after construction, and there is no setter that could replace it. Duplicates and
     * null entries are accepted because add does no checks.
     */
    protected ArrayList<MBeanName> mBeanNames;
    protected String platform;
    protected ArrayList<MBeanAttr> mBeanAttrs;
    protected String type;
    protected MBeanStats mBeanStats;

    public String getType() {
        return this.type;
    }

    public void toXml(final Writer out) {
        try {
            final XmlBindUtil binder = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
            binder.marshal(out, this);
        }
        catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public void setPlatform(final String platform) {
        this.platform = platform;
    }

    @Override
    public J2EEImpl clone() throws CloneNotSupportedException {
        // Object.clone copies only the list references, so without CloneUtil.autoClone the copy
        // and the original would share both MBean lists.
        final Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, J2EEImpl.class);
        return (J2EEImpl)newObj;
    }

    /**
     * Removes only the first element equal to the argument and does nothing if none matches. The
     * boolean result of ArrayList.remove is dropped, so callers cannot tell which happened.
     */
    public void removeMBeanAttr(final MBeanAttr mBeanAttr) {
        this.mBeanAttrs.remove(mBeanAttr);
    }

    public void clearMBeanNames() {
        this.mBeanNames.clear();
    }

    public void addMBeanAttr(final MBeanAttr mBeanAttr) {
        this.mBeanAttrs.add(mBeanAttr);
    }

    public void validate() throws ValidateException {
    }

    public MBeanState getMBeanState() {
        return this.mBeanState;
    }

    public String getPlatform() {
        return this.platform;
    }

    public void setMBeanState(final MBeanState mBeanState) {
        this.mBeanState = mBeanState;
    }

    public void setMBeanStats(final MBeanStats mBeanStats) {
        this.mBeanStats = mBeanStats;
    }

    public XmlElement toXmlElement() {
        try {
            final XmlBindUtil binder = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
            return binder.marshal(this);
        }
        catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    /**
     * Returns the live list, so adding to it has the same effect as calling addMBeanName.
     */
    public ArrayList<MBeanName> getMBeanName() {
        return this.mBeanNames;
    }

    public String toXml() {
        try {
            final XmlBindUtil binder = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
            return XmlPrint.printXml(binder.marshal(this));
        }
        catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public J2EEImpl() {
        this.mBeanNames = new ArrayList<MBeanName>();
        this.mBeanAttrs = new ArrayList<MBeanAttr>();
    }

    public J2EEImpl(final String xml) throws XmlUtilException {
        // The lists are created before unmarshalling so they exist even when the XML holds no
        // MBean entries.
        this.mBeanNames = new ArrayList<MBeanName>();
        this.mBeanAttrs = new ArrayList<MBeanAttr>();
        final XmlBindUtil binder = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
        binder.unmarshal(this, xml);
    }

    public void removeMBeanName(final MBeanName mBeanName) {
        this.mBeanNames.remove(mBeanName);
    }

    public MBeanStats getMBeanStats() {
        return this.mBeanStats;
    }

    public void setJ2EEMonitorable(final J2EEMonitorable j2EEMonitorable) {
        this.j2EEMonitorable = j2EEMonitorable;
    }

    public void addMBeanName(final MBeanName mBeanName) {
        this.mBeanNames.add(mBeanName);
    }

    public ArrayList<MBeanAttr> getMBeanAttr() {
        return this.mBeanAttrs;
    }

    public void clearMBeanAttrs() {
        this.mBeanAttrs.clear();
    }

    public void setType(final String type) {
        this.type = type;
    }

    public J2EEMonitorable getJ2EEMonitorable() {
        return this.j2EEMonitorable;
    }
}
