/*
 * Records the outcome of an upgrade as description, result, server-version and local-version
 * strings plus an ordered list of UpgradeTask entries, and converts it to and from XML against the
 * appman protocol DTD. Every XML path gets its binder from XmlBindUtilFactory with the same DTD
 * and package. It then either marshals to a tree, a printed string or a Writer, or unmarshals into
 * this object. Tasks are managed through add, remove and clear on one list, which getUpgradeTask
 * also hands out directly.
 */
package com.zalrador.firenze.common.model.appman.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.appman.UpgradeTask;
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
 * Log of an upgrade.
 * 
 * It contains general information as well as a collection of upgrade tasks.
 */
public class UpgradeLogImpl 
implements IXmlable2, Cloneable
{



	public XmlElement toXmlElement() 
	{
		try
		{
			XmlBindUtil	xmlUtil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
			return xmlUtil.marshal(this);
		}
		catch(XmlUtilException e)
		{
			throw new XmlUtilError(e);
		}
	}




	public void setDescription(String newDescription) { this.description = newDescription; } 




	public String toXml() 
	{
		try
		{
			XmlBindUtil	xmlUtil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
			return XmlPrint.printXml(xmlUtil.marshal(this));
		}
		catch(XmlUtilException e)
		{
			throw new XmlUtilError(e);
		}
	}




	public void removeUpgradeTask(UpgradeTask upgradeTask) 
	{
		// ArrayList.remove(Object) drops only the first element equal to the argument and does
		// nothing if none matches; since add accepts duplicates, a task added twice needs two
		// removals.
		this.upgradeTasks.remove(upgradeTask);
	}




	public void toXml(Writer out) 
	{
		try
		{
			XmlBindUtil	xmlUtil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
			xmlUtil.marshal(out, this);
		}
		catch(XmlUtilException e)
		{
			throw new XmlUtilError(e);
		}
	}




	public UpgradeLogImpl clone() throws CloneNotSupportedException 
	{
		// super.clone() alone makes a field-by-field copy whose upgradeTasks is the very same list
		// object as this one; that copy is then passed to CloneUtil.autoClone scoped to this
		// class.
		UpgradeLogImpl o = (UpgradeLogImpl)super.clone();
		CloneUtil.autoClone(this, o, UpgradeLogImpl.class);

		return o;
	}




	public void setLocalVersion(String newLocalVersion) { this.localVersion = newLocalVersion; } 




	public void addUpgradeTask(UpgradeTask upgradeTask) 
	{
		this.upgradeTasks.add(upgradeTask);
	}




	public void setServerVersion(String newServerVersion) { this.serverVersion = newServerVersion; } 




	public String getDescription() { return this.description; } 




	/**
	 * Field initializers run before this body, so upgradeTasks already exists when unmarshal fills
	 * the object; a parse failure reaches the caller as XmlUtilException rather than being
	 * wrapped.
	 */
	public UpgradeLogImpl(String xml) throws XmlUtilException 
	{
		XmlBindUtil	xmlUtil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
		xmlUtil.unmarshal(this, xml);
	}

	public UpgradeLogImpl()
	{
	}


	protected String description;
	protected String result;
	protected String serverVersion;
	protected String localVersion;

	public String getLocalVersion() { return this.localVersion; } 

	protected ArrayList<UpgradeTask> upgradeTasks = new ArrayList<UpgradeTask>();
	public void setResult(String newResult) { this.result = newResult; } 

	public void validate() throws ValidateException {}
	public void clearUpgradeTasks() { this.upgradeTasks.clear(); } 

	public String getServerVersion() { return this.serverVersion; }

	public String getResult() { return this.result; }

	/**
	 * Returns the live list, so changes made through it alter this log and whatever later
	 * marshalling emits.
	 */
	public ArrayList<UpgradeTask> getUpgradeTask() { return this.upgradeTasks; }

}
