/*
 * Holds a single result string as the reply to a log request, and converts it to and from engine
 * protocol XML. Each conversion obtains a binder from XmlBindUtilFactory for the protocol DTD and
 * the engine model package. Parsing errors reach the caller as XmlUtilException, and errors during
 * output are wrapped in XmlUtilError.
 */
package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class LogResponseImpl implements IXmlable2, Cloneable
{
  // Constructors
  
  public LogResponseImpl() {}
  
  /**
   * Unmarshals the document into this object, setting result. If binding fails, construction
   * fails.
   */
  public LogResponseImpl(String xmlString) throws XmlUtilException
  {
    XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
    xutil.unmarshal(this, xmlString);
  }
  
  public LogResponseImpl clone()
    throws CloneNotSupportedException
  {
    // Field copy from super.clone, after which CloneUtil.autoClone receives the original, the copy
    // and this class.
    LogResponseImpl cloneClass = (LogResponseImpl)super.clone();
    CloneUtil.autoClone(this, cloneClass, LogResponseImpl.class);
    return cloneClass;
  }
  
  public XmlElement toXmlElement()
  {
    try
    {
      XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
      // Returns the marshalled element. Binding errors leave as XmlUtilError.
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
      // Prints the element produced by marshal into a string.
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
      // Output goes straight to the supplied writer.
      xutil.marshal(writer, this);
    }
    catch (XmlUtilException e)
    {
      throw new XmlUtilError(e);
    }
  }
  
  /**
   * Contains no checks, so a null result passes.
   */
  public void validate()
    throws ValidateException
  {}
  
  // Instance Variables
  
  protected String result;

  // Getters and Setters
  
  public String getResult()
  {
    return result;
  }
  
  public void setResult(String result)
  {
    this.result = result;
  }
}
