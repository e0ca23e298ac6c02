package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.engine.EventRule;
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
 * Response listing event rules, where the list is the only state.
 */
public class ListEventRulesResponseImpl implements IXmlable2, Cloneable {

	/**
	 * The list is never null after either constructor, and it already exists when the XML
	 * constructor calls unmarshal.
	 */
	protected ArrayList<EventRule> eventRules = new ArrayList<EventRule>();

	/**
	 * This clears the live list, so any reference obtained from getEventRule() sees it empty as
	 * well.
	 */
	public void clearEventRules() {
		eventRules.clear();
	}

	/**
	 * Gets the value of the eventRule property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside this object. This is why there is not a
	 * <CODE>set</CODE> method for the eventRule property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getEventRule().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link EventRule
	 * }
	 * 
	 * 
	 */
	public ArrayList<EventRule> getEventRule() {
		return this.eventRules;
	}

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil(
					"/engine/engine-protocol.dtd",
					"com.zalrador.firenze.common.model.engine");
			return xutil.marshal(this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	/**
	 * A parse failure here surfaces as the checked XmlUtilException, whereas the toXml methods
	 * wrap it in XmlUtilError.
	 */
	public ListEventRulesResponseImpl(String xmlStr) throws XmlUtilException {
		XmlBindUtil xutil = XmlBindUtilFactory.getXutil(
				"/engine/engine-protocol.dtd",
				"com.zalrador.firenze.common.model.engine");
		xutil.unmarshal(this, xmlStr);
	}

	public String toXml() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil(
					"/engine/engine-protocol.dtd",
					"com.zalrador.firenze.common.model.engine");
			return XmlPrint.printXml(xutil.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public ListEventRulesResponseImpl() {
		super();
	}

	public void validate() throws ValidateException {
	}

	/**
	 * Only the first rule equal to the argument by equals() is removed. If none matches, nothing
	 * happens.
	 */
	public void removeEventRule(EventRule eventRule) {
		eventRules.remove(eventRule);
	}

	public void toXml(Writer out) {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil(
					"/engine/engine-protocol.dtd",
					"com.zalrador.firenze.common.model.engine");
			xutil.marshal(out, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	@Override
	public ListEventRulesResponseImpl clone() throws CloneNotSupportedException {
		// super.clone() leaves both objects sharing one list until CloneUtil.autoClone runs.
		ListEventRulesResponseImpl ret = (ListEventRulesResponseImpl) super
				.clone();
		CloneUtil.autoClone(this, ret, ListEventRulesResponseImpl.class);
		return ret;
	}

	/**
	 * Null and duplicate rules are accepted and kept in insertion order.
	 */
	public void addEventRule(EventRule eventRule) {
		eventRules.add(eventRule);
	}

}
