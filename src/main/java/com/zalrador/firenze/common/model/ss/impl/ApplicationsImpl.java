/*
 * Bindable list of Application entries plus a separate count, converted to and from XML via the
 * XmlBindUtil for the ss protocol DTD and model package. The list is created eagerly, so it is
 * never null after construction, and add, remove and clear act on it in place. count is
 * independent of the list: none of the list methods update it, so getCount returns the last value
 * set or bound, not the list size. Output methods wrap XmlUtilException in XmlUtilError, while the
 * String constructor throws it.
 */
package com.zalrador.firenze.common.model.ss.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.ss.Application;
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

public class ApplicationsImpl implements IXmlable2, Cloneable {
	/**
	 * Keeps insertion order and accepts nulls and duplicates.
	 */
	protected ArrayList<Application> applications = new ArrayList<Application>();
	/**
	 * Stored count, not derived; for example after adding three applications without calling
	 * setCount it is still 0.
	 */
	protected int count;

	/**
	 * Returns the marshalled element tree for embedding in another document.
	 */
	public XmlElement toXmlElement() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
			return xutil.marshal(this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	/**
	 * Marshals, then renders the tree to a string with XmlPrint.
	 */
	public String toXml() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
			return XmlPrint.printXml(xutil.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public int getCount() {
		return count;
	}

	/**
	 * Writes the marshalled form straight to out.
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
	 * Object.clone gives a shallow copy sharing the same list; autoClone then runs over
	 * ApplicationsImpl's fields on that copy.
	 */
	public ApplicationsImpl clone() throws CloneNotSupportedException {
		ApplicationsImpl newObj = (ApplicationsImpl) super.clone();
		CloneUtil.autoClone(this, newObj, ApplicationsImpl.class);
		return newObj;
	}

	/**
	 * No checks are made, so this never throws.
	 */
	public void validate() throws ValidateException {
	}

	public ApplicationsImpl() {
		super();
	}

	/**
	 * Returns the backing list itself, so callers' changes alter this object.
	 */
	public ArrayList<Application> getApplication() {
		return applications;
	}

	/**
	 * Appends to the end; duplicates are kept.
	 */
	public void addApplication(Application value) {
		applications.add(value);
	}

	/**
	 * Unmarshals xml into the freshly initialised list and count; failures propagate as
	 * XmlUtilException.
	 */
	public ApplicationsImpl(String xml) throws XmlUtilException {
		super();
		XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
		xutil.unmarshal(this, xml);
	}

	/**
	 * Empties the list but leaves count unchanged.
	 */
	public void clearApplications() {
		applications.clear();
	}

	/**
	 * ArrayList.remove drops only the first element equal to value and does nothing if none
	 * matches; with A added twice, one A remains.
	 */
	public void removeApplication(Application value) {
		applications.remove(value);
	}

	public void setCount(int value) {
		count = value;
	}
}
