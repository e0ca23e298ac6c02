/*
 * Describes one report query parameter and maps it to and from XML with the Reports.dtd binder for
 * the reports model package. A parameter has a column, type, component, SQL, filter style,
 * enumerated values, descriptive names, a time condition, a value set and two flags. Values come
 * in either through the string constructor, which unmarshals into this object, or through setters,
 * and toXmlElement and the toXml methods marshal the current fields out. clone starts from a
 * shallow Object.clone, so the copy shares the TimeCondition and Values references unless
 * CloneUtil.autoClone replaces them.
 */
package com.zalrador.firenze.common.model.reports.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.reports.TimeCondition;
import com.zalrador.firenze.common.model.reports.Values;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class QueryParameterImpl implements IXmlable2, Cloneable{
	
	protected String column;
	/**
	 * This flag is primitive, so it is false until set or unmarshalled and can never be absent.
	 */
	protected boolean undefined;
	/**
	 * Unlike undefined this flag is boxed, so it has a third state: null means no value was set or
	 * unmarshalled, and unboxing it while null throws NullPointerException.
	 */
	protected Boolean runtime;
	protected String  component;
	protected String type;
	protected TimeCondition timeCondition;
	
	protected Values values;
	protected String filterStyle;
	
	/**
	 * The enumerated values are kept as a single string; nothing here splits or checks it.
	 */
	protected String enumeratedValues;
	
	protected String applicationSpecificName;
	
	protected  String description;
	protected  String name;
	
	protected  String sql;

	public void setDescription(String s){
		this.description =s;}



	public void setName(String s){
		this.name =s;	}


	public String getType(){
		return this.type;
	}
	
	public String getEnumeratedValues(){
		return this.enumeratedValues;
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
			// A marshalling failure leaves here as XmlUtilError, which needs no throws clause;
			// output already written to out before the failure is not undone here.
			throw new XmlUtilError(e);
		}
	}

	public QueryParameterImpl clone() throws CloneNotSupportedException
	{
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, QueryParameterImpl.class);
		return (QueryParameterImpl)newObj;
	}


	public TimeCondition getTimeCondition(){
		return this.timeCondition;
	}
	
	
	public void setColumn(String s){
		this.column=s;}

    public boolean  getUndefined(){
	  return 	this.undefined;}


	public  QueryParameterImpl(){}
	
	public Values getValues(){
		return this.values;
	}
	
	public String getColumn(){
		return this.column;
	}
	
	public String getSql(){
		return this.sql;
	}
	
	public String getFilterStyle(){
		return this.filterStyle;
	}


	public void setUndefined(boolean s){
		this.undefined =s;}

	public void setComponent(String s){
		this.component =s;}

	public void setEnumeratedValues(String s){
		this.enumeratedValues =s;}
	
	/**
	 * The body is empty, so any combination of fields, including all null, passes.
	 */
	public void validate() throws ValidateException{}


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

	public void setFilterStyle(String s){
		this.filterStyle =s;}


	public void setTimeCondition(TimeCondition s){
		this.timeCondition =s;}


	public Boolean  getRuntime(){
		  return 	this.runtime;}
	
	public String getApplicationSpecificName(){
		return this.applicationSpecificName;
	}
	
	public void setApplicationSpecificName(String s){
		this.applicationSpecificName =s;}

	public String getName(){
		return this.name;
	}
	
	
	public void setRuntime(Boolean s){
		this.runtime =s;}


	public String getDescription(){
		return this.description;
	}
	
	public void setType(String s){
		this.type =s;}
	public QueryParameterImpl(String xml) throws XmlUtilException
	{
		XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
		// Unmarshal failures propagate as the checked XmlUtilException, so a caller building a
		// parameter from XML must handle it.
		m.unmarshal(this, xml);
	}


	public void setValues(Values s){
		this.values =s;}


	public void setSql(String s){
		this.sql =s;}

	public String getComponent(){
		return this.component;
	}
	

	
	
}
