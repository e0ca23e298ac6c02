/*
 * Bindable collection of ArchivedRow entries with a separately held count, converted to and from
 * XML through the XmlBindUtil for the ss protocol DTD and model package. The row list is built at
 * construction and changed in place by add, remove and clear, none of which touch count, so
 * getCount reflects only setCount or unmarshalled input. Output methods turn XmlUtilException into
 * the unchecked XmlUtilError, whereas the String constructor lets it propagate; clone pairs
 * Object's shallow copy with CloneUtil.autoClone.
 */
package com.zalrador.firenze.common.model.ss.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.ss.ArchivedRow;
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

public class ArchivedRowsImpl implements IXmlable2, Cloneable {
	/**
	 * Never null after construction; keeps insertion order, allows nulls and duplicates.
	 */
	protected ArrayList<ArchivedRow> archivedRows = new ArrayList<ArchivedRow>();
	/**
	 * Independent of the list size; e.g. two rows added after setCount(5) still report 5.
	 */
	protected int count;

	/**
	 * Returns the marshalled element tree rather than text.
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
	 * Marshals, then XmlPrint renders the tree to a string.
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
	 * Unmarshals xml into this object; binding failures are thrown as XmlUtilException.
	 */
	public ArchivedRowsImpl(String xml) throws XmlUtilException {
		super();
		XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
		xutil.unmarshal(this, xml);
	}

	/**
	 * Streams the marshalled rows straight to out.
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
	 * Object.clone copies fields shallowly, so the copy starts sharing the row list; autoClone
	 * then works on it over ArchivedRowsImpl's fields.
	 */
	public ArchivedRowsImpl clone() throws CloneNotSupportedException {
		ArchivedRowsImpl newObj = (ArchivedRowsImpl) super.clone();
		CloneUtil.autoClone(this, newObj, ArchivedRowsImpl.class);
		return newObj;
	}

	/**
	 * Empties the list without resetting count.
	 */
	public void clearArchivedRows() {
		archivedRows.clear();
	}

	public ArchivedRowsImpl() {
		super();
	}

	/**
	 * No checks, so this never throws.
	 */
	public void validate() throws ValidateException {
	}

	/**
	 * Returns the backing list, so external changes affect this object.
	 */
	public ArrayList<ArchivedRow> getArchivedRow() {
		return archivedRows;
	}

	public void addArchivedRow(ArchivedRow value) {
		archivedRows.add(value);
	}

	public void setCount(int value) {
		count = value;
	}

	/**
	 * Removes only the first row equal to value; nothing happens if none matches.
	 */
	public void removeArchivedRow(ArchivedRow value) {
		archivedRows.remove(value);
	}
}
