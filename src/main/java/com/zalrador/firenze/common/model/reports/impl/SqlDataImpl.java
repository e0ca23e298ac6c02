/*
 * Describes how a chart is fed from a named query: text settings for the x column, tick type,
 * index column, result set handler and per-index charting, plus an ordered list of DataSeries.
 * Each XML method builds a fresh XmlBindUtil from FirenzeUtils.getDtdUrl and sets the model
 * package before use. The object can be marshalled to an element, a String or a Writer and rebuilt
 * from text by the String constructor. The DataSeries list is exposed live through getDataSeries
 * and is changed in place by the add, remove and clear methods.
 */
package com.zalrador.firenze.common.model.reports.impl;

import com.zalrador.firenze.common.model.reports.DataSeries;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.io.Writer;

public class SqlDataImpl implements com.zalrador.firenze.common.xml.IXmlable2 , Cloneable{
	
	protected String xTickType;
	protected String xColumn;
	protected String indexColumn;
	/**
	 * Created empty with the object; ArrayList keeps insertion order and accepts duplicate and
	 * null entries.
	 */
	protected java.util.ArrayList<DataSeries> dataSeriess = new java.util.ArrayList();
	protected String resultSetHandler;
	protected String queryName;
	/**
	 * Stored as a String; nothing in this class interprets it as a flag.
	 */
	protected String chartPerIndex;

	public void setResultSetHandler ( String value ) {
		this.resultSetHandler = value;
	}

	
	/**
	 * Returns the live list typed as a raw Collection, so callers lose the DataSeries element type
	 * and their changes affect this object.
	 */
	public java.util.Collection getDataSeries ( ) {
		return this.dataSeriess;
	}

	
	/**
	 * Removes only the first equal entry; a missing entry is ignored.
	 */
	public void removeDataSeries ( com.zalrador.firenze.common.model.reports.DataSeries dataSeries ) {
		this.dataSeriess.remove( dataSeries);
	}

  public XmlElement toXmlElement()
  {
    try
    {
      XmlBindUtil binder = new XmlBindUtil(FirenzeUtils.getDtdUrl("/webui/Reports.dtd"));
      binder.setDefaultPackage("com.zalrador.firenze.common.model.reports");
      return binder.marshal(this);
    } catch (XmlUtilException e) {
      throw new com.zalrador.firenze.common.xml.XmlUtilError(e);
    }
  }

	
	public String getXTickType () {
		return this.xTickType;
	}

  public String toXml()
  {
    try
    {
      XmlBindUtil binder = new XmlBindUtil(FirenzeUtils.getDtdUrl("/webui/Reports.dtd"));
      binder.setDefaultPackage("com.zalrador.firenze.common.model.reports");
      return XmlPrint.printXml(binder.marshal(this));
    } catch (XmlUtilException e) {
      throw new com.zalrador.firenze.common.xml.XmlUtilError(e);
    }
  }

	public void setQueryName ( String value ) {
		this.queryName = value;
	}

	public void setXColumn ( String value ) {
		this.xColumn = value;
	}

  public void toXml(Writer out)
  {
    try
    {
      XmlBindUtil binder = new XmlBindUtil(FirenzeUtils.getDtdUrl("/webui/Reports.dtd"));
      binder.setDefaultPackage("com.zalrador.firenze.common.model.reports");
      binder.marshal(out, this);
    } catch (XmlUtilException e) {
      throw new com.zalrador.firenze.common.xml.XmlUtilError(e);
    }
  }

	public String getXColumn () {
		return this.xColumn;
	}

  public SqlDataImpl(String xml)
    throws XmlUtilException
  {
    XmlBindUtil binder = new XmlBindUtil(FirenzeUtils.getDtdUrl("/webui/Reports.dtd"));
    binder.setDefaultPackage("com.zalrador.firenze.common.model.reports");
    binder.unmarshal(this, xml);
  }

  /**
   * Declared to return Object, so callers must cast; the copy from super.clone() shares
   * dataSeriess with the original before CloneUtil.autoClone is applied.
   */
  public Object clone()
    throws CloneNotSupportedException
  {
    Object newObj = super.clone();
    com.zalrador.firenze.common.utils.CloneUtil.autoClone(this, newObj, SqlDataImpl.class);
    return newObj;
  }

	public void clearDataSeriess ( ) {
		this.dataSeriess.clear();
	}

	public void addDataSeries ( com.zalrador.firenze.common.model.reports.DataSeries dataSeries ) {
		this.dataSeriess.add( dataSeries );
	}

	public SqlDataImpl () {
	}

	public void setXTickType ( String value ) {
		this.xTickType = value;
	}

	public String getIndexColumn () {
		return this.indexColumn;
	}

	public String getQueryName () {
		return this.queryName;
	}

	/**
	 * The body is empty, so validation never fails.
	 */
	public void validate ()
    throws com.zalrador.firenze.common.model.ValidateException
  {
  }

	public String getResultSetHandler () {
		return this.resultSetHandler;
	}

	public String getChartPerIndex () {
		return this.chartPerIndex;
	}

	public void setIndexColumn ( String value ) {
		this.indexColumn = value;
	}

	public void setChartPerIndex ( String value ) {
		this.chartPerIndex = value;
	}
}
