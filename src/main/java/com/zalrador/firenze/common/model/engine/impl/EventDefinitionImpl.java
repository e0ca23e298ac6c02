/*
 * Carries an event definition as a large set of mostly string settings plus four nested model
 * objects: full text definition, column names, SQL statements and related events. It converts to
 * and from XML using the same engine protocol binder as the other model classes. Data enters
 * through the setters or through the string constructor, which unmarshals a whole definition into
 * the fresh object. It leaves through the toXml methods, which marshal the current fields. clone
 * first makes a shallow Object.clone copy and then passes source, copy and this class to
 * CloneUtil.
 */
package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.engine.ColumnNames;
import com.zalrador.firenze.common.model.engine.FullTextDef;
import com.zalrador.firenze.common.model.engine.RelatedEvents;
import com.zalrador.firenze.common.model.engine.SqlStatements;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class EventDefinitionImpl implements IXmlable2 , Cloneable {

	/**
	 * Settings such as interval, expiration, dateTime and errorTolerance are kept as raw strings;
	 * no method in this class parses or checks them, so whatever text is set is stored unchanged
	 * and can later fail only where it is read.
	 */
	protected String description;
	protected String expiration;
	protected String interval;
	protected String dateTime;
	protected String resultSet;
	/**
	 * The trailing underscore is needed because if is a reserved word in Java; getIf and setIf are
	 * the accessors that read and write it.
	 */
	protected String if_;
	protected String name;
	protected String managedDeviceName;
	protected String errorAction;
	protected String severity;
	protected String component;
	protected String instance;
	protected String briefText;
	protected String dashboardStatistics;
	protected String application;
	protected String measuredObject;
	/**
	 * These four nested objects start null and are stored by reference, not copied, by their
	 * setters. A caller still holding the passed object therefore shares it with this definition.
	 */
	protected FullTextDef fullTextDef;
	protected ColumnNames columnNames;
	protected SqlStatements sqlStatements;
	protected String mode;
	protected String errorTolerance;
	protected RelatedEvents relatedEvents;
	protected String allNames;

	public String getDescription() {
		return description;
	}

	public String getInterval() {
		return interval;
	}

	public String getIf() {
		return if_;
	}

	public String getDateTime() {
		return dateTime;
	}

	public String getName() {
		return name;
	}

	public String getManagedDeviceName() {
		return managedDeviceName;
	}

	public String getErrorAction() {
		return errorAction;
	}

	public String getSeverity() {
		return severity;
	}

	public String getComponent() {
		return component;
	}

	public String getInstance() {
		return instance;
	}

	public String getBriefText() {
		return briefText;
	}

	public String getDashboardStatistics() {
		return dashboardStatistics;
	}

	public String getApplication() {
		return application;
	}

	public String getExpiration() {
		return expiration;
	}

	public String getResultSet() {
		return resultSet;
	}

	public ColumnNames getColumnNames() {
		return columnNames;
	}

	public String getErrorTolerance() {
		return errorTolerance;
	}

	public String getMode() {
		return mode;
	}

	public RelatedEvents getRelatedEvents() {
		return relatedEvents;
	}

	/**
	 * allNames has both a getter and a setter like every other field here, but nothing in this
	 * class fills it from the other name fields; it holds only what was set or unmarshalled.
	 */
	public String getAllNames() {
		return allNames;
	}
	
	public void setAllNames(String s) {
		allNames = s;
	}

	public SqlStatements getSqlStatements() {
		return sqlStatements;
	}

	public String getMeasuredObject() {
		return measuredObject;
	}

	public FullTextDef getFullTextDef() {
		return fullTextDef;
	}

	public void setDescription(String s) {
		description = s;
	}

	public void setExpiration(String s) {
		expiration = s;
	}

	public void setInterval(String s) {
		interval = s;
	}

	public void setDateTime(String s) {
		dateTime = s;
	}

	public void setResultSet(String s) {
		resultSet = s;
	}

	public void setIf(String s) {
		if_ = s;
	}

	public void setName(String s) {
		name = s;
	}

	public void setManagedDeviceName(String s) {
		managedDeviceName = s;
	}

	public void setErrorAction(String s) {
		errorAction = s;
	}

	public void setSeverity(String s) {
		severity = s;
	}

	public void setComponent(String s) {
		component = s;
	}

	public void setInstance(String s) {
		instance = s;
	}

	public void setBriefText(String s) {
		briefText = s;
	}

	public void setDashboardStatistics(String s) {
		dashboardStatistics = s;
	}

	public void setApplication(String s) {
		application = s;
	}

	public void setMeasuredObject(String s) {
		measuredObject = s;
	}

	public void setFullTextDef(FullTextDef s) {
		fullTextDef = s;
	}

	public void setColumnNames(ColumnNames s) {
		columnNames = s;
	}

	public void setSqlStatements(SqlStatements s) {
		sqlStatements = s;
	}

	public void setMode(String s) {
		mode = s;
	}

	public void setErrorTolerance(String s) {
		errorTolerance = s;
	}

	public void setRelatedEvents(RelatedEvents s) {
		relatedEvents = s;
	}
	
	public void validate() throws ValidateException {
	}
	
	@Override
	public XmlElement toXmlElement() {
		try {
			// Binder lookup, marshalling and error wrapping are repeated in each of the three
			// toXml methods. A change to the DTD path or package must therefore be made in all
			// three and in the string constructor.
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
			return m.marshal(this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}
	
	@Override
	public String toXml() {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
			// Produces a string by printing the marshalled element tree, so its content matches
			// toXmlElement for the same state.
			return XmlPrint.printXml(m.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	@Override
	public void toXml(Writer out) {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
			// Streams the marshalled form to the given Writer; any XmlUtilException is rethrown as
			// the unchecked XmlUtilError, as in the other two methods.
			m.marshal(out, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}


	public EventDefinitionImpl() {
	}

	/**
	 * Fields start at their defaults, all null here since every field is a reference, and are then
	 * filled by unmarshalling the given XML into this instance. A binding failure aborts
	 * construction with the checked XmlUtilException.
	 */
	public EventDefinitionImpl(String xml) throws XmlUtilException {
		XmlBindUtil m = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
		m.unmarshal(this, xml);
	}
	
	@Override
	public EventDefinitionImpl clone() throws CloneNotSupportedException {
		// super.clone cannot throw CloneNotSupportedException here because the class implements
		// Cloneable. The throws clause only mirrors the overridden signature.
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, EventDefinitionImpl.class);
		return (EventDefinitionImpl) newObj;
	}
}
