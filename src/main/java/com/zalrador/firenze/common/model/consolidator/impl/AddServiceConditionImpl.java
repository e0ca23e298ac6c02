/*
 * Carries a service name and one ConsolidatorCollection as an XML-bindable, cloneable
 * add-service-condition message. Each output method asks XmlBindUtilFactory for the binder tied to
 * the consolidator protocol DTD and model package, then marshals this object to an element, a
 * printed string or a Writer. Binder failures there become the unchecked XmlUtilError. The String
 * constructor parses XML into the fields and lets XmlUtilException propagate.
 */
package com.zalrador.firenze.common.model.consolidator.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.consolidator.ConsolidatorCollection;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class AddServiceConditionImpl implements IXmlable2, Cloneable {
	protected String serviceName;
	/**
	 * Nested collection bound as a child element; it is the same type
	 * ServiceLevelAgreement.validate walks to collect condition names and schedules.
	 */
	protected ConsolidatorCollection consolidatorCollection;

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil util = XmlBindUtilFactory.getXutil(
					"/consolidator/consolidator-protocol.dtd",
					"com.zalrador.firenze.common.model.consolidator");
			// Checked binder failures are rethrown as XmlUtilError, so callers see no checked
			// exception.
			return util.marshal(this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public AddServiceConditionImpl() {
	}

	public String toXml() {
		try {
			XmlBindUtil util = XmlBindUtilFactory.getXutil(
					"/consolidator/consolidator-protocol.dtd",
					"com.zalrador.firenze.common.model.consolidator");
			// XmlPrint renders the marshalled element to a string.
			return XmlPrint.printXml(util.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public void setConsolidatorCollection(ConsolidatorCollection value) {
		this.consolidatorCollection = value;
	}

	public String getServiceName() {
		return this.serviceName;
	}

	/**
	 * Accepts every instance; neither serviceName nor consolidatorCollection is checked for null.
	 */
	public void validate() throws ValidateException {
	}

	public ConsolidatorCollection getConsolidatorCollection() {
		return this.consolidatorCollection;
	}

	public void setServiceName(String value) {
		this.serviceName = value;
	}

	public void toXml(Writer out) {
		try {
			XmlBindUtil util = XmlBindUtilFactory.getXutil(
					"/consolidator/consolidator-protocol.dtd",
					"com.zalrador.firenze.common.model.consolidator");
			// Output goes directly to the given Writer, which is not flushed or closed here.
			util.marshal(out, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	/**
	 * Object.clone supplies a shallow copy, which is passed with this class to CloneUtil.autoClone
	 * and then returned.
	 */
	public Object clone() throws CloneNotSupportedException {
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, AddServiceConditionImpl.class);
		return newObj;
	}

	/**
	 * Fills the fields from XML through the same binder the output methods use; malformed input
	 * throws XmlUtilException.
	 */
	public AddServiceConditionImpl(String xml) throws XmlUtilException {
		XmlBindUtil util = XmlBindUtilFactory.getXutil(
				"/consolidator/consolidator-protocol.dtd",
				"com.zalrador.firenze.common.model.consolidator");
		util.unmarshal(this, xml);
	}
}
