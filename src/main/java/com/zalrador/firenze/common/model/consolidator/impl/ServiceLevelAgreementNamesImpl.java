/*
 * Carries a list of service level agreement names plus a count, and maps both to and from
 * consolidator protocol XML. The count is stored on its own: adding, removing or clearing names
 * never changes it. For example, after three addServiceLevelAgreementName calls getCount still
 * returns 0 until setCount(3) is called.
 */
package com.zalrador.firenze.common.model.consolidator.impl;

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

public class ServiceLevelAgreementNamesImpl
	implements IXmlable2, Cloneable
{
	/**
	 * Created at declaration, so the list exists before the String constructor unmarshals into it.
	 */
	protected ArrayList<String> serviceLevelAgreementNames = new ArrayList<String>();
	/**
	 * A primitive int, so it reads 0 until set and can never be null.
	 */
	protected int count;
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

	public void clearServiceLevelAgreementNames() 
	{
		serviceLevelAgreementNames.clear();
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
	 * The shallow copy from Object.clone shares the name list until CloneUtil.autoClone has
	 * processed it for this class.
	 */
	public ServiceLevelAgreementNamesImpl clone() 
		throws CloneNotSupportedException
	{
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, ServiceLevelAgreementNamesImpl.class);
		return (ServiceLevelAgreementNamesImpl)newObj;
	}
	/**
	 * Performs no checks, so a count that differs from the list size still passes.
	 */
	public void validate()
		throws ValidateException
	{
	}

	public void addServiceLevelAgreementName(String v) 
	{
		serviceLevelAgreementNames.add(v);
	}

	public ServiceLevelAgreementNamesImpl(String xml)
		throws XmlUtilException
	{
		XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
		m.unmarshal(this, xml);
	}

	public ServiceLevelAgreementNamesImpl()
	{
		super();
	}

	/**
	 * Removes the first entry equal by String.equals; a name not in the list is ignored, and count
	 * is left as it was.
	 */
	public void removeServiceLevelAgreementName(String v) 
	{
		serviceLevelAgreementNames.remove(v);
	}

	public void setCount(int s) 
	{
		count = s;
	}

	/**
	 * Returns the backing list itself, so changes made through it alter this object.
	 */
	public ArrayList<String> getServiceLevelAgreementName() 
	{
		return serviceLevelAgreementNames;
	}
}
