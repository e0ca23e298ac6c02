/*
 * Represents an upgrade plan as an ordered list of UpgradeTask entries and converts it to and from
 * XML against the appman protocol DTD. All XML paths obtain a binder from XmlBindUtilFactory with
 * the same DTD and package. toXmlElement returns the marshalled tree, toXml() prints that tree to
 * a string, and toXml(Writer) marshals straight to the writer.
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
 * An upgrade plan, made of a collection of upgrade tasks.
 */
public class UpgradePlanImpl 
implements IXmlable2, Cloneable
{




	public void addUpgradeTask(UpgradeTask upgradeTask) 
	{
		// Tasks keep insertion order, and the ArrayList accepts null and duplicate entries.
		this.upgradeTasks.add(upgradeTask);
	}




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
		// Removes only the first equal task; a task not in the list leaves it unchanged.
		this.upgradeTasks.remove(upgradeTask);
	}




	public UpgradePlanImpl(String xml) throws XmlUtilException 
	{
		XmlBindUtil	xmlUtil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
		// The task list is created by its field initializer before this runs, so unmarshal has a
		// list to add to; XmlUtilException reaches the caller unwrapped.
		xmlUtil.unmarshal(this, xml);
	}

	public void validate() throws ValidateException {}
	public void clearUpgradeTasks() { this.upgradeTasks.clear(); } 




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




	/**
	 * Exposes the live list rather than a copy, so edits made through it change this plan.
	 */
	public ArrayList<UpgradeTask> getUpgradeTask() { return this.upgradeTasks; }




	public UpgradePlanImpl clone() throws CloneNotSupportedException 
	{
		UpgradePlanImpl o = (UpgradePlanImpl)super.clone();
		// After super.clone() the original and the copy share one upgradeTasks list;
		// CloneUtil.autoClone is then applied to the pair, scoped to this class.
		CloneUtil.autoClone(this, o, UpgradePlanImpl.class);

		return o;
	}

	public UpgradePlanImpl()
	{
	}

	protected ArrayList<UpgradeTask> upgradeTasks = new ArrayList<UpgradeTask>();

}
