/*
 * Reports its count as the current list size and finds a parameter by exact name, returning the
 * first match or null.
 */
package com.zalrador.firenze.common.model.reports;

import com.zalrador.firenze.common.model.reports.impl.ReportParametersImpl;

import java.util.Iterator;

public class ReportParameters extends ReportParametersImpl {

  @Override
  public int getCount()
  {
    return reportParameters.size();
  }

  public ReportParameter getReportParameter(String name) {
    for(Iterator i = getReportParameter().iterator(); i.hasNext();) {
      ReportParameter rparam = (ReportParameter)i.next();
      if (rparam.getName().equals(name)) {
        return rparam;
      }
    }
    return null;
  }

}
