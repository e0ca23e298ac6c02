/*
 * Adds to the inherited template a lookup for the TOP_N_ROWS parameter and a fragments list held
 * only in this object. The list is returned and replaced by reference. toXml only delegates to the
 * base class.
 */
package com.zalrador.firenze.common.model.reports;

import com.zalrador.firenze.common.model.reports.impl.ReportTemplateImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

import java.util.ArrayList;
import java.util.Iterator;

public class ReportTemplate extends ReportTemplateImpl {

  private ArrayList fragments = new ArrayList();
  
  public ReportParameter getTopNRowsParameter()
  {
    // Because of both null checks, a template with no parameters returns null instead of failing.
    if ( getReportParameters() == null ||
        getReportParameters().getReportParameter() == null )
      return null;

    for (Iterator i = getReportParameters().getReportParameter().iterator(); i.hasNext();)
    {
      ReportParameter rparam = (ReportParameter) i.next();
      if (ReportParameter.TOP_N_ROWS.equals(rparam.getName()))
      {
        return rparam;
      }
    }
    return null;
  }

  public ArrayList getFragments() {
    return fragments;
  }

  public void setFragments(ArrayList fragments) {
    this.fragments = fragments;
  }

  public ReportTemplate() 
  {
    super();
  }

  public ReportTemplate(String xml) throws XmlUtilException 
  {
    super(xml);
  }

  @Override
  public String toXml() {
    return super.toXml(); 
  }
  
  
}
