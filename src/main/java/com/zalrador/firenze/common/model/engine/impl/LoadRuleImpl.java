/*
 * Holds the parameters of a rule-load request and converts them to and from engine protocol XML.
 * The parameters are a task, a rule, a timeout, a log detail level, a schedule and two timestamps.
 * The string constructor unmarshals XML into the fields. The output methods marshal the fields
 * back out through a binder obtained for the same DTD and package. clone makes a field copy and
 * passes it to CloneUtil.autoClone. Failures while marshalling become XmlUtilError.
 */
package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.common.model.engine.Rule;
import com.zalrador.firenze.common.model.engine.Task;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;
import java.util.Date;

public class LoadRuleImpl implements IXmlable2, Cloneable
{
  // Constructors
  
  public LoadRuleImpl() {}
  
  /**
   * Sets the request fields from the XML. Fields that the document does not supply keep their Java
   * defaults, null for objects and 0 for timeout.
   */
  public LoadRuleImpl(String xmlString) throws XmlUtilException
  {
    XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
    xutil.unmarshal(this, xmlString);
  }
  
  public LoadRuleImpl clone()
    throws CloneNotSupportedException
  {
    // The copy from super.clone starts out sharing the same Task, Rule, Schedule and Date objects.
    // autoClone is then called with this class to work on those fields.
    LoadRuleImpl cloneClass = (LoadRuleImpl)super.clone();
    CloneUtil.autoClone(this, cloneClass, LoadRuleImpl.class);
    return cloneClass;
  }
  
  public XmlElement toXmlElement()
  {
    try
    {
      XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
      // Checked binding errors are wrapped in XmlUtilError, so the method signature stays free of
      // exceptions.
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
  
  public void toXml(Writer writer)
  {
    try
    {
      XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
      // Marshals directly into the writer instead of returning a string.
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
  
  protected Task task;
  protected Rule rule;
  /**
   * A primitive int, so it reads 0 when never set, unlike the object fields beside it, which read
   * null.
   */
  protected int timeout;

  /**
   * The setter for ruleBeginTime sits above its field. Its getter, getRuleBeginTime, is further
   * down.
   */
  public void      setRuleBeginTime(Date ruleBeginTime) { this.ruleBeginTime = ruleBeginTime; } 
  protected Date  ruleBeginTime;
  
  protected String logDetailLevel;
  protected Schedule schedule;
  
  /**
   * A separate field from ruleBeginTime. Each has its own setter and getter, and neither setter
   * touches the other field.
   */
  protected Date lastRuleBeginTime;
  
  // Getters and Setters
  
  public Task getTask()
  {
    return task;
  }
  
  public void setTask(Task task)
  {
    this.task = task;
  }
  
  public Rule getRule()
  {
    return rule;
  }
  
  public void setRule(Rule rule)
  {
    this.rule = rule;
  }
  
  public String getLogDetailLevel()
  {
    return logDetailLevel;
  }
  
  public void setLogDetailLevel(String logDetailLevel)
  {
    this.logDetailLevel = logDetailLevel;
  }
  
  public int getTimeout()
  {
    return timeout;
  }
  
  public void setTimeout(int timeout)
  {
    this.timeout = timeout;
  }
  
  public Schedule getSchedule()
  {
    return schedule;
  }
  
  public void setSchedule(Schedule schedule)
  {
    this.schedule = schedule;
  }
  
  /**
   * Returns the stored Date reference itself, so changes made to it by the caller change this
   * object's value.
   */
  public Date getRuleBeginTime() { return ruleBeginTime; 
  }
  
  public void setLastRuleBeginTime(Date lastRuleBeginTime) {
    this.lastRuleBeginTime = lastRuleBeginTime;
  }
  
  public Date getLastRuleBeginTime() {
    return lastRuleBeginTime;
  }
}
