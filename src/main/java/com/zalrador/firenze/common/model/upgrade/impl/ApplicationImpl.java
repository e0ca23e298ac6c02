/*
 * Bound data class for an application entry in the upgrade configuration: a name, a restart flag
 * string and a list of components. Each serialising method fetches a binder for the UpgradeManager
 * DTD and the upgrade model package and marshals this object. These methods rethrow any
 * XmlUtilException wrapped in XmlUtilError and declare no checked exception. The string
 * constructor instead declares XmlUtilException.
 */
package com.zalrador.firenze.common.model.upgrade.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.upgrade.Component;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.io.Writer;
import java.util.ArrayList;

public class ApplicationImpl implements IXmlable2, Cloneable {
	protected String name;
	protected String restart;

	/**
	 * getComponent returns this list itself, so changes made through it change the application.
	 * Removal matches by identity, because neither Component nor ComponentImpl defines equals.
	 */
	protected ArrayList<Component> components = new ArrayList<Component>();

	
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
	 * Populates this new instance from XML text through the binder; invalid text surfaces as
	 * XmlUtilException.
	 */
	public ApplicationImpl(String xml) throws XmlUtilException {
		XmlBindUtil xutil = com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory
				.getXutil("/common/UpgradeManager.dtd",
						"com.zalrador.firenze.common.model.upgrade");
		xutil.unmarshal(this, xml);
	}
	

	public void removeComponent(Component component) {

		components.remove(component);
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
	
	public void setRestart(String restart) {
		
		this.restart = restart;
	}
	public void addComponent(Component component) {

		components.add(component);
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
	 * super.clone copies fields by reference, so until CloneUtil.autoClone runs, the copy shares
	 * the components list with the original.
	 */
	@Override
	public ApplicationImpl clone() throws CloneNotSupportedException {
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, ApplicationImpl.class);
		return (ApplicationImpl) newObj;
	}
	public void clearComponents() {
		components.clear();
	}
	
	public String getName() {

		return name;
	}
	public void validate() throws ValidateException {
	}
	public ApplicationImpl() {
	}

	public String getRestart() {

		return restart;
	}

	public ArrayList<Component> getComponent() {

		return components;
	}

}
