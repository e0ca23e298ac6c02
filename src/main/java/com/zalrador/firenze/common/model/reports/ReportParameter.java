/*
 * Holds fixed parameter names that are matched against parameter names.
 * ReportTemplate.getTopNRowsParameter uses TOP_N_ROWS this way.
 */
package com.zalrador.firenze.common.model.reports;

import com.zalrador.firenze.common.model.reports.impl.ReportParameterImpl;

public class ReportParameter extends ReportParameterImpl {
  
    // don't add any properties to this class!!          
   public static final String  START_TIME = "START_TIME";
   public static final String  END_TIME = "END_TIME";
   public static final String  REPORT_DIRECTORY = "REPORT_DIRECTORY";
   public static final String  REPORT_TEMPLATE = "REPORT_TEMPLATE";
   public static final String  REPORT_INSTANCE = "REPORT_INSTANCE";
   public static final String  REPORT_RUNTIME = "REPORT_RUNTIME";
   public static final String  TOP_N_ROWS = "TOP_N_ROWS";
   public static final String  MANAGED_DEVICES = "MANAGED_DEVICES";
   public static final String  MEASURED_OBJECTS = "MEASURED_OBJECTS";
   /**
    * The constant INSTANCE holds the value "DATABASE", not its own name.
    */
   public static final String  INSTANCE = "DATABASE";
   public static final String TIME_RANGE_DESCRIPTION = "TIME_RANGE_DESCRIPTION";
   /**
    * Unlike the other values, this one is in lower camel case, so lookups with it must use exactly
    * this spelling.
    */
   public static final String  ANNOTATIONS_INFO = "annotationsInfo";

   public static final String  REPORT_NO_DATA = "REPORT_NO_DATA";
    
}
