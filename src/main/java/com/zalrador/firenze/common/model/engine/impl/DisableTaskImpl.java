/*
 * Holds the user, value, comment and execution strings of a disable-task message and converts them
 * to and from XML. Each conversion asks XmlBindUtilFactory for a binder keyed by the engine
 * protocol DTD and the engine model package. The String constructor fills the fields by
 * unmarshalling. The three output methods marshal the current fields into an element tree, a
 * printed string or a writer. Only the String constructor declares XmlUtilException; the output
 * methods rethrow it as XmlUtilError so their callers need no checked handling.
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

public class DisableTaskImpl implements IXmlable2, Cloneable {
    /**
     * None of the four fields has a default, so any field not set through a setter or found in the
     * unmarshalled XML stays null when marshalled.
     */
    protected String user;
    protected String value;
    protected String comment;
    protected String execution;

    public XmlElement toXmlElement() {
        try {
            // The same DTD path and package name are repeated in every XML method and constructor
            // here; change them together, or reading and writing would bind against different
            // definitions.
            XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
            return xmlUtil.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public void setExecution(String value) {this.execution = value; }

    public String toXml() {
        try {
            XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
            return XmlPrint.printXml(xmlUtil.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }


    public String getValue() {
        return value;
    }


    public void setValue(String value) {
        this.value = value;
    }


    public String getUser() {
        return user;
    }


    public void toXml(Writer out) {
        try {
            XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
            xmlUtil.marshal(out,this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }


    @Override
    public DisableTaskImpl clone() throws CloneNotSupportedException {
        // Object.clone works here only because the class implements Cloneable; it copies the four
        // String references, and the copy then passes through CloneUtil.autoClone before the cast.
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, DisableTaskImpl.class);
        return (DisableTaskImpl)newObj;
    }


    public String getExecution() {
        return execution;
    }


    public void setUser(String value) {
        this.user = value;
    }


    /**
     * The body is empty, so every combination of field values, nulls included, passes.
     */
    public void validate() throws ValidateException {
    }


    public DisableTaskImpl() {
    }


    public void setComment(String value) {
        this.comment= value;
    }


    public String getComment() {
        return comment;
    }


    /**
     * Field defaults are in place before unmarshal fills this instance, so elements missing from
     * the XML leave their fields null, and a binding failure reaches the caller as the checked
     * XmlUtilException.
     */
    public DisableTaskImpl(String xml) throws XmlUtilException {
        XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
        xmlUtil.unmarshal(this,xml);
    }

}
