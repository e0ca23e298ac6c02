package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.EventRuleImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class EventRule extends EventRuleImpl
{
  /**
   * Separates a rule's configured name from the managed device suffix that is added to per-device
   * copies.
   */
  public static final String FOR_EACH_MD_DELIMITER = "#";

  public EventRule()
  {
  }

  public EventRule(String xml) throws XmlUtilException
  {
    super(xml);
  }

  /**
   * @return The name of the rule as it was configured in the rules file.  This removes any embedded
   *    managed device information that was included to create a managed device specific copy of the
   *    rule when ForEachManagedDevice was set to true.
   */
  public String getExternalName()
  {
    // Only the first delimiter counts, so "cpu#host1" gives "cpu"; a name without it is returned
    // unchanged.
    int pos = getName().indexOf(FOR_EACH_MD_DELIMITER);
    if(pos < 0)
    {
      return getName();
    }
    else
    {
      return getName().substring(0, pos);
    }
  }

  /**
   * A rule consumes events only when it has an event action that defines a consume action.
   */
  public boolean consumesEvents()
  {
    if(getEventAction() != null)
    {
      return getEventAction().getConsumeAction() != null;
    }
    else
    {
      return false;
    }
  }
}
