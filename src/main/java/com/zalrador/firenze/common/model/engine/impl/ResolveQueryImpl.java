/*
 * Models one query-resolution entry with three strings (value, rows and resultSet) and a numeric
 * session id. It can be parsed from XML through its string constructor and written back as XML
 * text, an element tree or onto a Writer. Every XML method uses the same DTD path and model
 * package as the request class. rows is kept as a string, so nothing here checks that it holds a
 * number.
 */
package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class ResolveQueryImpl implements IXmlable2, Cloneable
{
	protected String value;
	protected String rows;
	protected String resultSet;
	/**
	 * A primitive long, so an entry that has not been set reads 0 rather than null, unlike the
	 * three string fields.
	 */
	protected long sessionId;

	/**
	 * toXmlElement 
	 */
	public XmlElement toXmlElement()
	{
		try
		{
			XmlBindUtil xmlBindUtil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
			// The checked XmlUtilException is wrapped in the unchecked XmlUtilError, so callers
			// see no declared exception.
			return xmlBindUtil.marshal(this);
		}
		catch (XmlUtilException e)
		{
			throw new XmlUtilError(e);
		}
	}
	/**
	 * Creates a new instance of ResolveQueryImpl
	 */
	public ResolveQueryImpl()
	{
	}
	/**
	 * toXml 
	 */
	public String toXml()
	{
		try
		{
			XmlBindUtil xmlBindUtil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
			// Renders the marshalled element tree as a String through XmlPrint.
			return XmlPrint.printXml(xmlBindUtil.marshal(this));
		}
		catch (XmlUtilException e)
		{
			throw new XmlUtilError(e);
		}
	}
	/**
	 * @return Returns the value.
	 */
	public String getValue()
	{
		return this.value;
	}
	/**
	 * setValue java.lang.String
	 */
	public void setValue(String value)
	{
		this.value = value;
	}
	/**
	 * Creates a new instance of ResolveQueryImpl from its XML form
	 */
	public ResolveQueryImpl(String xml) throws XmlUtilException
	{
		XmlBindUtil xmlBindUtil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
		// Any parse failure propagates as the checked XmlUtilException rather than being wrapped.
		xmlBindUtil.unmarshal(this, xml);
	}
	/**
	 * toXml 
	 */
	public void toXml(Writer out)
	{
		try
		{
			XmlBindUtil xmlBindUtil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
			// Writes to the caller's Writer, and this method itself does not flush or close it.
			xmlBindUtil.marshal(out, this);
		}
		catch (XmlUtilException e)
		{
			throw new XmlUtilError(e);
		}
	}
	/**
	 * setResultSet java.lang.String
	 */
	public void setResultSet(String resultSet)
	{
		this.resultSet = resultSet;
	}
	/**
	 * clone 
	 */
	@Override
	public ResolveQueryImpl clone() throws CloneNotSupportedException
	{
		// All four fields are immutable Strings or a primitive long, so the shallow copy from
		// super.clone already shares no mutable state with the original.
		ResolveQueryImpl newObj = (ResolveQueryImpl)super.clone();
		// Same copy step as in RequestImpl, here scoped to ResolveQueryImpl.class.
		CloneUtil.autoClone(this, (Object)newObj, ResolveQueryImpl.class);
		return newObj;
	}
	/**
	 * @return Returns the rows.
	 */
	public String getRows()
	{
		return this.rows;
	}
	/**
	 * setRows java.lang.String
	 */
	public void setRows(String rows)
	{
		this.rows = rows;
	}
	/**
	 * setSessionId long
	 */
	public void setSessionId(long sessionId)
	{
		this.sessionId = sessionId;
	}
	/**
	 * @return Returns the resultSet.
	 */
	public String getResultSet()
	{
		return this.resultSet;
	}
	/**
	 * validate 
	 */
	public void validate() throws com.zalrador.firenze.common.model.ValidateException
	{
	}
	/**
	 * @return Returns the sessionId.
	 */
	public long getSessionId()
	{
		return this.sessionId;
	}
}
