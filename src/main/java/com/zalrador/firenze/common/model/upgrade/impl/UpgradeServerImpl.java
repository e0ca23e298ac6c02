/*
 * Bound data class for an upgrade server: a name and a URL location. The XML methods fetch a
 * binder for the UpgradeManager DTD and the upgrade model package on each call and marshal or
 * unmarshal this object. They rethrow XmlUtilException inside XmlUtilError everywhere except the
 * parsing constructor.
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

public class UpgradeServerImpl implements IXmlable2, Cloneable {
	/**
	 * UpgradeConfig.updateUpgradeServers compares this field with equals to decide whether to
	 * update an entry or append a new one, so it acts as the server's key.
	 */
	protected String name;
	protected String urlLocation;

	public String getName() {

		return name;
	}

	/**
	 * Returns the marshalled element tree; toXml() prints this same tree to a string, and
	 * toXml(Writer) marshals straight to the writer.
	 */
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

	public void setName(String name) {

		this.name = name;
	}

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

	public UpgradeServerImpl() {

	}

	public String getUrlLocation() {

		return urlLocation;
	}

	public void validate() throws ValidateException {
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

	/**
	 * Populates this new instance from XML text through the binder; invalid text surfaces as
	 * XmlUtilException.
	 */
	public UpgradeServerImpl(String xml) throws XmlUtilException {
		XmlBindUtil xutil = com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory
				.getXutil("/common/UpgradeManager.dtd",
						"com.zalrador.firenze.common.model.upgrade");
		xutil.unmarshal(this, xml);
	}

	/**
	 * super.clone copies both String references, and CloneUtil.autoClone is then applied to the
	 * copy.
	 */
	@Override
	public UpgradeServerImpl clone() throws CloneNotSupportedException {
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, UpgradeServerImpl.class);
		return (UpgradeServerImpl) newObj;
	}

	public void setUrlLocation(String urlLocation) {

		this.urlLocation = urlLocation;
	}

}
