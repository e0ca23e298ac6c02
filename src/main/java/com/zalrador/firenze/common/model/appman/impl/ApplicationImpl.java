/*
 * Holds one application's name, service, program, startup log, enabled flag and dependency list,
 * and converts itself to and from XML with the binder XmlBindUtilFactory returns for the appman
 * protocol DTD and package. The XML constructor fills the fields through that binder, and the
 * output methods rethrow binding failures as the unchecked XmlUtilError. clone adds
 * CloneUtil.autoClone on top of Object's shallow copy.
 */
package com.zalrador.firenze.common.model.appman.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.appman.Dependency;
import com.zalrador.firenze.common.model.appman.Program;
import com.zalrador.firenze.common.model.appman.Service;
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

public class ApplicationImpl implements IXmlable2, Cloneable {
	protected String name;
	protected Service service;
	protected Program program;
	/**
	 * Initialized at declaration, which runs before the XML constructor's body, so the list
	 * already exists when the binder is called.
	 */
	protected ArrayList<Dependency> dependencys = new ArrayList<Dependency>();
	protected String startupLog;
	protected boolean enabled;

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
			
			return xmlUtil.marshal(this);
		} catch (XmlUtilException ex) {
			throw new XmlUtilError(ex);
		}
	}

	public ApplicationImpl(String xml) throws XmlUtilException {
		XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");

		xmlUtil.unmarshal(this, xml);
	}

	public void setName(String name) {
		this.name = name;
	}

	public String toXml() {
		try {
			XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
			
			return XmlPrint.printXml(xmlUtil.marshal(this));
		} catch (XmlUtilException ex) {
			throw new XmlUtilError(ex);
		}
	}

	public void setProgram(Program program) {
		this.program = program;
	}

	public boolean getEnabled() {
		return enabled;
	}

	public void validate() throws ValidateException {
	}

	public void toXml(Writer out) {
		try {
			XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
			
			xmlUtil.marshal(out, this);
		} catch (XmlUtilException ex) {
			throw new XmlUtilError(ex);
		}
	}

	public ApplicationImpl() {
	}
	
	@Override
	public ApplicationImpl clone() throws CloneNotSupportedException {
		Object newObj = super.clone();
		// super.clone alone would leave the copy sharing the dependencys list and the Service and
		// Program objects with this one; any deeper copying is left to this helper.
		CloneUtil.autoClone(this, newObj,ApplicationImpl.class);
		return (ApplicationImpl) newObj;
	}

	public void setService(Service service) {
		this.service = service;
	}

	public Program getProgram() {
		return program;
	}

	public void setStartupLog(String startupLog) {
		this.startupLog = startupLog;
	}

	/**
	 * Appends without checking, so duplicates and null are kept.
	 */
	public void addDependency(Dependency dependency){
		dependencys.add(dependency);
	}
	
	public String getName() {
		return name;
	}

	public Service getService() {
		return service;
	}

	public String getStartupLog() {
		return startupLog;
	}

	/**
	 * Returns the live list, not a copy: changes made through it change this application.
	 */
	public ArrayList<Dependency> getDependency() {
		return dependencys;
	}
	
	/**
	 * ArrayList.remove drops only the first element equal by equals; a missing one is ignored.
	 */
	public void removeDependency(Dependency dependency){
		dependencys.remove(dependency);
	}
	
	public void clearDependencys(){
		dependencys.clear();
	}
	
	public void setEnabled(boolean enabled){
		this.enabled = enabled;
	}
}
