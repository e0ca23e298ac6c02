/*
 * Describes a backup as a list of source paths, one destination and a Schedule, and converts it to
 * and from XML with the factory binder for the appman protocol DTD. Paths are managed through add,
 * remove and clear, or through the live list from getPath. The XML constructor fills the fields
 * via the binder, the serializers wrap binding failures in XmlUtilError, and clone pairs Object's
 * shallow copy with CloneUtil.autoClone.
 */
package com.zalrador.firenze.common.model.appman.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.Schedule;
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

public class BackupDefinitionImpl implements IXmlable2, Cloneable {
	/**
	 * Initialized at declaration, so it exists before the XML constructor body runs and before any
	 * addPath; insertion order is kept.
	 */
	protected ArrayList<String> paths = new ArrayList<String>();
	protected String destination;
	protected Schedule schedule;

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
			
			return xmlUtil.marshal(this);
		} catch (XmlUtilException ex) {
			throw new XmlUtilError(ex);
		}
	}

	/**
	 * No check for duplicates or null: adding "/data" twice stores it twice.
	 */
	public void addPath(String path){
		paths.add(path);
	}
	
	public void clearPaths(){
		paths.clear();
	}
	
	public String toXml() {
		try {
			XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
			
			return XmlPrint.printXml(xmlUtil.marshal(this));
		} catch (XmlUtilException ex) {
			throw new XmlUtilError(ex);
		}
	}

	public String getDestination() {
		return destination;
	}

	public void validate() throws ValidateException {
	}

	public BackupDefinitionImpl() {
	}

	public BackupDefinitionImpl(String xml) throws XmlUtilException {
		XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");

		xmlUtil.unmarshal(this, xml);
	}

	public void toXml(Writer out) {
		try {
			XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
			
			xmlUtil.marshal(out, this);
		} catch (XmlUtilException ex) {
			throw new XmlUtilError(ex);
		}
	}

	@Override
	public BackupDefinitionImpl clone() throws CloneNotSupportedException {
		Object newObj = super.clone();
		// Object.clone alone would share the paths list and the Schedule object between the copy
		// and the original.
		CloneUtil.autoClone(this, newObj,BackupDefinitionImpl.class);
		return (BackupDefinitionImpl) newObj;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public Schedule getSchedule() {
		return schedule;
	}

	public void setSchedule(Schedule schedule) {
		this.schedule = schedule;
	}

	/**
	 * Returns the field itself, so changes to it show up in this definition and in its XML.
	 */
	public ArrayList<String> getPath() {
		return paths;
	}
	
	/**
	 * Removes only the first equal string, so after adding "/data" twice, one copy remains.
	 */
	public void removePath(String path){
		paths.remove(path);
	}
}
