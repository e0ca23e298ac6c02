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
 * Data holder for one server entry bound against the webui DTD. All values are plain fields with
 * no checks on set.
 */
public  class StatisticsServerImpl implements IXmlable2,Cloneable{
	protected String license;
	protected String description;
	protected String location;
	/**
	 * A primitive, so a port never set stays 0 rather than null.
	 */
	protected int port;
	/**
	 * Named with a trailing underscore because default is a reserved word; the accessors expose it
	 * as Default.
	 */
	protected String default_;

	/**
	 * Returns an XmlElement that represents this instance
	 * @return
	 */
	public XmlElement toXmlElement() {

		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/webui.dtd" , "com.zalrador.firenze.common.model.webui");
			// Each call fetches the binder afresh for the same DTD and package.
			return m.marshal (this);
		} catch (XmlUtilException e) {
			// Checked binding errors become the unchecked XmlUtilError here.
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
	 * Gets the value of the default attribute
	 * 
	 * @return
	 */
	public String getDefault() {
		return this.default_;
	}

	/**
	 * Returns the XML string representation of this object
	 * @return
	 */
	public String toXml() {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/webui.dtd" , "com.zalrador.firenze.common.model.webui");
			return XmlPrint.printXml (m.marshal (this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError (e);
		}
	}

	/**
	 * creates StatisticsServerImpl from the XML string.
	 * 
	 * @param xml
	 * @throws XmlUtilException
	 */
	public StatisticsServerImpl(String xml) throws XmlUtilException {
		XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/webui.dtd", "com.zalrador.firenze.common.model.webui");
		// Unlike the toXml methods, a parse failure here is thrown as the checked
		// XmlUtilException.
		m.unmarshal (this, xml);
	}

	public StatisticsServerImpl() {
	}

	/**
	 * Gets the value of the Location attribute
	 * 
	 * @return
	 */
	public String getLocation() {
		return this.location;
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
	 * Gets the value of the Port attribute
	 * 
	 * @return
	 */
	public int getPort() {
		return this.port;
	}

	/**
	 * Clones this instance
	 * @return
	 * @throws CloneNotSupportedException
	 */
	public StatisticsServerImpl clone()throws CloneNotSupportedException {
		// Object.clone already copies the int and String fields; autoClone then runs over this
		// class's fields for the copy.
		StatisticsServerImpl newObj = (StatisticsServerImpl)super.clone();
		CloneUtil.autoClone(this, newObj, StatisticsServerImpl.class);
		return newObj;
	}

	/**
	 * Sets the value of the Location attribute
	 * 
	 * @param s
	 */
	public void setLocation(String s) {
		this.location = s;
	}

	/**
	 * Sets the value of the License attribute
	 * 
	 * @param s
	 */
	public void setLicense(String s) {
		this.license = s;
	}

	/**
	 * Sets the value of the default attribute
	 * 
	 * @param s
	 */
	public void setDefault(String s) {
		this.default_ = s;
	}

	/**
	 * Gets the value of the License attribute
	 * 
	 * @return
	 */
	public String getLicense() {
		return this.license;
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
	 * Validates the state of this instance
	 * @throws ValidateException
	 */
	public void validate() throws ValidateException {
	}

	/**
	 * Sets the value of the Port attribute
	 * 
	 * @param s
	 */
	public void setPort(int s) {
		// Any int is stored, including zero or negative values; nothing checks the range.
		this.port = s;
	}
}
