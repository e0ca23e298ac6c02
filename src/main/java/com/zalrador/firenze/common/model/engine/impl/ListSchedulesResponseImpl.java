/*
 * Holds a list of schedule names and a result string, and converts them to and from the engine
 * protocol XML. The string constructor parses XML into the fields. clone copies them, and the
 * three output methods produce a tree, a string or a stream. Every conversion looks up its binder
 * again from XmlBindUtilFactory with the same DTD path and package pair. If that pair changes in
 * one method, the other methods would bind against a different definition.
 */
package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.engine.ScheduleNames;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class ListSchedulesResponseImpl implements IXmlable2, Cloneable
{
  // Constructors
  
  public ListSchedulesResponseImpl() {}
  
  /**
   * Unmarshals into this new instance, setting scheduleNames and result from the XML. An
   * XmlUtilException aborts construction.
   */
  public ListSchedulesResponseImpl(String xmlString) throws XmlUtilException
  {
    XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
    xutil.unmarshal(this, xmlString);
  }
  
  public ListSchedulesResponseImpl clone()
    throws CloneNotSupportedException
  {
    // The cast is safe because super.clone returns an object of the runtime class. autoClone is
    // given ListSchedulesResponseImpl.class so it works with this class's fields.
    ListSchedulesResponseImpl cloneClass = (ListSchedulesResponseImpl)super.clone();
    CloneUtil.autoClone(this, cloneClass, ListSchedulesResponseImpl.class);
    return cloneClass;
  }
  
  public XmlElement toXmlElement()
  {
    try
    {
      // The checked XmlUtilException from the binder is wrapped in XmlUtilError, so callers of
      // this method need no try block.
      XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
      return xutil.marshal(this);
    }
    catch (XmlUtilException e)
    {
      throw new XmlUtilError(e);
    }
  }
  
  public String toXml()
  {
    try
    {
      XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
      // Two steps: marshal to an XmlElement, then let XmlPrint render that element as text.
      XmlElement xmlElement = xutil.marshal(this);
      return XmlPrint.printXml(xmlElement);
    }
    catch (XmlUtilException e)
    {
      throw new XmlUtilError(e);
    }
  }
  
  public void toXml(Writer writer)
  {
    try
    {
      XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
      xutil.marshal(writer, this);
    }
    catch (XmlUtilException e)
    {
      throw new XmlUtilError(e);
    }
  }
  
  /**
   * Performs no checks, so any field values, including nulls, pass.
   */
  public void validate()
    throws ValidateException
  {}
  
  // Instance Variables
  
  protected ScheduleNames scheduleNames;
  protected String result;

  // Getters and Setters
  
  public ScheduleNames getScheduleNames()
  {
    return scheduleNames;
  }
  
  public void setScheduleNames(ScheduleNames scheduleNames)
  {
    this.scheduleNames = scheduleNames;
  }
  
  public String getResult()
  {
    return result;
  }
  
  public void setResult(String result)
  {
    this.result = result;
  }
}
