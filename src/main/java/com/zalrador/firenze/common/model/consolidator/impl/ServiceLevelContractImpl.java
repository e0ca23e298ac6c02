/*
 * Wraps a single ServiceLevelAgreementNames object as a service level contract and converts it to
 * and from consolidator protocol XML. The only state is that one reference. It stays null under
 * the no-argument constructor until it is set or filled by unmarshalling.
 */
package com.zalrador.firenze.common.model.consolidator.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.consolidator.ServiceLevelAgreementNames;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class ServiceLevelContractImpl
	implements IXmlable2, Cloneable
{
	/**
	 * Held by reference; the getter and setter share it with callers, so later edits to the names
	 * object appear in this contract and in any XML marshalled afterwards.
	 */
	protected ServiceLevelAgreementNames serviceLevelAgreementNames;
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

	public ServiceLevelContractImpl()
	{
		super();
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
	/**
	 * Performs no checks, so a contract with no names object passes.
	 */
	public void validate()
		throws ValidateException
	{
	}

	public void setServiceLevelAgreementNames(ServiceLevelAgreementNames s) 
	{
		serviceLevelAgreementNames = s;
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
			// Wraps the checked binding failure in XmlUtilError so callers writing to a stream
			// need not declare XmlUtilException.
			throw new XmlUtilError(e);
		}
	}

	/**
	 * A shallow Object.clone would leave the copy sharing the names object; the copy goes through
	 * CloneUtil.autoClone for this class before it is returned.
	 */
	public ServiceLevelContractImpl clone() 
		throws CloneNotSupportedException
	{
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, ServiceLevelContractImpl.class);
		return (ServiceLevelContractImpl)newObj;
	}

	/**
	 * Fills the names reference from the XML; failures surface as the checked XmlUtilException.
	 */
	public ServiceLevelContractImpl(String xml)
		throws XmlUtilException
	{
		XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
		m.unmarshal(this, xml);
	}

	public ServiceLevelAgreementNames getServiceLevelAgreementNames() 
	{
		return serviceLevelAgreementNames;
	}
}
