/*
 * Bundles a rule with its task, an optional schedule, a timeout, a log detail level and the
 * current and previous rule begin times, and renders them as a loadRule XML element. toXmlElement
 * builds the tree that both toXml variants print. validate first parses the stored level name,
 * then requires a non-null rule and runs the rule's own validation. Any FirenzeException raised
 * along the way is rewrapped as a ValidateException.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.LogLevel;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;

import java.io.IOException;
import java.io.Writer;
import java.util.Date;

public class LoadRule implements IXmlable2
{
  private Rule rule;
  /**
   * Held as the level's name string and parsed back into a LogLevel on every getLogDetailLevel
   * call.
   */
  private String logDetailLevel;
  private int timeoutSeconds;
  private Schedule schedule;

  private Date lastRuleBeginTime;
  private Date ruleBeginTime;

  private Task task;

  /**
   * An IOException from the writer is logged, not rethrown, so this method never throws a checked
   * exception.
   */
  public void toXml(Writer w) 
  {
    XmlPrint print = new XmlPrint();
    try
    {
      print.print(w, toXmlElement());
    }
    catch(IOException ex)
    {
      StaticLogger.logError("Error converting LoadRule to xml.", ex);
    }
  }

  public String toXml()
  {
    return XmlPrint.printXml(toXmlElement());
  }

  /**
   * The rule and task are dereferenced without a null check, so both must be set before
   * serializing. The schedule and the two begin times are simply left out when null.
   */
  public XmlElement toXmlElement()
  {
    XmlElement root = new XmlElement("loadRule");
    // An int field defaults to zero, so a rule whose timeout was never set serializes Timeout as
    // 0.
    root.addAttribute("Timeout", timeoutSeconds);
    root.addAttribute("LogDetailLevel", logDetailLevel);
    if(getRuleBeginTime() != null)
    {
      root.addAttribute("RuleBeginTime", DateTime.formatDate(getRuleBeginTime()));
    }
    if(getLastRuleBeginTime() != null)
    {
      root.addAttribute("LastRuleBeginTime", DateTime.formatDate(getLastRuleBeginTime()));
    }
    root.addChild(rule.toXmlElement());
    root.addChild(task.toXmlElement());
    if(schedule != null)
    {
      root.addChild(schedule.toXmlElement());
    }

    return root;
  }

  public void validate() throws ValidateException
  {
    try
    {
      // Called only to force parsing of the stored level name: if parseLevel throws
      // FirenzeException, it is wrapped in the same way as the null-rule case.
      getLogDetailLevel();
      if(rule == null)
      {
        throw new FirenzeException("Rule is null.");
      }
      rule.validate();
    }
    catch(FirenzeException e)
    {
      throw new ValidateException(e);
    }
  }

  public void setRule(Rule rule) { this.rule = rule; }
  public void setSchedule(Schedule schedule) { this.schedule = schedule; }
  public void setLastRuleBeginTime(Date lastRuleBeginTime) { this.lastRuleBeginTime = lastRuleBeginTime; }
  public void setRuleBeginTime(Date ruleBeginTime) { this.ruleBeginTime = ruleBeginTime; }
  public void setTask(Task task) { this.task = task; }

  public Schedule getSchedule() { return schedule; }
  public Date getLastRuleBeginTime() { return lastRuleBeginTime; }
  public Date getRuleBeginTime() { return ruleBeginTime; }
  public Task getTask() { return task; }

  public void setTimeout(int seconds)
  {
    timeoutSeconds = seconds;
  }

  public void setLogDetailLevel(LogLevel level)
  {
    // Only the level's name is kept, so the level passed in must be non-null.
    logDetailLevel = level.getName();
  }

  public Rule getRule()
  {
    return rule;
  }

  public int getTimeout()
  {
    return timeoutSeconds;
  }

  public LogLevel getLogDetailLevel() throws FirenzeException
  {
    return LogLevel.parseLevel(logDetailLevel);
  }
}
