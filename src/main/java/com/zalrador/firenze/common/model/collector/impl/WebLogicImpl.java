/*
 * Holds an Attributes object, a type string and a WebLogicMonitorable, and converts them to and
 * from XML through a binder that XmlBindUtilFactory returns for the Collector.dtd grammar and the
 * collector model package. Each output method, whether it builds an element, a string or writes to
 * a Writer, looks that binder up on every call and rethrows its checked XmlUtilException as an
 * unchecked XmlUtilError. The String constructor uses the same binder to fill the fields and lets
 * XmlUtilException reach its caller. The accessors store and return references as given, and no
 * method checks them for null.
 */
package com.zalrador.firenze.common.model.collector.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.collector.Attributes;
import com.zalrador.firenze.common.model.collector.WebLogicMonitorable;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

public class WebLogicImpl implements IXmlable2, java.lang.Cloneable
{
	protected Attributes attributes;
	protected String type;
	protected WebLogicMonitorable webLogicMonitorable;
	

	/**
	 * Accepts any state: the body is empty, so it never throws ValidateException and unset fields
	 * go to the marshaller as they are.
	 */
	public void validate() throws ValidateException {
	}


	public XmlElement toXmlElement() {
		XmlBindUtil xutil = null;
		try
		{
			// The binder is fetched on each call rather than kept in a field, and all output forms
			// and the parsing constructor name the same DTD and package pair; changing the pair in
			// one place only would make written and parsed XML disagree.
			xutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
			return (xutil.marshal(this));
		}
		catch (XmlUtilException e)
		{
			// XmlUtilError leaves a method that declares no throws clause, so it is unchecked and
			// callers need no try block.
			throw (new XmlUtilError(e));
		}
	}


	public String toXml() {
		XmlBindUtil xutil = null;
		try
		{
			xutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
			// Marshals to an element first and then prints it, so the text matches what
			// toXmlElement() would return for the same state.
			return (XmlPrint.printXml(xutil.marshal(this)));
		}
		catch (XmlUtilException e)
		{
			throw (new XmlUtilError(e));
		}
	}


	public void setAttributes(final Attributes value) {
		this.attributes = value;
	}


	public String getType() {
		return (this.type);
	}


	public void setWebLogicMonitorable(final WebLogicMonitorable value) {
		this.webLogicMonitorable = value;
	}


	public WebLogicMonitorable getWebLogicMonitorable() {
		return (this.webLogicMonitorable);
	}


	public void setType(final String value) {
		this.type = value;
	}


	public void toXml(java.io.Writer out) {
		XmlBindUtil xutil = null;
		try
		{
			xutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
			xutil.marshal(out, this);
		}
		catch (XmlUtilException e)
		{
			throw (new XmlUtilError(e));
		}
	}


	public WebLogicImpl clone() throws java.lang.CloneNotSupportedException {
		// Object.clone copies field references only, so without the autoClone step the copy would
		// share attributes and webLogicMonitorable with this object.
		Object o = super.clone();
		com.zalrador.firenze.common.utils.CloneUtil.autoClone(this, o, WebLogicImpl.class);
		return ((WebLogicImpl) o);
	}


	public Attributes getAttributes() {
		return (this.attributes);
	}


	public WebLogicImpl() {}


	/**
	 * Fills the fields from an XML string; a parse or binding failure surfaces as the checked
	 * XmlUtilException, not wrapped as in the output methods.
	 */
	public WebLogicImpl(String xmlStr) throws XmlUtilException {
		XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
		xutil.unmarshal(this, xmlStr);
	}

}
