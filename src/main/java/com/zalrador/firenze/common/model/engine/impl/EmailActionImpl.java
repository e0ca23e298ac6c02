/*
 * Describes an email action by a name and a recipients string and converts it to and from XML
 * through a binder created for the engine protocol DTD and the engine model package. A caller
 * either fills the fields with the setters and marshals with toXmlElement or one of the toXml
 * methods, or builds an instance straight from XML text with the String constructor. Marshalling
 * failures become XmlUtilError, whereas the constructor throws the checked XmlUtilException.
 */
package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class EmailActionImpl implements IXmlable2, Cloneable {
    /**
     * Held as one string rather than a list; nothing in this class splits, counts or checks the
     * addresses it contains.
     */
    protected String recipients;
    protected String name;

    public String getName() {
        return name;
    }


    public XmlElement toXmlElement() {
        try {
            XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
            return xmlUtil.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }


    public void setName(String value) {
        this.name = value;
    }


    public String toXml() {
        try {
            XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
            return XmlPrint.printXml(xmlUtil.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }


    /**
     * No checks are made, so an action with null name or recipients passes.
     */
    public void validate() throws ValidateException {
    }


    public void setRecipients(String value) {
        this.recipients = value;
    }


    public EmailActionImpl() {
    }


    /**
     * Fields start null before unmarshal fills them, so whatever the XML leaves out stays null; a
     * binding failure reaches the caller as XmlUtilException.
     */
    public EmailActionImpl(String xml) throws XmlUtilException {
        XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
        xmlUtil.unmarshal(this,xml);
    }


    public void toXml(Writer out) {
        try {
            XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
            // Streams the marshalled form straight to the caller's writer instead of building a
            // string; the writer is neither flushed nor closed here.
            xmlUtil.marshal(out,this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }


    @Override
    public EmailActionImpl clone() throws CloneNotSupportedException {
        // Object.clone copies both String references, which is allowed because the class
        // implements Cloneable; CloneUtil.autoClone then receives the original, the copy and this
        // class.
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, EmailActionImpl.class);
        return (EmailActionImpl)newObj;
    }


    public String getRecipients() {
        return recipients;
    }

}
