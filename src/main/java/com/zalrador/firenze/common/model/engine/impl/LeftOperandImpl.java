/*
 * Holds an event condition name and an event algebra clause, and converts itself to and from XML
 * through the binder for the engine protocol DTD and the engine model package. The string
 * constructor fills the fields by unmarshalling. The toXmlElement method, both toXml forms and
 * clone work from the current field values.
 */
package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.engine.EventAlgebraClause;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class LeftOperandImpl implements IXmlable2, Cloneable {

	protected String eventConditionName;
	protected EventAlgebraClause eventAlgebraClause;

	public LeftOperandImpl() {
		super();
	}

	public XmlElement toXmlElement() {
		try {
			// Each call asks the factory for a binder keyed by the DTD path and package. A checked
			// XmlUtilException is rethrown as the unchecked XmlUtilError, so callers need not
			// declare it.
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil(
					"/engine/engine-protocol.dtd",
					"com.zalrador.firenze.common.model.engine");
			return xutil.marshal(this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public String toXml() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil(
					"/engine/engine-protocol.dtd",
					"com.zalrador.firenze.common.model.engine");
			// Builds the same element as toXmlElement, then renders it to a string.
			return XmlPrint.printXml(xutil.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public void validate() throws ValidateException {
	}

	public void toXml(Writer out) {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil(
					"/engine/engine-protocol.dtd",
					"com.zalrador.firenze.common.model.engine");
			// Writes straight to the caller's Writer instead of building a string; this method
			// does not close the writer.
			xutil.marshal(out, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	/**
	 * Sets the value of the eventAlgebraClause property.
	 * 
	 * @param value
	 *            allowed object is {@link EventAlgebraClause }
	 * 
	 */
	public void setEventAlgebraClause(EventAlgebraClause value) {
		this.eventAlgebraClause = value;
	}

	/**
	 * Gets the value of the eventAlgebraClause property.
	 * 
	 * @return possible object is {@link EventAlgebraClause }
	 * 
	 */
	public EventAlgebraClause getEventAlgebraClause() {
		return eventAlgebraClause;
	}

	/**
	 * Sets the value of the eventConditionName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setEventConditionName(String value) {
		this.eventConditionName = value;
	}

	@Override
	public LeftOperandImpl clone() throws CloneNotSupportedException {
		// super.clone makes a shallow field-by-field copy first, and CloneUtil.autoClone is then
		// applied to this object and the copy for this class.
		LeftOperandImpl ret = (LeftOperandImpl) super.clone();
		CloneUtil.autoClone(this, ret, LeftOperandImpl.class);
		return ret;
	}

	/**
	 * Gets the value of the eventConditionName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getEventConditionName() {
		return eventConditionName;
	}

	public LeftOperandImpl(String xmlStr) throws XmlUtilException {
		XmlBindUtil xutil = XmlBindUtilFactory.getXutil(
				"/engine/engine-protocol.dtd",
				"com.zalrador.firenze.common.model.engine");
		// Unlike the toXml methods, a binding failure here escapes as the checked
		// XmlUtilException, so the caller must handle it.
		xutil.unmarshal(this, xmlStr);
	}

}
