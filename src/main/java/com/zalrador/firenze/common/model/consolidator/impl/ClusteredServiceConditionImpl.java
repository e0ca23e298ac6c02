/*
 * Models a named clustered service condition: a list of member condition names plus good and
 * degraded levels, each given as a percentage and as a count. Instances are bindable to and from
 * XML and cloneable. Every output method fetches a binder for the consolidator protocol DTD and
 * model package and marshals to an element, a string or a Writer, wrapping failures in
 * XmlUtilError. The String constructor parses XML into the fields. ServiceLevelAgreement.validate
 * reads the name and member names to check cross-references.
 */
package com.zalrador.firenze.common.model.consolidator.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.consolidator.ServiceConditionNames;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class ClusteredServiceConditionImpl implements IXmlable2, Cloneable {

	/**
	 * Boxed Integer, so this and the other three levels can be null when unset; callers must check
	 * before unboxing.
	 */
	protected Integer degradedLevelPct;
	protected Integer degradedLevelCount;
	protected Integer goodLevelCount;
	/**
	 * Member names that ServiceLevelAgreement.validate checks against its pool of known and newly
	 * declared conditions.
	 */
	protected ServiceConditionNames serviceConditionNames;
	/**
	 * Other clustered conditions in the same agreement may list this name as a member, since
	 * validate adds it to the known pool.
	 */
	protected String name;
	protected Integer goodLevelPct;

	public Integer getDegradedLevelPct() {
		return this.degradedLevelPct;
	}

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil util = XmlBindUtilFactory.getXutil(
					"/consolidator/consolidator-protocol.dtd",
					"com.zalrador.firenze.common.model.consolidator");
			// Binder failures surface as the unchecked XmlUtilError.
			return util.marshal(this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public void setGoodLevelCount(Integer value) {
		this.goodLevelCount = value;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String toXml() {
		try {
			XmlBindUtil util = XmlBindUtilFactory.getXutil(
					"/consolidator/consolidator-protocol.dtd",
					"com.zalrador.firenze.common.model.consolidator");
			// XmlPrint renders the marshalled element to text.
			return XmlPrint.printXml(util.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public ServiceConditionNames getServiceConditionNames() {
		return this.serviceConditionNames;
	}

	public void toXml(Writer out) {
		try {
			XmlBindUtil util = XmlBindUtilFactory.getXutil(
					"/consolidator/consolidator-protocol.dtd",
					"com.zalrador.firenze.common.model.consolidator");
			// Streams to the caller's Writer without closing it.
			util.marshal(out, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	/**
	 * Parses XML into the fields with the same binder the output methods use, throwing
	 * XmlUtilException on failure.
	 */
	public ClusteredServiceConditionImpl(String xml) throws XmlUtilException {
		XmlBindUtil util = XmlBindUtilFactory.getXutil(
				"/consolidator/consolidator-protocol.dtd",
				"com.zalrador.firenze.common.model.consolidator");
		util.unmarshal(this, xml);
	}

	/**
	 * Declares the covariant return type, so callers need no cast, while the message classes above
	 * return Object.
	 */
	public ClusteredServiceConditionImpl clone()
			throws CloneNotSupportedException {
		// The shallow copy from Object.clone is passed with this class to CloneUtil.autoClone,
		// then cast and returned.
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, ClusteredServiceConditionImpl.class);
		return (ClusteredServiceConditionImpl) newObj;
	}

	public String getName() {
		return this.name;
	}

	public void setDegradedLevelCount(Integer value) {
		this.degradedLevelCount = value;
	}

	public void setDegradedLevelPct(Integer value) {
		this.degradedLevelPct = value;
	}

	public Integer getGoodLevelPct() {
		return this.goodLevelPct;
	}

	/**
	 * Accepts every instance; no relation between the percentage and count levels is enforced
	 * here.
	 */
	public void validate() throws ValidateException {
	}

	public ClusteredServiceConditionImpl() {
	}

	public Integer getDegradedLevelCount() {
		return this.degradedLevelCount;
	}

	public void setGoodLevelPct(Integer value) {
		this.goodLevelPct = value;
	}

	public Integer getGoodLevelCount() {
		return this.goodLevelCount;
	}

	/**
	 * Replaces the whole names holder; a null value makes ServiceLevelAgreement.validate fail when
	 * it reads the member names.
	 */
	public void setServiceConditionNames(ServiceConditionNames value) {
		this.serviceConditionNames = value;
	}
}
