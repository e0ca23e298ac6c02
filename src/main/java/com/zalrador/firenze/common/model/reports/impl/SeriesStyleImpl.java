/*
 * Groups five optional style parts of a chart series (colours, outline colours, strokes, outline
 * strokes and shapes) and binds them to and from XML under the Reports DTD. Each XML method gets
 * its binder from XmlBindUtilFactory with the same DTD path and model package, so serialised
 * output can be passed to the String constructor to rebuild the fields. Setters store references
 * as given, so callers that share a Shapes or Colors object see later changes through this
 * instance.
 */
package com.zalrador.firenze.common.model.reports.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.reports.Colors;
import com.zalrador.firenze.common.model.reports.OutlineColors;
import com.zalrador.firenze.common.model.reports.OutlineStrokes;
import com.zalrador.firenze.common.model.reports.Shapes;
import com.zalrador.firenze.common.model.reports.Strokes;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class SeriesStyleImpl implements com.zalrador.firenze.common.xml.IXmlable2, Cloneable {
	
	/**
	 * All five fields start null; nothing here requires any of them before marshalling.
	 */
	protected OutlineStrokes outlineStrokes;
	protected Strokes strokes;
	protected OutlineColors outlineColors;
	protected Shapes shapes;
	protected Colors colors;

	public void setOutlineColors ( OutlineColors value ) {
		this.outlineColors = value;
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

  /**
   * Prints the same element tree that toXmlElement() returns; any binding failure is wrapped in
   * the unchecked XmlUtilError.
   */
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
   * Populates this new object from xml; any XmlUtilException is left to the caller.
   */
  public SeriesStyleImpl(String xml)
    throws XmlUtilException
  {
    XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
    xmlUtil.unmarshal(this, xml);
  }

	public void setShapes ( Shapes value ) {
		this.shapes = value;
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
   * super.clone() copies the five references shallowly; CloneUtil.autoClone then receives both
   * objects and this class, and the result is cast back to SeriesStyleImpl.
   */
  public SeriesStyleImpl clone()
    throws CloneNotSupportedException
  {
    Object newObj = super.clone();
    com.zalrador.firenze.common.utils.CloneUtil.autoClone(this, newObj, SeriesStyleImpl.class);
    return (SeriesStyleImpl)newObj;
  }

	public Strokes getStrokes () {
		return this.strokes;
	}

	public OutlineStrokes getOutlineStrokes () {
		return this.outlineStrokes;
	}

	public void setOutlineStrokes ( OutlineStrokes value ) {
		this.outlineStrokes = value;
	}

	
	/**
	 * The body is empty, so any combination of null and set parts is accepted.
	 */
	public void validate ( )throws ValidateException  {
	}

	
	public Shapes getShapes () {
		return this.shapes;
	}

	
	public SeriesStyleImpl ( )  {
	}

	
	public Colors getColors () {
		return this.colors;
	}

	
	public void setStrokes ( Strokes value ) {
		this.strokes = value;
	}

	
	public void setColors ( Colors value ) {
		this.colors = value;
	}

	
	public OutlineColors getOutlineColors () {
		return this.outlineColors;
	}

}
