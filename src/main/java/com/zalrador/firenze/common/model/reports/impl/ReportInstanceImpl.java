/*
 * Holds the settings of one report instance as plain fields and converts them to and from XML
 * under the Reports DTD. Each XML path asks XmlBindUtilFactory for a binder built from the same
 * DTD path and model package. The string constructor unmarshals text into a fresh object, while
 * toXml, toXml(Writer) and toXmlElement marshal the current fields. Setters store values without
 * checks, so any field may be null except the int annotation count, and validate accepts any
 * state.
 */
package com.zalrador.firenze.common.model.reports.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.common.model.reports.DeliveryOptions;
import com.zalrador.firenze.common.model.reports.QueryParameters;
import com.zalrador.firenze.common.model.reports.ReportParameters;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class ReportInstanceImpl implements IXmlable2, Cloneable {
	

		/**
		 * Wrapper Booleans keep three states: null means the value was never set, which differs
		 * from false, and unboxing a null getter result into a boolean throws
		 * NullPointerException.
		 */
		protected java.lang.Boolean showHealthyComputers;
		protected DeliveryOptions deliveryOptions;
		protected Boolean excludeHolidays;
		protected java.lang.String type;
		/**
		 * Primitive int, so it starts at 0 and cannot show that the value was never set.
		 */
		protected int numEventAnnotations;
		protected QueryParameters queryParameters;
		/**
		 * Kept as text; nothing here parses it as a number, so any string is stored as given.
		 */
		protected java.lang.String retentionDays;
		protected java.lang.String reportTemplate;
		protected java.lang.Boolean showTrendLine;
		protected Schedule schedule;
		protected java.lang.Boolean attachZip;
		protected java.lang.String legendLocation;
		protected java.lang.Boolean batch;
		protected ReportParameters reportParameters;
		protected java.lang.Boolean readOnly;
		protected java.lang.Boolean show;
		protected java.lang.String name;

	public java.lang.String getReportTemplate() {
		return reportTemplate;
	}
	public void setName(java.lang.String newValue) {
		this.name = newValue;
	}

	public void setDeliveryOptions(DeliveryOptions newValue) {
		this.deliveryOptions = newValue;
	}

	public java.lang.String getType() {
		return this.type;
	}

	/** Marshal this object out to a Writer.  This is just a shortcut
	  * for getting the Marshaller for manual marshalling.
	  */
	public void toXml(Writer out) {
		try {
			// The DTD path and package string are repeated in every XML method and in the
			// constructor; changing one copy alone would make reading and writing bind against
			// different definitions.
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
			xutil.marshal(out, this);
		} catch (XmlUtilException e) {
			// Wraps the checked XmlUtilException in XmlUtilError, which this method throws without
			// declaring it, so callers of the write methods need no try block.
			throw new XmlUtilError(e);
		}
	}

	public void setSchedule(Schedule newValue) {
		this.schedule = newValue;
	}

	/** Clones this object; CloneUtil copies the fields into the clone. */
	@Override
	public ReportInstanceImpl clone() throws CloneNotSupportedException {
		// Object.clone first copies every field by reference into a new object of this runtime
		// class; it cannot throw here because the class implements Cloneable.
		Object obj = super.clone();
		CloneUtil.autoClone(this, obj, ReportInstanceImpl.class);

		// The cast holds because Object.clone returns an object of the same runtime class as this,
		// which is ReportInstanceImpl or a subclass.
		return (ReportInstanceImpl) obj;
	}

	public void setBatch(java.lang.Boolean newValue) {
		this.batch = newValue;
	}

	public void setShowTrendLine(java.lang.Boolean newValue) {
		this.showTrendLine = newValue;
	}

	/**
	 * Returns the held object itself, so changes made through it are changes to this instance.
	 */
	public QueryParameters getQueryParameters() {
		return queryParameters;
	}

	public java.lang.Boolean getShowHealthyComputers() {
		return this.showHealthyComputers;
	}

	/** @todo: validate needs implementaiton specific to each dtd element */
	public void validate() throws ValidateException {
	} // of validate

	/** construct this element from xml document
	  *
	  * @param xml xml document
	  */
	public ReportInstanceImpl(String xml) throws XmlUtilException {
		// Field initializers have already run when unmarshal fills this object from the text; a
		// failure propagates as the checked XmlUtilException, unlike the write methods, which wrap
		// it.
		XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
		xutil.unmarshal(this, xml);
	}

	public void setAttachZip(java.lang.Boolean newValue) {
		this.attachZip = newValue;
	}

	public int getNumEventAnnotations() {
		return this.numEventAnnotations;
	}

	public java.lang.String getLegendLocation() {
		return this.legendLocation;
	}

	public void setReportTemplate(java.lang.String newValue) {
		this.reportTemplate = newValue;
	}

	public void setShow(java.lang.Boolean newValue) {
		this.show = newValue;
	}

	public void setLegendLocation(java.lang.String newValue) {
		this.legendLocation = newValue;
	}

	public Schedule getSchedule() {
		return this.schedule;
	}

	public DeliveryOptions getDeliveryOptions() {
		return this.deliveryOptions;
	}

	/** marshal this object to an element tree.
	  * This is just a shortcut for getting a Marshaller for manual marshalling.
	  * @return the marshalled element.
	  */
	public XmlElement toXmlElement() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
			return xutil.marshal(this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	/** marshal this object to an xml string.
	  * This is just a shortcut for getting a Marshaller for manual marshalling.
	  */
	public java.lang.String toXml() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
			// Marshals to an element tree first and then prints it with XmlPrint, so the string is
			// built the same way toXmlElement builds its result.
			return XmlPrint.printXml(xutil.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	/**
	 * Any int is stored, negatives included; no range is checked.
	 */
	public void setNumEventAnnotations(int newValue) {
		this.numEventAnnotations = newValue;
	}

	public void setReadOnly(java.lang.Boolean newValue) {
		this.readOnly = newValue;
	}

	public java.lang.Boolean getShow() {
		return this.show;
	}

	public void setQueryParameters(QueryParameters newValue) {
		this.queryParameters = newValue;
	}

	public java.lang.Boolean getShowTrendLine() {
		return this.showTrendLine;
	}

	public java.lang.Boolean getReadOnly() {
		return this.readOnly;
	}

	/** trivial constructor */
	public ReportInstanceImpl() {
	}

	public void setRetentionDays(java.lang.String newValue) {
		this.retentionDays = newValue;
	}

	public void setShowHealthyComputers(java.lang.Boolean newValue) {
		this.showHealthyComputers = newValue;
	}

	public java.lang.String getName() {
		return this.name;
	}

	public ReportParameters getReportParameters() {
		return reportParameters;
	}

	public void setType(java.lang.String newValue) {
		this.type = newValue;
	}

	public java.lang.Boolean getAttachZip() {
		return this.attachZip;
	}

	public void setExcludeHolidays(Boolean newValue) {
		this.excludeHolidays = newValue;
	}

	public java.lang.Boolean getExcludeHolidays() {
		return this.excludeHolidays;
	}

	public java.lang.Boolean getBatch() {
		return this.batch;
	}

	public java.lang.String getRetentionDays() {
		return this.retentionDays;
	}

	public void setReportParameters(ReportParameters newValue) {
		this.reportParameters = newValue;
	}
}
