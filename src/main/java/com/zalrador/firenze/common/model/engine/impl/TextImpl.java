/*
 * Holds the text value of an engine protocol element along with its type, location and if_
 * strings, and converts it to and from XML. Each conversion asks XmlBindUtilFactory for an
 * XmlBindUtil built from the engine protocol DTD and the engine model package. The String
 * constructor fills the fields by unmarshalling, and the three toXml-style methods marshal the
 * fields as they stand at the moment of the call, so setters used in between show up in the
 * output.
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

public class TextImpl implements IXmlable2, Cloneable {
    protected String value;
    protected String type;
    protected String location;
    /**
     * The trailing underscore is needed because if is a Java keyword; the value is read and
     * written through getIf and setIf.
     */
    protected String if_;

    @Override
    public XmlElement toXmlElement() {
        try {
            XmlBindUtil binder = XmlBindUtilFactory.getXutil(
                    "/engine/engine-protocol.dtd",
                    "com.zalrador.firenze.common.model.engine");
            return binder.marshal(this);
        } catch (XmlUtilException e) {
            // The checked XmlUtilException is wrapped in XmlUtilError, which must be unchecked
            // because toXmlElement declares no exceptions.
            throw new XmlUtilError(e);
        }
    }

    /**
     * Parsing failures surface here as the checked XmlUtilException, unlike the marshalling
     * methods, which wrap it.
     */
    public TextImpl(String xml) throws XmlUtilException {
        XmlBindUtil binder = XmlBindUtilFactory.getXutil(
                "/engine/engine-protocol.dtd",
                "com.zalrador.firenze.common.model.engine");
        binder.unmarshal(this, xml);
    }

    @Override
    public String toXml() {
        try {
            XmlBindUtil binder = XmlBindUtilFactory.getXutil(
                    "/engine/engine-protocol.dtd",
                    "com.zalrador.firenze.common.model.engine");
            // The fields are marshalled into an XmlElement first, then XmlPrint renders that
            // element as the returned string.
            return XmlPrint.printXml(binder.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return this.type;
    }

    public String getLocation() {
        return this.location;
    }

    @Override
    public void toXml(Writer out) {
        try {
            XmlBindUtil binder = XmlBindUtilFactory.getXutil(
                    "/engine/engine-protocol.dtd",
                    "com.zalrador.firenze.common.model.engine");
            binder.marshal(out, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    @Override
    public TextImpl clone() throws CloneNotSupportedException {
        // super.clone gives a field-by-field copy, and CloneUtil.autoClone then receives the
        // original, the copy and this class to finish the copy before it is returned.
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, TextImpl.class);
        return (TextImpl) newObj;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getIf() {
        return this.if_;
    }

    public void setIf(String if_) {
        this.if_ = if_;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void validate() throws ValidateException {
    }

    public TextImpl() {
        super();
    }
}
