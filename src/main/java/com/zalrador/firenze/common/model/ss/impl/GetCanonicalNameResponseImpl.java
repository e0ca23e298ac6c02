/*
 * Holds a reply made of two string values, result and canonicalNames, and moves it to and from XML
 * using the binder that XmlBindUtilFactory returns for the ss-protocol DTD and the
 * com.zalrador.firenze.common.model.ss package. Data enters either through the setters or through
 * the string constructor, which fills the fields by unmarshalling. It leaves through the three
 * output methods, which marshal whatever the fields hold at that moment. An XML failure on the way
 * out is rethrown as the unchecked XmlUtilError, while the constructor lets the checked
 * XmlUtilException reach its caller.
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

public class GetCanonicalNameResponseImpl implements IXmlable2, Cloneable
{

    protected java.lang.String result;

    protected java.lang.String canonicalNames;

    public GetCanonicalNameResponseImpl() {
        super();
    }

    /**
     * Both fields stay null until unmarshal fills them from xmlStr. A failed parse throws out of
     * the constructor, so no half-filled object reaches the caller.
     */
    public GetCanonicalNameResponseImpl(String xmlStr) throws XmlUtilException {
        XmlBindUtil sb = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
        sb.unmarshal(this, xmlStr);
    }

    @Override
	public void validate() throws ValidateException {
    }

    @Override
	public String toXml() {
        XmlBindUtil sb;
        try {
            sb = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
            // Marshals to an XmlElement first and only then prints it to text, so this method uses
            // the same binding path as toXmlElement.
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
	public GetCanonicalNameResponseImpl clone() throws CloneNotSupportedException {
		GetCanonicalNameResponseImpl clone = (GetCanonicalNameResponseImpl)super.clone();
		CloneUtil.autoClone(this, clone, GetCanonicalNameResponseImpl.class);
		return clone;
	}

    public java.lang.String getCanonicalNames() {
        return canonicalNames;
    }

    public java.lang.String getResult() {
        return result;
    }

    public void setCanonicalNames(java.lang.String canonicalNames) {
        this.canonicalNames = canonicalNames;
    }

    public void setResult(java.lang.String result) {
        this.result = result;
    }
}
