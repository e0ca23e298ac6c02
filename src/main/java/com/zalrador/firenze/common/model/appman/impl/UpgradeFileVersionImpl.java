/*
 * Holds a version string, a size and a checksum for an upgrade file, and converts it to and from
 * XML against the appman protocol DTD. Each serialization method, and the parsing constructor,
 * builds its own XmlBindUtil from the DTD and the default model package before marshalling or
 * unmarshalling. A marshalling XmlUtilException is rethrown as XmlUtilError, while the XML
 * constructor lets it propagate.
 */
package com.zalrador.firenze.common.model.appman.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.io.Writer;

public class UpgradeFileVersionImpl 
implements IXmlable2
{


	public void setChecksum(long newChecksum) { this.checksum = newChecksum; } 




	public XmlElement toXmlElement() 
	{
		try
		{
			// A fresh binder is built on every call, where the sibling classes ask
			// XmlBindUtilFactory for one; the package setup matches the one the XML constructor
			// uses when parsing.
			XmlBindUtil	xmlUtil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/appman/appman-protocol.dtd"));
			xmlUtil.setDefaultPackage("com.zalrador.firenze.common.model.appman");
			return xmlUtil.marshal(this);
		}
		catch(XmlUtilException e)
		{
			// XmlUtilError must be unchecked, since the method declares no throws clause, so
			// callers get no compile-time prompt to handle a failure.
			throw new XmlUtilError(e);
		}
	}




	public String toXml() 
	{
		try
		{
			XmlBindUtil	xmlUtil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/appman/appman-protocol.dtd"));
			xmlUtil.setDefaultPackage("com.zalrador.firenze.common.model.appman");
			return XmlPrint.printXml(xmlUtil.marshal(this));
		}
		catch(XmlUtilException e)
		{
			throw new XmlUtilError(e);
		}
	}




	public String getVersion() { return this.version; } 


	public long getSize() { return this.size; } 


	public void validate() throws ValidateException 
	{
	}




	public void setVersion(String newVersion) { this.version = newVersion; } 




	public void toXml(Writer out) 
	{
		try
		{
			XmlBindUtil	xmlUtil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/appman/appman-protocol.dtd"));
			xmlUtil.setDefaultPackage("com.zalrador.firenze.common.model.appman");
			xmlUtil.marshal(out, this);
		}
		catch(XmlUtilException e)
		{
			throw new XmlUtilError(e);
		}
	}




	public UpgradeFileVersionImpl(String xml) throws XmlUtilException 
	{
		XmlBindUtil	xmlUtil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/appman/appman-protocol.dtd"));
		xmlUtil.setDefaultPackage("com.zalrador.firenze.common.model.appman");
		xmlUtil.unmarshal(this, xml);
	}

	public UpgradeFileVersionImpl()
	{
	}


	/**
	 * Checksum and size are primitive longs, so an object from the no-argument constructor reports
	 * 0 for both until set, while version stays null.
	 */
	protected long checksum;
	protected String version;
	protected long size;

	public long getChecksum() { return this.checksum; }

	public void setSize(long newSize) { this.size = newSize; }

}
