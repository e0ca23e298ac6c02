/*
 * Defines a rule action that asks the rule's SQL adapter to build a new table from a named view.
 * The view name comes from the element text. Optional begin and end dates, a group-by mode and the
 * new table name come from attributes. The constructor only checks these values and stores them as
 * templates. On each execute, the shell substitutes values from the current result set into them.
 * The dates are parsed, reformatted into the adapter's own date format and checked for order
 * before the adapter is called.
 */
package com.zalrador.firenze.engine.rule.action;

import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.engine.logging.EngineLogMgr;
import com.zalrador.firenze.engine.rdb.EngineRdbException;
import com.zalrador.firenze.engine.rule.Action;
import com.zalrador.firenze.engine.rule.EngineRuleException;
import com.zalrador.firenze.engine.rule.Rule;
import com.zalrador.firenze.engine.shell.EngineShellException;
import com.zalrador.firenze.engine.shell.Shell;
import com.zalrador.firenze.engine.task.EngineTask;

import java.sql.ResultSet;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class TransformTable implements IActionType {

               /** The suffix appended to names of count columns in a transformed table. */
   public static final String countColSuffix = "Rate";
   
               /** The suffix appended to the names of other columns in a transformed table. */
   public static final String otherColSuffix = "Change";
   
               /** The name of the view to transform. */
   private final String viewName;

               /** The begin date for the transformation.  Optional; may be null. */
   private final String beginDate;

               /** The end date for the transformation.  Optional; may be null. */
   private final String endDate;

               /** The group by for the transformation.  Cannot be null.  One of: ManagedDevice, Instance,
                * MeasuredObject, or None. */
   private final String groupBy;

               /** The name of the new table.  Cannot be null. */
   private final String newTableName;

                /** The rule, to get the SQL adapter. */
   private final Rule rule;
   
                /** The logger. */
   private final FirenzeLogger logger;
   
   /**
    * All attribute checks happen here, so execute only has to deal with text substitution and date
    * parsing.
    */
   public TransformTable(XmlElement elem, Action action) throws EngineRuleException {
      
      if (elem==null) {throw new EngineRuleException("TransformTable cannot be created with a null XmlElement.");}
      if (action==null) {throw new EngineRuleException("TransformTable cannot be created with a null Action.");}

      this.rule = action.getRule();
      EngineTask t = action.getRule().getEngineTask();
      if (t!=null) {
         logger = EngineLogMgr.getTaskLogger(t.getName());
      } else {
         logger = EngineLogMgr.getEngineLogger();
      }
      
      logger.logDetail("Entering transformTable action constructor.");
      
                  // The element value is the name of the table to transform.
      viewName = elem.getValue();
      if (viewName==null) {throw new EngineRuleException("TransformTable action requires the name of a table.");}
      logger.logDebug("Table name = "+viewName+".");

      Map attr = elem.getAttributes();      
      String tempBeginDate = (String) attr.get("BeginDate");
      if (tempBeginDate==null) {
         beginDate = null;
      } else {
         // The value is trimmed before the check, so an attribute of only spaces becomes empty and
         // is rejected instead of treated as absent.
         beginDate = tempBeginDate.trim();
         if (StringUtils.isNullString(beginDate)) {throw new EngineRuleException("BeginDate attribute of transformTable is optional, but must have a value if included.");}
      }
      logger.logDebug("Begin date = "+beginDate+".");
      
      String tempEndDate = (String) attr.get("EndDate");
      if (tempEndDate==null) {
         endDate = null;
      } else {
         endDate = tempEndDate.trim();
         if (StringUtils.isNullString(endDate)) {throw new EngineRuleException("EndDate attribute of transformTable is optional, but must have a value if included.");}
      }
      logger.logDebug("End date = "+endDate+".");
      
      String tempGroupBy = (String) attr.get("GroupBy");
      if (tempGroupBy==null) {
         // When GroupBy is absent it defaults to ManagedDevice.
         groupBy = "ManagedDevice";
      } else {
         // Exact, case-sensitive match against four values; whitespace gets its own message, and
         // any other text, such as managedDevice, is reported as invalid.
         if (tempGroupBy.equals("ManagedDevice") ||
               tempGroupBy.equals("Instance") ||
               tempGroupBy.equals("MeasuredObject") ||
               tempGroupBy.equals("None")) {
            groupBy = tempGroupBy;
         } else if (StringUtils.isWhiteSpace(tempGroupBy)) {
            throw new EngineRuleException("GroupBy attribute of transformTable is optional, but must have a value if included.");
         } else {
            throw new EngineRuleException("Invalid value for GroupBy attribute of transformTable: "+tempGroupBy);
         }
      }
      logger.logDebug("Group by = "+groupBy+".");
      
      newTableName = (String) attr.get("NewTable");
      // NewTable is required, unlike the date attributes.
      if (StringUtils.isWhiteSpace(newTableName)) {throw new EngineRuleException("TransformTable action requires the name of the new table.");}
      logger.logDebug("New table name = "+newTableName+".");

      logger.logDetail("Leaving transformTable action constructor.");
   }

   @Override
   public void execute(ResultSet rs, Shell sh) throws EngineRuleException {
      
      logger.logDetail("Begin executing transformTable.");
      try {
         
         // Every stored string, including the view and table names, goes through shell
         // substitution from the current row at execution time.
         String parsedViewName = sh.parse(viewName, rs);
         logger.logDebug("After text substitution, table name = "+parsedViewName+".");

         // Both dates are converted into the adapter's format, so the adapter receives the format
         // it reports no matter which accepted input form was used.
         SimpleDateFormat dateFormat = rule.getSqlAdapter().getDateFormat();

                              // Allow FULL_LOCAL, FULL_LOCAL_NO_SEC, FULL_LOCAL_WITH_MILLISEC, 
                              //   and DATE_ONLY, for begin and end dates.
         SimpleDateFormat[] legalFormats = new SimpleDateFormat[] {
               DateTime.FULL_LOCAL, DateTime.FULL_LOCAL_NO_SEC, DateTime.FULL_LOCAL_WITH_MILLISEC, DateTime.DATE_ONLY};

         String parsedBeginDate = null;
         Date bDate = null;
         if (beginDate!=null) {
            parsedBeginDate = sh.parse(beginDate, rs);
            logger.logDebug("After text substitution, begin date = "+parsedBeginDate+".");
            try {
               // The substituted begin date must match one of the four accepted formats; a failure
               // is rethrown with the date text in the message.
               bDate = DateTime.parseDate(parsedBeginDate, false, legalFormats);
               parsedBeginDate = DateTime.formatDate(bDate, dateFormat);
            } catch (ParseException e) {
               throw new EngineRuleException("TransformTable error:  invalid BeginDate <"+parsedBeginDate+">.");
            }
         }
         
         String parsedEndDate = null;
         Date eDate = null;
         if (endDate!=null) {
            parsedEndDate = sh.parse(endDate, rs);
            logger.logDebug("After text substitution, end date = "+parsedEndDate+".");
            
            // The format is detected on the substituted text, before any parsing.
            SimpleDateFormat format = DateTime.getFormat(parsedEndDate, false);
            if (DateTime.DATE_ONLY.equals(format)) {
               // A date-only end value gains a time of 23:59:59.999, so the range runs to the last
               // millisecond of that day, not just its first instant.
               parsedEndDate = parsedEndDate + " 23:59:59.999";
            }
            try {
               eDate = DateTime.parseDate(parsedEndDate, false, legalFormats);
               parsedEndDate = DateTime.formatDate(eDate, dateFormat);
            } catch (ParseException parseEx) {
               throw new EngineRuleException("TransformTable error: invalid end date:  "+parsedEndDate, parseEx);
            }
         }
         
         // The order is checked only when both dates are given. Because after is strict, equal
         // begin and end dates pass.
         if (bDate!=null && eDate!=null) {
            if (bDate.after(eDate)) {
               throw new EngineRuleException("TransformTable error:  BeginDate <"+parsedBeginDate+"> is later than EndDate <"+parsedEndDate+">.");
            }
         }
         
                        // groupBy is an enumerated attribute, already validated in the constructor.
         
         String parsedNewTableName = sh.parse(newTableName, rs);
         logger.logDebug("After text substitution, new table name = "+parsedNewTableName+".");
         
         logger.logDebug("Transforming table...");
         // Absent dates reach the adapter as null, and groupBy is passed without substitution
         // since it was limited to fixed values at construction.
         rule.getSqlAdapter().transformTable(parsedViewName, parsedBeginDate, parsedEndDate, groupBy, parsedNewTableName);
         
      } catch (EngineShellException e) {
         // Shell and database failures are both rewrapped as EngineRuleException, so the end log
         // runs only on success.
         throw new EngineRuleException(e);
      } catch (EngineRdbException e) {
         throw new EngineRuleException(e);
      }     
      logger.logDetail("End executing transformTable.");
   }
}
