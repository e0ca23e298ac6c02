/*
 * Groups EventMonitorConfig entries in a list alongside a separate count value, and reads or
 * writes the group as XML through the webui DTD binder. Entries are managed with add, remove and
 * clear, or through the list returned by getEventMonitorConfig. The String constructor fills the
 * object by unmarshalling, and the writers wrap XmlUtilException in XmlUtilError.
 */
package com.zalrador.firenze.common.model.webui.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.webui.EventMonitorConfig;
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
 * eventMonitors
 */
public class EventMonitorsImpl implements IXmlable2, Cloneable {
	protected ArrayList<EventMonitorConfig> eventMonitorConfigs = new ArrayList<EventMonitorConfig>();
	/**
	 * Stored on its own: adding, removing or clearing configs leaves it unchanged, so it matches
	 * the list size only if it is set that way.
	 */
	protected int count;

	public void clearEventMonitorConfigs() {
		this.eventMonitorConfigs.clear();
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

	public void addEventMonitorConfig(EventMonitorConfig arg) {
		this.eventMonitorConfigs.add(arg);
	}

	public int getCount() {
		return this.count;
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

	public EventMonitorsImpl clone() throws CloneNotSupportedException {
		// Object.clone alone would leave the list shared between the copy and the original;
		// autoClone is then run on the copy.
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, EventMonitorsImpl.class);
		return (EventMonitorsImpl) newObj;
	}

	public EventMonitorsImpl() {
		super();
	}

	/**
	 * Returns the backing list, not a copy, so edits through it bypass the add and remove methods.
	 */
	public ArrayList<EventMonitorConfig> getEventMonitorConfig() {
		return eventMonitorConfigs;
	}

	public EventMonitorsImpl(String xml) throws XmlUtilException {
		XmlBindUtil jabu = XmlBindUtilFactory.getXutil("/webui/webui.dtd",
				"com.zalrador.firenze.common.model.webui");
		jabu.unmarshal(this, xml);
	}

	public void validate() throws ValidateException {
	}

	/**
	 * Matches by equals and removes at most one entry; an absent entry leaves the list unchanged.
	 */
	public void removeEventMonitorConfig(EventMonitorConfig arg) {
		this.eventMonitorConfigs.remove(arg);
	}

	public void setCount(int arg) {
		this.count = arg;
	}
}
