/*
 * Holds a list of rule names and a result string, and converts them to and from XML. Each
 * conversion gets a binder from XmlBindUtilFactory, keyed by the engine protocol DTD path and the
 * engine model package, and then unmarshals into this object or marshals it out. Parse failures in
 * the string constructor arrive as the checked XmlUtilException. Marshalling failures are rethrown
 * as XmlUtilError, which must be unchecked, since the output methods declare no exceptions.
 */
package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.engine.RuleNames;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class ListRulesResponseImpl implements IXmlable2, Cloneable
{
  // Constructors
  
  public ListRulesResponseImpl() {}
  
  /**
   * Fills ruleNames and result from the parsed XML. If parsing fails, the exception leaves the
   * constructor, so the caller never receives a half-filled object.
   */
  public ListRulesResponseImpl(String xmlString) throws XmlUtilException
  {
    XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
    xutil.unmarshal(this, xmlString);
  }
  
  public ListRulesResponseImpl clone()
    throws CloneNotSupportedException
  {
    // Object.clone first makes a field-by-field copy that shares references with the original.
    // CloneUtil.autoClone then gets the original, that copy and this class to work on the copied
    // fields.
    ListRulesResponseImpl cloneClass = (ListRulesResponseImpl)super.clone();
    CloneUtil.autoClone(this, cloneClass, ListRulesResponseImpl.class);
    return cloneClass;
  }
  
  /**
   * Returns the marshalled tree without printing it. toXml() below adds the XmlPrint step to turn
   * the same tree into a string.
   */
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
      return XmlPrint.printXml(xmlElement);
    }
    catch (XmlUtilException e)
    {
      throw new XmlUtilError(e);
    }
  }
  
  /**
   * Marshals straight to the given writer, with no intermediate XmlElement or String.
   */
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
  
  public void validate()
    throws ValidateException
  {}
  
  // Instance Variables
  
  protected RuleNames ruleNames;
  /**
   * Null after the no-argument constructor until a setter or unmarshalling assigns it.
   */
  protected String result;

  // Getters and Setters
  
  public RuleNames getRuleNames()
  {
    return ruleNames;
  }
  
  public void setRuleNames(RuleNames ruleNames)
  {
    this.ruleNames = ruleNames;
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
