/*
 * Collects SLATestTemplate entries with a separately stored count and converts the collection to
 * and from XML. It uses the same binder pattern as the other SLA model classes: a binder for the
 * SLA DTD and model package marshals this object or unmarshals a string into it.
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
import com.zalrador.firenze.webui.model.sla.SLATestTemplate;

import java.io.Writer;
import java.util.ArrayList;

/**
 * All SLA Test Templates
 */
public class SLATestTemplatesImpl implements IXmlable2, Cloneable {

    /**
     * Created with the object, so it is never null before a setter or unmarshal runs; order is
     * insertion order.
     */
    protected ArrayList<SLATestTemplate> sLATestTemplates = new ArrayList<SLATestTemplate>();
    /**
     * Kept apart from the list: the add, remove and clear methods never touch it. For example,
     * after two templates are added to a new object, getCount still returns 0 until setCount is
     * called.
     */
    protected int count;

    /**
     * Returns the live list itself, so edits made by the caller change what this object marshals.
     */
    public ArrayList<SLATestTemplate> getSLATestTemplate() {

        return this.sLATestTemplates;
    }

    public int getCount() {

        return this.count;
    }



    public SLATestTemplatesImpl() {
        super();
    }


    public void removeSLATestTemplate(SLATestTemplate item) {
        this.sLATestTemplates.remove(item);

    }

    public void clearSLATestTemplates() {
        this.sLATestTemplates.clear();

    }


    /**
     * Appends even when the template is already present, so it can appear twice, and
     * removeSLATestTemplate then drops only one occurrence.
     */
    public void addSLATestTemplate(SLATestTemplate item) {
        this.sLATestTemplates.add(item);

    }

    public void setCount(int value) {
        this.count = value;

    }


    public XmlElement toXmlElement() {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/webui/sla.dtd", "com.zalrador.firenze.webui.model.sla");
            return xutil.marshal(this);
        }
        catch (XmlUtilException ex) {
            // Turns the checked XmlUtilException into XmlUtilError because this method declares no
            // throws clause.
            throw new XmlUtilError(ex);
        }
    }

    public String toXml() {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/webui/sla.dtd", "com.zalrador.firenze.webui.model.sla");
            // Produces the printed XML text in memory; prefer toXml(Writer) when the output goes
            // straight to a stream.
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

    public SLATestTemplatesImpl clone() throws CloneNotSupportedException {
        // The shallow super.clone leaves the copy sharing the list reference; what happens after
        // that depends on CloneUtil.autoClone for this class.
        SLATestTemplatesImpl obj = (SLATestTemplatesImpl) super.clone();
        CloneUtil.autoClone(this, obj, SLATestTemplatesImpl.class);
        return obj;
    }


    public void validate() throws ValidateException {

    }

    public SLATestTemplatesImpl(String xml) throws XmlUtilException {
        XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/webui/sla.dtd", "com.zalrador.firenze.webui.model.sla");
        // Fills the already-initialized list and count from the XML and lets XmlUtilException
        // propagate unchanged.
        xutil.unmarshal(this, xml);
    }

}
