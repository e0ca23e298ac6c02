/*
 * Models one user service condition entry and converts it to and from XML. The entry holds two
 * ordered lists, of managed device instances and of conditions of service, plus a CscController
 * and descriptive and numeric attributes. Like the other SLA model classes, it gets a binder for
 * the SLA DTD and model package, marshals itself for output and unmarshals a string in its String
 * constructor. The sequence counters and the list contents are independent, so callers that add
 * entries must keep them consistent themselves.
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
import com.zalrador.firenze.webui.model.sla.ConditionOfService;
import com.zalrador.firenze.webui.model.sla.CscController;
import com.zalrador.firenze.webui.model.sla.ManagedDeviceInstance;

import java.io.Writer;
import java.util.ArrayList;

/**
 * User Service Condition Entry
 */
public class UserServiceConditionImpl implements IXmlable2, Cloneable {

    /**
     * Created with the object so it is never null; entries keep insertion order and may repeat.
     */
    protected ArrayList<ManagedDeviceInstance> managedDeviceInstances = new ArrayList<ManagedDeviceInstance>();
    /**
     * Null until setCscController or unmarshalling assigns it, so callers should check before use.
     */
    protected CscController cscController;
    protected ArrayList<ConditionOfService> conditionOfServices = new ArrayList<ConditionOfService>();
    protected String templateName;
    /**
     * Primitive, so it defaults to 0. addConditionOfService does not advance it: adding two
     * conditions to a new entry still leaves it at 0 until setCosSequenceNext is called.
     */
    protected int cosSequenceNext;
    /**
     * A Boolean wrapper that can be null as well as true or false. Unboxing it directly, for
     * example in an if condition, throws NullPointerException when it is unset.
     */
    protected Boolean allTestsMustFail;
    /**
     * Same pattern as cosSequenceNext, but for managed devices: it defaults to 0, and
     * addManagedDeviceInstance leaves it unchanged.
     */
    protected int mdSequenceNext;
    protected String description;
    /**
     * An Integer wrapper, so unlike the int counters it can be null; assigning it to an int while
     * unset throws NullPointerException.
     */
    protected Integer scNumber;
    protected String name;
    protected String application;

    /**
     * Returns the live list; changes made by the caller bypass the add and remove methods and the
     * sequence counters alike.
     */
    public ArrayList<ManagedDeviceInstance> getManagedDeviceInstance() {
        
        return this.managedDeviceInstances;
    }

    public CscController getCscController() {

        return this.cscController;
    }

    /**
     * Also the live list, not a copy.
     */
    public ArrayList<ConditionOfService> getConditionOfService() {

        return this.conditionOfServices;
    }

    public String getTemplateName() {

        return this.templateName;
    }

    public int getCosSequenceNext() {

        return this.cosSequenceNext;
    }

    public Boolean getAllTestsMustFail() {

        return this.allTestsMustFail;
    }

    public int getMdSequenceNext() {

        return this.mdSequenceNext;
    }

    public String getDescription() {

        return this.description;
    }

    public Integer getScNumber() {

        return this.scNumber;
    }

    public String getName() {

        return this.name;
    }

    public String getApplication() {

        return this.application;
    }



    public void setCscController(CscController value) {
        this.cscController = value;

    }
    public void setTemplateName(String value) {
        this.templateName = value;

    }
    public void setCosSequenceNext(int value) {
        this.cosSequenceNext = value;

    }
    public void setAllTestsMustFail(Boolean value) {
        this.allTestsMustFail = value;

    }
    public void setMdSequenceNext(int value) {
        this.mdSequenceNext = value;

    }
    public void setDescription(String value) {
        this.description = value;

    }
    public void setScNumber(Integer value) {
        this.scNumber = value;

    }
    public void setName(String value) {
        this.name = value;

    }
    public void setApplication(String value) {
        this.application = value;

    }


    public UserServiceConditionImpl() {
        super();
    }


    /**
     * Removes the first instance equal to item and ignores the call if none matches.
     */
    public void removeManagedDeviceInstance(ManagedDeviceInstance item) {
        this.managedDeviceInstances.remove(item);

    }

    public void clearManagedDeviceInstances() {
        this.managedDeviceInstances.clear();

    }


    public void removeConditionOfService(ConditionOfService item) {
        this.conditionOfServices.remove(item);

    }

    public void clearConditionOfServices() {
        this.conditionOfServices.clear();

    }


    /**
     * Appends without checking for duplicates and without touching mdSequenceNext.
     */
    public void addManagedDeviceInstance(ManagedDeviceInstance item) {
        this.managedDeviceInstances.add(item);

    }

    /**
     * Appends without checking for duplicates and without touching cosSequenceNext.
     */
    public void addConditionOfService(ConditionOfService item) {
        this.conditionOfServices.add(item);

    }


    public XmlElement toXmlElement() {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/webui/sla.dtd", "com.zalrador.firenze.webui.model.sla");
            return xutil.marshal(this);
        }
        catch (XmlUtilException ex) {
            // The method declares no throws clause, so the checked XmlUtilException is wrapped in
            // XmlUtilError.
            throw new XmlUtilError(ex);
        }
    }

    public String toXml() {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/webui/sla.dtd", "com.zalrador.firenze.webui.model.sla");
            // Produces the whole XML as a String; toXml(Writer) streams the same content to out
            // instead.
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

    public UserServiceConditionImpl clone() throws CloneNotSupportedException {
        // The shallow super.clone leaves both lists and the controller shared with the original;
        // any deeper copying is left to CloneUtil.autoClone for this class.
        UserServiceConditionImpl obj = (UserServiceConditionImpl) super.clone();
        CloneUtil.autoClone(this, obj, UserServiceConditionImpl.class);
        return obj;
    }


    public void validate() throws ValidateException {

    }

    /**
     * Both lists already exist when unmarshal fills the object, because field initializers run
     * first; parse errors propagate as XmlUtilException.
     */
    public UserServiceConditionImpl(String xml) throws XmlUtilException {
        XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/webui/sla.dtd", "com.zalrador.firenze.webui.model.sla");
        xutil.unmarshal(this, xml);
    }

}
