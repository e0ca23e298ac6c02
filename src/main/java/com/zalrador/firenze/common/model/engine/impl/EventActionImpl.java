/*
 * Groups everything to run for an event: lists of pager, SMS, email, command and SNMP actions, one
 * optional consume action and an optional cool-off in minutes. Each list has an add, a remove, a
 * clear and a getter that returns the list itself, and the two single values have plain setters
 * and getters. The whole group converts to and from XML through a binder built for the engine
 * protocol DTD and the engine model package. The String constructor unmarshals into the lists
 * created by the field initializers, and the output methods rethrow XmlUtilException as
 * XmlUtilError.
 */
package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.engine.CommandAction;
import com.zalrador.firenze.common.model.engine.ConsumeAction;
import com.zalrador.firenze.common.model.engine.EmailAction;
import com.zalrador.firenze.common.model.engine.PagerAction;
import com.zalrador.firenze.common.model.engine.SMSAction;
import com.zalrador.firenze.common.model.engine.SnmpAction;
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

public class EventActionImpl implements IXmlable2, Cloneable {
    /**
     * Every list is created when the instance is built, before any constructor body runs, so the
     * getters never return null and unmarshalling has lists ready to fill.
     */
    protected ArrayList<PagerAction> pagerActions = new ArrayList<PagerAction>();
    protected ArrayList<SMSAction> sMSActions = new ArrayList<SMSAction>();
    /**
     * Unlike the lists, a single reference that stays null when no consume action was set or
     * unmarshalled.
     */
    protected ConsumeAction consumeAction;
    protected ArrayList<EmailAction> emailActions = new ArrayList<EmailAction>();
    /**
     * An Integer rather than an int, so null can mean no cool-off was given; no range is enforced,
     * and zero or negative values are stored as passed.
     */
    protected Integer coolOffMinutes;
    protected ArrayList<CommandAction> commandActions = new ArrayList<CommandAction>();
    protected ArrayList<SnmpAction> snmpActions = new ArrayList<SnmpAction>();


    public ConsumeAction getConsumeAction() {
        return consumeAction;
    }


    /**
     * The add methods accept duplicates and null, since ArrayList allows both and nothing here
     * checks.
     */
    public void addEmailAction(EmailAction value) {
        emailActions.add(value);
    }


    /**
     * ArrayList.remove removes only the first element equal to the argument, so one call leaves
     * any duplicate behind; nothing happens if no element matches.
     */
    public void removePagerAction(PagerAction value) {
        pagerActions.remove(value);
    }


    /**
     * Returns the live list, not a copy, so changes a caller makes to it also change this object
     * and its next marshalled output.
     */
    public ArrayList<CommandAction> getCommandAction() {
        return commandActions;
    }


    public void toXml(Writer out) {
        try {
            XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
            xmlUtil.marshal(out,this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }


    public ArrayList<PagerAction> getPagerAction() {
        return pagerActions;
    }


    @Override
    public EventActionImpl clone() throws CloneNotSupportedException {
        // After Object.clone the copy's list fields point at the very ArrayList instances of the
        // original, so until CloneUtil.autoClone acts, adding to one would show in the other.
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, EventActionImpl.class);
        return (EventActionImpl)newObj;
    }


    /**
     * Empties the list in place; a reference obtained earlier from getPagerAction sees the list go
     * empty as well.
     */
    public void clearPagerActions() {
        pagerActions.clear();
    }


    public void addPagerAction(PagerAction value)
    {
        pagerActions.add(value);
    }


    public void clearSnmpActions() {
        snmpActions.clear();
    }


    public void addSMSAction(SMSAction value)
    {
        sMSActions.add(value);
    }


    public EventActionImpl(String xml) throws XmlUtilException {
        XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
        // The lists already exist and start empty when this runs, so actions in the XML end up as
        // their only contents; missing elements leave the single-value fields null.
        xmlUtil.unmarshal(this,xml);
    }


    public void removeEmailAction(EmailAction value) {
        emailActions.remove(value);
    }


    /**
     * No checks are made: empty lists, a null consume action and a null cool-off all pass.
     */
    public void validate() throws ValidateException {
    }


    public void removeSMSAction(SMSAction value) {
        sMSActions.remove(value);
    }


    public void addCommandAction(CommandAction value) {
        commandActions.add(value);
    }


    public XmlElement toXmlElement() {
        try {
            XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
            return xmlUtil.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }


    public String toXml() {
        try {
            XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
            return XmlPrint.printXml(xmlUtil.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }


    public void addSnmpAction(SnmpAction value) {
        snmpActions.add(value);
    }


    public EventActionImpl() {
    }


    public void clearEmailActions() {
        emailActions.clear();
    }


    public ArrayList<SnmpAction> getSnmpAction() {
        return snmpActions;
    }


    public void removeCommandAction(CommandAction value) {
        commandActions.remove(value);
    }


    public ArrayList<SMSAction> getSMSAction() {
        return sMSActions;
    }


    public void setConsumeAction(ConsumeAction value) {
        this.consumeAction = value;
    }


    public Integer getCoolOffMinutes() {
        return coolOffMinutes;
    }


    public void removeSnmpAction(SnmpAction value) {
        snmpActions.remove(value);
    }


    public void clearSMSActions() {
        sMSActions.clear();
    }


    /**
     * Accepts null to clear the cool-off; the value is stored without any range check.
     */
    public void setCoolOffMinutes(Integer value) {
        this.coolOffMinutes = value;
    }


    public void clearCommandActions() {
        commandActions.clear();
    }


    public ArrayList<EmailAction> getEmailAction() {
        return emailActions;
    }

}
