/*
 * Holds the same data as RuleNamesImpl, a name list and an independent count, but uses a raw
 * ArrayList and a List-typed getter and has no clone support. Every marshal and unmarshal call
 * builds a fresh XmlBindUtil from the DTD URL returned by FirenzeUtils.getDtdUrl, then sets the
 * default package before using it.
 */
package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class RuleNamesImpl2 implements IXmlable2 {

	/**
	 * The raw type means entries are added as String through addRuleName, while callers of
	 * getRuleName can insert objects of any type.
	 */
	protected ArrayList ruleNames = new ArrayList();
	protected int count;

	public RuleNamesImpl2() {
	}

	public void clearRuleNames() {
		ruleNames.clear();
	}

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil xutil = new XmlBindUtil(FirenzeUtils
					.getDtdUrl("/engine/engine-protocol.dtd"));
			// The package is set before marshal, the same order used in toXml and in the XML
			// constructor.
			xutil.setDefaultPackage("com.zalrador.firenze.common.model.engine");
			return xutil.marshal(this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public String toXml() {
		try {
			XmlBindUtil xutil = new XmlBindUtil(FirenzeUtils
					.getDtdUrl("/engine/engine-protocol.dtd"));
			xutil.setDefaultPackage("com.zalrador.firenze.common.model.engine");
			return XmlPrint.printXml(xutil.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public void removeRuleName(String ruleName) {
		ruleNames.remove(ruleName);

	}

	public int getCount() {
		return this.count;
	}

	public void validate() throws ValidateException {
	}

	public RuleNamesImpl2(String xml) throws XmlUtilException {
		XmlBindUtil xutil = new XmlBindUtil(FirenzeUtils
				.getDtdUrl("/engine/engine-protocol.dtd"));
		xutil.setDefaultPackage("com.zalrador.firenze.common.model.engine");
		// Exceptions from building the binder or from unmarshalling reach the caller unwrapped.
		xutil.unmarshal(this, xml);
	}

	/**
	 * Returns the backing list itself as a raw List.
	 */
	public List getRuleName() {
		return ruleNames;
	}

	public void toXml(Writer out) {
		try {
			XmlBindUtil xutil = new XmlBindUtil(FirenzeUtils
					.getDtdUrl("/engine/engine-protocol.dtd"));
			xutil.setDefaultPackage("com.zalrador.firenze.common.model.engine");
			xutil.marshal(out, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public void addRuleName(String str) {
		this.ruleNames.add(str);

	}

	public void setCount(int count) {
		this.count = count;

	}

}
