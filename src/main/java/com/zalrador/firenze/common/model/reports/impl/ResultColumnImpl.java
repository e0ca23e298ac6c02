/*
 * Holds three text values for a report result column and converts them to and from XML checked
 * against the Reports DTD. Each XML method gets a binder from XmlBindUtilFactory with the same DTD
 * path and model package, so toXml output can be fed back to the String constructor. The output
 * methods wrap binding failures in XmlUtilError, while the parsing constructor lets
 * XmlUtilException reach its caller.
 */
package com.zalrador.firenze.common.model.reports.impl;

import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class ResultColumnImpl implements com.zalrador.firenze.common.xml.IXmlable2 , Cloneable{
	
	protected String description;
	/**
	 * Kept as a String; nothing in this class parses it or checks it as a number.
	 */
	protected String order;
	protected String name;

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

	public void setDescription ( String value ) {
		this.description = value;
	}

    /**
     * Marshals to an element tree and prints it with XmlPrint, so the result is the text form of
     * what toXmlElement() returns.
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

	public void setName ( String value ) {
		this.name = value;
	}

	public ResultColumnImpl () {
	}

  /**
   * Uses the same binder as the other output methods, but marshals into the supplied Writer
   * instead of returning a value.
   */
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
   * super.clone() makes a field-by-field shallow copy, which Cloneable permits;
   * CloneUtil.autoClone then receives the original, the copy and this class before the copy is
   * returned.
   */
  public ResultColumnImpl clone()
    throws CloneNotSupportedException
  {
    Object newObj = super.clone();
    com.zalrador.firenze.common.utils.CloneUtil.autoClone(this, newObj, ResultColumnImpl.class);
    return (ResultColumnImpl)newObj;
  }

	public void setOrder ( String value ) {
		this.order = value;
	}

	public String getOrder () {
		return this.order;
	}

	public String getName () {
		return this.name;
	}

	public String getDescription () {
		return this.description;
	}

  /**
   * The body is empty, so every field combination, including all nulls, passes.
   */
  public void validate()
    throws com.zalrador.firenze.common.model.ValidateException
  {
  }

  /**
   * Fills the fields of a new instance from xml; a parse or binding failure surfaces as a checked
   * XmlUtilException.
   */
  public ResultColumnImpl(String xml)
    throws XmlUtilException
  {
    XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
    xmlUtil.unmarshal(this, xml);
  }
}
