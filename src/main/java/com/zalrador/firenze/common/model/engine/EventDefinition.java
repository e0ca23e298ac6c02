/*
 * Wraps the event definition model so that a blank string attribute reads as null and an empty
 * child collection reads as absent. Callers can then use a single null test for "not set". Some
 * getters store the null back into the superclass, while others only mask the value on read. Mode
 * defaults to Single both at construction and whenever it reads blank. validate requires severity
 * and brief text, then hands off to the related-event and SQL-statement containers, which are
 * visited only when non-empty because their getters return null otherwise.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.engine.impl.EventDefinitionImpl;
import com.zalrador.firenze.common.utils.StringUtils;

public class EventDefinition extends EventDefinitionImpl implements RuleElement
{
  /**
   * Sets Single up front so a freshly built definition already has a mode before any XML or setter
   * supplies one.
   */
  public EventDefinition()
  {
    setMode("Single");
  }

  public String getConciseForm()
  {
    return "EventDefinition: " + (getDescription() == null ? "" : getDescription());
  }

  /**
   * For description, if, name, result set and expiration, a value that StringUtils.isWhiteSpace
   * flags is replaced by null in the superclass. Later direct reads of the inherited field then
   * also see null instead of whitespace.
   */
  public String getDescription()
  {
    if(StringUtils.isWhiteSpace(super.getDescription()))
    {
      super.setDescription(null);
    }
    return super.getDescription();
  }

  public String getIf()
  {
    if(StringUtils.isWhiteSpace(super.getIf()))
    {
      super.setIf(null);
    }
    return super.getIf();
  }

  public String getName()
  {
    if(StringUtils.isWhiteSpace(super.getName()))
    {
      super.setName(null);
    }
    return super.getName();
  }

  public String getResultSet()
  {
    if(StringUtils.isWhiteSpace(super.getResultSet()))
    {
      super.setResultSet(null);
    }
    return super.getResultSet();
  }

  public String getExpiration()
  {
    if(StringUtils.isWhiteSpace(super.getExpiration()))
    {
      super.setExpiration(null);
    }
    return super.getExpiration();
  }

  /**
   * From here on the getters only mask a blank value as null on read and leave the stored
   * whitespace in the superclass untouched.
   */
  public String getDateTime()
  {
    if(StringUtils.isWhiteSpace(super.getDateTime()))
    {
      return null;
    }
    else
    {
      return super.getDateTime();
    }
  }

  public String getApplication()
  {
    if(StringUtils.isWhiteSpace(super.getApplication()))
    {
      return null;
    }
    else
    {
      return super.getApplication();
    }
  }

  public String getComponent()
  {
    if(StringUtils.isWhiteSpace(super.getComponent()))
    {
      return null;
    }
    else
    {
      return super.getComponent();
    }
  }

  public String getManagedDeviceName()
  {
    if(StringUtils.isWhiteSpace(super.getManagedDeviceName()))
    {
      return null;
    }
    else
    {
      return super.getManagedDeviceName();
    }
  }

  public String getInstance()
  {
    if(StringUtils.isWhiteSpace(super.getInstance()))
    {
      return null;
    }
    else
    {
      return super.getInstance();
    }
  }

  public String getMeasuredObject()
  {
    if(StringUtils.isWhiteSpace(super.getMeasuredObject()))
    {
      return null;
    }
    else
    {
      return super.getMeasuredObject();
    }
  }

  public String getInterval()
  {
    if(StringUtils.isWhiteSpace(super.getInterval()))
    {
      return null;
    }
    else
    {
      return super.getInterval();
    }
  }

  /**
   * Brief text is the exception to the null mapping: a blank value reads as an empty string, so
   * callers always get a non-null string.
   */
  public String getBriefText()
  {
    if(StringUtils.isWhiteSpace(super.getBriefText()))
    {
      return "";
    }
    else
    {
      return super.getBriefText();
    }
  }

  /**
   * A ColumnNames container holding zero names is reported as null, the same as a missing
   * container. The SQL statements and related events getters below follow the same pattern.
   */
  public ColumnNames getColumnNames()
  {
    if(super.getColumnNames() != null && super.getColumnNames().getColumnName().size() != 0)
    {
      return super.getColumnNames();
    }
    else
    {
      return null;
    }
  }

  public SqlStatements getSqlStatements()
  {
    if(super.getSqlStatements() != null && super.getSqlStatements().getSqlStatement().size() != 0)
    {
      return super.getSqlStatements();
    }
    else
    {
      return null;
    }
  }

  public RelatedEvents getRelatedEvents()
  {
    if(super.getRelatedEvents() != null && super.getRelatedEvents().getRelatedEvent().size() != 0)
    {
      return super.getRelatedEvents();
    }
    else
    {
      return null;
    }
  }

  /**
   * Restores the constructor default and stores it, so a mode later set to whitespace still reads
   * as Single.
   */
  public String getMode()
  {
    if(StringUtils.isWhiteSpace(super.getMode()))
    {
      super.setMode("Single");
    }

    return super.getMode();
  }

  public String getDashboardStatistics()
  {
    if(StringUtils.isWhiteSpace(super.getDashboardStatistics()))
    {
      return null;
    }
    else
    {
      return super.getDashboardStatistics();
    }
  }

  /**
   * Severity and brief text are checked in that order, and the first missing one throws. The child
   * containers are validated only when their getters report them as non-empty.
   */
  public void validate() throws ValidateException
  {
    if(StringUtils.isWhiteSpace(getSeverity()))
    {
      throw new ValidateException("Severity is required for EventDefinitions.");
    }

    if(StringUtils.isWhiteSpace(getBriefText()))
    {
      throw new ValidateException("BriefText is required for EventDefinitions.");
    }

    if(getRelatedEvents() != null)
    {
      getRelatedEvents().validate();
    }
    if(getSqlStatements() != null)
    {
      getSqlStatements().validate();
    }
  }
}
