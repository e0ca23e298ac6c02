/*
 * Holds the outcome of a restart-application command, a result string and an optional FirenzeApp
 * reference, and converts it to and from appman protocol XML with the shared DTD path and model
 * package.
 */
package com.zalrador.firenze.common.model.appman.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.appman.FirenzeApp;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class RestartApplicationResponseImpl implements IXmlable2, Cloneable 
{
    /**
     * Stored by reference: setFirenzeApp and getFirenzeApp pass the same object, so changes made
     * through either side show in this response.
     */
    protected FirenzeApp firenzeApp;
    protected String result;

    public void setFirenzeApp(FirenzeApp s) {
        this.firenzeApp = s;
    }

    public XmlElement toXmlElement() {
        try {
            XmlBindUtil m = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
            return m.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public String toXml() {
        try {
            XmlBindUtil m = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
            return XmlPrint.printXml(m.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public void setResult(String s) {
        this.result = s;
    }

    public FirenzeApp getFirenzeApp() {
        return this.firenzeApp;
    }

    /**
     * Does not check that result or firenzeApp is set and never throws.
     */
    public void validate() throws ValidateException {
    }

    public String getResult() {
        return this.result;
    }

    /**
     * Writes straight to the given writer. An XmlUtilException from binding is rethrown as
     * XmlUtilError, which the signature does not declare.
     */
    public void toXml(Writer out) {
        try {
            XmlBindUtil m = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
            m.marshal(out, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public RestartApplicationResponseImpl() {
    }

    /**
     * super.clone leaves the original and the copy sharing the firenzeApp object.
     * CloneUtil.autoClone is then handed both, along with this class.
     */
    public RestartApplicationResponseImpl clone() throws CloneNotSupportedException {
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, RestartApplicationResponseImpl.class);
        return (RestartApplicationResponseImpl)newObj;
    }

    /**
     * Unlike the toXml methods, failures here surface as the checked XmlUtilException rather than
     * being wrapped.
     */
    public RestartApplicationResponseImpl(String xml) throws XmlUtilException {
        XmlBindUtil m = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
        m.unmarshal(this, xml);
    }
}
