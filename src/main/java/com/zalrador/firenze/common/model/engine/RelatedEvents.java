/*
 * Container of RelatedEvent entries whose count is always taken from the list size. setCount
 * discards its argument, so a count supplied from outside never takes effect.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.engine.impl.RelatedEventsImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

import java.util.Iterator;

public class RelatedEvents extends RelatedEventsImpl
{
  public RelatedEvents()
  {
    super();
  }

  public RelatedEvents(String xml) throws XmlUtilException
  {
    super(xml);
  }

  public void setCount(int s)
  {
    // do nothing.  The setting is calculated for this object.
  }

  public int getCount()
  {
    return relatedEvents.size();
  }

  /**
   * Each entry is cast to RelatedEvent and validated in list order, and the first failure ends the
   * loop.
   */
  public void validate() throws ValidateException
  {
    for(Iterator i = getRelatedEvent().iterator(); i.hasNext();)
    {
      RelatedEvent re = (RelatedEvent)i.next();
      re.validate();
    }
  }

  /**
   * Printing the container yields its inherited XML serialization.
   */
  public String toString()
  {
    return toXml();
  }
}
