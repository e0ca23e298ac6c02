/*
 * Collects View objects in an ordered list alongside a separately stored count, and converts the
 * whole collection to and from XML with the /webui/webui.dtd binder. Views are appended, removed
 * or cleared through the list methods. The count field is never changed by addView, removeView or
 * clearViews; setCount is the method that assigns it.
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

public class ViewsImpl implements IXmlable2,Cloneable
{
	/**
	 * Created at construction so that addView works on a new instance without a null check.
	 */
	protected java.util.ArrayList<com.zalrador.firenze.common.model.webui.View> views = new java.util.ArrayList<com.zalrador.firenze.common.model.webui.View>();
	protected int count;

public void addView(com.zalrador.firenze.common.model.webui.View view)
{
	// ArrayList accepts duplicates and null, so the same view can appear more than once.
	views.add(view);
}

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

public ViewsImpl(String xml) throws XmlUtilException
{
	XmlBindUtil bindUtil = 
		XmlBindUtilFactory.getXutil("/webui/webui.dtd",
			"com.zalrador.firenze.common.model.webui");
	bindUtil.unmarshal(this,xml);
}

public int getCount()
{
	return count;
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

@Override public ViewsImpl clone() throws CloneNotSupportedException 
{
            Object newObj = super.clone();

            CloneUtil.autoClone(this, newObj, ViewsImpl.class);

            return (ViewsImpl) newObj;
}

public void clearViews()
{
	views.clear();
}

public java.util.ArrayList<com.zalrador.firenze.common.model.webui.View> getView()
{
	// Returns the live list, so edits made through it change this object directly.
	return views;
}

public ViewsImpl()
{
}

public void removeView(com.zalrador.firenze.common.model.webui.View view)
{
	// ArrayList.remove(Object) drops only the first element equal to view and does nothing when
	// none matches.
	views.remove(view);
}

public void validate()
	throws com.zalrador.firenze.common.model.ValidateException
{
}

public void setCount(int value)
{
	count = value;
}

}
