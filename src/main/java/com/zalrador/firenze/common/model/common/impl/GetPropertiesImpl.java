/*
 * Carries one visibility string for a properties request and converts it to and from XML through a
 * binder built from the common-protocol DTD and this model package. The string constructor reads
 * the field from XML, while toXmlElement, toXml and toXml(Writer) write it out. An object from the
 * no-argument constructor has a null visibility until setVisibility is called.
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

public class GetPropertiesImpl implements IXmlable2, Cloneable {

	protected String visibility;


	public GetPropertiesImpl() {
		super();
	}

	public GetPropertiesImpl(String xml) throws XmlUtilException  {
		XmlBindUtil m = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd","com.zalrador.firenze.common.model.common");
		// Unlike the toXml methods, this constructor lets a parse failure escape as the checked
		// XmlUtilException, so no half-built object is returned.
		m.unmarshal(this, xml);
	}

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd","com.zalrador.firenze.common.model.common");
			return m.marshal(this);
		} catch (XmlUtilException e) {
			// XmlUtilException is rethrown wrapped as XmlUtilError, so callers of the XML writers
			// need no throws clause.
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

	public void setVisibility(String s) {
		this.visibility = s;
	}

	public void validate() throws ValidateException {
	}

	public String getVisibility() {
		return visibility;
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
	public GetPropertiesImpl clone() throws CloneNotSupportedException {
		// Object.clone copies the field reference; the original, the copy and this class are then
		// handed to CloneUtil.autoClone.
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, GetPropertiesImpl.class);
		return (GetPropertiesImpl) newObj;
	}


}
