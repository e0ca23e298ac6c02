package com.zalrador.firenze.common.model.application.impl;

import com.zalrador.firenze.common.model.ValidateException;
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
 * A solution's application description (Solution.xml), bound to the application DTD.
 */
public class ApplicationImpl implements IXmlable2, Cloneable {
	protected String name;
	protected String revision;
	protected String type;
	protected boolean instancesSupported;
	protected String defaultInstance;
	protected String prefix;
	protected String componentFieldTitle;
	protected String description;
	protected String registerComponentsSeparately;
	protected ArrayList<String> versions = new ArrayList<String>();
	protected String registerScript;

	public ApplicationImpl() {
	}

	public ApplicationImpl(String xml) throws XmlUtilException {
		XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/common/application.dtd", "com.zalrador.firenze.common.model.application");
		xmlUtil.unmarshal(this, xml);
	}

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/common/application.dtd", "com.zalrador.firenze.common.model.application");
			return xmlUtil.marshal(this);
		} catch (XmlUtilException ex) {
			throw new XmlUtilError(ex);
		}
	}

	public String toXml() {
		return XmlPrint.printXml(toXmlElement());
	}

	public void toXml(Writer out) {
		try {
			XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/common/application.dtd", "com.zalrador.firenze.common.model.application");
			xmlUtil.marshal(out, this);
		} catch (XmlUtilException ex) {
			throw new XmlUtilError(ex);
		}
	}

	public void validate() throws ValidateException {
	}

	public ApplicationImpl clone() throws CloneNotSupportedException {
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, ApplicationImpl.class);
		return (ApplicationImpl) newObj;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRevision() {
		return revision;
	}

	public void setRevision(String revision) {
		this.revision = revision;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean getInstancesSupported() {
		return instancesSupported;
	}

	public void setInstancesSupported(boolean instancesSupported) {
		this.instancesSupported = instancesSupported;
	}

	public String getDefaultInstance() {
		return defaultInstance;
	}

	public void setDefaultInstance(String defaultInstance) {
		this.defaultInstance = defaultInstance;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getComponentFieldTitle() {
		return componentFieldTitle;
	}

	public void setComponentFieldTitle(String componentFieldTitle) {
		this.componentFieldTitle = componentFieldTitle;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getRegisterComponentsSeparately() {
		return registerComponentsSeparately;
	}

	public void setRegisterComponentsSeparately(String registerComponentsSeparately) {
		this.registerComponentsSeparately = registerComponentsSeparately;
	}

	public ArrayList<String> getVersion() {
		return versions;
	}

	public void addVersion(String version) {
		versions.add(version);
	}

	public void clearVersions() {
		versions.clear();
	}

	public void removeVersion(String version) {
		versions.remove(version);
	}

	public String getRegisterScript() {
		return registerScript;
	}

	public void setRegisterScript(String registerScript) {
		this.registerScript = registerScript;
	}
}
