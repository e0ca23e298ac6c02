/*
 * Carries the settings for one dataset drawn from a named query (row count, scale, series type and
 * a nested Series) and converts them to and from XML under the Reports DTD. All binder calls go
 * through XmlBindUtilFactory with one DTD path and model package, so toXml output can be read back
 * by the String constructor. Output errors are wrapped in the unchecked XmlUtilError; parse errors
 * surface as XmlUtilException.
 */
package com.zalrador.firenze.common.model.reports.impl;

import com.zalrador.firenze.common.model.reports.Series;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class SqlDatasetImpl implements com.zalrador.firenze.common.xml.IXmlable2, Cloneable {
	
	/**
	 * An Integer, so null means unset; callers that unbox it to int must check for null first.
	 */
	protected Integer rowCount;
	protected String scale;
	/**
	 * A nested object held by reference; setSeries and getSeries pass the same instance through,
	 * not a copy.
	 */
	protected Series series;
	protected String queryName;
	protected String seriesType;

    public XmlElement toXmlElement()
    {
      try
      {
        XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
        return xmlUtil.marshal(this);
      } catch (XmlUtilException e) {
        throw new com.zalrador.firenze.common.xml.XmlUtilError(e);
      }
    }

    public String toXml()
    {
      try
      {
        XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
        return XmlPrint.printXml(xmlUtil.marshal(this));
      } catch (XmlUtilException e) {
        throw new com.zalrador.firenze.common.xml.XmlUtilError(e);
      }
    }

	public String getSeriesType () {
		return this.seriesType;
	}

	public void setSeries ( Series value ) {
		this.series = value;
	}

	public void setQueryName ( String value ) {
		this.queryName = value;
	}

	public Series getSeries () {
		return this.series;
	}

  public void toXml(Writer out)
  {
    try
    {
      XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
      xmlUtil.marshal(out, this);
    } catch (XmlUtilException e) {
      throw new com.zalrador.firenze.common.xml.XmlUtilError(e);
    }
  }

	public void setScale ( String value ) {
		this.scale = value;
	}

  /**
   * super.clone() copies every field reference, including series; CloneUtil.autoClone then
   * receives the original, the copy and this class before the cast back.
   */
  public SqlDatasetImpl clone()
    throws CloneNotSupportedException
  {
    Object newObj = super.clone();
    com.zalrador.firenze.common.utils.CloneUtil.autoClone(this, newObj, SqlDatasetImpl.class);
    return (SqlDatasetImpl)newObj;
  }

	public String getScale () {
		return this.scale;
	}
	
	public Integer getRowCount () {
		return this.rowCount;
	}

	public SqlDatasetImpl () {
	}

	public void setSeriesType ( String value ) {
		this.seriesType = value;
	}

	public void setRowCount ( Integer value ) {
		this.rowCount = value;
	}

	/**
	 * The body is empty, so a null rowCount or queryName is accepted.
	 */
	public void validate ()
    throws com.zalrador.firenze.common.model.ValidateException
  {
  }

	public String getQueryName () {
		return this.queryName;
	}

	public SqlDatasetImpl(String xml)
    throws XmlUtilException
  {
    XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
    xmlUtil.unmarshal(this, xml);
  }

}
