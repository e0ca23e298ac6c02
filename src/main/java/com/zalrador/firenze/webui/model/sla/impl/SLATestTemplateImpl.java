/*
 * Holds one SLA test template and converts it to and from XML. The template has a name, a display
 * name, a description, an application string and an ordered list of ConditionsOfService. Each XML
 * path gets a binder from XmlBindUtilFactory for the same DTD path and model package, then either
 * marshals this object or unmarshals a string into it. An instance is built either empty, then
 * filled through the setters and add methods, or directly from XML through the String constructor.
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
import com.zalrador.firenze.webui.model.sla.ConditionsOfService;

import java.io.Writer;
import java.util.ArrayList;

/**
 * SLA Test Template
 */
public class SLATestTemplateImpl implements IXmlable2, Cloneable {

    /**
     * Created with the object, so getters and unmarshalling never see a null list; entries keep
     * insertion order and may repeat.
     */
    protected ArrayList<ConditionsOfService> conditionsOfServices = new ArrayList<ConditionsOfService>();
    protected String description;
    protected String name;
    protected String application;
    protected String displayName;

    /**
     * Returns the live list rather than a copy, so changes made through it alter this template and
     * whatever a later marshal writes.
     */
    public ArrayList<ConditionsOfService> getConditionsOfService() {

        return this.conditionsOfServices;
    }

    public String getName() {

        return this.name;
    }

    public String getDescription() {

        return this.description;
    }

    public String getApplication() {

        return this.application;
    }

    public String getDisplayName() {

        return this.displayName;
    }



    public SLATestTemplateImpl() {
        super();
    }


    /**
     * ArrayList.remove drops only the first element equal to item and does nothing when none
     * matches.
     */
    public void removeConditionsOfService(ConditionsOfService item) {
        this.conditionsOfServices.remove(item);

    }

    public void clearConditionsOfServices() {
        this.conditionsOfServices.clear();

    }


    public void addConditionsOfService(ConditionsOfService item) {
        this.conditionsOfServices.add(item);

    }

    public void setName(String value) {
        this.name = value;

    }
    public void setDescription(String value) {
        this.description = value;

    }
    public void setApplication(String value) {
        this.application = value;

    }
    public void setDisplayName(String value) {
        this.displayName = value;

    }


    public XmlElement toXmlElement() {
        try {
            // The same DTD path and package string appear in every XML method and the String
            // constructor, so a schema change must be made in all four places.
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/webui/sla.dtd", "com.zalrador.firenze.webui.model.sla");
            return xutil.marshal(this);
        }
        catch (XmlUtilException ex) {
            // The method declares no checked exception, so XmlUtilException is wrapped in
            // XmlUtilError, which callers are not forced to catch.
            throw new XmlUtilError(ex);
        }
    }

    public String toXml() {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/webui/sla.dtd", "com.zalrador.firenze.webui.model.sla");
            // Builds the element first and then prints it to a String; toXml(Writer) skips the
            // String and marshals straight into out.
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

    public SLATestTemplateImpl clone() throws CloneNotSupportedException {
        // super.clone copies fields shallowly, so here the copy still shares the conditions list
        // with this object; any further copying is left to CloneUtil.autoClone for this class.
        SLATestTemplateImpl obj = (SLATestTemplateImpl) super.clone();
        CloneUtil.autoClone(this, obj, SLATestTemplateImpl.class);
        return obj;
    }


    public void validate() throws ValidateException {

    }

    /**
     * Field initializers run before this body, so the list already exists when unmarshal fills it.
     * A parse failure reaches the caller as the checked XmlUtilException, not as XmlUtilError.
     */
    public SLATestTemplateImpl(String xml) throws XmlUtilException {
        XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/webui/sla.dtd", "com.zalrador.firenze.webui.model.sla");
        xutil.unmarshal(this, xml);
    }

}
