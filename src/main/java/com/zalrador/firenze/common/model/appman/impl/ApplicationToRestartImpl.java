/*
 * Carries the name of one application and converts it to and from XML under the appman protocol
 * DTD. Unlike the classes that use XmlBindUtilFactory, each method here constructs a new
 * XmlBindUtil and sets the default package on it before it marshals or unmarshals.
 */
package com.zalrador.firenze.common.model.appman.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.io.Writer;

public class ApplicationToRestartImpl implements IXmlable2 {
    protected String name;

    public String getName() {
        return name;
    }

    public ApplicationToRestartImpl(String xml) throws XmlUtilException {
        XmlBindUtil xmlUtil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/appman/appman-protocol.dtd"));
        xmlUtil.setDefaultPackage("com.zalrador.firenze.common.model.appman");
        // Binding errors surface here as the checked XmlUtilException, while toXml, toXmlElement
        // and toXml(Writer) wrap them in the unchecked XmlUtilError.
        xmlUtil.unmarshal(this, xml);
    }

    public XmlElement toXmlElement() {
        try {
            XmlBindUtil xmlUtil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/appman/appman-protocol.dtd"));
            xmlUtil.setDefaultPackage("com.zalrador.firenze.common.model.appman");
            return xmlUtil.marshal(this);
        } catch (XmlUtilException ex) {
            throw new XmlUtilError(ex);
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public String toXml() {
        try {
            XmlBindUtil xmlUtil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/appman/appman-protocol.dtd"));
            xmlUtil.setDefaultPackage("com.zalrador.firenze.common.model.appman");
            // Returns the marshalled element rendered as text by XmlPrint.
            return XmlPrint.printXml(xmlUtil.marshal(this));
        } catch (XmlUtilException ex) {
            throw new XmlUtilError(ex);
        }
    }

    public void validate() throws ValidateException {
    }

    /**
     * Leaves name null until setName or binding supplies one.
     */
    public ApplicationToRestartImpl() {
    }

    public void toXml(Writer out) {
        try {
            XmlBindUtil xmlUtil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/appman/appman-protocol.dtd"));
            xmlUtil.setDefaultPackage("com.zalrador.firenze.common.model.appman");
            xmlUtil.marshal(out, this);
        } catch (XmlUtilException ex) {
            throw new XmlUtilError(ex);
        }
    }
}
