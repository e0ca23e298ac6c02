/*
 * Describes one SLA dashboard configuration and converts it to and from XML. The configuration has
 * a name, a description, refresh time and time filter strings, and an ordered list of Sla entries.
 * Serialization and parsing both go through a binder obtained for the SLA DTD and model package.
 * Marshalling errors surface as the unchecked XmlUtilError, while the parsing constructor throws
 * the checked XmlUtilException.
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
import com.zalrador.firenze.webui.model.sla.Sla;

import java.io.Writer;
import java.util.ArrayList;

/**
 * SLA Dashboard Configuration
 */
public class SlaDashboardConfigImpl implements IXmlable2, Cloneable {

    /**
     * Initialized with the object so it is never null for callers or for unmarshal; entries stay
     * in insertion order and may repeat.
     */
    protected ArrayList<Sla> slas = new ArrayList<Sla>();
    protected String description;
    /**
     * Kept as a raw string; nothing here parses it or checks its range, so any format rules are
     * enforced elsewhere if at all.
     */
    protected String refreshTime;
    protected String name;
    /**
     * Also stored unparsed, exactly as set or read from XML.
     */
    protected String timeFilter;

    /**
     * Returns the live list, not a copy, so callers can add or remove SLAs without going through
     * addSla or removeSla.
     */
    public ArrayList<Sla> getSla() {

        return this.slas;
    }

    public String getDescription() {

        return this.description;
    }

    public String getName() {

        return this.name;
    }

    public String getTimeFilter() {

        return this.timeFilter;
    }



    public void setDescription(String value) {
        this.description = value;

    }
    public void setName(String value) {
        this.name = value;

    }
    public void setTimeFilter(String value) {
        this.timeFilter = value;

    }
    public SlaDashboardConfigImpl() {
        super();
    }


    /**
     * Removes only the first element equal to item and silently does nothing if none is found.
     */
    public void removeSla(Sla item) {
        this.slas.remove(item);

    }

    public void clearSlas() {
        this.slas.clear();

    }

    public String getRefreshTime() {

        return this.refreshTime;
    }

    public void setRefreshTime(String value) {
        this.refreshTime = value;

    }



    /**
     * Appends without checking for duplicates or null.
     */
    public void addSla(Sla item) {
        this.slas.add(item);

    }


    public XmlElement toXmlElement() {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/webui/sla.dtd", "com.zalrador.firenze.webui.model.sla");
            return xutil.marshal(this);
        }
        catch (XmlUtilException ex) {
            // Wraps the checked exception because the method has no throws clause.
            throw new XmlUtilError(ex);
        }
    }

    public String toXml() {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/webui/sla.dtd", "com.zalrador.firenze.webui.model.sla");
            // Renders the marshalled element as a String; the Writer overload streams the same
            // output instead.
            return XmlPrint.printXml(xutil.marshal(this));
        }
        catch (XmlUtilException ex) {
            throw new XmlUtilError(ex);
        }
    }

    public void toXml(Writer out) {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/webui/sla.dtd", "com.zalrador.firenze.webui.model.sla");
            xutil.marshal(out, this);
        }
        catch (XmlUtilException ex) {
            throw new XmlUtilError(ex);
        }

    }

    public SlaDashboardConfigImpl clone() throws CloneNotSupportedException {
        // After the shallow super.clone, the copy and the original still share the slas list until
        // CloneUtil.autoClone acts on it.
        SlaDashboardConfigImpl obj = (SlaDashboardConfigImpl) super.clone();
        CloneUtil.autoClone(this, obj, SlaDashboardConfigImpl.class);
        return obj;
    }


    public void validate() throws ValidateException {

    }

    /**
     * The list exists before unmarshal runs because field initializers execute first; a malformed
     * string surfaces as XmlUtilException.
     */
    public SlaDashboardConfigImpl(String xml) throws XmlUtilException {
        XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/webui/sla.dtd", "com.zalrador.firenze.webui.model.sla");
        xutil.unmarshal(this, xml);
    }

}
