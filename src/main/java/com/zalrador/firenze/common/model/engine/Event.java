/*
 * Event model that adds to EventImpl explicit column and value lists, a parsed expiration date,
 * display fields and rule details. Column getters prefer explicitly set lists and otherwise read
 * from the column data. Date setters parse strings, and toWhereClause builds an SQL condition from
 * the identifying fields. Task, rule and parameter getters read through to the event parameters
 * and return null when there are none.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.common.Row;
import com.zalrador.firenze.common.model.engine.impl.EventImpl;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.xml.XmlUtilException;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

public class Event extends EventImpl {

	public Event() {
	}

	public Event(String xml) throws XmlUtilException {
		super(xml);
	}

	private Date expirationDate = null;

	/**
	 * An explicitly set column list takes precedence; without one, names come from the column
	 * data, and missing data or columns yield a new empty list.
	 */
	public Collection getColumns() {

		if (columns != null)
			return columns;

		if (getColumnData() == null || getColumnData().getColumns() == null)
			return new ArrayList();

		return this.getColumnData().getColumns().getColumn();

	}

	public Collection getColumnValues() {

		if (values != null)
			return values;

		if (getColumnData() == null || getColumnData().getRows() == null)
			return new ArrayList();

		ArrayList values = new ArrayList();

		// Values are flattened row by row, so three rows of two values each give six entries in
		// row order; the list is rebuilt on each call and not stored.
		Iterator i = getColumnData().getRows().getRow().iterator();

		while (i.hasNext()) {
			Row row = (Row) i.next();
			values.addAll(row.getData());
		}

		return values;
	}

	/**
	 * When non-null, these override the lists derived from the column data.
	 */
	private ArrayList columns = null;
	private ArrayList values = null;

	public void setColumnValues(ArrayList values) {
		this.values = values;
	}

	public void setColumns(ArrayList cols) {
		this.columns = cols;
	}

	public void setExpiration(String str) {
		super.setExpiration(str);
		if (str != null) {
			// The base keeps the text before the first dot, so 12.34 is stored as 12; a dot at
			// position 0 is not cut, since indexOf must exceed zero.
			if (str.indexOf(".") > 0)
				super.setExpiration(str.substring(0, str.indexOf(".")));
			try {
				// The untruncated string is parsed, and on ParseException expirationDate keeps its
				// previous value.
				expirationDate = DateTime.parseDate(str);
			} catch (ParseException e) {
			}
		} else {
			expirationDate = null;
		}
	}

	public void setDateTime(String str) {
		// An unparsable string leaves the stored date time unchanged.
		try {
			super.setDateTime(DateTime.parseDate(str));
		} catch (ParseException e) {
		}
	}

	public Date getExpirationDate() {
		return this.expirationDate;
	}

	public String eventObject;

	public String getEventObject() {
		return eventObject;
	}

	public void setEventObject(String eo) {
		eventObject = eo;
	}

	/**
	 * These start as empty lists, so the getters return a non-null collection until a setter
	 * replaces them.
	 */
	Collection actionRuleDetails = new ArrayList();
	Collection correlatedEventDetails = new ArrayList();

	public void setActionRuleDetails(Collection c) {
		actionRuleDetails = c;
	}

	public Collection getActionRuleDetails() {
		return actionRuleDetails;
	}

	public void setCorrelatedEventDetails(Collection c) {
		correlatedEventDetails = c;
	}

	public Collection getCorrelatedEventDetails() {
		return correlatedEventDetails;
	}

	/**
	 * Matches on the date time in FULL_LOCAL format plus device, instance, application, component,
	 * severity and name, each passed through quote.
	 */
	public String toWhereClause() {
		return "DateTime" + "= '"
				+ DateTime.formatDate(getDateTime(), DateTime.FULL_LOCAL)
				+ "' and " + "ManagedDevice" + "= '" + quote(getManagedDeviceName())
				+ "' and " + "Instance" + "= '" + quote(getInstance()) + "' and "
				+ "Application" + "= '" + quote(getApplication()) + "' and "
				+ "Component" + "= '" + quote(getComponent()) + "' and " + "Severity"
				+ "= '" + quote(getSeverity()) + "' and " + "Name" + "= '" + quote(getName())
				+ "'";

	}

	// Doubles single quotes so a value stays inside its SQL string literal.
	private static String quote(Object value) {
		// String.valueOf turns a null value into the text null, and a value it's becomes it''s.
		return String.valueOf(value).replace("'", "''");
	}

	public String getXml() {
		return toXml();
	}

	private boolean disabled;

	public boolean getDisabled() {
		return disabled;
	}

	public boolean setDisabled(boolean b) {
		// Returns the value just assigned.
		return disabled = b;
	}

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTask() {

		if (getEventParameters() != null)
			return getEventParameters().getTask();
		return null;
	}

	public String getRule() {

		if (getEventParameters() != null)
			return getEventParameters().getRule();
		return null;
	}

	public ArrayList getParameterNames() {
		if (getEventParameters() != null)
			return getEventParameters().getParameterNames();
		return null;
	}

	public ArrayList getParameterValues() {
		if (getEventParameters() != null)
			return getEventParameters().getParameterValues();
		return null;
	}
	
	private String user;
	public String getUser(){
		return user;
	}
	public void setUser(String user){
		this.user = user;
	}
	
	private Date suspensionExpiration;
	public void setSuspensionExpiration(Date date){
		this.suspensionExpiration = date;
	}
	public Date getSuspensionExpiration(){
		return suspensionExpiration;
	}
	
	private String comments;
	public String getComments() {
		return comments;
	}
	public void setComments(String comments) {
		this.comments = comments;
	}
	
	private Date insertAt;
	public void setInsertAt(Date date){
		this.insertAt = date;
	}
	public Date getInsertAt(){
		return insertAt;
	}

}
