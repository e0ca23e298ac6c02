/*
 * Carries the single result string of a disable-task response and converts it to and from XML
 * through a binder built for the engine protocol DTD and the engine model package. The String
 * constructor unmarshals into a fresh instance. toXmlElement, toXml() and toXml(Writer) each
 * marshal the current result. The output methods turn XmlUtilException into XmlUtilError, while
 * the constructor lets the checked exception propagate.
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

public class DisableTaskResponseImpl implements IXmlable2, Cloneable {
    /**
     * Null until setResult is called or the unmarshalled XML supplies it; nothing here restricts
     * which strings are allowed.
     */
    protected String result;


    public DisableTaskResponseImpl() {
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
            // Marshals to an element tree first and then prints that tree, so a failure in either
            // step surfaces as the same XmlUtilError.
            return XmlPrint.printXml(xmlUtil.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }


    public void setResult(String value) {
        this.result = value;
    }


    /**
     * Field defaults apply before unmarshal runs, so a document without a result leaves the field
     * null; bad input throws XmlUtilException to the caller.
     */
    public DisableTaskResponseImpl(String xml) throws XmlUtilException {
        XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
        xmlUtil.unmarshal(this,xml);
    }


    /**
     * Empty, so validation never rejects an instance, even one whose result is null.
     */
    public void validate() throws ValidateException {
    }


    public String getResult() {
        return result;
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
    public DisableTaskResponseImpl clone() throws CloneNotSupportedException {
        // Works only because the class is Cloneable; Object.clone copies the result reference, and
        // the copy then passes through CloneUtil.autoClone with this class literal.
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, DisableTaskResponseImpl.class);
        return (DisableTaskResponseImpl)newObj;
    }

}
