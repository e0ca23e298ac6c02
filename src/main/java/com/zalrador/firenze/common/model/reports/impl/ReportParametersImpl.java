package com.zalrador.firenze.common.model.reports.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.reports.ReportParameter;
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
 * Holder for a list of report parameters with a count stored beside it, bound to the Reports DTD.
 */
public class ReportParametersImpl implements IXmlable2, Cloneable {
	
	/**
	 * Initialized at declaration, so it exists and is empty before the XML constructor unmarshals
	 * into it.
	 */
	protected ArrayList<com.zalrador.firenze.common.model.reports.ReportParameter>	reportParameters = new ArrayList<com.zalrador.firenze.common.model.reports.ReportParameter>();

		/**
		 * Not derived from the list: addReportParameter, removeReportParameter and
		 * clearReportParameters never touch it, so it can differ from the list size.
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

	public int getCount() {
		return this.count;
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

	public void addReportParameter(com.zalrador.firenze.common.model.reports.ReportParameter toAdd) {
		reportParameters.add(toAdd);
	}

	/** Clones this object; CloneUtil copies the fields into the clone. */
	@Override
	public ReportParametersImpl clone() throws CloneNotSupportedException {
		Object obj = super.clone();
		// The shallow copy from super.clone() still points at the original's list when this call
		// is made.
		CloneUtil.autoClone(this, obj, ReportParametersImpl.class);

		return (ReportParametersImpl) obj;
	}

	public void clearReportParameters() {
		reportParameters.clear();
	}

	/** @todo: validate needs implementaiton specific to each dtd element */
	public void validate() throws ValidateException {
	} // of validate

	/** trivial constructor */
	public ReportParametersImpl() {
	}

	/** construct this element from xml document
	  *
	  * @param xml xml document
	  */
	public ReportParametersImpl(String xml) throws XmlUtilException {
		XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
		xutil.unmarshal(this, xml);
	}

	/**
	 * Hands out the live list; callers that change it change this object.
	 */
	public ArrayList<com.zalrador.firenze.common.model.reports.ReportParameter> getReportParameter() {
		return this.reportParameters;
	}

	public void removeReportParameter(com.zalrador.firenze.common.model.reports.ReportParameter toRemove) {
		// Only the first element equal to the argument goes; if none matches the list is left as
		// it was.
		reportParameters.remove(toRemove);
	}

	public void setCount(int newValue) {
		this.count = newValue;
	}
}
