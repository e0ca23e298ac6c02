package com.zalrador.firenze.common.model.reports;

import com.zalrador.firenze.common.model.reports.impl.ReportInstanceImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

import java.util.Iterator;

/**
 * Report instance bean represents an instance of a chart/report.
 * 
 * The following types of instances are supported:
 * 
 * default: This is any instance which  has the name property of the ReportInstance element equal 
 * to DEFAULT_INSTANCE.
 * 
 * custom: This is any instance which has the name property of the ReportInstance element
 *  not set to DEFAULT_INSTANCE.
 */
public class ReportInstance extends ReportInstanceImpl implements Cloneable 
{

  public static final String DEFAULT_INSTANCE = "default";
  public static final String CUSTOM_INSTANCE = "custom";
  public static final String DEFAULT_LEGEND = "bottom";
  
  
  /**
   * Null flags default to FALSE and a null legend location defaults to "bottom", so callers can
   * unbox and read them without null checks.
   */
  public ReportInstance() 
  {
    super();
    if ( showTrendLine == null )
    {
      showTrendLine = Boolean.FALSE;
    }
    if ( excludeHolidays == null )
    {
      excludeHolidays = Boolean.FALSE;
    }
    if ( showHealthyComputers == null )
    {
      showHealthyComputers = Boolean.FALSE;
    }
    if (legendLocation  == null)
    {
      legendLocation = DEFAULT_LEGEND;
    }
  }

  /**
   * The defaults are applied after parsing, so they fill only the values the XML left unset and
   * never override values that were present.
   */
  public ReportInstance(String xml) throws XmlUtilException 
  {
    super(xml);
    if ( showTrendLine == null )
    {
      showTrendLine = Boolean.FALSE;
    }
    if ( excludeHolidays == null )
    {
      excludeHolidays = Boolean.FALSE;
    }
    if ( showHealthyComputers == null )
    {
      showHealthyComputers = Boolean.FALSE;
    }
    if (legendLocation  == null)
    {
      legendLocation = DEFAULT_LEGEND;
    }
  }
  
  
  /**
   * Returns the time condition of the first query parameter named TIME_CONDITION, or null when
   * there are no query parameters or none has that name.
   */
  public TimeCondition getTimeCondition()
  {
    if (getQueryParameters() != null)
    {
      for (Iterator iter = getQueryParameters().getQueryParameter().iterator(); iter.hasNext();) 
      {
        QueryParameter param = (QueryParameter) iter.next();
        if ("TIME_CONDITION".equals(param.getName())) {
          return param.getTimeCondition();
        }
      }
    }
    return null;
  }

  /**
   * True if any query parameter or any report parameter is marked runtime. Query parameters are
   * checked first, and either group may be absent.
   */
  public boolean getContainsRuntimeParameters()
  {
    if (getQueryParameters() != null)
    {
      for (Iterator iter = getQueryParameters().getQueryParameter().iterator(); iter.hasNext();) 
      {
        QueryParameter param = (QueryParameter) iter.next();
        if (param.getRuntime()) {
          return true;
        }
      }
    }
    if (getReportParameters() != null)
    {
      for (Iterator iter = getReportParameters().getReportParameter().iterator(); iter.hasNext();) 
      {
        ReportParameter param = (ReportParameter) iter.next();
        if (param.getRuntime()) {
          return true;
        }
      }
    }
    return false;
  }
  
}
