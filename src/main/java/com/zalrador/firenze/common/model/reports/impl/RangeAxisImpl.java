/*
 * Wraps a single AxisStyle for a range axis and maps it to and from XML with the Reports.dtd
 * binder for the reports model package. The no-argument constructor leaves the style null until
 * setAxisStyle or the string constructor's unmarshal fills it. toXmlElement and the toXml methods
 * marshal the current style and turn binding failures into unchecked XmlUtilError, while the
 * string constructor lets XmlUtilException through.
 */
package com.zalrador.firenze.common.model.reports.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.reports.AxisStyle;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class RangeAxisImpl implements IXmlable2, Cloneable{
	
	protected AxisStyle axisStyle;

	
	public  RangeAxisImpl(){}
	
	
	public XmlElement toXmlElement()
	{
		try
		{
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
			return m.marshal(this);
		}
		catch (XmlUtilException e)
		{
			throw new XmlUtilError(e);
		}
	}

	public void setAxisStyle(AxisStyle s){
		this.axisStyle =s;}



	public String toXml(){
	
		try
		{
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
			return XmlPrint.printXml(m.marshal(this));
		}
		catch (XmlUtilException e)
		{
			throw new XmlUtilError(e);
		}
	}

	public void toXml(Writer out)
	{
		try
		{
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
			m.marshal(out, this);
		}
		catch (XmlUtilException e)
		{
			throw new XmlUtilError(e);
		}
	}

	public RangeAxisImpl clone() throws CloneNotSupportedException
	{
		// Object.clone copies the axisStyle reference, so the copy shares it unless
		// CloneUtil.autoClone replaces it.
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, RangeAxisImpl.class);
		return (RangeAxisImpl)newObj;
	}


	public RangeAxisImpl(String xml) throws XmlUtilException
	{
		XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
		m.unmarshal(this, xml);
	}


	/**
	 * The body does nothing, so a null axis style is accepted.
	 */
	public void validate() throws ValidateException{}
	
	public 	AxisStyle getAxisStyle(){
		return this.axisStyle;
	}
	
}
