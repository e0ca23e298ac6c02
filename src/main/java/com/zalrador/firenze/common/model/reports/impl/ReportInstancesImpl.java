package com.zalrador.firenze.common.model.reports.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.reports.ReportInstance;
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
 * Holder for a list of report instances plus a separately stored count, bound to the Reports DTD.
 */
public class ReportInstancesImpl implements IXmlable2, Cloneable {
	
	/**
	 * Created at declaration, before any constructor body runs, so the XML constructor's unmarshal
	 * finds an empty list and no method here leaves it null.
	 */
	protected ArrayList<com.zalrador.firenze.common.model.reports.ReportInstance>	reportInstances = new ArrayList<com.zalrador.firenze.common.model.reports.ReportInstance>();

		/**
		 * Stored apart from the list: add, remove and clear leave it unchanged, so it need not
		 * match the list size.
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
	 * Removes only the first element equal to the argument and does nothing if none matches; add
	 * accepts duplicates, so others may remain.
	 */
	public void removeReportInstance(com.zalrador.firenze.common.model.reports.ReportInstance toRemove) {
		reportInstances.remove(toRemove);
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

	/**
	 * Returns the live list, so changes the caller makes alter this object.
	 */
	public ArrayList<com.zalrador.firenze.common.model.reports.ReportInstance> getReportInstance() {
		return this.reportInstances;
	}

	/** trivial constructor */
	public ReportInstancesImpl() {
	}

	/** Clones this object; CloneUtil copies the fields into the clone. */
	@Override
	public ReportInstancesImpl clone() throws CloneNotSupportedException {
		Object obj = super.clone();
		// After super.clone() alone the clone and the original share the same list object.
		CloneUtil.autoClone(this, obj, ReportInstancesImpl.class);

		return (ReportInstancesImpl) obj;
	}

	public void addReportInstance(com.zalrador.firenze.common.model.reports.ReportInstance toAdd) {
		reportInstances.add(toAdd);
	}

	/** construct this element from xml document
	  *
	  * @param xml xml document
	  */
	public ReportInstancesImpl(String xml) throws XmlUtilException {
		XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
		xutil.unmarshal(this, xml);
	}

	public void clearReportInstances() {
		reportInstances.clear();
	}

	/** @todo: validate needs implementaiton specific to each dtd element */
	public void validate() throws ValidateException {
	} // of validate
	public void setCount(int newValue) {
		this.count = newValue;
	}
}
