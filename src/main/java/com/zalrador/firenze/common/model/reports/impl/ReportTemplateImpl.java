/*
 * Holds one report template: descriptive text fields, nested parts such as layout, queries,
 * charts, parameters and an embedded report instance, and two ordered lists of output files and
 * includes. No setter replaces the lists, so getOutputFile and getInclude hand out the live lists
 * that the add, remove and clear methods change. XML reading and writing follow the same binder
 * pattern as the other report model types, against the Reports DTD and model package: the string
 * constructor fills fields from XML and the three toXml methods write them back.
 */
package com.zalrador.firenze.common.model.reports.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.reports.Charts;
import com.zalrador.firenze.common.model.reports.Include;
import com.zalrador.firenze.common.model.reports.Layout;
import com.zalrador.firenze.common.model.reports.OutputFile;
import com.zalrador.firenze.common.model.reports.Queries;
import com.zalrador.firenze.common.model.reports.ReportInstance;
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
import java.util.ArrayList;

public class ReportTemplateImpl implements IXmlable2, Cloneable {
	
	/**
	 * Created at field initialization, so add works right after either constructor; in the XML
	 * constructor this runs before unmarshal, so the list exists, empty, when binding starts.
	 */
	protected ArrayList<com.zalrador.firenze.common.model.reports.OutputFile>	outputFiles = new ArrayList<com.zalrador.firenze.common.model.reports.OutputFile>();
	protected ArrayList<com.zalrador.firenze.common.model.reports.Include>	includes = new ArrayList<com.zalrador.firenze.common.model.reports.Include>();

		protected java.lang.String component;
		protected java.lang.String slaLevel;
		/**
		 * Both display orders are stored as strings; nothing here compares them as numbers, so
		 * "10" and "9" are only text to this class.
		 */
		protected java.lang.String displayOrder;
		protected java.lang.String displayReportOrder;
		protected Layout layout;
		protected java.lang.String type;
		protected java.lang.String category;
		/**
		 * A nested report instance held by reference; its setter and getter neither copy nor check
		 * it, so one instance object may be shared by several templates.
		 */
		protected ReportInstance reportInstance;
		protected java.lang.String reportType;
		protected java.lang.String folder;
		protected java.lang.String customLevel;
		protected java.lang.String moDisplayName;
		protected ReportParameters reportParameters;
		protected java.lang.String description;
		protected Queries queries;
		protected java.lang.String name;
		protected Charts charts;
		protected java.lang.String application;

	public Charts getCharts() {
		return charts;
	}
	public void setDescription(java.lang.String newValue) {
		this.description = newValue;
	}

	public void setCustomLevel(java.lang.String newValue) {
		this.customLevel = newValue;
	}

	/** Marshal this object out to a Writer.  This is just a shortcut
	  * for getting the Marshaller for manual marshalling.
	  */
	public void toXml(Writer out) {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
			xutil.marshal(out, this);
		} catch (XmlUtilException e) {
			// XmlUtilError lets the checked failure escape a method that declares no exceptions.
			throw new XmlUtilError(e);
		}
	}

	/** Clones this object; CloneUtil copies the fields into the clone. */
	@Override
	public ReportTemplateImpl clone() throws CloneNotSupportedException {
		// Object.clone copies each field by reference, including both list references, before
		// CloneUtil works on the copy; without that step the clone and this template would share
		// the same lists.
		Object obj = super.clone();
		CloneUtil.autoClone(this, obj, ReportTemplateImpl.class);

		return (ReportTemplateImpl) obj;
	}

	public void setSlaLevel(java.lang.String newValue) {
		this.slaLevel = newValue;
	}

	/**
	 * Returns the live list, not a copy, so adding to it is the same as calling addInclude; the
	 * singular name covers the whole list.
	 */
	public ArrayList<com.zalrador.firenze.common.model.reports.Include> getInclude() {
		return this.includes;
	}

	public void setFolder(java.lang.String newValue) {
		this.folder = newValue;
	}

	public ArrayList<com.zalrador.firenze.common.model.reports.OutputFile> getOutputFile() {
		return this.outputFiles;
	}

	/** @todo: validate needs implementaiton specific to each dtd element */
	public void validate() throws ValidateException {
	} // of validate

	public java.lang.String getApplication() {
		return this.application;
	}

	public void setReportType(java.lang.String newValue) {
		this.reportType = newValue;
	}

	/** construct this element from xml document
	  *
	  * @param xml xml document
	  */
	public ReportTemplateImpl(String xml) throws XmlUtilException {
		XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
		// A parse or binding failure propagates as the checked XmlUtilException, so the caller
		// gets no object at all.
		xutil.unmarshal(this, xml);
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

	public java.lang.String getFolder() {
		return this.folder;
	}

	public void clearIncludes() {
		// Empties the list in place, so any reference taken earlier from getInclude also becomes
		// empty.
		includes.clear();
	}

	public void removeInclude(com.zalrador.firenze.common.model.reports.Include toRemove) {
		// ArrayList.remove(Object) drops only the first element equal by equals and does nothing
		// when none matches: with includes [a, b, a], removing a leaves [b, a].
		includes.remove(toRemove);
	}

	public ReportParameters getReportParameters() {
		return reportParameters;
	}

	public void setReportInstance(ReportInstance newValue) {
		this.reportInstance = newValue;
	}

	public java.lang.String getDescription() {
		return this.description;
	}

	public void setType(java.lang.String newValue) {
		this.type = newValue;
	}

	public void setQueries(Queries newValue) {
		this.queries = newValue;
	}

	public java.lang.String getComponent() {
		return this.component;
	}

	public java.lang.String getCategory() {
		return this.category;
	}

	public void removeOutputFile(com.zalrador.firenze.common.model.reports.OutputFile toRemove) {
		// Same rule as removeInclude: only the first equal element goes, and a missing one is
		// ignored.
		outputFiles.remove(toRemove);
	}

	public void setReportParameters(ReportParameters newValue) {
		this.reportParameters = newValue;
	}

	public void addInclude(com.zalrador.firenze.common.model.reports.Include toAdd) {
		// Appends at the end with no duplicate or null check, so list order is the order of the
		// add calls.
		includes.add(toAdd);
	}

	public java.lang.String getCustomLevel() {
		return this.customLevel;
	}

	public java.lang.String getMoDisplayName() {
		return this.moDisplayName;
	}

	public void addOutputFile(com.zalrador.firenze.common.model.reports.OutputFile toAdd) {
		outputFiles.add(toAdd);
	}

	public void setName(java.lang.String newValue) {
		this.name = newValue;
	}

	public void setCategory(java.lang.String newValue) {
		this.category = newValue;
	}

	public java.lang.String getDisplayOrder() {
		return this.displayOrder;
	}

	public java.lang.String getType() {
		return this.type;
	}

	/** trivial constructor */
	public ReportTemplateImpl() {
	}

	public ReportInstance getReportInstance() {
		return reportInstance;
	}

	public Queries getQueries() {
		return queries;
	}

	public void setCharts(Charts newValue) {
		this.charts = newValue;
	}

	public void setLayout(Layout newValue) {
		this.layout = newValue;
	}

	public java.lang.String getSlaLevel() {
		return this.slaLevel;
	}

	public void setComponent(java.lang.String newValue) {
		this.component = newValue;
	}

	public void setDisplayReportOrder(java.lang.String newValue) {
		this.displayReportOrder = newValue;
	}

	public java.lang.String getReportType() {
		return this.reportType;
	}

	/** marshal this object to an xml string.
	  * This is just a shortcut for getting a Marshaller for manual marshalling.
	  */
	public java.lang.String toXml() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
			// The string is printed from a fresh element tree, built the same way toXmlElement
			// builds its result.
			return XmlPrint.printXml(xutil.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public void setMoDisplayName(java.lang.String newValue) {
		this.moDisplayName = newValue;
	}

	public void setApplication(java.lang.String newValue) {
		this.application = newValue;
	}

	public Layout getLayout() {
		return layout;
	}

	public java.lang.String getName() {
		return this.name;
	}

	public void clearOutputFiles() {
		// Clears in place; lists fetched earlier through getOutputFile see the change.
		outputFiles.clear();
	}

	public void setDisplayOrder(java.lang.String newValue) {
		this.displayOrder = newValue;
	}

	public java.lang.String getDisplayReportOrder() {
		return this.displayReportOrder;
	}
}
