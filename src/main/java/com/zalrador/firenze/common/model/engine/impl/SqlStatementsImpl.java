/*
 * Holds an ordered list of SqlStatement entries together with a separately stored integer count,
 * and converts both to and from XML. The add, remove and clear methods change only the list, while
 * setCount changes only the count. Conversions use the binder for the engine-protocol DTD and the
 * engine model package, with the string constructor unmarshalling into a fresh instance.
 */
package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.engine.SqlStatement;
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

public class SqlStatementsImpl implements IXmlable2, Cloneable {
	/**
	 * Created at declaration, so the list exists before any constructor body runs, including the
	 * unmarshalling constructor.
	 */
	protected ArrayList<SqlStatement> sqlStatements = new ArrayList<SqlStatement>();
	/**
	 * Stored apart from the list: adding, removing or clearing statements leaves it unchanged. For
	 * example, after two adds on a new instance the list holds 2 entries while count is still 0.
	 */
	protected int count;
	public SqlStatementsImpl() {
	}
	public XmlElement toXmlElement() {
		try {
			XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
			return bindUtil.marshal(this);
		}
		catch (XmlUtilException e) {
			// The checked XmlUtilException becomes the unchecked XmlUtilError here.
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
	public void addSqlStatement(SqlStatement sqlStatement) {
		sqlStatements.add(sqlStatement);
	}
	public int getCount() {
		return count;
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
	public SqlStatementsImpl clone() throws CloneNotSupportedException {
		Object newObj = super.clone(); 
		CloneUtil.autoClone(this, newObj, SqlStatementsImpl.class);
		return (SqlStatementsImpl)newObj;
    }
	public SqlStatementsImpl(String xml) throws XmlUtilException {
		XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
		bindUtil.unmarshal(this, xml);
	}
	/**
	 * Returns the live list and not a copy. Changes made through it alter this object and what the
	 * next marshal writes.
	 */
	public ArrayList<SqlStatement> getSqlStatement() {
		return sqlStatements;
	}
	/**
	 * ArrayList.remove(Object) drops only the first element equal to the argument. [a, b, a] minus
	 * a leaves [b, a]; an absent element leaves the list untouched.
	 */
	public void removeSqlStatement(SqlStatement sqlStatement) {
		sqlStatements.remove(sqlStatement);
	}
	public void validate() throws ValidateException {
	}
	/**
	 * Empties the list without resetting count.
	 */
	public void clearSqlStatements() {
		sqlStatements.clear();
	}
	public void setCount(int count) {
		this.count = count;
	}
}
