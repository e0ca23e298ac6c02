/*
 * Holds a list of SMSAction entries and a separate count, and converts both to and from
 * engine-protocol XML. An XmlBindUtil built from one DTD path and model package serves the String
 * constructor for reading and the three writer methods. List edits happen in place and leave count
 * untouched, so the two stay in step only when callers set count themselves.
 */
package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.engine.SMSAction;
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

public class SMSActionsImpl implements IXmlable2, Cloneable {
    /**
     * Marshals into an XmlElement and wraps XmlUtilException in XmlUtilError.
     */
    public XmlElement toXmlElement() {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
            return xutil.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    /**
     * Marshals, then prints the element with XmlPrint.printXml.
     */
    public String toXml() {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
            XmlElement element = xutil.marshal(this);
            return XmlPrint.printXml(element);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    /**
     * Separate from the list size. After two addSMSAction calls on a new object, getCount still
     * returns 0.
     */
    protected int count;
    protected ArrayList<SMSAction> sMSActions = new ArrayList<SMSAction>();

    public int getCount() {
        return count;
    }

    public void setCount(int value) {
        this.count = value;
    }

    /**
     * Hands back the live list, so callers that edit it change what this object marshals and
     * clones.
     */
    public ArrayList<SMSAction> getSMSAction() {
        return sMSActions;
    }

    public void clearSMSActions() {
        this.sMSActions.clear();
    }

    public void addSMSAction(SMSAction sMSAction) {
        sMSActions.add(sMSAction);
    }

    /**
     * Removes the first element equal to the argument, and does nothing if no element matches.
     */
    public void removeSMSAction(SMSAction sMSAction) {
        sMSActions.remove(sMSAction);
    }

    public void validate() throws ValidateException {

    }

    /**
     * Field initialisers create the empty list before the XML is unmarshalled into this object.
     * Failures propagate as the checked XmlUtilException.
     */
    public SMSActionsImpl(String xml) throws XmlUtilException {
        XmlBindUtil xmlBindUtil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
        xmlBindUtil.unmarshal(this, xml);
    }

    public SMSActionsImpl() {
    }

    /**
     * Sends the marshalled output straight to the writer.
     */
    public void toXml(Writer writer) {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
            xutil.marshal(writer, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    /**
     * Object.clone copies the list reference, so the copy shares it until CloneUtil.autoClone
     * processes the original and the copy for this class.
     */
    public SMSActionsImpl clone() throws CloneNotSupportedException {
        Object cobj = super.clone();
        CloneUtil.autoClone(this, cobj, SMSActionsImpl.class);
        return (SMSActionsImpl) cobj;
    }
}
