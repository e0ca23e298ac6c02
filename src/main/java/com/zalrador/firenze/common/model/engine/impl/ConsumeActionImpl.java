/*
 * Represents an action that declares no fields of its own, yet takes part in the same XML binding
 * as the other engine model types. The String constructor passes the text to the binder's
 * unmarshal, and the output methods pass this instance to marshal, so any XML content comes from
 * how the binder treats the class itself. clone and validate follow the shared pattern, with
 * nothing held in state to copy or check.
 */
package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

public class ConsumeActionImpl implements IXmlable2, java.lang.Cloneable {

	@Override
	public XmlElement toXmlElement() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
			// Nothing stored here varies between instances, so the result depends only on the
			// binder's handling of this class.
			return xutil.marshal(this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	@Override
	public String toXml() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
			XmlElement xml = xutil.marshal(this);
			return XmlPrint.printXml(xml);
		} catch (XmlUtilException e) {
			// Failures surface as unchecked XmlUtilError, so callers of toXml see no checked
			// exception.
			throw new XmlUtilError(e);
		}
	}

	@Override
	public void validate() throws ValidateException {
	}

	@Override
	public void toXml(java.io.Writer writer) {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
			xutil.marshal(writer, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	@Override
	public ConsumeActionImpl clone() throws CloneNotSupportedException {
		Object newObj = super.clone();
		// With no declared fields, super.clone already yields a complete copy; autoClone is still
		// called with the class.
		CloneUtil.autoClone(this, newObj, ConsumeActionImpl.class);
		return (ConsumeActionImpl) newObj;
	}

	public ConsumeActionImpl(java.lang.String xml) throws XmlUtilException {
		XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
		// Unmarshalling still runs, so malformed XML is reported through XmlUtilException even
		// though no field is filled.
		xutil.unmarshal(this, xml);
	}

	public ConsumeActionImpl() {
	}
}
