/*
 * Holds four string fields (name, type, resolved query, row count) and converts them to and from
 * XML. Every conversion asks XmlBindUtilFactory for a binder keyed by the engine-protocol DTD path
 * and the engine model package, so the element layout comes from that binding and not from this
 * class. The string constructor fills the fields by unmarshalling, and the three toXml variants
 * marshal whatever values the fields hold at call time.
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

import java.io.Writer;

public class SqlResultImpl implements IXmlable2, Cloneable {
	protected String resolvedQuery;
	protected String type;
	/**
	 * Kept as text, so no numeric parsing or range check happens; a value such as "12" or "n/a"
	 * round-trips through XML unchanged.
	 */
	protected String rowCount;
	protected String name;
	public XmlElement toXmlElement() {
		try {
			XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
			return bindUtil.marshal(this);
		}
		catch (XmlUtilException e) {
			// XmlUtilException is checked, so it is rewrapped in XmlUtilError, which this method
			// throws without a throws clause; callers see a failed marshal only as that unchecked
			// error.
			throw new XmlUtilError(e);
		}
	}
	public String toXml() {
		try {
			XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
			return XmlPrint.printXml(bindUtil.marshal(this));
		}
		catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setResolvedQuery(String resolvedQuery) {
		this.resolvedQuery = resolvedQuery;
	}
	public SqlResultImpl() {
	}
	public String getType() {
		return type;
	}
	public void toXml(Writer out) {
		try {
			XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
			bindUtil.marshal(out, this);
		}
		catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}
	/**
	 * Object.clone yields a shallow field-by-field copy; the copy, the original and this class are
	 * then passed to CloneUtil.autoClone before the cast back.
	 */
	public SqlResultImpl clone() throws CloneNotSupportedException {
		Object newObj = super.clone(); 
		CloneUtil.autoClone(this, newObj, SqlResultImpl.class);
		return (SqlResultImpl)newObj;
    }
	public String getRowCount() {
		return rowCount;
	}
	public String getName() {
		return name;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void validate() throws ValidateException {
	}
	public void setRowCount(String rowCount) {
		this.rowCount = rowCount;
	}
	/**
	 * Unlike the serializing methods, a parse failure here escapes as the checked
	 * XmlUtilException, and no instance is returned to the caller.
	 */
	public SqlResultImpl(String xml) throws XmlUtilException {
		XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
		bindUtil.unmarshal(this, xml);
	}
	public String getResolvedQuery() {
		return resolvedQuery;
	}
}
