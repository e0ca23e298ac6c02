/*
 * Collects five component lists (webuis, statistics servers, application managers, rules engines
 * and consolidators), each an ArrayList with its own add, remove, clear and getter methods. The
 * String constructor fills the object by unmarshalling XML against the webui DTD, and the three
 * toXml forms write it back through the same binder. The lists are independent, and the same
 * object may be added to several of them.
 */
package com.zalrador.firenze.common.model.webui.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.webui.ApplicationManager;
import com.zalrador.firenze.common.model.webui.Consolidator;
import com.zalrador.firenze.common.model.webui.RulesEngine;
import com.zalrador.firenze.common.model.webui.StatisticsServer;
import com.zalrador.firenze.common.model.webui.Webui;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;
import java.util.ArrayList;

/**
 * firenzeComponents
 */
public class FirenzeComponentsImpl implements IXmlable2, Cloneable {
	/**
	 * All five lists are created at declaration, so they exist before the String constructor's
	 * unmarshal runs and before any add call.
	 */
	protected ArrayList<Webui> webuis = new ArrayList<Webui>();
	protected ArrayList<StatisticsServer> statisticsServers = new ArrayList<StatisticsServer>();
	protected ArrayList<ApplicationManager> applicationManagers = new ArrayList<ApplicationManager>();
	protected ArrayList<RulesEngine> rulesEngines = new ArrayList<RulesEngine>();
	protected ArrayList<Consolidator> consolidators = new ArrayList<Consolidator>();

	/**
	 * Removes only the first entry equal to arg; an absent entry leaves the list unchanged.
	 */
	public void removeWebui(Webui arg) {
		this.webuis.remove(arg);
	}

	public void clearStatisticsServers() {
		this.statisticsServers.clear();
	}

	/**
	 * Like the other four list getters, this returns the backing list itself, so changes the
	 * caller makes show up in this object.
	 */
	public ArrayList<Consolidator> getConsolidator() {
		return consolidators;
	}

	public FirenzeComponentsImpl(String xml) throws XmlUtilException {
		XmlBindUtil jabu = XmlBindUtilFactory.getXutil("/webui/webui.dtd",
				"com.zalrador.firenze.common.model.webui");
		// Unmarshal failures come out as the checked XmlUtilException, unlike in the writers,
		// which wrap it in XmlUtilError.
		jabu.unmarshal(this, xml);
	}

	public void toXml(Writer out) {
		try {
			XmlBindUtil jabu = XmlBindUtilFactory.getXutil("/webui/webui.dtd",
					"com.zalrador.firenze.common.model.webui");
			jabu.marshal(out, this);
		} catch( XmlUtilException e ) {
			throw new XmlUtilError(e);
		}
	}

	public FirenzeComponentsImpl clone() throws CloneNotSupportedException {
		// Object.clone leaves all five list fields shared with the original; CloneUtil.autoClone
		// is then run over the copy with this class.
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, FirenzeComponentsImpl.class);
		return (FirenzeComponentsImpl) newObj;
	}

	public void removeRulesEngine(RulesEngine arg) {
		this.rulesEngines.remove(arg);
	}

	public ArrayList<ApplicationManager> getApplicationManager() {
		return applicationManagers;
	}

	public FirenzeComponentsImpl() {
		super();
	}

	public ArrayList<RulesEngine> getRulesEngine() {
		return rulesEngines;
	}

	public void validate() throws ValidateException {
	}

	public void addApplicationManager(ApplicationManager arg) {
		this.applicationManagers.add(arg);
	}

	public void clearWebuis() {
		this.webuis.clear();
	}

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil jabu = XmlBindUtilFactory.getXutil("/webui/webui.dtd",
					"com.zalrador.firenze.common.model.webui");
			return jabu.marshal(this);
		} catch( XmlUtilException e ) {
			throw new XmlUtilError(e);
		}
	}

	public String toXml() {
		try {
			XmlBindUtil jabu = XmlBindUtilFactory.getXutil("/webui/webui.dtd",
					"com.zalrador.firenze.common.model.webui");
			return XmlPrint.printXml(jabu.marshal(this));
		} catch( XmlUtilException e ) {
			throw new XmlUtilError(e);
		}
	}

	public void clearRulesEngines() {
		this.rulesEngines.clear();
	}

	public void removeStatisticsServer(StatisticsServer arg) {
		this.statisticsServers.remove(arg);
	}

	public void removeApplicationManager(ApplicationManager arg) {
		this.applicationManagers.remove(arg);
	}

	public ArrayList<StatisticsServer> getStatisticsServer() {
		return statisticsServers;
	}

	/**
	 * Empties only the consolidators list; the other four keep their entries.
	 */
	public void clearConsolidators() {
		this.consolidators.clear();
	}

	public void addStatisticsServer(StatisticsServer arg) {
		this.statisticsServers.add(arg);
	}

	/**
	 * Adds without a null or duplicate check, like the other four add methods.
	 */
	public void addConsolidator(Consolidator arg) {
		this.consolidators.add(arg);
	}

	public void addWebui(Webui arg) {
		this.webuis.add(arg);
	}

	public void addRulesEngine(RulesEngine arg) {
		this.rulesEngines.add(arg);
	}

	public void clearApplicationManagers() {
		this.applicationManagers.clear();
	}

	public void removeConsolidator(Consolidator arg) {
		this.consolidators.remove(arg);
	}

	public ArrayList<Webui> getWebui() {
		return webuis;
	}

}
