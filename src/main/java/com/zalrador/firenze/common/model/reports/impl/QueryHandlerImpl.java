/*
 * Holds a report query handler made of a class name, a name, a property set, and two ordered
 * lists: one of result-set strings and one of ResultColumn entries. It maps this to and from XML
 * with the Reports.dtd binder for the reports model package. The string constructor fills the
 * fields by unmarshalling, and toXmlElement and the two toXml methods marshal them back. The list
 * getters hand out the live lists, so callers and the add, remove and clear methods all act on the
 * same state.
 */
package com.zalrador.firenze.common.model.reports.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.reports.ResultColumn;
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

public class QueryHandlerImpl implements IXmlable2, Cloneable{
	
	protected String javaClass;
	/**
	 * The lists are created at declaration, so they exist before the XML constructor's unmarshal
	 * runs and before any add call; neither list rejects null or duplicate entries.
	 */
	protected ArrayList <String>  queryResultSets= new ArrayList <String>();
	protected ArrayList <ResultColumn>  resultColumns= new ArrayList <ResultColumn>();
	protected FirenzeProperties properties;
	protected String name;
	
	
	public void setProperties(FirenzeProperties s){
	  this.properties =s;	
	}


	public QueryHandlerImpl(String xml) throws XmlUtilException
	{
		XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
		// A parse or binding failure leaves the constructor as the checked XmlUtilException,
		// unlike the marshalling methods, which wrap it.
		m.unmarshal(this, xml);
	}

	public FirenzeProperties getProperties(){
	      return this.properties;	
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
			// XmlUtilError is thrown from a method with no throws clause, so it reaches callers of
			// toXmlElement unchecked.
			throw new XmlUtilError(e);
		}
	}

	public void setName(String s){
		this.name =s;	}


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

	public ArrayList<ResultColumn>  getResultColumn(){
		  return 	this.resultColumns;}

	public void  addResultColumn(ResultColumn  v){
		  this.resultColumns.add(v);}


	public ArrayList<String> getQueryResultSet(){
		return this.queryResultSets;}

	public void setJavaClass(String s){
		javaClass =s;}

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
	
	public String getJavaClass(){
		return this.javaClass;
	}

	public QueryHandlerImpl clone() throws CloneNotSupportedException
	{
		// Object.clone copies fields shallowly, so the copy starts out sharing both lists with
		// this object; any deeper copy depends on CloneUtil.autoClone replacing them.
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, QueryHandlerImpl.class);
		return (QueryHandlerImpl)newObj;
	}
	public void clearResultColumns(){
		 this.resultColumns.clear();}


	public String getName(){
		return this.name;
	}
	
	
	public  QueryHandlerImpl(){}
	public void validate() throws ValidateException{}
	public void addQueryResultSet(String v){
		  this.queryResultSets.add(v);}
	
	/**
	 * Only the first element equal to v is removed, so an entry added twice needs two calls to
	 * disappear.
	 */
	public void removeResultColumn(ResultColumn v){
		  this.resultColumns.remove(v);}
	
	  public void removeQueryResultSet(String v){
		  this.queryResultSets.remove(v);}
	
	
	  public void clearQueryResultSets(){
		  this.queryResultSets.clear();}
}
