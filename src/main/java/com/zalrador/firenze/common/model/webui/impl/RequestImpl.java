/*
 * Declares no fields of its own. It only provides the XML and cloning plumbing: a String
 * constructor that unmarshals into the new instance, three ways to marshal it, an empty validate
 * and a clone.
 */
package com.zalrador.firenze.common.model.webui.impl;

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

public class RequestImpl implements IXmlable2, Cloneable {
    /**
     * Builds a binder for the webui DTD and the model.webui package and unmarshals the XML into
     * this instance. Unlike in the toXml methods, XmlUtilException reaches the caller unchanged.
     */
    public RequestImpl(String xml) throws XmlUtilException {
        XmlBindUtil _binder = XmlBindUtilFactory.getXutil("/webui/webui.dtd", "com.zalrador.firenze.common.model.webui");
        _binder.unmarshal(this, xml);
    }

    /**
     * Returns the marshalled element tree rather than text. Failures surface as XmlUtilError.
     */
    @Override
	public XmlElement toXmlElement() {
        try {
            XmlBindUtil _binder = XmlBindUtilFactory.getXutil("/webui/webui.dtd", "com.zalrador.firenze.common.model.webui");
            return _binder.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    @Override
	public String toXml() {
        try {
            XmlBindUtil _binder = XmlBindUtilFactory.getXutil("/webui/webui.dtd", "com.zalrador.firenze.common.model.webui");
            return XmlPrint.printXml(_binder.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public RequestImpl() {
    }

    /**
     * No checks, so it never throws.
     */
    @Override
	public void validate() throws ValidateException {
    }

    @Override
    public void toXml(Writer out) {
        try {
            XmlBindUtil _binder = XmlBindUtilFactory.getXutil("/webui/webui.dtd", "com.zalrador.firenze.common.model.webui");
            _binder.marshal(out, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    /**
     * This class declares no fields, so the copy from super.clone has nothing of its own to share.
     * CloneUtil.autoClone still runs on the copy.
     */
    @Override
	public RequestImpl clone() throws CloneNotSupportedException {
        Object obj = super.clone();
        CloneUtil.autoClone(this, obj, RequestImpl.class);
        return (RequestImpl)obj;
    }
}
