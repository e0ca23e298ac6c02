/*
 * Groups service level agreements in a list alongside a count, and maps the group to and from
 * consolidator protocol XML. The list is changed only in place, through add, remove and clear or
 * through the live list from the getter. The count is a separate field that none of those calls
 * touch.
 */
package com.zalrador.firenze.common.model.consolidator.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.consolidator.ServiceLevelAgreement;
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

public class ServiceLevelAgreementsImpl
	implements IXmlable2, Cloneable
{
	/**
	 * Not derived from the list: it stays 0 until setCount is called, whatever the list holds.
	 */
	protected int count;
	/**
	 * Initialised at declaration, so it is non-null before the String constructor's unmarshal
	 * runs.
	 */
	protected ArrayList<ServiceLevelAgreement> serviceLevelAgreements = new ArrayList<ServiceLevelAgreement>();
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

	public int getCount() 
	{
		return count;
	}

	public ServiceLevelAgreementsImpl()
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
			throw new XmlUtilError(e);
		}
	}

	/**
	 * The shallow copy from Object.clone shares the agreement list until CloneUtil.autoClone has
	 * processed it for this class.
	 */
	public ServiceLevelAgreementsImpl clone() 
		throws CloneNotSupportedException
	{
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, ServiceLevelAgreementsImpl.class);
		return (ServiceLevelAgreementsImpl)newObj;
	}

	public void clearServiceLevelAgreements() 
	{
		serviceLevelAgreements.clear();
	}

	/**
	 * Matches by the element's equals and removes at most one entry; absent values are ignored.
	 */
	public void removeServiceLevelAgreement(ServiceLevelAgreement v) 
	{
		serviceLevelAgreements.remove(v);
	}

	public ServiceLevelAgreementsImpl(String xml)
		throws XmlUtilException
	{
		XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
		m.unmarshal(this, xml);
	}
	/**
	 * Performs no checks, so an empty list or a mismatched count passes.
	 */
	public void validate()
		throws ValidateException
	{
	}

	/**
	 * Appends without checking, so duplicates and null are kept.
	 */
	public void addServiceLevelAgreement(ServiceLevelAgreement v) 
	{
		serviceLevelAgreements.add(v);
	}

	public void setCount(int s) 
	{
		count = s;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<ServiceLevelAgreement> getServiceLevelAgreement() 
	{
		return serviceLevelAgreements;
	}
}
