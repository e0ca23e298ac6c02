/*
 * Holds one ColumnSeriesSet for a report series and converts it to and from XML through a binder
 * from XmlBindUtilFactory, using the Reports DTD and the model package. The String constructor and
 * the output methods pass identical binder arguments, so a marshalled instance can be parsed back.
 * Output errors become an unchecked XmlUtilError; parse errors stay checked.
 */
package com.zalrador.firenze.common.model.reports.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.reports.ColumnSeriesSet;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class SeriesImpl implements com.zalrador.firenze.common.xml.IXmlable2, Cloneable {

	
	/**
	 * Null until it is set or filled by unmarshalling; the getter returns the same reference, not
	 * a copy.
	 */
	protected ColumnSeriesSet columnSeriesSet;
	public ColumnSeriesSet getColumnSeriesSet ( ) {
		return this.columnSeriesSet;
	}

  
  public SeriesImpl(String xml)
    throws XmlUtilException
  {
    XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
    xmlUtil.unmarshal(this, xml);
  }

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

	/**
	 * The body is empty, so validation always succeeds.
	 */
	public void validate ( )throws ValidateException  {
	}

	public SeriesImpl ( )  {
	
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

	public void setColumnSeriesSet ( ColumnSeriesSet columnSeriesSet ) {
		this.columnSeriesSet = columnSeriesSet;
	}

  /**
   * The covariant return spares callers a cast; the shallow copy from super.clone() is passed with
   * the original to CloneUtil.autoClone before it is returned.
   */
  public SeriesImpl clone()
    throws CloneNotSupportedException
  {
    Object newObj = super.clone();
    com.zalrador.firenze.common.utils.CloneUtil.autoClone(this, newObj, SeriesImpl.class);
    return (SeriesImpl)newObj;
  }

}
