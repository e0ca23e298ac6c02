/*
 * Describes one step of an upgrade with a name, action, description, state, an optional
 * FirenzeError and a timestamp, and converts it to and from XML against the appman protocol DTD.
 * Serialization obtains a binder from XmlBindUtilFactory on each call. It marshals to an element
 * tree, a printed string or a Writer, rethrowing failures as XmlUtilError. The XML constructor
 * unmarshals into the new object and lets XmlUtilException propagate.
 */
package com.zalrador.firenze.common.model.appman.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.FirenzeError;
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

/**
 * Describes one unit of work of an upgrade.
 */
public class UpgradeTaskImpl 
implements IXmlable2, Cloneable
{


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




	public void setDescription(String newDescription) { this.description = newDescription; } 




	public void setName(String newName) { this.name = newName; } 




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




	public void setAction(String newAction) { this.action = newAction; } 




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
	 * super.clone() copies references, so before autoClone runs, the copy shares the same Date and
	 * FirenzeError objects as the original.
	 */
	public UpgradeTaskImpl clone() throws CloneNotSupportedException 
	{
		UpgradeTaskImpl o = (UpgradeTaskImpl)super.clone();
		CloneUtil.autoClone(this, o, UpgradeTaskImpl.class);

		return o;
	}




	public UpgradeTaskImpl(String xml) throws XmlUtilException 
	{
		XmlBindUtil	xmlUtil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
		xmlUtil.unmarshal(this, xml);
	}

	public UpgradeTaskImpl()
	{
	}


	protected String name;
	protected String action;
	protected String description;
	/**
	 * Null unless set, like all six fields here, since none of them has an initializer.
	 */
	protected FirenzeError error;
	protected Date timestamp;

	public String getName() { return this.name; } 




	/**
	 * Returns the stored Date itself, so mutating it changes this task's timestamp.
	 */
	public Date getTimestamp() { return this.timestamp; } 


	public String getAction() { return this.action; }

	public void setError(FirenzeError newError) { this.error = newError; } 


	public void validate() throws ValidateException {}
	public FirenzeError getError() { return this.error; } 


	protected String state;

	public String getState() { return this.state; }
	public String getDescription() { return this.description; } 




	public void setTimestamp(Date newTimestamp) { this.timestamp = newTimestamp; } 



	/**
	 * State is a free-form string, and nothing in this class restricts its values.
	 */
	public void setState(String newState) { this.state = newState; } 




}
