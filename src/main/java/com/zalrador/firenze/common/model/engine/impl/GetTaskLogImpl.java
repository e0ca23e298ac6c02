package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ShortFormatDate;
import com.zalrador.firenze.common.model.Time;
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

/**
 * Request for a task log query, bound to XML through the engine protocol DTD. Every field starts
 * null and may stay null, and nothing here requires any of them to be set.
 */
public class GetTaskLogImpl implements IXmlable2, Cloneable {

	protected Time beginTime;
	protected String taskName;
	/**
	 * The paging and seek values are kept as strings exactly as given. Nothing in this class
	 * parses them as numbers or checks their range.
	 */
	protected String recordsPerPage;
	protected String startSeek;
	protected String pageDetails;
	protected String endSeek;
	protected ShortFormatDate date;
	protected Time endTime;

	/**
	 * Sets the value of the pageDetails property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPageDetails(String value) {
		this.pageDetails = value;
	}

	/**
	 * Sets the value of the date property.
	 * 
	 * @param value
	 *            allowed object is {@link ShortFormatDate }
	 * 
	 */
	public void setDate(ShortFormatDate value) {
		this.date = value;
	}

	/**
	 * XmlUtilException is rethrown wrapped in XmlUtilError. That type must be unchecked, since no
	 * throws clause is declared.
	 */
	public XmlElement toXmlElement() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil(
					"/engine/engine-protocol.dtd",
					"com.zalrador.firenze.common.model.engine");
			return xutil.marshal(this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	/**
	 * This marshals the same way as toXmlElement, then prints the element to a string.
	 */
	public String toXml() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil(
					"/engine/engine-protocol.dtd",
					"com.zalrador.firenze.common.model.engine");
			return XmlPrint.printXml(xutil.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	/**
	 * Sets the value of the endTime property.
	 * 
	 * @param value
	 *            allowed object is {@link Time }
	 * 
	 */
	public void setEndTime(Time value) {
		this.endTime = value;
	}

	/**
	 * Gets the value of the endSeek property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getEndSeek() {
		return endSeek;
	}

	public void toXml(Writer out) {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil(
					"/engine/engine-protocol.dtd",
					"com.zalrador.firenze.common.model.engine");
			xutil.marshal(out, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	/**
	 * Sets the value of the startSeek property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setStartSeek(String value) {
		this.startSeek = value;
	}

	/**
	 * Gets the value of the taskName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getTaskName() {
		return taskName;
	}

	@Override
	public GetTaskLogImpl clone() throws CloneNotSupportedException {
		// super.clone() copies fields by reference, so the Time and ShortFormatDate objects are
		// shared with the original until CloneUtil.autoClone runs.
		GetTaskLogImpl ret = (GetTaskLogImpl) super.clone();
		CloneUtil.autoClone(this, ret, GetTaskLogImpl.class);
		return ret;
	}

	public GetTaskLogImpl() {
		super();
	}

	/**
	 * Sets the value of the beginTime property.
	 * 
	 * @param value
	 *            allowed object is {@link Time }
	 * 
	 */
	public void setBeginTime(Time value) {
		this.beginTime = value;
	}

	/**
	 * Sets the value of the taskName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setTaskName(String value) {
		this.taskName = value;
	}

	/**
	 * Unlike the toXml methods, a parse failure here surfaces as the checked XmlUtilException.
	 */
	public GetTaskLogImpl(String xmlStr) throws XmlUtilException {
		XmlBindUtil xutil = XmlBindUtilFactory.getXutil(
				"/engine/engine-protocol.dtd",
				"com.zalrador.firenze.common.model.engine");
		xutil.unmarshal(this, xmlStr);
	}

	/**
	 * Gets the value of the date property.
	 * 
	 * @return possible object is {@link ShortFormatDate }
	 * 
	 */
	public ShortFormatDate getDate() {
		return date;
	}

	/**
	 * Gets the value of the endTime property.
	 * 
	 * @return possible object is {@link Time }
	 * 
	 */
	public Time getEndTime() {
		return endTime;
	}

	/**
	 * Sets the value of the recordsPerPage property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setRecordsPerPage(String value) {
		this.recordsPerPage = value;
	}

	/**
	 * Gets the value of the pageDetails property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPageDetails() {
		return pageDetails;
	}

	/**
	 * There are no checks, so any combination of values passes, including all nulls.
	 */
	public void validate() throws ValidateException {
	}

	/**
	 * Gets the value of the startSeek property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getStartSeek() {
		return startSeek;
	}

	/**
	 * Gets the value of the recordsPerPage property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRecordsPerPage() {
		return recordsPerPage;
	}

	/**
	 * Sets the value of the endSeek property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setEndSeek(String value) {
		this.endSeek = value;
	}

	/**
	 * Gets the value of the beginTime property.
	 * 
	 * @return possible object is {@link Time }
	 * 
	 */
	public Time getBeginTime() {
		return beginTime;
	}

}
