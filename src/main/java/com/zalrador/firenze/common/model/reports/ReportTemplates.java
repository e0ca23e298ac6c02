/*
 * Finds a template by comparing names through StringUtils.equalsNullSafe, returning the first
 * match or null.
 */
package com.zalrador.firenze.common.model.reports;

import com.zalrador.firenze.common.model.reports.impl.ReportTemplatesImpl;
import com.zalrador.firenze.common.utils.StringUtils;

import java.util.Iterator;

public class ReportTemplates extends ReportTemplatesImpl 
{

  public ReportTemplate getReportTemplate(String name) 
  {
    Iterator it = reportTemplates.iterator();
    while (it.hasNext())
    {
      ReportTemplate template = (ReportTemplate)it.next();
      if (StringUtils.equalsNullSafe(template.getName(), name))
      {
        return template;
      }
    }
    return null;
  }

}
