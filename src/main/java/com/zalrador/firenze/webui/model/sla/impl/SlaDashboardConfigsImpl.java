/*
 * Groups SlaDashboardConfig entries with a separately stored count and converts the group to and
 * from XML. It uses a binder for the SLA DTD and model package, following the same pattern as the
 * single-configuration class.
 */
package com.zalrador.firenze.webui.model.sla.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;
import com.zalrador.firenze.webui.model.sla.SlaDashboardConfig;

import java.io.Writer;
import java.util.ArrayList;

/**
 * All SLA Dashboard Configuration
 */
public class SlaDashboardConfigsImpl implements IXmlable2, Cloneable {

    /**
     * Never null; holds configurations in insertion order and allows the same one more than once.
     */
    protected ArrayList<SlaDashboardConfig> slaDashboardConfigs = new ArrayList<SlaDashboardConfig>();
    /**
     * Not derived from the list. Add, remove and clear leave it as it is, so a fresh object
     * holding three configurations still reports 0 until setCount is called.
     */
    protected int count;

    /**
     * Hands out the live list, so any change the caller makes is reflected when this object is
     * marshalled.
     */
    public ArrayList<SlaDashboardConfig> getSlaDashboardConfig() {

        return this.slaDashboardConfigs;
    }

    public int getCount() {

        return this.count;
    }



    public SlaDashboardConfigsImpl() {
        super();
    }


    /**
     * Relies on equals to find the entry and removes only the first match; with no match the list
     * is unchanged.
     */
    public void removeSlaDashboardConfig(SlaDashboardConfig item) {
        this.slaDashboardConfigs.remove(item);

    }

    public void clearSlaDashboardConfigs() {
        this.slaDashboardConfigs.clear();

    }

    public void setCount(int value) {
        this.count = value;

    }



    /**
     * Appends at the end, which fixes the order in which marshalled configurations are written.
     */
    public void addSlaDashboardConfig(SlaDashboardConfig item) {
        this.slaDashboardConfigs.add(item);

    }


    public XmlElement toXmlElement() {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/webui/sla.dtd", "com.zalrador.firenze.webui.model.sla");
            return xutil.marshal(this);
        }
        catch (XmlUtilException ex) {
            // Converts the checked exception into XmlUtilError so the method can keep its
            // throws-free signature.
            throw new XmlUtilError(ex);
        }
    }

    public String toXml() {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/webui/sla.dtd", "com.zalrador.firenze.webui.model.sla");
            return XmlPrint.printXml(xutil.marshal(this));
        }
        catch (XmlUtilException ex) {
            throw new XmlUtilError(ex);
        }
    }

    public void toXml(Writer out) {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/webui/sla.dtd", "com.zalrador.firenze.webui.model.sla");
            // Writes directly to out rather than building a String first.
            xutil.marshal(out, this);
        }
        catch (XmlUtilException ex) {
            throw new XmlUtilError(ex);
        }

    }

    public SlaDashboardConfigsImpl clone() throws CloneNotSupportedException {
        // super.clone alone would leave both objects sharing one list; the rest of the copy is
        // handed to CloneUtil.autoClone for this class.
        SlaDashboardConfigsImpl obj = (SlaDashboardConfigsImpl) super.clone();
        CloneUtil.autoClone(this, obj, SlaDashboardConfigsImpl.class);
        return obj;
    }


    public void validate() throws ValidateException {

    }

    /**
     * Populates the list and count from the given XML; failures propagate as the checked
     * XmlUtilException.
     */
    public SlaDashboardConfigsImpl(String xml) throws XmlUtilException {
        XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/webui/sla.dtd", "com.zalrador.firenze.webui.model.sla");
        xutil.unmarshal(this, xml);
    }

}
