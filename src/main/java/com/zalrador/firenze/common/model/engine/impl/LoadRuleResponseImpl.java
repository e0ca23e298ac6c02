/*
 * Holds the reply to a rule-load request, made up of a result string, log entries and a session
 * id, and converts it to and from XML. The string constructor binds parsed XML into these fields.
 * The output methods marshal the current values with a binder keyed by the engine protocol DTD and
 * package. Binding errors surface as XmlUtilException when parsing and as XmlUtilError when
 * writing.
 */
package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.LogEntries;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class LoadRuleResponseImpl implements IXmlable2, Cloneable
{
  // Constructors
  
  public LoadRuleResponseImpl() {}
  
  /**
   * Unmarshals into this instance so that result, logEntries and sessionId take their values from
   * the document. Parse errors escape the constructor.
   */
  public LoadRuleResponseImpl(String xmlString) throws XmlUtilException
  {
    XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
    xutil.unmarshal(this, xmlString);
  }
  
  public LoadRuleResponseImpl clone()
    throws CloneNotSupportedException
  {
    // Shallow copy via super.clone, after which CloneUtil.autoClone receives the original, the
    // copy and this class. Before that call, both objects refer to the same LogEntries.
    LoadRuleResponseImpl cloneClass = (LoadRuleResponseImpl)super.clone();
    CloneUtil.autoClone(this, cloneClass, LoadRuleResponseImpl.class);
    return cloneClass;
  }
  
  public XmlElement toXmlElement()
  {
    try
    {
      XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
      // Returns the bound element tree. Unlike toXml(), this method does not render it as text.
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
      // Marshals to an XmlElement first and then prints it, so the tree and the string come from
      // the same binding.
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
      // Streams the marshalled form into writer, with nothing returned.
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
  
  protected String result;
  protected LogEntries logEntries;
  /**
   * Set only through setSessionId or by unmarshalling. Null otherwise.
   */
  protected String sessionId;

  // Getters and Setters
  
  public String getResult()
  {
    return result;
  }
  
  public void setResult(String result)
  {
    this.result = result;
  }
  
  public String getSessionId()
  {
    return sessionId;
  }
  
  public void setSessionId(String sessionId)
  {
    this.sessionId = sessionId;
  }
  
  public LogEntries getLogEntries()
  {
    return logEntries;
  }
  
  public void setLogEntries(LogEntries logEntries)
  {
    this.logEntries = logEntries;
  }
}
