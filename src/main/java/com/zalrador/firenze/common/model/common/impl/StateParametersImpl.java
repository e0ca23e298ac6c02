/*
 * Holds a Context reference and a persist flag, and binds them to XML through the binder for the
 * common-protocol DTD and this model package. Values arrive either through the setters after the
 * no-argument constructor or by unmarshalling a string in the other constructor. Output goes out
 * as an XmlElement, a printed String or straight to a Writer.
 */
package com.zalrador.firenze.common.model.common.impl;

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

public class StateParametersImpl implements IXmlable2, Cloneable
{
	/**
	 * Null until setContext or unmarshalling assigns it.
	 */
	protected com.zalrador.firenze.common.model.common.Context context;
	/**
	 * Primitive, so it reads false, never null, when neither setPersist nor the XML has set it.
	 */
	protected boolean persist;
	public boolean getPersist()
	{
		return this.persist;
	}
	public XmlElement toXmlElement()
	{
		try
		{
			XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil(
				"/common/common-protocol.dtd","com.zalrador.firenze.common.model.common");
			return(bindUtil.marshal(this));
		}
		catch(XmlUtilException e)
		{
			throw(new XmlUtilError(e));
		}
	}
	public String toXml()
	{
		try
		{
			XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil(
				"/common/common-protocol.dtd","com.zalrador.firenze.common.model.common");
			return(XmlPrint.printXml(bindUtil.marshal(this)));
		}
		catch(XmlUtilException e)
		{
			throw(new XmlUtilError(e));
		}
	}
	public void validate()
		throws ValidateException
	{
	}
	public void setPersist(boolean persist)
	{
		this.persist = persist;
	}
	public com.zalrador.firenze.common.model.common.Context getContext()
	{
		return this.context;
	}
	public StateParametersImpl()
	{
	}
	public void toXml(Writer out)
	{
		try
		{
			XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil(
				"/common/common-protocol.dtd","com.zalrador.firenze.common.model.common");
			// Sends the marshalled form to the given Writer instead of building a String as
			// toXml() does; a failure becomes XmlUtilError.
			bindUtil.marshal(out, this);
		}
		catch(XmlUtilException e)
		{
			throw(new XmlUtilError(e));
		}
	}
	public StateParametersImpl clone() throws CloneNotSupportedException
	{
		// super.clone copies persist by value but copies only the context reference, so both
		// objects first point at one Context; CloneUtil.autoClone then processes the copy.
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, StateParametersImpl.class);
		return((StateParametersImpl)newObj);
	}
	public void setContext(com.zalrador.firenze.common.model.common.Context context)
	{
		this.context = context;
	}
	public StateParametersImpl(String xml)
		throws XmlUtilException
	{
		XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil(
				"/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
		// Field defaults apply first (context null, persist false), then unmarshal overwrites
		// whatever the XML supplies; errors propagate as XmlUtilException.
		bindUtil.unmarshal(this, xml);
	}
}
