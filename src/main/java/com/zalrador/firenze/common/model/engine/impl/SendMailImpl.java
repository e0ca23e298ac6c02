/*
 * Describes one mail to send: to, cc, bcc, subject and from as single strings, plus an ordered
 * list of Text bodies. It converts this to and from engine-protocol XML. Every conversion gets its
 * XmlBindUtil from the factory with the same DTD path and model package. The String constructor
 * unmarshals, and toXmlElement, toXml and toXml(Writer) marshal whatever the setters or list
 * methods left in place.
 */
package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.engine.Text;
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

public class SendMailImpl implements IXmlable2, Cloneable {
    /**
     * Marshals into an XmlElement and wraps the checked XmlUtilException in XmlUtilError.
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
     * Marshals, then renders the element to text with XmlPrint.printXml.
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
     * Each recipient field holds one String, and nothing here splits or checks addresses.
     */
    protected String to;
    protected String cC;
    protected String bCC;
    protected String subject;
    protected String from;
    /**
     * Created by the field initialiser, so the list is present even when no XML was read.
     */
    protected ArrayList<Text> texts = new ArrayList<Text>();

    public void setTo(String value) {
        this.to = value;
    }

    public String getTo() {
        return to;
    }

    public void setCC(String value) {
        this.cC = value;
    }

    public String getCC() {
        return cC;
    }

    public void setBCC(String value) {
        this.bCC = value;
    }

    public String getBCC() {
        return bCC;
    }

    public void setSubject(String value) {
        this.subject = value;
    }

    public String getSubject() {
        return subject;
    }

    public void setFrom(String value) {
        this.from = value;
    }

    public String getFrom() {
        return from;
    }

    /**
     * Returns the live list, so edits through it change what is marshalled or cloned.
     */
    public ArrayList<Text> getText() {
        return texts;
    }

    public void clearTexts() {
        this.texts.clear();
    }

    public void addText(Text text) {
        texts.add(text);
    }

    /**
     * Drops the first equal Text and leaves the list unchanged when none matches.
     */
    public void removeText(Text text) {
        texts.remove(text);
    }

    /**
     * Performs no checks, so a mail with no recipient or no text passes.
     */
    public void validate() throws ValidateException {

    }

    /**
     * Unmarshals the XML into this object, with failures arriving as XmlUtilException.
     */
    public SendMailImpl(String xml) throws XmlUtilException {
        XmlBindUtil xmlBindUtil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
        xmlBindUtil.unmarshal(this, xml);
    }

    public SendMailImpl() {
    }

    /**
     * Writes the marshalled form straight into the writer.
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
     * Object.clone copies the strings and the list reference, so the list is shared until
     * CloneUtil.autoClone runs over the original and the copy for this class.
     */
    public SendMailImpl clone() throws CloneNotSupportedException {
        Object cobj = super.clone();
        CloneUtil.autoClone(this, cobj, SendMailImpl.class);
        return (SendMailImpl) cobj;
    }
}
