/*
 * Keeps an ordered, mutable list of Parameter objects together with an independently stored count,
 * and moves both to and from XML. Each XML method gets a binder for the common-protocol DTD and
 * the common model package. The binder then marshals this object or unmarshals a string into it.
 * Code that changes the list through add, remove, clear or the returned list must set the count
 * itself if the two should agree.
 */
package com.zalrador.firenze.common.model.common.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.Parameter;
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

public class ParametersImpl implements IXmlable2, Cloneable {

	/**
	 * Created at declaration, before any constructor body runs, so unmarshalling in the string
	 * constructor has a non-null list to fill.
	 */
	protected ArrayList<Parameter> parameters = new ArrayList<Parameter>();
	/**
	 * Defaults to 0 and changes only through setCount or unmarshalling, never as a side effect of
	 * list edits.
	 */
	protected int count;
	public void addParameter(Parameter parameter) {
		this.parameters.add(parameter);
	}

	/**
	 * Exposes the internal list itself, so edits by the caller bypass addParameter and
	 * removeParameter.
	 */
	public ArrayList<Parameter> getParameter() {
		return this.parameters;
	}

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil(
					"/common/common-protocol.dtd",
					"com.zalrador.firenze.common.model.common");
			return xutil.marshal(this);
		} catch (XmlUtilException aex) {
			// The checked binding exception is wrapped in XmlUtilError because this method
			// declares none.
			throw new XmlUtilError(aex);
		}

	}

	public void validate() throws ValidateException {
	}

	public ParametersImpl(String s) throws XmlUtilException {
		XmlBindUtil xutil = XmlBindUtilFactory
				.getXutil("/common/common-protocol.dtd",
						"com.zalrador.firenze.common.model.common");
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

	public int getCount() {
		return this.count;
	}

	public void setCount(int count1) {
		this.count = count1;
	}

	/**
	 * Removes the specified Parameter
	 */
	public void removeParameter(Parameter p) {
		// Removes only the first element equal to p; duplicates after it stay, and a missing p is
		// a no-op.
		this.parameters.remove(p);
	}

	public ParametersImpl clone() throws CloneNotSupportedException {
		// Shallow copy, so the clone initially points at the same parameters list as the original.
		Object c = super.clone();
		CloneUtil.autoClone(this, c, ParametersImpl.class);
		return (ParametersImpl) c;
	}

	/**
	 * Removes all Parameter objects.
	 */
	public void clearParameters() {
		// Leaves count untouched.
		this.parameters.clear();
	}

	public ParametersImpl() {
		super();
	}
}
