/*
 * Carries the fields of an upgrade listing as a model object that converts to and from XML under
 * the appman protocol DTD. It holds a result, local and server version strings, a nullable
 * auto-upgrade flag, an UpgradePlan, an UpgradeLog and a description. Plain setters and getters
 * fill and read the fields. The parsing constructor unmarshals a string into them, and the toXml
 * methods marshal them back. All conversions use an XmlBindUtil fetched with the shared DTD path
 * and package.
 */
package com.zalrador.firenze.common.model.appman.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.appman.UpgradeLog;
import com.zalrador.firenze.common.model.appman.UpgradePlan;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class ListUpgradesResponseImpl implements IXmlable2, Cloneable {
	protected String result;
	protected String localVersion;
	protected String serverVersion;
	/**
	 * Boxed Boolean, so null means unset and is distinct from FALSE.
	 */
	protected Boolean autoUpgrade;
	/**
	 * Held by reference; neither the setter nor Object.clone copies the plan, so the same
	 * UpgradePlan can be reached from several holders.
	 */
	protected UpgradePlan upgradePlan;
	protected UpgradeLog upgradeLog;
	protected String description;

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Marshals every current field and wraps XmlUtilException in the unchecked XmlUtilError.
	 */
	public XmlElement toXmlElement() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
			return xutil.marshal(this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public String toXml() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
			return XmlPrint.printXml(xutil.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	/**
	 * Fills the fields from the string; the checked XmlUtilException propagates on failure.
	 */
	public ListUpgradesResponseImpl(String aXmlString) throws XmlUtilException {
		XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
		xutil.unmarshal(this, aXmlString);
	}

	public void toXml(Writer aWriter) {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
			xutil.marshal(aWriter, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public UpgradePlan getUpgradePlan() {
		return upgradePlan;
	}

	/**
	 * Object.clone's shallow copy shares upgradePlan and upgradeLog with this object; the copy is
	 * passed through CloneUtil.autoClone before return.
	 */
	public ListUpgradesResponseImpl clone() throws CloneNotSupportedException {
		Object o = super.clone();
		CloneUtil.autoClone(this, o, ListUpgradesResponseImpl.class);
		return (ListUpgradesResponseImpl) o;
	}

	/**
	 * Can be null; unboxing it directly would throw NullPointerException.
	 */
	public Boolean getAutoUpgrade() {
		return autoUpgrade;
	}

	public void setLocalVersion(String localVersion) {
		this.localVersion = localVersion;
	}

	public void setUpgradePlan(UpgradePlan upgradePlan) {
		this.upgradePlan = upgradePlan;
	}

	public void setServerVersion(String serverVersion) {
		this.serverVersion = serverVersion;
	}

	public String getDescription() {
		return description;
	}

	public ListUpgradesResponseImpl() {
	}

	public void setUpgradeLog(UpgradeLog upgradeLog) {
		this.upgradeLog = upgradeLog;
	}

	public void setResult(String result) {
		this.result = result;
	}

	/**
	 * Performs no checks, so any combination of fields, including all null, passes.
	 */
	public void validate() throws ValidateException {
	}

	public String getServerVersion() {
		return serverVersion;
	}

	public String getResult() {
		return result;
	}

	public UpgradeLog getUpgradeLog() {
		return upgradeLog;
	}

	public String getLocalVersion() {
		return localVersion;
	}

	public void setAutoUpgrade(Boolean autoUpgrade) {
		this.autoUpgrade = autoUpgrade;
	}
}
