/*
 * Holds one sample of a service condition: the service, value, sample time, status, measured
 * object id and condition name. It converts that sample to and from XML using the binding built
 * from the consolidator protocol DTD and the consolidator model package. The String constructor
 * fills the fields by unmarshalling, and the three toXml forms marshal whatever the fields hold at
 * call time.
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
import java.util.Date;

public class ServiceConditionStatusImpl
	implements IXmlable2, Cloneable
{
	protected String service;
	protected String value;
	/**
	 * The setter stores this Date instance and the getter returns the same one, so mutating it
	 * elsewhere changes this sample's time.
	 */
	protected Date sampleTime;
	protected String status;
	/**
	 * A wrapper Integer, so null means the id was never set, where a primitive would silently read
	 * 0.
	 */
	protected Integer measuredObjectId;
	protected String serviceCondition;

	public ServiceConditionStatusImpl()
	{
		super();
	}

	/**
	 * Unmarshals the given XML into this object's fields; a binding failure reaches the caller as
	 * the checked XmlUtilException, not wrapped.
	 */
	public ServiceConditionStatusImpl(String xml)
		throws XmlUtilException
	{
		XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
		m.unmarshal(this, xml);
	}

	public void setMeasuredObjectId(Integer s) 
	{
		measuredObjectId = s;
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
			// Rewraps the checked exception in XmlUtilError so the method needs no throws clause;
			// both other toXml forms do the same.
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

	public void setStatus(String s) 
	{
		status = s;
	}

	public String getValue() 
	{
		return value;
	}

	public void setService(String s) 
	{
		service = s;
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

	public void setSampleTime(Date s) 
	{
		sampleTime = s;
	}

	/**
	 * Object.clone gives a shallow copy with every field shared by reference; the copy then goes
	 * through CloneUtil.autoClone for this class before it is returned.
	 */
	public ServiceConditionStatusImpl clone() 
		throws CloneNotSupportedException
	{
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, ServiceConditionStatusImpl.class);
		return (ServiceConditionStatusImpl)newObj;
	}

	public String getServiceCondition() 
	{
		return serviceCondition;
	}

	public Date getSampleTime() 
	{
		return sampleTime;
	}

	public String getService() 
	{
		return service;
	}

	public String getStatus() 
	{
		return status;
	}

	public Integer getMeasuredObjectId() 
	{
		return measuredObjectId;
	}
	/**
	 * Checks nothing, so any combination of field values, including all nulls, passes.
	 */
	public void validate()
		throws ValidateException
	{
	}

	public void setValue(String s) 
	{
		value = s;
	}

	public void setServiceCondition(String s) 
	{
		serviceCondition = s;
	}
}
