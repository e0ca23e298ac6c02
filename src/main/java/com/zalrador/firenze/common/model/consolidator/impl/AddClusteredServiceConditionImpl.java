/*
 * Carries a service name and one ClusteredServiceCondition as an XML-bindable, cloneable message.
 * Each output method gets a binder from XmlBindUtilFactory for the consolidator protocol DTD and
 * model package, then marshals this object to an element, a printed string or a Writer. The String
 * constructor runs the reverse step, filling the fields from XML. Output failures surface as the
 * unchecked XmlUtilError, while the parsing constructor lets the checked XmlUtilException reach
 * its caller.
 */
package com.zalrador.firenze.common.model.consolidator.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.consolidator.ClusteredServiceCondition;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class AddClusteredServiceConditionImpl implements IXmlable2, Cloneable {
	protected String serviceName;
	/**
	 * The nested clustered condition is bound as a child of this message when marshalling and
	 * filled in when parsing.
	 */
	protected ClusteredServiceCondition clusteredServiceCondition;

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil util = XmlBindUtilFactory.getXutil(
					"/consolidator/consolidator-protocol.dtd",
					"com.zalrador.firenze.common.model.consolidator");
			// A fresh binder lookup happens on every call; the factory is asked with the same DTD
			// path and package each time.
			return util.marshal(this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public String toXml() {
		try {
			XmlBindUtil util = XmlBindUtilFactory.getXutil(
					"/consolidator/consolidator-protocol.dtd",
					"com.zalrador.firenze.common.model.consolidator");
			// Marshals to an element first, then lets XmlPrint render that element as text.
			return XmlPrint.printXml(util.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public String getServiceName() {
		return this.serviceName;
	}

	/**
	 * Accepts every instance, whatever the fields hold, null included.
	 */
	public void validate() throws ValidateException {
	}

	public void setClusteredServiceCondition(ClusteredServiceCondition value) {
		this.clusteredServiceCondition = value;
	}

	public AddClusteredServiceConditionImpl() {
	}

	public void setServiceName(String value) {
		this.serviceName = value;
	}

	public void toXml(Writer out) {
		try {
			XmlBindUtil util = XmlBindUtilFactory.getXutil(
					"/consolidator/consolidator-protocol.dtd",
					"com.zalrador.firenze.common.model.consolidator");
			// Writes straight to the given Writer without building a string; the Writer is not
			// closed here.
			util.marshal(out, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	/**
	 * Unlike the output methods, parse failures are not wrapped, so callers must handle
	 * XmlUtilException.
	 */
	public AddClusteredServiceConditionImpl(String xml) throws XmlUtilException {
		XmlBindUtil util = XmlBindUtilFactory.getXutil(
				"/consolidator/consolidator-protocol.dtd",
				"com.zalrador.firenze.common.model.consolidator");
		util.unmarshal(this, xml);
	}

	public ClusteredServiceCondition getClusteredServiceCondition() {
		return this.clusteredServiceCondition;
	}

	/**
	 * Starts from Object.clone's shallow copy, then passes the original, the copy and this class
	 * to CloneUtil.autoClone before returning the copy.
	 */
	public Object clone() throws CloneNotSupportedException {
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, AddClusteredServiceConditionImpl.class);
		return newObj;
	}
}
