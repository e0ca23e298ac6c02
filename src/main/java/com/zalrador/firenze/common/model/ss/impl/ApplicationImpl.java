/*
 * Bindable application model holding a name and a Collectors child, converted to and from XML by
 * the XmlBindUtil that XmlBindUtilFactory returns for the ss protocol DTD and this model package.
 * Every conversion fetches that binder again rather than caching it. The String constructor
 * unmarshals into the new object and lets XmlUtilException escape, while the three output methods
 * (element tree, printed string, Writer stream) wrap it in the unchecked XmlUtilError. clone
 * starts from Object's field-by-field copy and then hands source, copy and this class to
 * CloneUtil.autoClone.
 */
package com.zalrador.firenze.common.model.ss.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.ss.Collectors;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class ApplicationImpl implements IXmlable2, Cloneable {
	protected String name;
	/**
	 * Child Collectors element; stored by reference, so the setter shares the caller's instance.
	 */
	protected Collectors collectors;

	public Collectors getCollectors() {
		return collectors;
	}

	public String getName() {
		return name;
	}

	public void setCollectors(Collectors collectors) {
		this.collectors = collectors;
	}

	/**
	 * Fields start at their defaults and are then filled by the binder from xml; binding failures
	 * reach the caller as checked XmlUtilException.
	 */
	public ApplicationImpl(String xml) throws XmlUtilException {
		super();
		XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
		xutil.unmarshal(this, xml);
	}

	/**
	 * Returns the bound element tree rather than text, for callers that embed it in a larger
	 * document.
	 */
	public XmlElement toXmlElement() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
			return xutil.marshal(this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Marshals as toXmlElement does, then XmlPrint renders the tree into the returned string.
	 */
	public String toXml() {
		try {
			XmlBindUtil xutil =XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
			return XmlPrint.printXml(xutil.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	/**
	 * Performs no checks, so validation never fails.
	 */
	public void validate() throws ValidateException {
	}

	public ApplicationImpl() {
		super();
	}

	/**
	 * Marshals straight into out, without building a returned tree or calling XmlPrint.
	 */
	public void toXml(Writer out) {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
			xutil.marshal(out, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	/**
	 * Object.clone keeps the runtime class, so the cast also holds when this is a subclass;
	 * autoClone then works on the copy using ApplicationImpl's fields.
	 */
	public ApplicationImpl clone() throws CloneNotSupportedException {
		ApplicationImpl newObj = (ApplicationImpl) super.clone();
		CloneUtil.autoClone(this, newObj, ApplicationImpl.class);
		return newObj;
	}
}
