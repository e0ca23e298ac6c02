/*
 * Represents one engine variable, made of a name, a value, a type and a reference type, and
 * converts it to and from XML through an XmlBindUtil created for the engine protocol DTD and the
 * engine model package. The String constructor unmarshals into the fields, and the marshalling
 * methods emit them as they currently stand. Instances of the Variable type are what VariablesImpl
 * collects, so a change made through these setters is reflected when the enclosing list is
 * printed.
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

public class VariableImpl implements IXmlable2, Cloneable {
    protected String value;
    protected String type;
    protected String name;
    /**
     * Held separately from type, with its own getter and setter; this class gives neither field
     * any meaning beyond being marshalled.
     */
    protected String referenceType;

    public VariableImpl(String xml) throws XmlUtilException {
        XmlBindUtil binder = XmlBindUtilFactory.getXutil(
                "/engine/engine-protocol.dtd",
                "com.zalrador.firenze.common.model.engine");
        // Exceptions from a malformed document are not caught here, so a failed parse leaves no
        // constructed object for the caller.
        binder.unmarshal(this, xml);
    }

    @Override
    public XmlElement toXmlElement() {
        try {
            XmlBindUtil binder = XmlBindUtilFactory.getXutil(
                    "/engine/engine-protocol.dtd",
                    "com.zalrador.firenze.common.model.engine");
            return binder.marshal(this);
        } catch (XmlUtilException e) {
            // XmlUtilError carries the failure out of toXmlElement as an unchecked throwable,
            // because the interface method has no throws clause.
            throw new XmlUtilError(e);
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toXml() {
        try {
            XmlBindUtil binder = XmlBindUtilFactory.getXutil(
                    "/engine/engine-protocol.dtd",
                    "com.zalrador.firenze.common.model.engine");
            // Unlike toXmlElement, the marshalled element is passed to XmlPrint and returned as
            // text.
            return XmlPrint.printXml(binder.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    @Override
    public void validate() throws ValidateException {
    }

    public VariableImpl() {
        super();
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getReferenceType() {
        return this.referenceType;
    }

    public String getType() {
        return this.type;
    }

    public void setReferenceType(String referenceType) {
        this.referenceType = referenceType;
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
    public VariableImpl clone() throws CloneNotSupportedException {
        Object newObj = super.clone();
        // The shallow copy from super.clone is handed to CloneUtil.autoClone along with the
        // original and VariableImpl.class to complete the clone.
        CloneUtil.autoClone(this, newObj, VariableImpl.class);
        return (VariableImpl) newObj;
    }

    public String getName() {
        return this.name;
    }

    public void setType(String type) {
        this.type = type;
    }

}
