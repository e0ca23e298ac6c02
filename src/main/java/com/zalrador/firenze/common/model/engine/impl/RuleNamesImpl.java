/*
 * Carries a list of rule names and a separate count for the engine protocol, and converts to and
 * from XML through an XmlBindUtil fetched from XmlBindUtilFactory with the engine protocol DTD and
 * default package. The count is a plain field: adding, removing or clearing names never changes
 * it, so it can differ from the list's size unless callers keep the two in step.
 */
package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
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

public class RuleNamesImpl implements IXmlable2, Cloneable {

	protected java.util.ArrayList<String> ruleNames = new java.util.ArrayList<String>();
	protected int count;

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

	public void removeRuleName(String ruleName) {
		// Removes the first equal entry only; names can repeat because addRuleName does not check
		// for duplicates, and removing an absent name changes nothing.
		this.ruleNames.remove(ruleName);

	}

	public int getCount() {
		return this.count;
	}

	/**
	 * Unmarshals xml into this instance, using the engine protocol DTD.
	 */
	public RuleNamesImpl(String xml) throws XmlUtilException {
		XmlBindUtil xutil = XmlBindUtilFactory.getXutil(
				"/engine/engine-protocol.dtd",
				"com.zalrador.firenze.common.model.engine");
		// Runs after the field initialiser, so ruleNames is already an empty list when unmarshal
		// fills this object.
		xutil.unmarshal(this, xml);
	}

	public ArrayList<String> getRuleName() {
		// Returns the live list, not a copy, so edits made through it change this object.
		return this.ruleNames;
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
	public RuleNamesImpl clone() throws CloneNotSupportedException {
		Object obj = super.clone();
		// super.clone leaves the copy sharing the ruleNames list with the original; obj is
		// returned as autoClone leaves it.
		CloneUtil.autoClone(this, obj, RuleNamesImpl.class);
		return (RuleNamesImpl) obj;
	}

	public void addRuleName(String str) {
		this.ruleNames.add(str);

	}

	public RuleNamesImpl() {
	}

	public void clearRuleNames() {
		ruleNames.clear();
	}

	public void validate() throws ValidateException {
	}

	public void setCount(int count) {
		this.count = count;

	}

}
