package com.zalrador.firenze.common.model.webui.impl;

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

/**
 * Data holder for an application name bound against the webui DTD.
 */
public  class UIApplicationImpl implements IXmlable2,Cloneable{
	protected String name;

	/**
	 * Gets the value of the Name attribute
	 * 
	 * @return
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * creates UIApplicationImpl from the XML string.
	 * 
	 * @param xml
	 * @throws XmlUtilException
	 */
	public UIApplicationImpl(String xml) throws XmlUtilException {
		XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/webui.dtd", "com.zalrador.firenze.common.model.webui");
		// Fills the name in place from the XML; a parse failure is thrown as the checked
		// XmlUtilException.
		m.unmarshal (this, xml);
	}

	/**
	 * Returns an XmlElement that represents this instance
	 * @return
	 */
	public XmlElement toXmlElement() {

		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/webui.dtd" , "com.zalrador.firenze.common.model.webui");
			// The binder is fetched for each call; checked failures are rethrown below as
			// XmlUtilError.
			return m.marshal (this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError (e);
		}
	}

	/**
	 * Sets the value of the Name attribute
	 * 
	 * @param s
	 */
	public void setName(String s) {
		this.name = s;
	}

	/**
	 * Returns the XML string representation of this object
	 * @return
	 */
	public String toXml() {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/webui.dtd" , "com.zalrador.firenze.common.model.webui");
			// Prints the marshalled element, so this text matches toXmlElement.
			return XmlPrint.printXml (m.marshal (this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError (e);
		}
	}

	/**
	 * Validates the state of this instance
	 * @throws ValidateException
	 */
	public void validate() throws ValidateException {
	}

	/**
	 * creates UIApplicationImpl
	 */
	public UIApplicationImpl() {
	}

	/**
	 * Prints the XML string representation of this object
	 * on the passed in writer
	 * @param out
	 */
	public void toXml(Writer out) {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/webui.dtd" , "com.zalrador.firenze.common.model.webui");
			m.marshal (out, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError (e);
		}
	}

	/**
	 * Clones this instance
	 * @return
	 * @throws CloneNotSupportedException
	 */
	public UIApplicationImpl clone()throws CloneNotSupportedException {
		// Object.clone already copies the single String reference; autoClone then runs over the
		// copy's fields.
		UIApplicationImpl newObj = (UIApplicationImpl)super.clone();
		CloneUtil.autoClone(this, newObj, UIApplicationImpl.class);
		return newObj;
	}
}
