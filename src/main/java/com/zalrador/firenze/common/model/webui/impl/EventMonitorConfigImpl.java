/*
 * Holds the settings for one event monitor view: text options such as view, type, severity,
 * refresh time and time range, boolean display switches, and a list of UIManagedDevice entries.
 * Values come in either through the setters and the add, remove and clear device methods, or all
 * at once through the String constructor, which unmarshals XML into this object with the webui DTD
 * binder. The same binder turns the object back into an XmlElement, a printed string or output on
 * a Writer, with XmlUtilException rethrown as XmlUtilError. Many settings are kept as strings and
 * stored exactly as given, with no parsing here.
 */
package com.zalrador.firenze.common.model.webui.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.webui.UIManagedDevice;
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
 * EventMonitorConfig
 */
public class EventMonitorConfigImpl implements IXmlable2, Cloneable {
	protected String view;
	protected String component;
	protected String type;
	/**
	 * Created at declaration, so the list exists before any constructor body runs, including the
	 * unmarshal in the String constructor.
	 */
	protected ArrayList<UIManagedDevice> managedDevices = new ArrayList<UIManagedDevice>();
	protected String severity;
	/**
	 * Like timeRange and hideHealthyMD, this is kept as text; nothing here parses it or checks its
	 * format.
	 */
	protected String refreshTime;
	protected boolean showMap;
	protected String timeRange;
	/**
	 * Set independently of showClosedEventsOnly; nothing here stops both from being true at once.
	 */
	protected boolean showOpenEventsOnly;
	protected String hideHealthyMD;
	protected boolean showClosedEventsOnly;
	protected boolean showAcknowledged;
	protected String description;
	protected String name;
	protected String foldedEvent;
	protected boolean showDisabled;
	protected String eventName;
	protected String application;

	public void setEventName(String arg) {
		this.eventName = arg;
	}

	public void setDescription(String arg) {
		this.description = arg;
	}

	public void setName(String arg) {
		this.name = arg;
	}

	public boolean getShowMap() {
		return this.showMap;
	}

	/**
	 * Appends without checking for null or duplicates, so the same device can appear twice.
	 */
	public void addManagedDevice(UIManagedDevice arg) {
		this.managedDevices.add(arg);
	}

	public boolean getShowDisabled() {
		return this.showDisabled;
	}

	/**
	 * Removes only the first element equal to arg by equals; a device not in the list is ignored.
	 */
	public void removeManagedDevice(UIManagedDevice arg) {
		this.managedDevices.remove(arg);
	}

	public String getType() {
		return this.type;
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

	public EventMonitorConfigImpl clone() throws CloneNotSupportedException {
		// Object.clone leaves the copy's managedDevices pointing at the original's list;
		// CloneUtil.autoClone is then applied to the copy for this class.
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, EventMonitorConfigImpl.class);
		return (EventMonitorConfigImpl) newObj;
	}

	public boolean getShowOpenEventsOnly() {
		return this.showOpenEventsOnly;
	}

	public void setView(String arg) {
		this.view = arg;
	}

	public void setComponent(String arg) {
		this.component = arg;
	}

	public void setFoldedEvent(String arg) {
		this.foldedEvent = arg;
	}

	public void validate() throws ValidateException {
	}

	public String getSeverity() {
		return this.severity;
	}

	public String getApplication() {
		return this.application;
	}

	public void setShowClosedEventsOnly(boolean arg) {
		this.showClosedEventsOnly = arg;
	}

	/**
	 * Returns the backing list itself, not a copy, so changes the caller makes alter this object.
	 */
	public ArrayList<UIManagedDevice> getManagedDevice() {
		return managedDevices;
	}

	public String getEventName() {
		return this.eventName;
	}

	public void setShowDisabled(boolean arg) {
		this.showDisabled = arg;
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

	public void clearManagedDevices() {
		this.managedDevices.clear();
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

	public String getRefreshTime() {
		return this.refreshTime;
	}

	public boolean getShowAcknowledged() {
		return this.showAcknowledged;
	}

	public void setRefreshTime(String arg) {
		this.refreshTime = arg;
	}

	public boolean getShowClosedEventsOnly() {
		return this.showClosedEventsOnly;
	}

	public void setApplication(String arg) {
		this.application = arg;
	}

	public void setSeverity(String arg) {
		this.severity = arg;
	}

	public void setShowOpenEventsOnly(boolean arg) {
		this.showOpenEventsOnly = arg;
	}

	public void setShowAcknowledged(boolean arg) {
		this.showAcknowledged = arg;
	}

	public EventMonitorConfigImpl() {
		super();
	}

	public EventMonitorConfigImpl(String xml) throws XmlUtilException {
		XmlBindUtil jabu = XmlBindUtilFactory.getXutil("/webui/webui.dtd",
				"com.zalrador.firenze.common.model.webui");
		// Unmarshals straight into this instance; a parse or binding failure propagates as the
		// checked XmlUtilException.
		jabu.unmarshal(this, xml);
	}

	public String getName() {
		return this.name;
	}

	public String getView() {
		return this.view;
	}

	public String getTimeRange() {
		return this.timeRange;
	}

	public String getDescription() {
		return this.description;
	}

	public String getHideHealthyMD() {
		return this.hideHealthyMD;
	}

	public void setType(String arg) {
		this.type = arg;
	}

	public void setTimeRange(String arg) {
		this.timeRange = arg;
	}

	public void setHideHealthyMD(String arg) {
		this.hideHealthyMD = arg;
	}

	public String getComponent() {
		return this.component;
	}

	public String getFoldedEvent() {
		return this.foldedEvent;
	}

	public void setShowMap(boolean arg) {
		this.showMap = arg;
	}
}
