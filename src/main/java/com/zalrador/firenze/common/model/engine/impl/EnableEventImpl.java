/*
 * Carries the id of an event to enable and converts it to and from XML through a binder built for
 * the engine protocol DTD and the engine model package. The String constructor unmarshals the id,
 * and the three output methods marshal it to an element tree, a printed string or a writer. Output
 * failures are rethrown as XmlUtilError, and the constructor declares the checked
 * XmlUtilException.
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

public class EnableEventImpl implements IXmlable2, Cloneable {
    /**
     * The id is kept as an arbitrary string, with no parsing or format check, and is null until
     * set or unmarshalled.
     */
    protected String id;

    public XmlElement toXmlElement() {
        try {
            XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
            return xmlUtil.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }


    public String getId() {
        return id;
    }


    public String toXml() {
        try {
            XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
            // Marshals and then prints inside one try, so a failure in either step surfaces as the
            // same XmlUtilError.
            return XmlPrint.printXml(xmlUtil.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }


    /**
     * Empty, so an instance with a null id still passes validation.
     */
    public void validate() throws ValidateException {
    }


    /**
     * The id stays null if the XML has no matching content; malformed input throws
     * XmlUtilException to the caller.
     */
    public EnableEventImpl(String xml) throws XmlUtilException {
        XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
        xmlUtil.unmarshal(this,xml);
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
    public EnableEventImpl clone() throws CloneNotSupportedException {
        // Object.clone succeeds because of the Cloneable marker; the copy shares the immutable id
        // string and then passes through CloneUtil.autoClone.
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, EnableEventImpl.class);
        return (EnableEventImpl)newObj;
    }


    public void setId(String value) {
        this.id = value;
    }


    public EnableEventImpl() {
    }

}
