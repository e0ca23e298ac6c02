/*
 * Related event model that is parsed from XML, built empty, or derived from an Event and a
 * condition name. A blank description reads as null. validate requires a name and at least one
 * where entry.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.engine.impl.RelatedEventImpl;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class RelatedEvent extends RelatedEventImpl
{
  public RelatedEvent(String s) throws XmlUtilException
  {
    super(s);
  }

  public RelatedEvent()
  {
  }

  /**
   * Adds the event's where clause and reuses the condition name as this entry's name. For example,
   * condition X gets the description "The last event to satisfy condition X".
   */
  public RelatedEvent(Event event, String eventConditionName)
  {
    addWhere(event.toWhereClause());
    setName(eventConditionName);
    setDescription("The last event to satisfy condition " + eventConditionName);
  }

  public String getDescription()
  {
    if(StringUtils.isWhiteSpace(super.getDescription()))
    {
      return null;
    }
    else
    {
      return super.getDescription();
    }
  }

  /**
   * The name is checked before the where list, so a related event missing both reports only the
   * missing name.
   */
  public void validate() throws ValidateException
  {
    if(StringUtils.isWhiteSpace(getName()))
    {
      throw new ValidateException("Name is required for RelatedEvent.");
    }

    if(getWhere().size() == 0)
    {
      throw new ValidateException("A RelatedEvent must have at least one where sub-element.");
    }
  }
}
