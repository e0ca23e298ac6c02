/*
 * Bound root of the upgrade configuration, holding a list of applications and a list of upgrade
 * servers. Each list has add, remove and clear methods and a getter that returns the list itself,
 * which is how UpgradeConfig iterates over and merges servers. XML reading and writing use a
 * binder for the UpgradeManager DTD and the upgrade model package. XmlUtilException is rethrown
 * inside XmlUtilError everywhere except the parsing constructor, which declares it.
 */
package com.zalrador.firenze.common.model.upgrade.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.upgrade.Application;
import com.zalrador.firenze.common.model.upgrade.UpgradeServer;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.io.Writer;
import java.util.ArrayList;

public class UpgradeConfigImpl implements IXmlable2, Cloneable {
	/**
	 * Both lists keep insertion order; nothing prevents duplicate entries or two applications with
	 * the same name.
	 */
	protected ArrayList<Application> applications = new ArrayList<Application>();
	protected ArrayList<UpgradeServer> upgradeServers = new ArrayList<UpgradeServer>();

	/**
	 * Removal relies on equals, which UpgradeServer and UpgradeServerImpl don't override, so only
	 * the identical object is removed, and only its first occurrence.
	 */
	public void removeUpgradeServer(UpgradeServer upgradeServer) {

		upgradeServers.remove(upgradeServer);
	}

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

	public void addUpgradeServer(UpgradeServer upgradeServer) {

		upgradeServers.add(upgradeServer);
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
	 * Returns the live list rather than a copy, so UpgradeConfig.updateUpgradeServers can edit
	 * entries in place and append to it.
	 */
	public ArrayList<UpgradeServer> getUpgradeServer() {

		return upgradeServers;
	}

	/**
	 * The shallow copy from super.clone shares both lists with the original until
	 * CloneUtil.autoClone processes it.
	 */
	@Override
	public UpgradeConfigImpl clone() throws CloneNotSupportedException {
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, UpgradeConfigImpl.class);
		return (UpgradeConfigImpl) newObj;
	}

	public void removeApplication(Application application) {

		applications.remove(application);
	}

	public void addApplication(Application application) {

		applications.add(application);
	}

	public void validate() throws ValidateException {
	}

	public UpgradeConfigImpl() {
	}

	public ArrayList<Application> getApplication() {

		return applications;
	}

	public void clearUpgradeServers() {

		upgradeServers.clear();
	}

	public void clearApplications() {
		applications.clear();

	}

	/**
	 * Populates this new instance from XML text through the binder; invalid text surfaces as
	 * XmlUtilException.
	 */
	public UpgradeConfigImpl(String xml) throws XmlUtilException {
		XmlBindUtil xutil = com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory
				.getXutil("/common/UpgradeManager.dtd",
						"com.zalrador.firenze.common.model.upgrade");
		xutil.unmarshal(this, xml);
	}

}
