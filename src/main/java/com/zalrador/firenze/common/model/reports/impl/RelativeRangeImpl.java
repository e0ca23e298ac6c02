/*
 * Describes a relative range as a type string, an integer count and optional day and time filters,
 * and converts it to and from XML through the Reports.dtd binder for the reports model package.
 * Fields come in through setters or the unmarshalling string constructor and go out through
 * toXmlElement and the two toXml methods. clone starts from a shallow copy that shares the filter
 * objects unless CloneUtil.autoClone replaces them.
 */
package com.zalrador.firenze.common.model.reports.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.reports.DayFilter;
import com.zalrador.firenze.common.model.reports.TimeFilter;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class RelativeRangeImpl implements IXmlable2, Cloneable{
	
	protected DayFilter dayFilter;
	
	/**
	 * The type is a free-form string; nothing in this class limits it to particular values.
	 */
	protected String type;
	
	/**
	 * The count is a primitive int, so it reads 0 when never set, and setCount takes any value,
	 * negatives included, because nothing here checks the range.
	 */
	protected int count;
	
	protected TimeFilter timeFilter;

	
	public  RelativeRangeImpl(){}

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


	public int getCount(){
		return this.count;
	}
	
	public String getType(){
		return this.type;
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

	public RelativeRangeImpl clone() throws CloneNotSupportedException
	{
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, RelativeRangeImpl.class);
		return (RelativeRangeImpl)newObj;
	}


	public RelativeRangeImpl(String xml) throws XmlUtilException
	{
		XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
		m.unmarshal(this, xml);
	}


	public void setTimeFilter(TimeFilter s){
		this.timeFilter =s;}

	
	public void setType(String s){
		this.type =s;}


	/**
	 * The body is empty, so a range with a null type, null filters or a zero count passes.
	 */
	public void validate() throws ValidateException{}


	public 	DayFilter getDayFilter(){
		return this.dayFilter;
	}
	
	public TimeFilter getTimeFilter(){
		return this.timeFilter;
	}
	

	public void setCount(int s){
		this.count =s;}

	
	public void setDayFilter(DayFilter s){
		this.dayFilter =s;}
}
