/*
 * Task log request that fulfils IGetLog and can be built empty or from XML. setDate wraps a plain
 * Date in a ShortFormatDate before passing it to the inherited setter, so the superclass always
 * stores the wrapped form.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.ShortFormatDate;
import com.zalrador.firenze.common.model.common.IGetLog;
import com.zalrador.firenze.common.model.engine.impl.GetTaskLogImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

import java.util.Date;

public class GetTaskLog extends GetTaskLogImpl implements IGetLog
{
  public GetTaskLog()
  {
    super();
  }

  public GetTaskLog(String xml) throws XmlUtilException
  {
    super(xml);
  }

  public void setDate(Date date)
  {
    super.setDate(new ShortFormatDate(date));
  }
}
