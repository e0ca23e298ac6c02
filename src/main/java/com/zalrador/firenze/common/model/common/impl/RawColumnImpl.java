/*
 * Models a raw column as a string position plus an ordered, mutable list of Transformation
 * objects, and converts itself to and from XML. The XML methods use a binder for the
 * common-protocol DTD and the common model package. The string constructor unmarshals into the new
 * instance. The output methods marshal the current position and list back out. Transformations
 * keep the order in which they were added or unmarshaled.
 */
package com.zalrador.firenze.common.model.common.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.Transformation;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;
import java.util.ArrayList;

public class RawColumnImpl implements IXmlable2, Cloneable {

	/**
	 * Created at declaration, before any constructor body, so the string constructor's unmarshal
	 * step always has a list to fill.
	 */
	protected ArrayList<Transformation> transformations = new ArrayList<Transformation>();
	/**
	 * A string, not a number, so no parsing or range check happens here and null means unset.
	 */
	protected String position;

	public void addTransformation(Transformation transformation) {
		// Appends at the end; duplicates and null are accepted as ArrayList allows.
		this.transformations.add(transformation);
	}

	/**
	 * Returns the live list, so caller changes are reflected in later XML output.
	 */
	public ArrayList<Transformation> getTransformation() {
		return this.transformations;
	}

	public String getPosition() {
		return this.position;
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

	public void validate() throws ValidateException {
	}

	public RawColumnImpl(String s) throws XmlUtilException {
		XmlBindUtil xutil = XmlBindUtilFactory
				.getXutil("/common/common-protocol.dtd",
						"com.zalrador.firenze.common.model.common");
		// Parse or binding errors propagate as the checked XmlUtilException.
		xutil.unmarshal(this, s);
	}

	public String toXml() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil(
					"/common/common-protocol.dtd",
					"com.zalrador.firenze.common.model.common");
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

	public void setPosition(String position1) {
		this.position = position1;
	}

	/**
	 * Removes the specified Transformation
	 */
	public void removeTransformation(Transformation p) {
		// Only the first element equal to p is removed; if none matches, nothing changes.
		this.transformations.remove(p);
	}

	public RawColumnImpl clone() throws CloneNotSupportedException {
		// Shallow copy, so the clone starts out sharing the transformations list with the
		// original.
		Object c = super.clone();
		CloneUtil.autoClone(this, c, RawColumnImpl.class);
		return (RawColumnImpl) c;
	}

	/**
	 * Removes all Transformation objects.
	 */
	public void clearTransformations() {
		// position is left as it was.
		this.transformations.clear();
	}

	public RawColumnImpl() {
		super();
	}
}
