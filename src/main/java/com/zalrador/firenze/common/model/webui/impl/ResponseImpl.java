/*
 * Carries no fields of its own. It supplies marshalling to XML in three forms, a String
 * constructor that unmarshals into the new object through a binder for the webui DTD, an empty
 * validate and a clone.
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

public class ResponseImpl implements IXmlable2, Cloneable {

    /**
     * Returns the element tree instead of text. A binder failure becomes the unchecked
     * XmlUtilError.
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

    /**
     * Uses the same marshalling as toXmlElement, then prints the result to a String with XmlPrint.
     */
    @Override
	public String toXml() {
        try {
            XmlBindUtil _binder = XmlBindUtilFactory.getXutil("/webui/webui.dtd", "com.zalrador.firenze.common.model.webui");
            return XmlPrint.printXml(_binder.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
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

    public ResponseImpl() {
    }

    /**
     * No fields are declared here, so super.clone leaves nothing of this class shared.
     * CloneUtil.autoClone runs on the copy regardless.
     */
    @Override
	public ResponseImpl clone() throws CloneNotSupportedException {
        Object obj = super.clone();
        CloneUtil.autoClone(this, obj, ResponseImpl.class);
        return (ResponseImpl)obj;
    }

    /**
     * Unlike the toXml methods, this lets XmlUtilException propagate to the caller.
     */
    public ResponseImpl(String xml) throws XmlUtilException {
        XmlBindUtil _binder = XmlBindUtilFactory.getXutil("/webui/webui.dtd", "com.zalrador.firenze.common.model.webui");
        _binder.unmarshal(this, xml);
    }
}
