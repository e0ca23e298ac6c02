/*
 * Bound data class for a component: a name plus an ordered list of its files. Serialising and
 * parsing go through a binder for the UpgradeManager DTD and the upgrade model package. The
 * serialising methods rethrow XmlUtilException inside XmlUtilError, so callers see no checked
 * exception from them.
 */
package com.zalrador.firenze.common.model.upgrade.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.upgrade.ComponentFile;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.io.Writer;
import java.util.ArrayList;

public class ComponentImpl implements IXmlable2, Cloneable {
	protected String name;
	/**
	 * getComponentFile returns this list as is, so callers can modify it directly. It keeps
	 * insertion order, which is the order Component.getComponentFile searches.
	 */
	protected ArrayList<ComponentFile> componentFiles = new ArrayList<ComponentFile>();

	
	/**
	 * Populates this new instance from XML text through the binder; invalid text surfaces as
	 * XmlUtilException.
	 */
	public ComponentImpl(String xml) throws XmlUtilException {
		XmlBindUtil xutil = com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory
				.getXutil("/common/UpgradeManager.dtd",
						"com.zalrador.firenze.common.model.upgrade");
		xutil.unmarshal(this, xml);
	}

	
	public ComponentImpl() {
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


	public void clearComponentFiles() {
		componentFiles.clear();
		
	}


	public void setName(String name) {
		
		this.name = name;
	}

	public ArrayList<ComponentFile> getComponentFile() {

		return componentFiles;
	}

	/**
	 * ArrayList.remove uses equals, which neither ComponentFile nor ComponentFileImpl overrides,
	 * so only the very same object is removed, and only its first occurrence.
	 */
	public void removeComponentFile(ComponentFile componentFile) {
		componentFiles.remove(componentFile);
		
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
	 * super.clone leaves the copy sharing componentFiles with the original until
	 * CloneUtil.autoClone is applied.
	 */
	@Override
	public ComponentImpl clone() throws CloneNotSupportedException {
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, ComponentImpl.class);
		return (ComponentImpl) newObj;
	}


	public String getName() {

		return name;
	}




	public void validate() throws ValidateException {
	}


	public void addComponentFile(ComponentFile componentFile) {
		componentFiles.add(componentFile);
		
	}

}
