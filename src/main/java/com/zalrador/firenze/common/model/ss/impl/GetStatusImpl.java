/*
 * Wraps a single string field, type, as a status request and converts it to and from XML through
 * the ss-protocol binder. The string constructor parses incoming XML into that field. The three
 * output methods marshal it back out, wrapping binding failures in the unchecked XmlUtilError.
 */
package com.zalrador.firenze.common.model.ss.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

public class GetStatusImpl implements IXmlable2, Cloneable
{

    /**
     * This is the only field, so the marshalled request carries nothing else. It stays null until
     * it is set or parsed.
     */
    protected java.lang.String type;

    public GetStatusImpl() {
        super();
    }

    public GetStatusImpl(String xmlStr) throws XmlUtilException {
        XmlBindUtil sb = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
        sb.unmarshal(this, xmlStr);
    }

    /**
     * Performs no checks, so a null type passes.
     */
    @Override
	public void validate() throws ValidateException {
    }

    @Override
	public String toXml() {
        XmlBindUtil sb;
        try {
            sb = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
            return XmlPrint.printXml(sb.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    @Override
	public void toXml(java.io.Writer out) {
        XmlBindUtil sb;
        try {
            sb = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
            sb.marshal(out, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }


	@Override
	public XmlElement toXmlElement() {
        XmlBindUtil sb;
        try {
            sb = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
            return sb.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
	}

	@Override
	public GetStatusImpl clone() throws CloneNotSupportedException {
		// Object.clone copies the type reference, so the copy shares the same String, which is
		// immutable, with the original. CloneUtil.autoClone then receives both objects and this
		// class literal.
		GetStatusImpl clone = (GetStatusImpl)super.clone();
		CloneUtil.autoClone(this, clone, GetStatusImpl.class);
		return clone;
	}

    public java.lang.String getType() {
        return type;
    }

    public void setType(java.lang.String type) {
        this.type = type;
    }
}
