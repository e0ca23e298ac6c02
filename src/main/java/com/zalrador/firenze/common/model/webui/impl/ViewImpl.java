/*
 * Models one named view with a description, a GroupBy and a Parameters object, and maps it to and
 * from XML through the same /webui/webui.dtd binder as the other webui classes. toXmlElement
 * builds the element tree, toXml() prints it to a String and toXml(Writer) marshals straight to
 * the stream. All three wrap XmlUtilException in the unchecked XmlUtilError. The setters store
 * references as given, so the GroupBy and Parameters objects are shared with the caller rather
 * than copied.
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

public class ViewImpl implements IXmlable2,Cloneable
{
	protected com.zalrador.firenze.common.model.common.Parameters parameters;
	protected String description;
	protected com.zalrador.firenze.common.model.webui.GroupBy groupBy;
	protected String name;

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

public void setName(String value)
{
	name = value;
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

public com.zalrador.firenze.common.model.common.Parameters getParameters()
{
	return parameters;
}

/**
 * Fills this instance from an XML string; a binding failure reaches the caller as the checked
 * XmlUtilException.
 */
public ViewImpl(String xml) throws XmlUtilException
{
	XmlBindUtil bindUtil = 
		XmlBindUtilFactory.getXutil("/webui/webui.dtd",
			"com.zalrador.firenze.common.model.webui");
	bindUtil.unmarshal(this,xml);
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

@Override public ViewImpl clone() throws CloneNotSupportedException 
{
            // Object.clone's field copy leaves parameters and groupBy pointing at the original's
            // objects before CloneUtil.autoClone processes the copy.
            Object newObj = super.clone();

            CloneUtil.autoClone(this, newObj, ViewImpl.class);

            return (ViewImpl) newObj;
}

public String getName()
{
	return name;
}

public String getDescription()
{
	return description;
}

public void validate()
	throws com.zalrador.firenze.common.model.ValidateException
{
}

public ViewImpl()
{
}

public void setGroupBy(com.zalrador.firenze.common.model.webui.GroupBy value)
{
	groupBy = value;
}

public com.zalrador.firenze.common.model.webui.GroupBy getGroupBy()
{
	return groupBy;
}

public void setParameters(com.zalrador.firenze.common.model.common.Parameters value)
{
	parameters = value;
}

}
