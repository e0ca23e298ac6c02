/*
 * Holds a log reply made of a list of LogFile entries plus data and result strings, and converts
 * it to and from XML. Each conversion asks XmlBindUtilFactory for a binder built from the
 * common-protocol DTD and this model package. The string constructor fills the fields by
 * unmarshalling. The three toXml variants marshal the current fields into an element, a printed
 * string or a writer.
 */
package com.zalrador.firenze.common.model.common.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.LogFile;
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

public class GetLogResponseImpl implements IXmlable2, Cloneable {

	/**
	 * Initialised at declaration, so the list already exists when the string constructor's
	 * unmarshal runs and when add, remove or clear are called on a fresh object.
	 */
	protected ArrayList<LogFile> logFiles = new ArrayList<LogFile>();
	protected String data;
	protected String result;

	public void removeLogFile(LogFile v) {
		// ArrayList.remove drops only the first element equal to v, and leaves the list unchanged
		// if none matches.
		logFiles.remove(v);
	}

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd","com.zalrador.firenze.common.model.common");
			return m.marshal(this);
		} catch (XmlUtilException e) {
			// The checked XmlUtilException is wrapped in XmlUtilError, which this method need not
			// declare; both toXml methods follow the same pattern.
			throw new XmlUtilError(e);
		}
	}

	public void clearLogFiles() {
		logFiles.clear();
	}

	public String toXml() {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd","com.zalrador.firenze.common.model.common");
			return XmlPrint.printXml(m.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public void addLogFile(LogFile v) {
		// Nulls and duplicates are accepted as they are, and each is marshalled in insertion order
		// with the rest of the list.
		logFiles.add(v);
	}

	public ArrayList<LogFile> getLogFile() {
		// Returns the live list, not a copy, so changes made by the caller alter what is
		// marshalled later.
		return logFiles;
	}

	public void toXml(Writer out) {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd","com.zalrador.firenze.common.model.common");
			m.marshal(out, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	@Override
	public GetLogResponseImpl clone() throws CloneNotSupportedException {
		// Object.clone gives a field-by-field copy that still shares the list with this object;
		// CloneUtil.autoClone is then run over both objects for this class.
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, GetLogResponseImpl.class);
		return (GetLogResponseImpl) newObj;
	}

	public String getData() {
		return data;
	}

	public void setData(String s) {
		this.data = s;
	}

	public void setResult(String s) {
		this.result = s;
	}

	public GetLogResponseImpl(String xml) throws XmlUtilException  {
		XmlBindUtil m = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd","com.zalrador.firenze.common.model.common");
		// A parse failure leaves as a checked XmlUtilException, so no partly filled object reaches
		// the caller.
		m.unmarshal(this, xml);
	}

	public void validate() throws ValidateException {
	}

	public String getResult() {
		return result;
	}

	public GetLogResponseImpl() {
		super();
	}


}
