/*
 * Carries an agent name, a TCP port, an SSL TCP port and a useSsl flag, and maps them to and from
 * consolidator protocol XML. The fields are stored independently. Setting useSsl does not require
 * or check either port, and no port value is range-checked, so negative numbers or numbers above
 * 65535 are kept as given.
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

public class SetAgentPortImpl
	implements IXmlable2, Cloneable
{
	protected String agent;
	/**
	 * A wrapper Integer, so null means the SSL port was not set.
	 */
	protected Integer sslTcpPort;
	/**
	 * A wrapper Boolean with three states, true, false and null; unboxing null into a boolean
	 * throws NullPointerException.
	 */
	protected Boolean useSsl;
	protected Integer tcpPort;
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

	public SetAgentPortImpl()
	{
		super();
	}

	public String getAgent() 
	{
		return agent;
	}

	public Integer getSslTcpPort() 
	{
		return sslTcpPort;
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
	 * Unmarshals the XML into the four fields; failures surface as the checked XmlUtilException.
	 */
	public SetAgentPortImpl(String xml)
		throws XmlUtilException
	{
		XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
		m.unmarshal(this, xml);
	}

	/**
	 * All four fields are immutable wrappers or Strings, so the shallow Object.clone copy already
	 * shares nothing mutable; it still goes through CloneUtil.autoClone for this class.
	 */
	public SetAgentPortImpl clone() 
		throws CloneNotSupportedException
	{
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, SetAgentPortImpl.class);
		return (SetAgentPortImpl)newObj;
	}

	public void setSslTcpPort(Integer s) 
	{
		sslTcpPort = s;
	}

	public Boolean getUseSsl() 
	{
		return useSsl;
	}

	public void setUseSsl(Boolean s) 
	{
		useSsl = s;
	}
	/**
	 * Checks nothing, so useSsl may be true with both ports null.
	 */
	public void validate()
		throws ValidateException
	{
	}

	public Integer getTcpPort() 
	{
		return tcpPort;
	}

	public void setAgent(String s) 
	{
		agent = s;
	}

	public void setTcpPort(Integer s) 
	{
		tcpPort = s;
	}
}
