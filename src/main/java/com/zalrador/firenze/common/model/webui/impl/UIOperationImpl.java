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
 * Data holder for one operation bound against the webui DTD; all five values are plain strings
 * with no checks on set.
 */
public  class UIOperationImpl implements IXmlable2,Cloneable{
	protected String title;
	protected String helpTopic;
	protected String description;
	protected String url;
	/**
	 * Every field stays null until set or filled by unmarshalling.
	 */
	protected String name;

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
	 * Sets the value of the Description attribute
	 * 
	 * @param s
	 */
	public void setDescription(String s) {
		this.description = s;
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
	 * Sets the value of the URL attribute
	 * 
	 * @param s
	 */
	public void setUrl(String s) {
		this.url = s;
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
	 * Gets the value of the URL attribute
	 * 
	 * @return
	 */
	public String getUrl() {
		return this.url;
	}

	/**
	 * Sets the value of the Title attribute
	 * 
	 * @param s
	 */
	public void setTitle(String s) {
		this.title = s;
	}

	/**
	 * Clones this instance
	 * @return
	 * @throws CloneNotSupportedException
	 */
	public UIOperationImpl clone()throws CloneNotSupportedException {
		UIOperationImpl newObj = (UIOperationImpl)super.clone();
		// Object.clone already copies the String references; autoClone then runs over the copy's
		// fields.
		CloneUtil.autoClone(this, newObj, UIOperationImpl.class);
		return newObj;
	}

	/**
	 * Gets the HelpTopic attribute
	 * 
	 * @return
	 */
	public String getHelpTopic() {
		return this.helpTopic;
	}

	/**
	 * creates UIOperationImpl from the XML string.
	 * 
	 * @param xml
	 * @throws XmlUtilException
	 */
	public UIOperationImpl(String xml) throws XmlUtilException {
		XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/webui.dtd", "com.zalrador.firenze.common.model.webui");
		// Fills this instance in place from the XML; a parse failure is thrown as the checked
		// XmlUtilException.
		m.unmarshal (this, xml);
	}

	/**
	 * Gets the value of the Name attribute
	 * 
	 * @return
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * Gets the value of the Description attribute
	 * 
	 * @return
	 */
	public String getDescription() {
		return this.description;
	}

	/**
	 * Gets the value of the Title attribute
	 * 
	 * @return
	 */
	public String getTitle() {
		return this.title;
	}

	/**
	 * Validates the state of this instance
	 * @throws ValidateException
	 */
	public void validate() throws ValidateException {
	}

	/**
	 * creates UIOperationImpl
	 */
	public UIOperationImpl() {
	}

	/**
	 * Sets the HelpTopic attribute
	 * 
	 * @param s
	 */
	public void setHelpTopic(String s) {
		this.helpTopic = s;
	}
}
