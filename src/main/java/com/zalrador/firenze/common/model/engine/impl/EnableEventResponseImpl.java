/*
 * Carries the result string returned for an enable-event request and converts it to and from XML
 * through a binder created for the engine protocol DTD and the engine model package. A receiver
 * typically builds it from XML text with the String constructor, and a sender sets the result and
 * marshals it with toXmlElement or a toXml method. Marshalling wraps XmlUtilException in
 * XmlUtilError, while the constructor lets the checked exception through.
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

public class EnableEventResponseImpl implements IXmlable2, Cloneable {
    /**
     * Null until setResult runs or unmarshalling supplies a value; any string is accepted.
     */
    protected String result;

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


    public void setResult(String value) {
        this.result = value;
    }


    /**
     * The empty body accepts every state, a null result included.
     */
    public void validate() throws ValidateException {
    }


    public String getResult() {
        return result;
    }


    public void toXml(Writer out) {
        try {
            XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
            // Writes the marshalled form directly to the writer; flushing and closing stay with
            // the caller.
            xmlUtil.marshal(out,this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }


    @Override
    public EnableEventResponseImpl clone() throws CloneNotSupportedException {
        // Relies on Cloneable for Object.clone, which copies the result reference; the copy is
        // then handed to CloneUtil.autoClone with this class literal.
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, EnableEventResponseImpl.class);
        return (EnableEventResponseImpl)newObj;
    }


    /**
     * Fields are at their defaults before unmarshal fills them, so a missing result stays null and
     * binding errors propagate as XmlUtilException.
     */
    public EnableEventResponseImpl(String xml) throws XmlUtilException {
        XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
        xmlUtil.unmarshal(this,xml);
    }


    public EnableEventResponseImpl() {
    }

}
