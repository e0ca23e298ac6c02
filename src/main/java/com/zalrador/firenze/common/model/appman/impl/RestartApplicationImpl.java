/*
 * Carries the single name value of a restart-application command and converts it to and from
 * appman protocol XML, using the same DTD resource path and model package as the other model
 * classes in this package.
 */
package com.zalrador.firenze.common.model.appman.impl;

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

public class RestartApplicationImpl implements IXmlable2, Cloneable 
{
    protected String name;

    public String getName() {
        return this.name;
    }

    /**
     * Parse or binding failures escape as the checked XmlUtilException, so no partly bound
     * instance reaches the caller.
     */
    public RestartApplicationImpl(String xml) throws XmlUtilException {
        XmlBindUtil m = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
        m.unmarshal(this, xml);
    }

    public XmlElement toXmlElement() {
        try {
            XmlBindUtil m = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
            return m.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public void setName(String s) {
        this.name = s;
    }

    /**
     * Marshals to an element tree and renders it with XmlPrint. Binding failures come back wrapped
     * in XmlUtilError, which the signature does not declare.
     */
    public String toXml() {
        try {
            XmlBindUtil m = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
            return XmlPrint.printXml(m.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    /**
     * Accepts any state, including a null name, and never throws.
     */
    public void validate() throws ValidateException {
    }

    public void toXml(Writer out) {
        try {
            XmlBindUtil m = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
            m.marshal(out, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public RestartApplicationImpl() {
    }

    /**
     * super.clone copies the name reference, then CloneUtil.autoClone receives the original, the
     * copy and this class.
     */
    public RestartApplicationImpl clone() throws CloneNotSupportedException {
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, RestartApplicationImpl.class);
        return (RestartApplicationImpl)newObj;
    }
}
