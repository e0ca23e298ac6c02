/*
 * Looks up report instances in the inherited list by name, by template plus name, or by template
 * plus type, returning the first match or null. Template names are compared exactly in those
 * lookups but ignoring case in isOnlyOneInstance and getAnyInstance. List order matters, because
 * addDefaultReportInstance puts an instance first and each lookup returns the earliest match.
 */
package com.zalrador.firenze.common.model.reports;

import com.zalrador.firenze.common.model.reports.impl.ReportInstancesImpl;

import java.util.Iterator;

public class ReportInstances extends ReportInstancesImpl {

  /**
   * Matches on name alone, so when two templates have instances of the same name, the earlier one
   * wins. A null argument never matches.
   */
  public ReportInstance getReportInstance(String name) 
  {
    for(Iterator iter = getReportInstance().iterator(); iter.hasNext();) {
      ReportInstance reportInstance = (ReportInstance)iter.next();
      if (reportInstance.getName().equals(name)) {
        return reportInstance;
      }
    }
    return null;
  }

  public ReportInstance getReportInstance(String template, String instanceName) 
  {
    for(Iterator iter = getReportInstance().iterator(); iter.hasNext();) {
      ReportInstance reportInstance = (ReportInstance)iter.next();
      if (reportInstance.getName().equals(instanceName) && reportInstance.getReportTemplate().equals(template)) {
        return reportInstance;
      }
    }
    return null;
  }

  /**
   * Both the type and the template must match exactly, with case counting.
   */
  public ReportInstance getReportInstanceByType(String template, String type)
  {
    for(ReportInstance reportInstance : getReportInstance())
    {
      if (reportInstance.getType().equals(type) && reportInstance.getReportTemplate().equals(template)) {
        return reportInstance;
      }
    }
    
    return null;
  }

  /**
   * Returns false as soon as more than one instance uses the given template
   * (compared ignoring case), true otherwise.
   */
  public boolean isOnlyOneInstance(String templateName)
  {
    // An empty list, or a template with no instances, also gives true.
    int count = 0;
    for(ReportInstance reportInstance : getReportInstance())
    {
      if ( reportInstance.getReportTemplate().equalsIgnoreCase(templateName) )
      {
        count ++;
        if ( count > 1 )
          return false;
      }
    }
    return true;
  }

  /**
   * Inserts the given instance at the front of the instance list.
   */
  public void addDefaultReportInstance(ReportInstance inst)
  {
    // Because lookups return the first match, an instance added here wins over any same-named one
    // already present.
    reportInstances.add(0, inst);
  }

  /**
   * Returns the first instance for the template, matched ignoring case, whatever its name or type.
   */
  public ReportInstance getAnyInstance(String templateName)
  {
    for(ReportInstance reportInstance : getReportInstance())
    {
      if ( reportInstance.getReportTemplate().equalsIgnoreCase(templateName) )
      {
          return reportInstance;
      }
    }
    return null;
  }
}
