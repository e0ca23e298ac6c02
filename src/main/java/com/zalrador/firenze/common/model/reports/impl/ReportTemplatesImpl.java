package com.zalrador.firenze.common.model.reports.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.reports.ReportTemplate;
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
 * Holder for a list of report templates with a count stored beside it, bound to the Reports DTD.
 */
public class ReportTemplatesImpl implements IXmlable2, Cloneable {
	
	/**
	 * Created at declaration, so the list is present and empty before the XML constructor
	 * unmarshals into it.
	 */
	protected ArrayList<com.zalrador.firenze.common.model.reports.ReportTemplate>	reportTemplates = new ArrayList<com.zalrador.firenze.common.model.reports.ReportTemplate>();

		/**
		 * Kept apart from the list: adding, removing or clearing templates never changes it, so it
		 * need not equal the list size.
		 */
		protected int count;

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
			return XmlPrint.printXml(xutil.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	/**
	 * Returns the live list, so callers that change it change this object.
	 */
	public ArrayList<com.zalrador.firenze.common.model.reports.ReportTemplate> getReportTemplate() {
		return this.reportTemplates;
	}

	public int getCount() {
		return this.count;
	}

	public void clearReportTemplates() {
		reportTemplates.clear();
	}

	/** Marshal this object out to a Writer.  This is just a shortcut
	  * for getting the Marshaller for manual marshalling.
	  */
	public void toXml(Writer out) {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
			xutil.marshal(out, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	/** Clones this object; CloneUtil copies the fields into the clone. */
	@Override
	public ReportTemplatesImpl clone() throws CloneNotSupportedException {
		Object obj = super.clone();
		// The shallow copy from super.clone() still shares the original's list at this point.
		CloneUtil.autoClone(this, obj, ReportTemplatesImpl.class);

		return (ReportTemplatesImpl) obj;
	}

	public void removeReportTemplate(com.zalrador.firenze.common.model.reports.ReportTemplate toRemove) {
		// Removes the first template equal to the argument; nothing happens if none matches.
		reportTemplates.remove(toRemove);
	}

	/** @todo: validate needs implementaiton specific to each dtd element */
	public void validate() throws ValidateException {
	} // of validate

	/** trivial constructor */
	public ReportTemplatesImpl() {
	}

	public void addReportTemplate(com.zalrador.firenze.common.model.reports.ReportTemplate toAdd) {
		reportTemplates.add(toAdd);
	}

	/** construct this element from xml document
	  *
	  * @param xml xml document
	  */
	public ReportTemplatesImpl(String xml) throws XmlUtilException {
		XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
		xutil.unmarshal(this, xml);
	}

	public void setCount(int newValue) {
		this.count = newValue;
	}
}
