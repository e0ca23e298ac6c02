/*
 * Bindable archived row: row id, optional collection id, archive and sample times, an ordered list
 * of data strings and an optional Trace, read from and written to XML through the XmlBindUtil for
 * the ss protocol DTD and model package. Setters store references as given, so Date and Trace
 * objects are shared with callers, and getData exposes the live list. The String constructor
 * unmarshals and throws XmlUtilException; the output methods convert it to XmlUtilError. clone
 * does Object's shallow copy followed by CloneUtil.autoClone over this class.
 */
package com.zalrador.firenze.common.model.ss.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.ss.Trace;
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
import java.util.Date;

public class ArchivedRowImpl implements IXmlable2, Cloneable {
	/**
	 * Stored by reference; mutating the caller's Date later also changes this row.
	 */
	protected Date archiveTime;
	protected String rowId;
	/**
	 * Boxed so null can mean no collection id was given.
	 */
	protected Integer collectionId;
	protected Date sampleTime;
	/**
	 * Created eagerly, so never null after construction; keeps insertion order and allows
	 * duplicates.
	 */
	protected ArrayList<String> datas = new ArrayList<String>();
	/**
	 * Optional nested trace; null when none was set or bound.
	 */
	protected Trace trace;

	public void setTrace(Trace value) {
		trace = value;
	}

	public Trace getTrace() {
		return trace;
	}

	/**
	 * Returns the element tree for callers that nest this row inside another document.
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
	 * Marshals as toXmlElement does, then XmlPrint renders it as a string.
	 */
	public String toXml() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
			return XmlPrint.printXml(xutil.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	/**
	 * Appends at the end, so data keeps the order of the calls.
	 */
	public void addData(String value) {
		datas.add(value);
	}

	public Integer getCollectionId() {
		return collectionId;
	}

	/**
	 * Marshals directly into out without building a string.
	 */
	public void toXml(Writer out) {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
			xutil.marshal(out, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public void setArchiveTime(Date value) {
		archiveTime = value;
	}

	public void setSampleTime(Date value) {
		sampleTime = value;
	}

	/**
	 * The shallow copy from Object.clone initially shares the list, dates and trace; autoClone
	 * then processes it using ArchivedRowImpl's fields.
	 */
	public ArchivedRowImpl clone() throws CloneNotSupportedException {
		ArchivedRowImpl newObj = (ArchivedRowImpl) super.clone();
		CloneUtil.autoClone(this, newObj, ArchivedRowImpl.class);
		return newObj;
	}

	/**
	 * Returns the live list, not a copy, so edits through it change this row.
	 */
	public ArrayList<String> getData() {
		return datas;
	}

	public Date getArchiveTime() {
		return archiveTime;
	}

	public Date getSampleTime() {
		return sampleTime;
	}

	public void setRowId(String value) {
		rowId = value;
	}

	public String getRowId() {
		return rowId;
	}

	public void setCollectionId(Integer value) {
		collectionId = value;
	}

	/**
	 * Empty: every row passes validation.
	 */
	public void validate() throws ValidateException {
	}

	/**
	 * Binder fills the fields from xml after the list is created; failures propagate as
	 * XmlUtilException.
	 */
	public ArchivedRowImpl(String xml) throws XmlUtilException {
		super();
		XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
		xutil.unmarshal(this, xml);
	}

	/**
	 * Removes all data strings; other fields are untouched.
	 */
	public void clearDatas() {
		datas.clear();
	}

	public ArchivedRowImpl() {
		super();
	}

	/**
	 * Drops only the first equal string; with data ["a","b","a"], removing "a" leaves ["b","a"],
	 * and an absent value changes nothing.
	 */
	public void removeData(String value) {
		datas.remove(value);
	}
}
