/*
 * Log entry model bound from XML either by its superclass or, through the three-argument
 * constructor, with a DTD and default model package chosen by the caller. The instantiated flag
 * records whether binding has run, and instantiate parses once and then sets it. The toXml
 * variants marshal with the stored DTD and package when one was given, and otherwise fall back to
 * the superclass.
 */
package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.common.impl.LogEntryImpl;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.io.IOException;
import java.io.Writer;
import java.util.regex.Pattern;

public class LogEntry extends LogEntryImpl {

	/**
	 * Matches the start of a LogEntry tag without its closing bracket, so tags that carry
	 * attributes also match.
	 */
	public static final Pattern START_PATTERN = Pattern.compile("<LogEntry");

	public static final Pattern END_PATTERN = Pattern.compile("</LogEntry>");

	
	private String protocolDtd;

	private String defaultModelPkg;

	private String xml;

	public LogEntry(String xml) throws XmlUtilException {
		super(xml);
		instantiated = true;
	}

	/**
	 * This initializer runs after super(xml) returns and before each constructor body, so each
	 * constructor's own assignment or its call to instantiate decides the final value.
	 */
	boolean instantiated = false;

	public LogEntry() {
		instantiated = true;
	}

	public LogEntry(String xml, String protocolDtd, String defaultModelPkg) throws XmlUtilException {
		this.protocolDtd = protocolDtd;
		this.defaultModelPkg = defaultModelPkg;
		this.xml = xml;
		instantiate();
	}

	private void instantiate() {
		if (!instantiated) {
			try {
				XmlBindUtil util = new XmlBindUtil(FirenzeUtils.getDtdUrl(protocolDtd));
				util.setDefaultPackage(defaultModelPkg);
				util.unmarshal(this, xml);
			} catch (XmlUtilException ex) {
				// A parse failure is only printed, and the entry is still marked instantiated
				// below, so binding is not tried again.
				ex.printStackTrace();
			}
			instantiated = true;
		}
	}

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil util = new XmlBindUtil(FirenzeUtils.getDtdUrl(protocolDtd));
			util.setDefaultPackage(defaultModelPkg);
			return util.marshal(this);
		} catch (XmlUtilException ex) {
			// Wraps the checked exception in XmlUtilError so that callers of this method need not
			// declare it.
			throw new XmlUtilError(ex);
		}
	}

	public String toXml() {
		if (!instantiated) {
			return xml;
		}

		// Entries built without a DTD, by the no-argument or single-string constructor, use the
		// superclass serializer.
		if (protocolDtd == null) {
			return super.toXml();
		}

		instantiate();
		try {
			XmlBindUtil util = new XmlBindUtil(FirenzeUtils.getDtdUrl(protocolDtd));
			util.setDefaultPackage(defaultModelPkg);
			// Renders the marshalled element as text through XmlPrint.
			return XmlPrint.printXml(util.marshal(this));
		} catch (XmlUtilException ex) {
			throw new XmlUtilError(ex);
		}
	}

	public void toXml(Writer out) {
		if (!instantiated) {
			try {
				out.write(xml);
			} catch (IOException ex) { }
			return;
		}

		instantiate();
		try {
			XmlBindUtil util = new XmlBindUtil(FirenzeUtils.getDtdUrl(protocolDtd));
			util.setDefaultPackage(defaultModelPkg);
			util.marshal(out, this);
		} catch (XmlUtilException ex) {
			throw new XmlUtilError(ex);
		}
	}
}
