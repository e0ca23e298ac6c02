/*
 * Bound data class for a single component file: a location, a URL location and a version string,
 * each with a getter and setter. Its XML methods fetch a binder for the UpgradeManager DTD and the
 * upgrade model package on every call and marshal or unmarshal this object. The serialising
 * methods wrap any XmlUtilException in XmlUtilError, so none of them declares a checked exception.
 */
package com.zalrador.firenze.common.model.upgrade.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.io.Writer;

public class ComponentFileImpl implements IXmlable2, Cloneable {
	/**
	 * Component.getComponentFile matches on this value with equals, so it acts as the lookup key
	 * within a component.
	 */
	protected String location;
	protected String urlLocation;
	protected String version;

	public XmlElement toXmlElement() {

		try {
			XmlBindUtil xutil = com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory
					.getXutil("/common/UpgradeManager.dtd",
							"com.zalrador.firenze.common.model.upgrade");
			return xutil.marshal(this);
		} catch (XmlUtilException e) {
			throw new com.zalrador.firenze.common.xml.XmlUtilError(e);
		}
	}

	/**
	 * Prints the marshalled element as a string, whereas toXml(Writer) lets the binder write
	 * straight to the stream.
	 */
	public String toXml() {

		try {
			XmlBindUtil xutil = com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory
					.getXutil("/common/UpgradeManager.dtd",
							"com.zalrador.firenze.common.model.upgrade");
			return XmlPrint.printXml(xutil.marshal(this));
		} catch (XmlUtilException e) {
			throw new com.zalrador.firenze.common.xml.XmlUtilError(e);
		}
	}

	public String getUrlLocation() {

		return urlLocation;
	}

	public void toXml(Writer out) {

		try {
			XmlBindUtil xutil = com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory
					.getXutil("/common/UpgradeManager.dtd",
							"com.zalrador.firenze.common.model.upgrade");
			xutil.marshal(out, this);
		} catch (XmlUtilException e) {
			throw new com.zalrador.firenze.common.xml.XmlUtilError(e);
		}
	}

	public String getLocation() {

		return location;
	}

	/**
	 * The copy from super.clone shares every referenced object with the original until
	 * CloneUtil.autoClone has been applied to it.
	 */
	@Override
	public ComponentFileImpl clone() throws CloneNotSupportedException {
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, ComponentFileImpl.class);
		return (ComponentFileImpl) newObj;
	}

	public void setLocation(String location) {

		this.location = location;
	}

	/**
	 * Populates this new instance from XML text through the binder; invalid text surfaces as
	 * XmlUtilException.
	 */
	public ComponentFileImpl(String xml) throws XmlUtilException {
		XmlBindUtil xutil = com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory
				.getXutil("/common/UpgradeManager.dtd",
						"com.zalrador.firenze.common.model.upgrade");
		xutil.unmarshal(this, xml);
	}

	public String getVersion() {

		return version;
	}

	/**
	 * Performs no checks, so it never throws.
	 */
	public void validate() throws ValidateException {
	}

	public void setVersion(String version) {

		this.version = version;
	}

	public ComponentFileImpl() {

	}

	public void setUrlLocation(String urlLocation) {

		this.urlLocation = urlLocation;
	}

}
