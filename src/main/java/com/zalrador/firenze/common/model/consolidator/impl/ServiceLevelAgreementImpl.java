/*
 * Models a service level agreement as plain properties: a name, a description, four schedule or
 * suspend strings, a consolidator collections object and a list of clustered service conditions.
 * It is read from and written to consolidator protocol XML through the same DTD and package
 * binding. Construction from a String unmarshals into the fields, and toXmlElement, toXml() and
 * toXml(Writer) marshal the current state. The condition list has no setter; callers change it
 * through add, remove and clear, or through the list the getter returns.
 */
package com.zalrador.firenze.common.model.consolidator.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.consolidator.ClusteredServiceCondition;
import com.zalrador.firenze.common.model.consolidator.ConsolidatorCollections;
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

public class ServiceLevelAgreementImpl
	implements IXmlable2, Cloneable
{
	protected String suspendReason;
	protected String suspendSchedule;
	/**
	 * Initialised at declaration, so the list already exists, empty, before either constructor
	 * body runs, including the unmarshal in the String constructor.
	 */
	protected ArrayList<ClusteredServiceCondition> clusteredServiceConditions = new ArrayList<ClusteredServiceCondition>();
	protected String description;
	/**
	 * Stored and returned by reference with no copy, so changes made to the collections object
	 * after setConsolidatorCollections show up in this agreement.
	 */
	protected ConsolidatorCollections consolidatorCollections;
	protected String name;
	protected String maintenanceSchedule;
	protected String collectionSchedule;
	public void setDescription(String s) 
	{
		description = s;
	}

	public void setName(String s) 
	{
		name = s;
	}

	public String getMaintenanceSchedule() 
	{
		return maintenanceSchedule;
	}

	public String getCollectionSchedule() 
	{
		return collectionSchedule;
	}

	public ServiceLevelAgreementImpl()
	{
		super();
	}

	public void toXml(Writer out) 
	{
		try
		{
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
			m.marshal(out, this);
			return;
		}
		catch(XmlUtilException e)
		{
			// A binding failure while writing to the Writer becomes an unchecked XmlUtilError;
			// anything already written to out before the failure is not undone here.
			throw new XmlUtilError(e);
		}
	}

	/**
	 * Object.clone alone would leave the copy sharing this condition list; the copy is handed to
	 * CloneUtil.autoClone for this class before it is returned.
	 */
	public ServiceLevelAgreementImpl clone() 
		throws CloneNotSupportedException
	{
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, ServiceLevelAgreementImpl.class);
		return (ServiceLevelAgreementImpl)newObj;
	}

	/**
	 * Returns the live list, not a copy, so edits made through it change this agreement directly.
	 */
	public ArrayList<ClusteredServiceCondition> getClusteredServiceCondition() 
	{
		return clusteredServiceConditions;
	}

	public String getSuspendSchedule() 
	{
		return suspendSchedule;
	}

	/**
	 * Empties the list in place, so a reference obtained earlier from the getter also sees it
	 * empty.
	 */
	public void clearClusteredServiceConditions() 
	{
		clusteredServiceConditions.clear();
	}

	public ConsolidatorCollections getConsolidatorCollections() 
	{
		return consolidatorCollections;
	}
	/**
	 * Performs no checks; an agreement with no name and no conditions passes.
	 */
	public void validate()
		throws ValidateException
	{
	}

	public void setConsolidatorCollections(ConsolidatorCollections s) 
	{
		consolidatorCollections = s;
	}

	/**
	 * ArrayList.remove(Object) drops only the first element equal to v and does nothing if none
	 * matches.
	 */
	public void removeClusteredServiceCondition(ClusteredServiceCondition v) 
	{
		clusteredServiceConditions.remove(v);
	}

	public XmlElement toXmlElement() 
	{
		try
		{
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
			return m.marshal(this);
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
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
			return XmlPrint.printXml(m.marshal(this));
		}
		catch(XmlUtilException e)
		{
			throw new XmlUtilError(e);
		}
	}

	public String getSuspendReason() 
	{
		return suspendReason;
	}

	public void setSuspendReason(String s) 
	{
		suspendReason = s;
	}

	/**
	 * Field initialisers run before this body, so unmarshal works on an object whose condition
	 * list already exists.
	 */
	public ServiceLevelAgreementImpl(String xml)
		throws XmlUtilException
	{
		XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
		m.unmarshal(this, xml);
	}

	/**
	 * Appends without checking, so duplicate and null conditions are kept.
	 */
	public void addClusteredServiceCondition(ClusteredServiceCondition v) 
	{
		clusteredServiceConditions.add(v);
	}

	public String getName() 
	{
		return name;
	}

	public void setCollectionSchedule(String s) 
	{
		collectionSchedule = s;
	}

	public String getDescription() 
	{
		return description;
	}

	public void setSuspendSchedule(String s) 
	{
		suspendSchedule = s;
	}

	public void setMaintenanceSchedule(String s) 
	{
		maintenanceSchedule = s;
	}
}
