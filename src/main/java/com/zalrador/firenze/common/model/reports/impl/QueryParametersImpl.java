/*
 * Holds an ordered list of QueryParameter entries together with a separate integer count, and
 * converts the holder to and from XML through the Reports.dtd binder for the reports model
 * package. The string constructor unmarshals into the list and the count, and the add, remove and
 * clear methods change the list in place. The marshalling methods write whatever the list and
 * count hold at that moment.
 */
package com.zalrador.firenze.common.model.reports.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.reports.QueryParameter;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;
import java.util.ArrayList;

public class QueryParametersImpl implements IXmlable2, Cloneable{
	
	/**
	 * The list is created at declaration, so unmarshalling in the string constructor has a list to
	 * fill; getQueryParameter returns this same list, not a copy.
	 */
	protected ArrayList <QueryParameter>  queryParameters= new ArrayList <QueryParameter>();
	
	/**
	 * The count is stored on its own: adding, removing or clearing parameters never changes it, so
	 * it matches the list size only if a caller or the XML sets it that way.
	 */
	protected int count;
	
	public QueryParametersImpl(String xml) throws XmlUtilException
	{
		XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
		m.unmarshal(this, xml);
	}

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


	public  QueryParametersImpl(){}


	public int getCount(){
		return this.count;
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

	public QueryParametersImpl clone() throws CloneNotSupportedException
	{
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, QueryParametersImpl.class);
		return (QueryParametersImpl)newObj;
	}
	/**
	 * Only the first element equal to v is removed; a parameter not in the list leaves it
	 * unchanged.
	 */
	public void removeQueryParameter(QueryParameter v){
		  this.queryParameters.remove(v);}


	public ArrayList<QueryParameter>  getQueryParameter(){
		  return 	this.queryParameters;}

	public void validate() throws ValidateException{}

	public void clearQueryParameters(){
		 this.queryParameters.clear();}


	public void addQueryParameter(QueryParameter v){
		  this.queryParameters.add(v);}


	public void setCount(int s){
		this.count =s;}
	
	
}
