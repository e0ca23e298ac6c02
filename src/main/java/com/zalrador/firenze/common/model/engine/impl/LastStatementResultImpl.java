package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.FirenzeError;
import com.zalrador.firenze.common.model.engine.ActionResult;
import com.zalrador.firenze.common.model.engine.EventResult;
import com.zalrador.firenze.common.model.engine.ResultsSqlResult;
import com.zalrador.firenze.common.model.engine.SqlResult;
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
 * Outcome of the last statement. It holds a result string, a statement index, an error list, and
 * one field for each result kind: event, action, SQL and results SQL.
 */
public class LastStatementResultImpl implements IXmlable2, Cloneable {

	/**
	 * Nothing keeps the result-kind fields mutually exclusive, so several of them, or none, may be
	 * set at once.
	 */
	protected EventResult eventResult;
	protected ActionResult actionResult;
	/**
	 * The list is created with the object, so getError() never returns null. Field initialisers
	 * run first, so the list already exists when the XML constructor calls unmarshal.
	 */
	protected ArrayList<FirenzeError> errors = new ArrayList<FirenzeError>();
	protected SqlResult sqlResult;
	protected String result;
	protected ResultsSqlResult resultsSqlResult;
	/**
	 * The index is held as a string. Nothing here parses it or checks it as a number.
	 */
	protected String lastStatementIndex;

	public LastStatementResultImpl() {
		super();
	}

	public LastStatementResultImpl(String xmlStr) throws XmlUtilException {
		XmlBindUtil xutil = XmlBindUtilFactory.getXutil(
				"/engine/engine-protocol.dtd",
				"com.zalrador.firenze.common.model.engine");
		xutil.unmarshal(this, xmlStr);
	}

	/**
	 * XmlUtilException is wrapped in XmlUtilError, which must be unchecked because no throws
	 * clause is declared.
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
	 * Sets the value of the actionResult property.
	 * 
	 * @param value
	 *            allowed object is {@link ActionResult }
	 * 
	 */
	public void setActionResult(ActionResult value) {
		this.actionResult = value;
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
	 * This empties the live list, so any reference obtained from getError() sees it empty as well.
	 */
	public void clearErrors() {
		errors.clear();
	}

	/**
	 * Null and duplicate errors are accepted and kept in insertion order.
	 */
	public void addError(FirenzeError error) {
		errors.add(error);
	}

	/**
	 * Sets the value of the lastStatementIndex property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setLastStatementIndex(String value) {
		this.lastStatementIndex = value;
	}

	/**
	 * Gets the value of the error property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside this object. This is why there is not a
	 * <CODE>set</CODE> method for the error property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getError().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link FirenzeError }
	 * 
	 * 
	 */
	public ArrayList<FirenzeError> getError() {
		return this.errors;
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

	@Override
	public LastStatementResultImpl clone() throws CloneNotSupportedException {
		// super.clone() copies references, so until CloneUtil.autoClone runs the copy shares the
		// error list and the result objects.
		LastStatementResultImpl ret = (LastStatementResultImpl) super.clone();
		CloneUtil.autoClone(this, ret, LastStatementResultImpl.class);
		return ret;
	}

	/**
	 * Gets the value of the eventResult property.
	 * 
	 * @return possible object is {@link EventResult }
	 * 
	 */
	public EventResult getEventResult() {
		return eventResult;
	}

	/**
	 * Gets the value of the sqlResult property.
	 * 
	 * @return possible object is {@link SqlResult }
	 * 
	 */
	public SqlResult getSqlResult() {
		return sqlResult;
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

	/**
	 * There are no checks, so an instance with no result and no errors passes.
	 */
	public void validate() throws ValidateException {
	}

	/**
	 * Sets the value of the resultsSqlResult property.
	 * 
	 * @param value
	 *            allowed object is {@link ResultsSqlResult }
	 * 
	 */
	public void setResultsSqlResult(ResultsSqlResult value) {
		this.resultsSqlResult = value;
	}

	/**
	 * Sets the value of the eventResult property.
	 * 
	 * @param value
	 *            allowed object is {@link EventResult }
	 * 
	 */
	public void setEventResult(EventResult value) {
		this.eventResult = value;
	}

	/**
	 * Gets the value of the resultsSqlResult property.
	 * 
	 * @return possible object is {@link ResultsSqlResult }
	 * 
	 */
	public ResultsSqlResult getResultsSqlResult() {
		return resultsSqlResult;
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
	 * Sets the value of the sqlResult property.
	 * 
	 * @param value
	 *            allowed object is {@link SqlResult }
	 * 
	 */
	public void setSqlResult(SqlResult value) {
		this.sqlResult = value;
	}

	/**
	 * Gets the value of the actionResult property.
	 * 
	 * @return possible object is {@link ActionResult }
	 * 
	 */
	public ActionResult getActionResult() {
		return actionResult;
	}

	/**
	 * Gets the value of the lastStatementIndex property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLastStatementIndex() {
		return lastStatementIndex;
	}

	/**
	 * Only the first error equal to the argument by equals() is removed. If none matches, nothing
	 * happens.
	 */
	public void removeError(FirenzeError error) {
		errors.remove(error);
	}
}
