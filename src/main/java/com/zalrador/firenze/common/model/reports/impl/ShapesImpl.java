/*
 * Keeps an ordered list of ChartShape entries and binds it to and from XML under the Reports DTD
 * using a binder from XmlBindUtilFactory. The list is created at construction and exposed directly
 * through getChartShape, so add, remove and clear calls and changes made through the returned list
 * all act on the same storage.
 */
package com.zalrador.firenze.common.model.reports.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.reports.ChartShape;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class ShapesImpl implements com.zalrador.firenze.common.xml.IXmlable2 , Cloneable{
	
	/**
	 * Initialised at construction, so a new instance starts with an empty, non-null list;
	 * ArrayList keeps insertion order and accepts duplicates and nulls.
	 */
	protected java.util.ArrayList<ChartShape> chartShapes = new java.util.ArrayList();

	public void addChartShape ( ChartShape chartShape ) {
		this.chartShapes.add( chartShape );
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

	
	public void clearChartShapes ( ) {
		this.chartShapes.clear();
	}

	
	public void validate ( )throws ValidateException  {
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

	
	/**
	 * Removes only the first element that is equal by equals(); if no element matches, the list is
	 * unchanged.
	 */
	public void removeChartShape ( ChartShape chartShape ) {
		this.chartShapes.remove( chartShape);
	}

	
	public ShapesImpl ( )  {
	}

  /**
   * The shallow copy from super.clone() at first shares the chartShapes list with the original;
   * what CloneUtil.autoClone then does with it decides whether the two stay linked.
   */
  public ShapesImpl clone()
    throws CloneNotSupportedException
  {
    Object newObj = super.clone();
    com.zalrador.firenze.common.utils.CloneUtil.autoClone(this, newObj, ShapesImpl.class);
    return (ShapesImpl)newObj;
  }

	
	/**
	 * Returns the live list itself, not a copy.
	 */
	public java.util.ArrayList<ChartShape> getChartShape () {
		return this.chartShapes;
	}

  public ShapesImpl(String xml)
    throws XmlUtilException
  {
    XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
    xmlUtil.unmarshal(this, xml);
  }
}
