/*
 * Holds a string value and an integer parenMatch, and converts the pair to and from XML. The
 * binder comes from the common-protocol DTD and the common model package. The string constructor
 * unmarshals into the new instance. The three output methods marshal it to an element, a printed
 * string or a Writer. Nothing here compiles or matches the value; it is stored as given.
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

public class RegExpImpl implements IXmlable2, Cloneable {

	/**
	 * Stored as given: never compiled or syntax-checked here, so an invalid pattern is accepted.
	 */
	protected String value;
	/**
	 * Primitive int, so it reads 0 when never set or unmarshaled, and no range is enforced.
	 */
	protected int parenMatch;

	public String getValue() {
		return this.value;
	}

	public int getParenMatch() {
		return this.parenMatch;
	}

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil(
					"/common/common-protocol.dtd",
					"com.zalrador.firenze.common.model.common");
			return xutil.marshal(this);
		} catch (XmlUtilException aex) {
			// Wrapped because the method declares no checked exception.
			throw new XmlUtilError(aex);
		}

	}

	public void setParenMatch(int parenMatch1) {
		this.parenMatch = parenMatch1;
	}

	/**
	 * Empty, so neither field is checked.
	 */
	public void validate() throws ValidateException {
	}

	public RegExpImpl(String s) throws XmlUtilException {
		XmlBindUtil xutil = XmlBindUtilFactory
				.getXutil("/common/common-protocol.dtd",
						"com.zalrador.firenze.common.model.common");
		// Binding errors escape the constructor as the checked XmlUtilException.
		xutil.unmarshal(this, s);
	}

	public String toXml() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil(
					"/common/common-protocol.dtd",
					"com.zalrador.firenze.common.model.common");
			// Builds the element, then prints it to text.
			return XmlPrint.printXml(xutil.marshal(this));
		} catch (XmlUtilException aex) {
			throw new XmlUtilError(aex);
		}
	}

	public void toXml(Writer out) {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil(
					"/common/common-protocol.dtd",
					"com.zalrador.firenze.common.model.common");
			xutil.marshal(out, this);
		} catch (XmlUtilException aex) {
			throw new XmlUtilError(aex);
		}
	}

	public void setValue(String value1) {
		this.value = value1;
	}

	public RegExpImpl clone() throws CloneNotSupportedException {
		// Shallow copy of value and parenMatch; autoClone then receives the original, the copy and
		// this class.
		Object c = super.clone();
		CloneUtil.autoClone(this, c, RegExpImpl.class);
		return (RegExpImpl) c;
	}

	public RegExpImpl() {
		super();
	}
}
