/*
 * Carries the result string of an enable-task response and converts it to and from XML through a
 * binder built for the engine protocol DTD and the engine model package. The String constructor
 * unmarshals incoming XML into the result. toXmlElement, toXml() and toXml(Writer) marshal the
 * current result for output. The output methods rethrow XmlUtilException as XmlUtilError, while
 * the constructor declares the checked exception.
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

public class EnableTaskResponseImpl implements IXmlable2, Cloneable {
    /**
     * Null until setResult runs or unmarshalled XML provides it; nothing limits the values
     * accepted.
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


    public EnableTaskResponseImpl(String xml) throws XmlUtilException {
        XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
        // The result stays null when the XML has no matching content; binding failures propagate
        // as XmlUtilException.
        xmlUtil.unmarshal(this,xml);
    }


    public String toXml() {
        try {
            XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
            // Marshals into an element tree and then prints it; either step failing ends in the
            // same XmlUtilError.
            return XmlPrint.printXml(xmlUtil.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }


    public void setResult(String value) {
        this.result = value;
    }


    /**
     * The empty body lets every instance pass, including one with a null result.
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
    public EnableTaskResponseImpl clone() throws CloneNotSupportedException {
        // Cloneable lets Object.clone copy the result reference; the copy then passes through
        // CloneUtil.autoClone before it is returned.
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, EnableTaskResponseImpl.class);
        return (EnableTaskResponseImpl)newObj;
    }


    public EnableTaskResponseImpl() {
    }

}
