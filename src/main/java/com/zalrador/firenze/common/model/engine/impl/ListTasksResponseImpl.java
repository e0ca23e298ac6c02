/*
 * Holds a list of task names and a result string, and converts them to and from XML through the
 * shared binding utilities. Construction from a string unmarshals into the fields. The output
 * methods marshal the current field values using a binder for the engine protocol DTD and the
 * engine model package. Checked binding errors are rethrown as XmlUtilError from every output
 * method.
 */
package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.engine.TaskNames;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class ListTasksResponseImpl implements IXmlable2, Cloneable
{
  // Constructors
  
  public ListTasksResponseImpl() {}
  
  /**
   * Parses xmlString and sets taskNames and result on this object. A malformed or non-conforming
   * document throws XmlUtilException before the constructor returns.
   */
  public ListTasksResponseImpl(String xmlString) throws XmlUtilException
  {
    XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
    xutil.unmarshal(this, xmlString);
  }
  
  public ListTasksResponseImpl clone()
    throws CloneNotSupportedException
  {
    // super.clone gives a shallow copy. CloneUtil.autoClone then works on that copy, with
    // ListTasksResponseImpl.class naming the fields to handle.
    ListTasksResponseImpl cloneClass = (ListTasksResponseImpl)super.clone();
    CloneUtil.autoClone(this, cloneClass, ListTasksResponseImpl.class);
    return cloneClass;
  }
  
  public XmlElement toXmlElement()
  {
    try
    {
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
      XmlElement xmlElement = xutil.marshal(this);
      // XmlPrint converts the marshalled element into the string that is returned.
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
      // Writes the marshalled form to the caller's writer instead of returning it.
      xutil.marshal(writer, this);
    }
    catch (XmlUtilException e)
    {
      throw new XmlUtilError(e);
    }
  }
  
  public void validate()
    throws ValidateException
  {}
  
  // Instance Variables
  
  protected TaskNames taskNames;
  /**
   * Null until set or read from XML.
   */
  protected String result;

  // Getters and Setters
  
  public TaskNames getTaskNames()
  {
    return taskNames;
  }
  
  public void setTaskNames(TaskNames taskNames)
  {
    this.taskNames = taskNames;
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
