/*
 * Represents one value entry: a value string, a macroHandler string and a macro flag. It is
 * converted to and from XML through the binder for /webui/Reports.dtd and the reports model
 * package. The String constructor fills the fields by unmarshalling, and the toXml variants
 * marshal them.
 */
package com.zalrador.firenze.common.model.reports.impl;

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

public class ValueImpl implements IXmlable2, Cloneable {
	protected String value;
	protected String macroHandler;
	/**
	 * A primitive boolean, so unlike the two strings it is never null and is false on a new
	 * instance until set.
	 */
	protected boolean macro;

	public String getMacroHandler() {
		return macroHandler;
	}

	@Override
	public XmlElement toXmlElement() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
			return xutil.marshal(this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	@Override
	public String toXml() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
			return XmlPrint.printXml(xutil.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public void setMacroHandler(String newMacroHandler) {
		// Stored independently of macro: setting a handler does not turn the flag on, and clearing
		// the flag leaves the handler in place.
		macroHandler = newMacroHandler;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String newValue) {
		value = newValue;
	}

	@Override
	public void toXml(Writer out) {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
			xutil.marshal(out, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	@Override
	public ValueImpl clone() throws CloneNotSupportedException {
		// The shallow copy copies the boolean by value and shares the immutable Strings, so setter
		// calls made afterwards on either instance affect only that instance.
		ValueImpl newObj = (ValueImpl) super.clone();
		CloneUtil.autoClone(this, newObj, ValueImpl.class);
		return newObj;
	}

	public ValueImpl() {
	}

	public boolean getMacro() {
		return macro;
	}

	@Override
	public void validate() throws ValidateException {
	}

	public ValueImpl(String xml) throws XmlUtilException {
		// If unmarshalling fails, the exception leaves the constructor, so callers never hold a
		// partly read instance.
		XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
		xutil.unmarshal(this, xml);
	}

	public void setMacro(boolean newMacro) {
		macro = newMacro;
	}
}
