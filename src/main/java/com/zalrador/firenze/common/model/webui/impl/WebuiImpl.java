/*
 * Holds web UI settings (license, description, location, port and a default value) and serializes
 * them with the same /webui/webui.dtd binder as the other webui model classes. Its XML output
 * methods wrap XmlUtilException in the unchecked XmlUtilError, while the String constructor passes
 * the checked exception on. Accessors assign and return fields with no validation or range checks.
 */
package com.zalrador.firenze.common.model.webui.impl;

import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

public class WebuiImpl implements IXmlable2,Cloneable
{
	protected String license;
	protected String description;
	protected String location;
	/**
	 * Port is a plain int, so a new instance reports 0 until setPort runs, and no range is
	 * enforced on any value set.
	 */
	protected int port;
	/**
	 * Named with a trailing underscore because default is a Java keyword; getDefault and
	 * setDefault expose it.
	 */
	protected String default_;

public XmlElement toXmlElement()
{
try
{
	XmlBindUtil bindUtil = 
		XmlBindUtilFactory.getXutil(
			"/webui/webui.dtd",
			"com.zalrador.firenze.common.model.webui");

	return bindUtil.marshal(this);
}
catch(XmlUtilException xue)
{
	throw new XmlUtilError(xue);
}
}

public void setDescription(String value)
{
	description = value;
}

public String getDefault()
{
	return default_;
}

public String toXml()
{
try
{
	XmlBindUtil bindUtil = 
		XmlBindUtilFactory.getXutil(
			"/webui/webui.dtd",
			"com.zalrador.firenze.common.model.webui");
	return XmlPrint.printXml(bindUtil.marshal(this));
}
catch(XmlUtilException xue)
{
	throw new XmlUtilError(xue);
}
}

public String getLocation()
{
	return location;
}

public void toXml(java.io.Writer out)
{
try
{
	XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/webui/webui.dtd","com.zalrador.firenze.common.model.webui");
	bindUtil.marshal(out,this);
}
catch(XmlUtilException xue)
{
	throw new XmlUtilError(xue);
}
}

public int getPort()
{
	return port;
}

public WebuiImpl()
{
}

@Override public WebuiImpl clone() throws CloneNotSupportedException 
{
            // Object.clone yields a field-for-field copy of the same runtime class, which makes
            // the cast below hold once autoClone has run.
            Object newObj = super.clone();

            CloneUtil.autoClone(this, newObj, WebuiImpl.class);

            return (WebuiImpl) newObj;
}

public void setLocation(String value)
{
	location = value;
}

public void setLicense(String value)
{
	license = value;
}

public void setDefault(String value)
{
	default_ = value;
}

public String getLicense()
{
	return license;
}

public String getDescription()
{
	return description;
}

public WebuiImpl(String xml) throws XmlUtilException
{
	XmlBindUtil bindUtil = 
		XmlBindUtilFactory.getXutil("/webui/webui.dtd",
			"com.zalrador.firenze.common.model.webui");
	bindUtil.unmarshal(this,xml);
}

public void validate()
	throws com.zalrador.firenze.common.model.ValidateException
{
}

public void setPort(int value)
{
	port = value;
}

}
