/*
 * Groups the parts of a report fragment (a layout, report parameters, queries and charts), each
 * held as one object reference, and maps the group to and from XML with the Reports.dtd binder for
 * the reports model package. The string constructor unmarshals the XML into the four fields, the
 * setters replace them one at a time, and toXmlElement and the two toXml methods marshal whatever
 * they currently hold. Marshalling failures come out as unchecked XmlUtilError, while the string
 * constructor passes the checked XmlUtilException on.
 */
package com.zalrador.firenze.common.model.reports.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.reports.Charts;
import com.zalrador.firenze.common.model.reports.Layout;
import com.zalrador.firenze.common.model.reports.Queries;
import com.zalrador.firenze.common.model.reports.ReportParameters;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class ReportFragmentImpl implements IXmlable2, Cloneable{
	
	/**
	 * All four parts start null after the no-argument constructor and stay null until set or
	 * unmarshalled.
	 */
	protected Layout layout;
	
	protected ReportParameters reportParameters;
	
	protected Queries queries;
	
	protected Charts charts;

	
	public Charts getCharts(){
		return this.charts;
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

	public ReportFragmentImpl clone() throws CloneNotSupportedException
	{
		// The shallow Object.clone leaves the copy pointing at the same Layout, ReportParameters,
		// Queries and Charts objects unless CloneUtil.autoClone replaces them.
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, ReportFragmentImpl.class);
		return (ReportFragmentImpl)newObj;
	}


	public Layout getLayout(){
		return this.layout;
	}
	
	public Queries getQueries(){
		return this.queries;
	}
	
	
	public void setCharts(Charts s){
		this.charts =s;}

	public ReportFragmentImpl(){}

	public void setLayout(Layout s){
		this.layout =s;}
	
	public ReportParameters getReportParameters(){
		return this.reportParameters;
	}


	public ReportFragmentImpl(String xml) throws XmlUtilException
	{
		XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
		m.unmarshal(this, xml);
	}


	/**
	 * Nothing is checked, so a fragment with every part null passes.
	 */
	public void validate() throws ValidateException{}


	public void setQueries(Queries s){
		this.queries =s;}


	public void setReportParameters(ReportParameters s){
		this.reportParameters =s;}
	

}
