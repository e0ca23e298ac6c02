/*
 * Holds one report query as five strings (name, description, SQL text, time column and default)
 * and converts it to and from XML with the Reports.dtd binder for the reports model package. The
 * string constructor fills the fields by unmarshalling; toXmlElement and the two toXml forms go
 * the other way, and clone copies. Plain setters and getters expose every field, and validate
 * accepts any state.
 */
package com.zalrador.firenze.common.model.reports.impl;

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

public class QueryImpl implements IXmlable2, Cloneable{
	
	protected  String description;
	
	protected  String name;
	
	protected  String sql;
	
	protected  String timeColumn;
	
	/**
	 * The field carries a trailing underscore because default is a reserved word in Java;
	 * getDefault and setDefault are its accessors.
	 */
	protected  String default_;
	
	

	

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

	public void setDescription(String s){
		this.description =s;}

	public String  getDefault(){
		  return 	this.default_;}




	public void setName(String s){
		this.name =s;	}


	public String toXml(){
	
		try
		{
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
			// The query is marshalled to an XmlElement first and then printed to a string; a
			// binding failure surfaces as an unchecked XmlUtilError.
			return XmlPrint.printXml(m.marshal(this));
		}
		catch (XmlUtilException e)
		{
			throw new XmlUtilError(e);
		}
	}

	public QueryImpl(String xml) throws XmlUtilException
	{
		XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
		m.unmarshal(this, xml);
	}


	public void toXml(Writer out)
	{
		try
		{
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
			// The marshalled form goes straight to the given writer instead of being built up as a
			// string.
			m.marshal(out, this);
		}
		catch (XmlUtilException e)
		{
			throw new XmlUtilError(e);
		}
	}

	public QueryImpl clone() throws CloneNotSupportedException
	{
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, QueryImpl.class);
		return (QueryImpl)newObj;
	}



	public  QueryImpl(){}


	public String getTimeColumn(){
		return this.timeColumn;
	}
	
	public String getSql(){
		return this.sql;
	}

	public void setDefault(String s){
		default_	=s;}

	public  String getName(){
		return name;
	}
	
	public String getDescription(){
		return description;
	}

	public void validate() throws ValidateException{}
	
	public void setTimeColumn(String s){
		this.timeColumn =s;}
	
	public void setSql(String s){
		this.sql=s;}
	
	
	
}
