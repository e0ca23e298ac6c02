/*
 * Records the status of a named service level agreement at a sample time for a measured object,
 * and reads and writes it as consolidator protocol XML. XML comes in only through the String
 * constructor. The three toXml forms marshal the current fields, and each turns a checked binding
 * failure into XmlUtilError.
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

public class ServiceLevelAgreementStatusImpl
	implements IXmlable2, Cloneable
{
	/**
	 * The setter and getter share this Date instance, so outside mutation changes the recorded
	 * time.
	 */
	protected Date sampleTime;
	protected String status;
	/**
	 * A wrapper Integer, so null marks an unset id rather than 0.
	 */
	protected Integer measuredObjectId;
	protected String name;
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

	public void setMeasuredObjectId(Integer s) 
	{
		measuredObjectId = s;
	}

	public void setName(String s) 
	{
		name = s;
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

	public ServiceLevelAgreementStatusImpl()
	{
		super();
	}

	/**
	 * Marshals straight into the given Writer instead of building a String first.
	 */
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
	 * Object.clone copies each field by reference, including the Date; the copy is passed to
	 * CloneUtil.autoClone for this class before it is returned.
	 */
	public ServiceLevelAgreementStatusImpl clone() 
		throws CloneNotSupportedException
	{
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, ServiceLevelAgreementStatusImpl.class);
		return (ServiceLevelAgreementStatusImpl)newObj;
	}

	public void setSampleTime(Date s) 
	{
		sampleTime = s;
	}

	/**
	 * Unmarshal failures propagate as the checked XmlUtilException, so a caller must handle a
	 * failed parse here.
	 */
	public ServiceLevelAgreementStatusImpl(String xml)
		throws XmlUtilException
	{
		XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
		m.unmarshal(this, xml);
	}

	public String getName() 
	{
		return name;
	}

	public Date getSampleTime() 
	{
		return sampleTime;
	}

	public String getStatus() 
	{
		return status;
	}
	/**
	 * Checks nothing; every field may be null.
	 */
	public void validate()
		throws ValidateException
	{
	}

	public Integer getMeasuredObjectId() 
	{
		return measuredObjectId;
	}
}
