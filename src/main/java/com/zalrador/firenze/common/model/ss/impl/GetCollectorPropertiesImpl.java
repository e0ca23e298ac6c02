/*
 * Holds a request with two string values, component and application, and converts it between its
 * fields and XML text, an XmlElement or a Writer stream through the ss-protocol binder from
 * XmlBindUtilFactory. A caller either builds it empty and then uses the setters, or builds it from
 * XML through the string constructor. The toXml methods read whatever the fields hold when they
 * are called, and each one fetches the binder from the factory on its own.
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

public class GetCollectorPropertiesImpl implements IXmlable2, Cloneable
{

    protected java.lang.String component;

    protected java.lang.String application;

    public GetCollectorPropertiesImpl() {
        super();
    }

    public GetCollectorPropertiesImpl(String xmlStr) throws XmlUtilException {
        XmlBindUtil sb = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
        sb.unmarshal(this, xmlStr);
    }

    /**
     * Checks nothing, so any mix of null or filled component and application passes.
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
            // Streams to the caller's writer instead of returning text. A binding failure becomes
            // the unchecked XmlUtilError, because this method declares no checked exception.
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
	public GetCollectorPropertiesImpl clone() throws CloneNotSupportedException {
		// super.clone() copies both string references field by field, which Object.clone permits
		// because the class implements Cloneable. CloneUtil.autoClone then receives the original,
		// that copy and this class literal.
		GetCollectorPropertiesImpl clone = (GetCollectorPropertiesImpl)super.clone();
		CloneUtil.autoClone(this, clone, GetCollectorPropertiesImpl.class);
		return clone;
	}

    public java.lang.String getApplication() {
        return application;
    }

    public java.lang.String getComponent() {
        return component;
    }

    public void setApplication(java.lang.String application) {
        this.application = application;
    }

    public void setComponent(java.lang.String component) {
        this.component = component;
    }
}
