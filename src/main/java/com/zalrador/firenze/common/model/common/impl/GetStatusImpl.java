/*
 * Carries a single type string for a status request and maps it to and from XML. Each conversion
 * uses a binder from XmlBindUtilFactory keyed by the common-protocol DTD and this model package.
 * The string constructor fills type from XML; the three toXml methods marshal its current value.
 */
package com.zalrador.firenze.common.model.common.impl;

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

public class GetStatusImpl implements IXmlable2, Cloneable {

	protected String type;

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd","com.zalrador.firenze.common.model.common");
			return m.marshal(this);
		} catch (XmlUtilException e) {
			// Wraps XmlUtilException in XmlUtilError so that the XML writers declare no checked
			// exception.
			throw new XmlUtilError(e);
		}
	}

	public String toXml() {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd","com.zalrador.firenze.common.model.common");
			return XmlPrint.printXml(m.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public void setType(String s) {
		this.type = s;
	}

	public GetStatusImpl(String xml) throws XmlUtilException  {
		XmlBindUtil m = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd","com.zalrador.firenze.common.model.common");
		// Parse errors propagate as the checked XmlUtilException declared by this constructor.
		m.unmarshal(this, xml);
	}

	public void validate() throws ValidateException {
	}

	public String getType() {
		return type;
	}

	public void toXml(Writer out) {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd","com.zalrador.firenze.common.model.common");
			m.marshal(out, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	@Override
	public GetStatusImpl clone() throws CloneNotSupportedException {
		Object newObj = super.clone();
		// The shallow copy from Object.clone is passed with the original and this class to
		// CloneUtil.autoClone.
		CloneUtil.autoClone(this, newObj, GetStatusImpl.class);
		return (GetStatusImpl) newObj;
	}

	public GetStatusImpl() {
		super();
	}


}
