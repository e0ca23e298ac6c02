package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.LogEntry;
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

/**
 * Response to a task log query, holding a result string, the log entries and a count.
 */
public class GetTaskLogResponseImpl implements IXmlable2, Cloneable {

	protected String result;
	/**
	 * The list is created with the object, so it is never null after either constructor. Field
	 * initialisers run before the XML constructor body, so the list already exists when unmarshal
	 * runs.
	 */
	protected ArrayList<LogEntry> logEntrys = new ArrayList<LogEntry>();
	/**
	 * The count is set separately from logEntrys. Adding, removing or clearing entries leaves it
	 * unchanged, so it can differ from the list size.
	 */
	protected int count;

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
	 * Gets the value of the count property.
	 * 
	 */
	public int getCount() {
		return count;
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

	public GetTaskLogResponseImpl() {
		super();
	}

	@Override
	public GetTaskLogResponseImpl clone() throws CloneNotSupportedException {
		// Until CloneUtil.autoClone runs, the copy shares the original's list instance.
		GetTaskLogResponseImpl ret = (GetTaskLogResponseImpl) super.clone();
		CloneUtil.autoClone(this, ret, GetTaskLogResponseImpl.class);
		return ret;
	}

	public void clearLogEntrys() {
		logEntrys.clear();
	}

	public GetTaskLogResponseImpl(String xmlStr) throws XmlUtilException {
		XmlBindUtil xutil = XmlBindUtilFactory.getXutil(
				"/engine/engine-protocol.dtd",
				"com.zalrador.firenze.common.model.engine");
		xutil.unmarshal(this, xmlStr);
	}

	/**
	 * Only the first entry equal to the argument is removed. If none matches, nothing happens.
	 */
	public void removeLogEntry(LogEntry logEntry) {
		logEntrys.remove(logEntry);
	}

	/**
	 * Null and duplicate entries are accepted and kept in insertion order.
	 */
	public void addLogEntry(LogEntry logEntry) {
		logEntrys.add(logEntry);
	}

	/**
	 * Sets the value of the result property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setResult(String value) {
		this.result = value;
	}

	public void validate() throws ValidateException {
	}

	/**
	 * Gets the value of the result property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getResult() {
		return result;
	}

	/**
	 * Gets the value of the logEntry property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside this object. This is why there is not a
	 * <CODE>set</CODE> method for the logEntry property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getLogEntry().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link LogEntry
	 * }
	 * 
	 * 
	 */
	public ArrayList<LogEntry> getLogEntry() {
		return this.logEntrys;
	}

	/**
	 * Sets the value of the count property.
	 * 
	 */
	public void setCount(int value) {
		this.count = value;
	}

}
