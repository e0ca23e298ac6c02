/*
 * Keeps the inherited count attribute in step with the legal value list, since add, remove and
 * clear each update count. validate fails whenever the two disagree.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.engine.impl.LegalValuesImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class LegalValues extends LegalValuesImpl
{
  public LegalValues()
  {
    super();
  }

  public LegalValues(String xml) throws XmlUtilException 
  {
    super(xml);
  }

  /**
   * For example, three legal values with a count of 2 raise a ValidateException whose message
   * reports both numbers.
   */
  public void validate() throws ValidateException
  {
    if(legalValues.size() != count)
    {
      throw new ValidateException("Number of legal values does not match count attribute. " +
                                  " There are " + legalValues.size() + " legal values and count is " + count);
    }
  }

  public void removeLegalValue(String v)
  {
    super.removeLegalValue(v);
    setCount(legalValues.size());
  }

  public void clearLegalValues()
  {
    super.clearLegalValues();
    // Here count is written directly to the field, whereas add and remove go through setCount with
    // the new list size.
    count = 0;
  }

  public void addLegalValue(String v)
  {
    super.addLegalValue(v);
    setCount(legalValues.size());
  }

}
