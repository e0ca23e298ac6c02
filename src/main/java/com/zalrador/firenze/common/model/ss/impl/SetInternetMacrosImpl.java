/*
 * Gathers InternetMacro entries in a list and converts the whole set to and from XML through the
 * ss-protocol binding util. Callers build the list with add, remove and clear, or the String
 * constructor fills it by unmarshalling. toXmlElement, toXml() or toXml(Writer) then render it.
 * Both constructors create the list before anything else touches it. Marshal failures surface as
 * the unchecked XmlUtilError, and parse failures in the String constructor as XmlUtilException.
 */
package com.zalrador.firenze.common.model.ss.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.ss.InternetMacro;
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

public class SetInternetMacrosImpl implements IXmlable2, Cloneable {
	/**
	 * Keeps insertion order and allows duplicates, so adding the same macro twice stores it twice.
	 */
	protected ArrayList<InternetMacro> internetMacros;

	public SetInternetMacrosImpl() {
		super();
		this.internetMacros = new ArrayList<InternetMacro>();
	}

	public void clearInternetMacros() {
		internetMacros.clear();
	}

	public void addInternetMacro(InternetMacro v) {
		internetMacros.add(v);
	}

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd",
					"com.zalrador.firenze.common.model.ss");
			return m.marshal(this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public String toXml() {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd",
					"com.zalrador.firenze.common.model.ss");
			return XmlPrint.printXml(m.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public void removeInternetMacro(InternetMacro v) {
		// ArrayList.remove drops only the first element equal to v by equals; if none matches, the
		// list is left unchanged.
		internetMacros.remove(v);
	}

	public void validate() throws ValidateException {
	}

	// a convenience method for printing out xml to a writer
	public void toXml(Writer out) {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd",
					"com.zalrador.firenze.common.model.ss");
			m.marshal(out, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	/**
	 * Returns the list itself, not a copy, so a caller's changes made through it change this
	 * object and its XML output.
	 */
	public ArrayList<InternetMacro> getInternetMacro() {
		return internetMacros;
	}

	@Override
	public SetInternetMacrosImpl clone() throws CloneNotSupportedException {
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, SetInternetMacrosImpl.class);
		return (SetInternetMacrosImpl) newObj;
	}

	/**
	 * Convert from XML
	 * 
	 * @param xml
	 * @throws XmlUtilException
	 */
	public SetInternetMacrosImpl(String xml) throws XmlUtilException {
		super();
		// Created before unmarshal runs, so unmarshal works on an empty, non-null list.
		this.internetMacros = new ArrayList<InternetMacro>();
		XmlBindUtil m = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd",
				"com.zalrador.firenze.common.model.ss");
		m.unmarshal(this, xml);
	}

}
