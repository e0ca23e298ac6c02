/*
 * Stores six text values (begin date, end date, value, type, groupBy and interval) and converts
 * them to and from XML through the engine protocol binder. None of the values is parsed or
 * compared here: setters store the strings as given, and validate accepts every state. An instance
 * is filled either by the String constructor, which unmarshals into the fresh object, or by
 * setters after the empty constructor. toXmlElement, toXml and toXml(Writer) marshal the current
 * strings on each call, and clone copies them.
 */
package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

public class CompressTableImpl implements IXmlable2, java.lang.Cloneable {
	
	/**
	 * Kept as text, not a date type, so no format is enforced; any string, including an empty one,
	 * is accepted.
	 */
	protected java.lang.String beginDate;
	
	protected java.lang.String value;
	
	protected java.lang.String type;
	
	/**
	 * No ordering check against beginDate is made, so an end earlier than the begin is stored and
	 * marshalled as is.
	 */
	protected java.lang.String endDate;
	
	protected java.lang.String groupBy;
	
	/**
	 * A plain string, so no unit or numeric range is applied by this class.
	 */
	protected java.lang.String interval;

	/**
	 * @param beginDate {@link #beginDate}
	 */
	public void setBeginDate(java.lang.String beginDate) {
		this.beginDate = beginDate;
	}

	@Override
	public XmlElement toXmlElement() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
			// Returns the element tree without printing it, for callers that embed it in a larger
			// document.
			return xutil.marshal(this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	@Override
	public String toXml() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
			XmlElement xml = xutil.marshal(this);
			// Produces text only from a fully built element; nothing is written if marshalling
			// throws.
			return XmlPrint.printXml(xml);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	/**
	 * @return {@link #value}
	 */
	public java.lang.String getValue() {
		return value;
	}

	/**
	 * @param value {@link #value}
	 */
	public void setValue(java.lang.String value) {
		this.value = value;
	}

	/**
	 * @return {@link #type}
	 */
	public java.lang.String getType() {
		return type;
	}

	@Override
	public void toXml(java.io.Writer writer) {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
			// Writes to the caller's writer as marshalling proceeds, with no String built in
			// between.
			xutil.marshal(writer, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public CompressTableImpl(java.lang.String xml) throws XmlUtilException {
		XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
		// Parsing failure propagates as the checked XmlUtilException, unlike the output methods,
		// which wrap it.
		xutil.unmarshal(this, xml);
	}

	@Override
	public CompressTableImpl clone() throws CloneNotSupportedException {
		Object newObj = super.clone();
		// Receives the copy from super.clone, which already shares the same six string references;
		// strings are immutable, so sharing them cannot couple the two objects.
		CloneUtil.autoClone(this, newObj, CompressTableImpl.class);
		return (CompressTableImpl) newObj;
	}

	/**
	 * @param interval {@link #interval}
	 */
	public void setInterval(java.lang.String interval) {
		this.interval = interval;
	}

	/**
	 * @return {@link #beginDate}
	 */
	public java.lang.String getBeginDate() {
		return beginDate;
	}

	/**
	 * @return {@link #endDate}
	 */
	public java.lang.String getEndDate() {
		return endDate;
	}

	/**
	 * @param type {@link #type}
	 */
	public void setType(java.lang.String type) {
		this.type = type;
	}

	@Override
	public void validate() throws ValidateException {
	}

	public CompressTableImpl() {
	}

	/**
	 * @param endDate {@link #endDate}
	 */
	public void setEndDate(java.lang.String endDate) {
		this.endDate = endDate;
	}

	/**
	 * @param groupBy {@link #groupBy}
	 */
	public void setGroupBy(java.lang.String groupBy) {
		this.groupBy = groupBy;
	}

	/**
	 * @return {@link #groupBy}
	 */
	public java.lang.String getGroupBy() {
		return groupBy;
	}

	/**
	 * @return {@link #interval}
	 */
	public java.lang.String getInterval() {
		return interval;
	}
}
