/*
 * Rewrites the rows of a sample table, named by putting D_ before the configured view name, so
 * that each measured object has one row per hourly, daily or fixed-minute bucket. The action reads
 * its settings from an XML element when it is built. execute substitutes shell text into those
 * settings, resolves the date range and the bucket length in seconds, and passes them to the inner
 * Compressor. Compressor clamps the range to the table's oldest and newest SampleTime and walks it
 * in overlapping chunks. For each chunk it reads rows ordered by measured object and time, splits
 * or merges them into buckets, stretches their intervals to bucket boundaries and replaces the
 * chunk's rows in one transaction. COUNT columns are split or summed in proportion to time, LEVEL
 * columns become time-weighted averages, and other columns carry the later row's value.
 */
package com.zalrador.firenze.engine.rule.action;

import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.rdb.ColumnInfo;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.rdb.StatisticsType;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.engine.logging.EngineLogMgr;
import com.zalrador.firenze.engine.rdb.EngineRdbException;
import com.zalrador.firenze.engine.rule.Action;
import com.zalrador.firenze.engine.rule.EngineRuleException;
import com.zalrador.firenze.engine.rule.Rule;
import com.zalrador.firenze.engine.shell.EngineMath;
import com.zalrador.firenze.engine.shell.EngineShellException;
import com.zalrador.firenze.engine.shell.Shell;
import com.zalrador.firenze.engine.task.EngineTask;

import java.math.BigDecimal;
import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * A rule action that compresses one sample table. Only raw attribute text is kept, so each execute
 * call re-parses the table name, dates and interval against the ResultSet it is given.
 */
public class CompressTable
  implements IActionType
{
  /**
   * Default, minimum and maximum bucket length in minutes for Type Interval. execute checks the
   * value against this range and then converts it to seconds.
   */
  private static final int DEFAULT_INTERVAL = 60;
  private static final int MIN_INTERVAL = 5;
  private static final int MAX_INTERVAL = 1440;
  private static final int SECONDS_PER_MINUTE = 60;
  private static final int MINUTES_PER_HOUR = 60;
  /**
   * Fixed bucket lengths in minutes for Daily and Hourly, converted to seconds the same way as an
   * Interval value.
   */
  private static final int MINUTES_PER_DAY = 1440;
  /**
   * Milliseconds per second. Interval values are held in seconds, and multiplying by this long
   * makes the product long, so spans are computed in long millisecond arithmetic.
   */
  private final long CONVERT_INTERVAL_TO_LONG_MS = 1000;
  /**
   * Unparsed attribute text. Any of these may contain shell substitutions, which execute resolves.
   */
  private final String viewName;
  private final String beginDateStr;
  private final String endDateStr;
  /**
   * Exactly one of Daily, Hourly or Interval, as the constructor enforces.
   */
  private final String type;
  private final String intervalStr;
  /**
   * One of ManagedDevice, Instance, MeasuredObject or None. Only getGroups reads it.
   */
  private final String groupBy;
  /**
   * Owning rule. It supplies the SQL adapter for queries and the Connection for the transactional
   * rewrite.
   */
  private final Rule rule;
  private final FirenzeLogger logger;
  
  /**
   * Validates the element and its attributes. Bad or blank values fail here with
   * EngineRuleException rather than at execute time.
   */
  public CompressTable(XmlElement elem, Action action)
    throws EngineRuleException
  {
    if (elem == null) {
      throw new EngineRuleException("CompressTable cannot be created with a null XmlElement.");
    }
    if (action == null) {
      throw new EngineRuleException("CompressTable cannot be created with a null Action.");
    }
    this.rule = action.getRule();
    // Logs go to the task's logger when the rule belongs to a task, and to the engine logger
    // otherwise.
    EngineTask t = action.getRule().getEngineTask();
    if (t != null) {
      this.logger = EngineLogMgr.getTaskLogger(t.getName());
    } else {
      this.logger = EngineLogMgr.getEngineLogger();
    }
    this.logger.logDetail("Entering compressTable action constructor.");
    // The element's text is the view name. Only null is rejected here, and the text is not
    // trimmed.
    this.viewName = elem.getValue();
    if (this.viewName == null) {
      throw new EngineRuleException("CompressTable action requires the name of a table.");
    }
    this.logger.logDebug("Table name = " + this.viewName + ".");
    
    Map attr = elem.getAttributes();
    
    // A missing BeginDate stays null, which lets Compressor start at the table's oldest sample. A
    // BeginDate that is present but blank after trimming is an error.
    String tempBeginDate = (String)attr.get("BeginDate");
    if (tempBeginDate == null) {
      this.beginDateStr = null;
    } else
    {
      this.beginDateStr = tempBeginDate.trim();
      if (StringUtils.isNullString(this.beginDateStr)) {
        throw new EngineRuleException("BeginDate attribute of compressTable is optional, but must have a value if included.");
      }
    }
    this.logger.logDebug("Begin date = " + this.beginDateStr + ".");
    
    // EndDate follows the same rule as BeginDate. When it is null, Compressor ends at the table's
    // newest sample.
    String tempEndDate = (String)attr.get("EndDate");
    if (tempEndDate == null) {
      this.endDateStr = null;
    } else
    {
      this.endDateStr = tempEndDate.trim();
      if (StringUtils.isNullString(this.endDateStr)) {
        throw new EngineRuleException("EndDate attribute of compressTable is optional, but must have a value if included.");
      }
    }
    this.logger.logDebug("End date = " + this.endDateStr + ".");
    
    // Type is matched exactly: it is case-sensitive and not trimmed. A missing Type means Hourly.
    String tempType = (String)attr.get("Type");
    if (tempType == null) {
      this.type = "Hourly";
    } else if ((tempType.equals("Daily")) || (tempType.equals("Hourly")) || (tempType.equals("Interval"))) {
      this.type = tempType;
    } else
    {
      throw new EngineRuleException("Invalid value for Type attribute of compressTable: " + tempType);
    }
    this.logger.logDebug("Compression type = " + this.type + ".");
    
    // Interval is stored for any Type, but execute reads it only when Type is Interval.
    String tempIntervalStr = (String)attr.get("Interval");
    if (tempIntervalStr == null) {
      this.intervalStr = null;
    } else
    {
      this.intervalStr = tempIntervalStr.trim();
      if (StringUtils.isNullString(this.intervalStr)) {
        throw new EngineRuleException("Interval attribute of compressTable is optional, but must have a value if included.");
      }
    }
    this.logger.logDebug("Interval = " + this.intervalStr + ".");
    
    // GroupBy is checked untrimmed, so a value with surrounding spaces fails the match and throws.
    // A missing GroupBy means ManagedDevice.
    String tempGroupBy = (String)attr.get("GroupBy");
    if (tempGroupBy == null) {
      this.groupBy = "ManagedDevice";
    } else
    {
      if (StringUtils.isWhiteSpace(tempGroupBy)) {
        throw new EngineRuleException("GroupBy attribute of compressTable is optional, but must have a value if included.");
      }
      if ((!tempGroupBy.equals("ManagedDevice")) && (!tempGroupBy.equals("Instance")) && (!tempGroupBy.equals("MeasuredObject")) && (!tempGroupBy.equals("None")))
      {
        throw new EngineRuleException("Invalid value for GroupBy attribute of compressTable: " + tempGroupBy);
      }
      this.groupBy = tempGroupBy;
    }
    this.logger.logDebug("Group by = " + this.groupBy + ".");
    this.logger.logDetail("Leaving compressTable action constructor.");
  }
  
  /**
   * Resolves this run's settings against rs and the shell, then compresses the table. Shell parse
   * failures are rethrown as EngineRuleException.
   */
  public void execute(ResultSet rs, Shell sh)
    throws EngineRuleException
  {
    this.logger.logDetail("Begin executing compressTable.");
    try
    {
      String parsedViewName = sh.parse(this.viewName, rs);
      this.logger.logDebug("After text substitution, table name = " + parsedViewName + ".");
      
      // Accepted date layouts for both bounds: full local time with or without seconds, with
      // milliseconds, or a date alone.
      SimpleDateFormat[] legalFormats = { DateTime.FULL_LOCAL, DateTime.FULL_LOCAL_NO_SEC, DateTime.FULL_LOCAL_WITH_MILLISEC, DateTime.DATE_ONLY };
      
      String parsedBeginDate = null;
      Date bDate = null;
      if (this.beginDateStr != null)
      {
        parsedBeginDate = sh.parse(this.beginDateStr, rs);
        this.logger.logDebug("After text substitution, begin date = " + parsedBeginDate + ".");
        try
        {
          // A BeginDate given as a date alone stays at the start of that day.
          bDate = DateTime.parseDate(parsedBeginDate, false, legalFormats);
        }
        catch (ParseException e)
        {
          throw new EngineRuleException("CompressTable error:  invalid BeginDate <" + parsedBeginDate + ">.");
        }
      }
      String parsedEndDate = null;
      Date eDate = null;
      if (this.endDateStr != null)
      {
        parsedEndDate = sh.parse(this.endDateStr, rs);
        this.logger.logDebug("After text substitution, end date = " + parsedEndDate + ".");
        // The layout is detected before parsing so that a date-only EndDate can be recognised
        // below.
        SimpleDateFormat format = DateTime.getFormat(parsedEndDate, false);
        try
        {
          eDate = DateTime.parseDate(parsedEndDate, false, legalFormats);
          // A date-only EndDate is moved to midnight of the following day, so that samples taken
          // during the named day fall inside the range.
          if (DateTime.DATE_ONLY.equals(format))
          {
            Calendar eCal = new GregorianCalendar();
            eCal.setTime(eDate);
            eCal.add(Calendar.DATE, 1);
            eDate = eCal.getTime();
          }
        }
        catch (ParseException parseEx)
        {
          throw new EngineRuleException("CompressTable error: invalid end date:  " + parsedEndDate, parseEx);
        }
      }
      // This check runs only when both bounds are given. Equal bounds are allowed.
      if ((bDate != null) && (eDate != null) && (bDate.after(eDate)))
      {
        String formattedBDate = DateTime.formatDate(bDate);
        String formattedEDate = DateTime.formatDate(eDate);
        throw new EngineRuleException("CompressTable error:  BeginDate <" + formattedBDate + "> is later than EndDate <" + formattedEDate + ">.  " + "Parsed begin date is " + parsedBeginDate + " and parsed end date is " + parsedEndDate);
      }
      int interval;
      // The bucket length is chosen in minutes first. Interval uses the attribute or 60, Daily
      // uses 1440, and Hourly uses 60.
      if (this.type.equals("Interval"))
      {
        interval = DEFAULT_INTERVAL;
        if (this.intervalStr != null) {
          try
          {
            String parsedIntervalStr = sh.parse(this.intervalStr, rs);
            this.logger.logDebug("After text substitution, interval = " + parsedIntervalStr + ".");
            // For example, an Interval of "15" gives 15 here and 900 seconds after the conversion
            // below. Text that is not a number throws.
            interval = Integer.parseInt(parsedIntervalStr);
          }
          catch (NumberFormatException e)
          {
            throw new EngineRuleException("CompressTable error:  interval is not a number.", e);
          }
        }
        // The range check also applies to the default of 60, which always passes.
        if ((interval < MIN_INTERVAL) || (interval > MAX_INTERVAL)) {
          throw new EngineRuleException("CompressTable error:  interval must be between 5 and 1440.");
        }
      }
      else if (this.type.equals("Daily"))
      {
        interval = MINUTES_PER_DAY;
      }
      else
      {
        interval = MINUTES_PER_HOUR;
      }
      // Converts minutes to seconds: Hourly gives 3600, Daily gives 86400 and Interval 15 gives
      // 900. Compressor expects seconds.
      interval *= SECONDS_PER_MINUTE;
      
      // A new Compressor is built for each execute call, so its clamped dates never carry over
      // between runs.
      Compressor c = new Compressor(parsedViewName, bDate, eDate, interval);
      c.compress();
    }
    catch (EngineShellException e)
    {
      throw new EngineRuleException(e);
    }
    this.logger.logDetail("End executing compressTable.");
  }
  
  /**
   * Holds the state for one compression run. compress sets the actual range, and each compressPart
   * call then reads, buckets, normalises and writes one chunk.
   */
  private class Compressor
  {
    /**
     * viewName is the name used to look up column metadata. tableName, which is D_ plus viewName,
     * is the table that is read, deleted from and inserted into.
     */
    private String viewName;
    private String tableName;
    private Date specifiedBeginDate;
    private Date specifiedEndDate;
    /**
     * Bucket length in seconds.
     */
    private int interval;
    /**
     * Upper-cased column names, used both in the generated SQL and as ResultSet column labels.
     */
    private final String MANAGED_DEVICE_ID_COL_NAME = "ManagedDeviceId".toUpperCase();
    private final String INSTANCE_COL_NAME_IN_TABLE = "Instance".toUpperCase();
    private final String COLLECTION_ID_COL_NAME_IN_MOS = "CollectionId".toUpperCase();
    private final String MO_ID_COL_NAME_IN_MOS = "MeasuredObjectId".toUpperCase();
    private final String MEAS_OBJ_ID_COL_NAME = "MeasuredObjectId".toUpperCase();
    private final String EXP_COL_NAME = "Expiration".toUpperCase();
    private final String SAMPLE_TIME_COL_NAME_IN_TABLE = "SampleTime".toUpperCase();
    private final String INTVL_COL_NAME_IN_TABLE = "Interval".toUpperCase();
    private final String INSERT_TIME_COL_NAME_IN_TABLE = "InsertTimeSeconds".toUpperCase();
    private final String COLLECTIONS_TABLE = "Collections";
    private final String MEAS_OBJ_TABLE = "MeasuredObjects";
    
    /**
     * A bucket is a Date marking its end time. Each row placed in it has a SampleTime equal to
     * that date, or at or before it. Extending Date lets an ascending array of buckets be searched
     * with Arrays.binarySearch.
     */
    private class DatedMOBucket
      extends Date
    {
      /**
       * Keyed by Long measured-object id, so each bucket holds at most one row per object and its
       * rows are written in ascending id order.
       */
      private Map measuredObjectRows = new TreeMap();
      
      public DatedMOBucket(Date d)
      {
        super(d.getTime());
      }
    }
    
    /**
     * One sample for a measured object. The sample covers the interval seconds that end at
     * sampleTime.
     */
    private class MeasuredObjectRow
    {
      private long measuredObjectId;
      private Timestamp sampleTime;
      private Timestamp expiration;
      private int interval;
      private long insertTimeSec;
      /**
       * Values keyed by column name. A null column has no key at all, and every merge and split
       * step relies on that.
       */
      private Hashtable<String, Object> dataCols;
      
      public MeasuredObjectRow(long moId)
      {
        this.measuredObjectId = moId;
        this.dataCols = new Hashtable();
      }
    }
    
    /**
     * Column metadata for the view's data columns, refreshed at the start of each compressPart.
     * readRow, the split logic, the insert statement and setFields all walk it in the same order.
     */
    private ColumnInfo[] orderedColumnInfo;
    private final long threeHoursMillis = 10800000L;
    
    /**
     * Either date may be null. setActualBeginDate and setActualEndDate then fill it in from the
     * table.
     */
    public Compressor(String viewName, Date beginDate, Date endDate, int interval)
    {
      this.viewName = viewName;
      this.tableName = ("D_" + viewName);
      this.specifiedBeginDate = beginDate;
      this.specifiedEndDate = endDate;
      this.interval = interval;
    }
    
    /**
     * Splits the clamped range into chunks of sampleCount buckets. Each chunk after the first
     * starts one bucket before the previous chunk ended, so that rows straddling a chunk edge are
     * re-read with their earlier bucket.
     */
    public void compress()
      throws EngineRuleException
    {
      // Both setters must run before the null check below, because they are what turn a null bound
      // into a table bound.
      setActualBeginDate();
      setActualEndDate();
      // Nothing is done when the table is empty and a bound was left unset, or when the clamped
      // begin falls after the clamped end.
      if ((this.specifiedBeginDate == null) || (this.specifiedEndDate == null) || (this.specifiedBeginDate.after(this.specifiedEndDate))) {
        return;
      }
      // Starting both dates equal marks the first pass, which has no overlap to step back over.
      Date tempBeginDate = this.specifiedBeginDate;
      Date tempEndDate = this.specifiedBeginDate;
      
      // Chunks span four buckets, or two when buckets are a day or longer.
      int sampleCount = 4;
      long overlap = this.interval * CONVERT_INTERVAL_TO_LONG_MS;
      if (this.interval >= 86400) {
        sampleCount = 2;
      }
      do
      {
        // For example, with hourly buckets from 00:00 to 10:00 the chunks are 00:00-04:00,
        // 03:00-08:00 and 07:00-10:00, where the last end is cut to the clamped end.
        if (tempBeginDate.getTime() != tempEndDate.getTime()) {
          tempBeginDate = new Date(tempEndDate.getTime() - overlap);
        } else {
          tempBeginDate = tempEndDate;
        }
        // If begin equals end, the single pass compresses the one-instant range and the loop
        // condition stops it.
        tempEndDate = new Date(Math.min(tempEndDate.getTime() + sampleCount * this.interval * CONVERT_INTERVAL_TO_LONG_MS, this.specifiedEndDate.getTime()));
        
        compressPart(tempBeginDate, tempEndDate);
      } while (tempEndDate.getTime() < this.specifiedEndDate.getTime());
    }
    
    /**
     * Places every row read for the chunk into the bucket that ends at or after it. A row that
     * spans bucket edges is split across them. Rows for the same object in one bucket are merged.
     * The buckets are then written back in place of the chunk's rows.
     */
    private void compressPart(Date beginDate, Date endDate)
      throws EngineRuleException
    {
      DatedMOBucket[] buckets = getIntervalBuckets(beginDate, endDate);
      Set measObjIds = new HashSet();
      ResultSet rs = null;
      try
      {
        rs = getData(beginDate, endDate);
        
        // Column metadata must be loaded before the first readRow. It comes from the view name,
        // not from the D_ table.
        this.orderedColumnInfo = CompressTable.this.rule.getSqlAdapter().getColumnInfo(this.viewName);
        MeasuredObjectRow prevRow = null;
        int prevBucketIndex = 0;
        boolean firstRowForThisMO = true;
        while (rs.next())
        {
          MeasuredObjectRow currentRow = readRow(rs);
          // Rows with a non-positive interval take no part. They fall inside the range that
          // writeToDB deletes and are not written back.
          if (currentRow.interval <= 0) {
            continue;
          }
          measObjIds.add(new Long(currentRow.measuredObjectId));
          
          // The current row's bucket is the first bucket whose time is at or after its SampleTime.
          int currentBucketIndex = findBucket(buckets, currentRow.sampleTime, beginDate, endDate);
          // This detection relies on getData ordering rows by measured object and then by
          // SampleTime.
          if ((prevRow == null) || (currentRow.measuredObjectId != prevRow.measuredObjectId)) {
            firstRowForThisMO = true;
          }
          if (firstRowForThisMO)
          {
            // The first row of an object may begin before its own bucket. The part that falls in
            // earlier buckets is cut off into separate rows.
            Timestamp sampleStartTime = new Timestamp(currentRow.sampleTime.getTime() - currentRow.interval * CONVERT_INTERVAL_TO_LONG_MS);
            
            // Adding one millisecond keeps a sample that starts exactly on a bucket time from
            // being given to that earlier bucket.
            int sampleStartBucketIndex = findBucket(buckets, new Timestamp(sampleStartTime.getTime() + 1L), beginDate, endDate);
            for (int i = sampleStartBucketIndex; i < currentBucketIndex; i++)
            {
              MeasuredObjectRow olderRow = new MeasuredObjectRow(currentRow.measuredObjectId);
              
              olderRow.sampleTime = new Timestamp(buckets[i].getTime());
              
              olderRow.expiration = currentRow.expiration;
              olderRow.insertTimeSec = currentRow.insertTimeSec;
              // The first piece covers only from the sample start up to its bucket time. Every
              // later piece is a whole bucket. For example, with hourly buckets and a 01:30 sample
              // of 3600 seconds, the 01:00 piece gets 1800 seconds.
              if (i == sampleStartBucketIndex) {
                olderRow.interval = ((int)(buckets[i].getTime() - sampleStartTime.getTime()) / 1000);
              } else {
                olderRow.interval = this.interval;
              }
              for (int j = 0; j < this.orderedColumnInfo.length; j++)
              {
                String colName = this.orderedColumnInfo[j].getName();
                Object colVal = currentRow.dataCols.get(colName);
                if (colVal != null) {
                  // COUNT values are split in proportion to time, and the current row keeps the
                  // remainder, so the total is preserved. In the example above, a count of 100
                  // gives 50 to the 01:00 piece and leaves 50.
                  if (this.orderedColumnInfo[j].getStatisticsType() == StatisticsType.COUNT)
                  {
                    double frac = (double)olderRow.interval / currentRow.interval;
                    int currentCount = ((Number)colVal).intValue();
                    int countOne = roundToInt(currentCount * frac);
                    
                    olderRow.dataCols.put(colName, new Integer(countOne));
                    currentRow.dataCols.put(colName, new Integer(currentCount - countOne));
                  }
                  else
                  {
                    // Non-COUNT values, LEVEL included, are copied unchanged into each earlier
                    // piece.
                    olderRow.dataCols.put(colName, currentRow.dataCols.get(colName));
                  }
                }
              }
              // The current row is left covering only the time inside its own bucket.
              currentRow.interval -= olderRow.interval;
              
              buckets[i].measuredObjectRows.put(new Long(olderRow.measuredObjectId), olderRow);
            }
            firstRowForThisMO = false;
          }
          else if (currentBucketIndex == prevBucketIndex)
          {
            // This row shares a bucket with the previous row of the same object, so the two are
            // merged into the current row, which then replaces the previous row in the bucket.
            int oldCurrentRowInterval = currentRow.interval;
            // From here on, currentRow.interval holds the combined span, and oldCurrentRowInterval
            // keeps the row's own span for weighting.
            currentRow.interval += prevRow.interval;
            for (int colIdx = 0; colIdx < this.orderedColumnInfo.length; colIdx++) {
              if (this.orderedColumnInfo[colIdx].getStatisticsType() == StatisticsType.COUNT)
              {
                String colName = this.orderedColumnInfo[colIdx].getName();
                Object colVal = currentRow.dataCols.get(colName);
                Object prevColVal = prevRow.dataCols.get(colName);
                if (prevColVal != null)
                {
                  int currCount;
                  // When this row lacks the COUNT but the previous row has it, the previous count
                  // is scaled to the combined span. For example, 30 over 600 seconds becomes 90
                  // over 1800 seconds.
                  if (colVal == null)
                  {
                    currCount = roundToInt(((Number)prevColVal).intValue() * ((double)currentRow.interval / prevRow.interval));
                  }
                  else
                  {
                    // When both rows have the COUNT, the counts are summed. If only the current
                    // row has it, the current value stays as it is.
                    currCount = ((Number)colVal).intValue();
                    currCount += ((Number)prevColVal).intValue();
                  }
                  currentRow.dataCols.put(colName, new Integer(currCount));
                }
              }
              else if (this.orderedColumnInfo[colIdx].getStatisticsType() == StatisticsType.LEVEL)
              {
                String colName = this.orderedColumnInfo[colIdx].getName();
                Object colVal = currentRow.dataCols.get(colName);
                Object prevColVal = prevRow.dataCols.get(colName);
                // A LEVEL missing from this row takes the previous row's value as is.
                if ((colVal == null) && (prevColVal != null)) {
                  currentRow.dataCols.put(colName, new BigDecimal(String.valueOf(((Number)prevColVal).doubleValue())));
                }
                // When both rows have the LEVEL, it becomes a time-weighted mean. For example, 10
                // over 600 seconds and 40 over 1200 seconds give 10/3 + 40·2/3 = 30.
                if ((prevColVal != null) && (colVal != null))
                {
                  double totalInterval = currentRow.interval;
                  
                  double prevWeight = prevRow.interval / totalInterval;
                  double currWeight = oldCurrentRowInterval / totalInterval;
                  double newLevelVal = ((Number)prevColVal).doubleValue() * prevWeight + ((Number)colVal).doubleValue() * currWeight;
                  
                  currentRow.dataCols.put(colName, new BigDecimal(String.valueOf(newLevelVal)));
                }
              }
            }
          }
          else
          {
            // This row lands in a later bucket than the previous row of the same object. Its
            // leading time is handed back bucket by bucket, first to stretch the previous row to
            // its bucket end and then to fill any empty buckets in between.
            MeasuredObjectRow row;
            for (int i = prevBucketIndex; i < currentBucketIndex; i++)
            {
              if (i == prevBucketIndex)
              {
                // A previous row that already ends on its bucket time needs no extension.
                if (prevRow.sampleTime.getTime() == buckets[prevBucketIndex].getTime()) {
                  continue;
                }
                row = prevRow;
              }
              else
              {
                // A bucket between the two rows gets a new row made only from this row's share.
                row = new MeasuredObjectRow(currentRow.measuredObjectId);
                row.sampleTime = new Timestamp(buckets[i].getTime());
              }
              prevRow.sampleTime.getTime();
              currentRow.sampleTime.getTime();
              buckets[i].getTime();
              
              // The sample start is recomputed on every pass. Because currentRow.interval shrinks
              // each time, the start moves forward to the bucket just filled.
              long currentSampleStartTimeMillies = currentRow.sampleTime.getTime() - currentRow.interval * CONVERT_INTERVAL_TO_LONG_MS;
              // The share is the time from the current sample start up to this bucket. For
              // example, a sample at 02:30 covering 5400 seconds starts at 01:00, so the 02:00
              // bucket gets 3600000 ms.
              long intervalPortion = Math.max(0L, buckets[i].getTime() - currentSampleStartTimeMillies);
              if (intervalPortion > 0L)
              {
                // frac is the share of the current sample's remaining span.
                double frac = (double)intervalPortion / (currentRow.interval * CONVERT_INTERVAL_TO_LONG_MS);
                for (int j = 0; j < this.orderedColumnInfo.length; j++)
                {
                  String colName = this.orderedColumnInfo[j].getName();
                  Object colVal = currentRow.dataCols.get(colName);
                  Object prevColVal = prevRow.dataCols.get(colName);
                  if (colVal != null) {
                    if (this.orderedColumnInfo[j].getStatisticsType() == StatisticsType.COUNT)
                    {
                      int currentCount = ((Number)colVal).intValue();
                      // The share is taken out of the current row's COUNT, so the count is moved
                      // rather than copied.
                      int countPortion = roundToInt(currentCount * frac);
                      currentRow.dataCols.put(colName, new Integer(currentCount - countPortion));
                      if (i == prevBucketIndex)
                      {
                        if (prevColVal != null)
                        {
                          // In the previous row's bucket, the moved share is added to the previous
                          // row's own count.
                          countPortion += ((Number)prevColVal).intValue();
                        }
                        else
                        {
                          // When the previous row had no count, its own span is filled by scaling
                          // the moved share by the ratio of its seconds to the share's
                          // milliseconds.
                          countPortion += 
                            roundToInt(countPortion * (row.interval * 1000.0D / intervalPortion));
                        }
                      }
                      row.dataCols.put(colName, new Integer(countPortion));
                    }
                    else if (this.orderedColumnInfo[j].getStatisticsType() == StatisticsType.LEVEL)
                    {
                      double currLevel = ((Number)currentRow.dataCols.get(colName)).doubleValue();
                      if ((i == prevBucketIndex) && (prevColVal != null))
                      {
                        double prevLevel = ((Number)prevRow.dataCols.get(colName)).doubleValue();
                        
                        // The previous level and the current level are weighted by the previous
                        // row's span and by the share moved into this bucket.
                        double prevWeight = prevRow.interval * 1000.0D / (prevRow.interval * 1000.0D + intervalPortion);
                        
                        double currWeight = intervalPortion / (prevRow.interval * 1000.0D + intervalPortion);
                        
                        double bucketLevel = prevLevel * prevWeight + currLevel * currWeight;
                        row.dataCols.put(colName, new BigDecimal(String.valueOf(bucketLevel)));
                      }
                      else
                      {
                        // A filler bucket, or a previous row with no level, simply takes the
                        // current level.
                        row.dataCols.put(colName, new BigDecimal(String.valueOf(currLevel)));
                      }
                    }
                    else
                    {
                      // Other column types copy the current value into the bucket row.
                      row.dataCols.put(colName, currentRow.dataCols.get(colName));
                    }
                  }
                }
                // The previous row grows by the share, while a filler row covers exactly the
                // share.
                if (i == prevBucketIndex) {
                  row.interval += (int)(intervalPortion / 1000L);
                } else
                  row.interval = ((int)(intervalPortion / 1000L));
                // Whatever time is left over is what the current row covers in its own bucket.
                currentRow.interval = ((int)(currentRow.interval - intervalPortion / 1000L));
                
                row.sampleTime = new Timestamp(buckets[i].getTime());
                row.expiration = currentRow.expiration;
                row.insertTimeSec = currentRow.insertTimeSec;
                
                buckets[i].measuredObjectRows.put(new Long(row.measuredObjectId), row);
              }
            }
          }
          // The current row is stored last. It replaces any earlier row for the same object in
          // this bucket, such as the previous row merged into it above.
          buckets[currentBucketIndex].measuredObjectRows.put(new Long(currentRow.measuredObjectId), currentRow);
          // The previous row and its bucket are tracked across every row of the result set.
          prevRow = currentRow;
          prevBucketIndex = currentBucketIndex;
        }
      }
      catch (SQLException e)
      {
        throw new EngineRuleException(e);
      }
      catch (EngineRdbException e)
      {
        throw new EngineRuleException(e);
      }
      finally
      {
        // The result set is released whether bucketing succeeded or threw.
        RdbUtils.cleanUpJdbc(rs);
      }
      // Without any usable rows the chunk is left untouched, and its range is not deleted.
      if (measObjIds.size() <= 0) {
        return;
      }
      // Intervals are normalised only after all rows are placed, so each one measures from the
      // bucket before it.
      normalizeBucketIntervals(buckets);
      
      groupBuckets(buckets, (Long[])measObjIds.toArray(new Long[measObjIds.size()]));
      
      writeToDB(buckets, beginDate, endDate);
    }
    
    /**
     * Moves an unset begin, or one earlier than the table's oldest sample, to that sample floored
     * to a bucket boundary. The result is then rounded up to a whole second.
     */
    private void setActualBeginDate()
      throws EngineRuleException
    {
      ResultSet rs = null;
      try
      {
        rs = CompressTable.this.rule.getSqlAdapter().getResultSet("select min(" + this.SAMPLE_TIME_COL_NAME_IN_TABLE + ") as " + this.SAMPLE_TIME_COL_NAME_IN_TABLE + " from " + this.tableName, true);
        
        Date minDate = null;
        if (rs.next()) {
          minDate = rs.getTimestamp(this.SAMPLE_TIME_COL_NAME_IN_TABLE);
        }
        // A user begin later than the oldest sample is kept. It is only rounded to the second
        // below.
        if ((minDate != null) && ((this.specifiedBeginDate == null) || (this.specifiedBeginDate.before(minDate))))
        {
          this.specifiedBeginDate = minDate;
          Calendar beginCal = new GregorianCalendar();
          beginCal.setTime(this.specifiedBeginDate);
          // Interval buckets shorter than 30 minutes floor the minute to a multiple of the bucket
          // length. For example, with 15-minute buckets 10:37:22 becomes 10:30:00.
          if ((CompressTable.this.type.equals("Interval")) && (this.interval < 1800L))
          {
            int intervalInMinutes = this.interval / SECONDS_PER_MINUTE;
            beginCal.set(Calendar.MINUTE, beginCal.get(Calendar.MINUTE) / intervalInMinutes * intervalInMinutes);
          }
          else
          {
            // Daily floors to midnight. Hourly, and Interval of 30 minutes or more, floor to the
            // top of the hour.
            if (CompressTable.this.type.equals("Daily")) {
              beginCal.set(Calendar.HOUR_OF_DAY, 0);
            }
            beginCal.set(Calendar.MINUTE, 0);
          }
          beginCal.set(Calendar.SECOND, 0);
          beginCal.set(Calendar.MILLISECOND, 0);
          
          this.specifiedBeginDate = beginCal.getTime();
        }
        if (this.specifiedBeginDate != null) {
          // Rounds up to the next whole second. For example, 10:00:00.250 becomes 10:00:01.000,
          // while a time already on a second is unchanged.
          this.specifiedBeginDate = new Date((this.specifiedBeginDate.getTime() + 999L) / 1000L * 1000L);
        }
      }
      catch (SQLException e)
      {
        throw new EngineRuleException(e);
      }
      catch (EngineRdbException ex)
      {
        throw new EngineRuleException(ex);
      }
      finally
      {
        RdbUtils.cleanUpJdbc(rs);
      }
    }
    
    /**
     * Cuts an unset end, or one later than the table's newest sample, down to that sample. When
     * the table is empty, the end stays as given, which may be null.
     */
    private void setActualEndDate()
      throws EngineRuleException
    {
      ResultSet rs = null;
      try
      {
        rs = CompressTable.this.rule.getSqlAdapter().getResultSet("select max(" + this.SAMPLE_TIME_COL_NAME_IN_TABLE + ") as " + this.SAMPLE_TIME_COL_NAME_IN_TABLE + " from " + this.tableName, true);
        
        Date maxDate = null;
        if (rs.next()) {
          maxDate = rs.getTimestamp(this.SAMPLE_TIME_COL_NAME_IN_TABLE);
        }
        if ((maxDate != null) && ((this.specifiedEndDate == null) || (this.specifiedEndDate.after(maxDate)))) {
          this.specifiedEndDate = maxDate;
        }
      }
      catch (SQLException e)
      {
        throw new EngineRuleException(e);
      }
      catch (EngineRdbException ex)
      {
        throw new EngineRuleException(ex);
      }
      finally
      {
        RdbUtils.cleanUpJdbc(rs);
      }
    }
    
    /**
     * Builds the ascending bucket end times from beginDate to endDate. The first bucket is always
     * beginDate and the last is never before endDate, so every time in the range has a bucket.
     */
    private DatedMOBucket[] getIntervalBuckets(Date beginDate, Date endDate)
    {
      List buckets = new ArrayList();
      HashSet dates = new HashSet();
      String dateStr;
      if (CompressTable.this.type.equals("Interval"))
      {
        // Interval buckets step by the bucket length from beginDate, for example 03:00, 03:15,
        // 03:30 for a 900-second bucket.
        for (Date d = beginDate; !d.after(endDate); d = new Date(d.getTime() + this.interval * CONVERT_INTERVAL_TO_LONG_MS))
        {
          dateStr = DateTime.formatDate(d, DateTime.FULL_LOCAL_WITH_MILLISEC);
          // A bucket is skipped when its local time, formatted to the millisecond, has already
          // been added.
          if (!dates.contains(dateStr))
          {
            buckets.add(new DatedMOBucket(d));
            dates.add(dateStr);
          }
        }
      }
      else
      {
        // Hourly and Daily start at beginDate and then jump to the next whole hour or the next
        // midnight, continuing on those boundaries.
        buckets.add(new DatedMOBucket(beginDate));
        dates.add(DateTime.formatDate(beginDate, DateTime.FULL_LOCAL_WITH_MILLISEC));
        Calendar cal = new GregorianCalendar();
        cal.setTime(beginDate);
        if (CompressTable.this.type.equals("Hourly")) {
          cal.add(Calendar.HOUR_OF_DAY, 1);
        } else {
          cal.add(Calendar.DATE, 1); cal.set(Calendar.HOUR_OF_DAY, 0);
        }
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        
        while (!cal.getTime().after(endDate))
        {
          dateStr = DateTime.formatDate(cal.getTime(), DateTime.FULL_LOCAL_WITH_MILLISEC);
          if (!dates.contains(dateStr))
          {
            buckets.add(new DatedMOBucket(cal.getTime()));
            dates.add(dateStr);
          }
          if (CompressTable.this.type.equals("Hourly")) {
            cal.add(Calendar.HOUR_OF_DAY, 1);
          } else
            cal.add(Calendar.DATE, 1);
        }
      }
      // When the last step falls before endDate, endDate itself becomes a closing bucket. For
      // example, hourly steps up to 10:00 with an end of 10:17 add a 10:17 bucket.
      if (((DatedMOBucket)buckets.get(buckets.size() - 1)).before(endDate))
      {
        dateStr = DateTime.formatDate(endDate, DateTime.FULL_LOCAL_WITH_MILLISEC);
        if (!dates.contains(dateStr)) {
          buckets.add(new DatedMOBucket(endDate));
        }
      }
      return (DatedMOBucket[])buckets.toArray(new DatedMOBucket[buckets.size()]);
    }
    
    /**
     * Returns the index of the first bucket at or after t, using the insertion point when there is
     * no exact match. For example, with buckets 00:00, 01:00 and 02:00, a time of 01:30 gives -3
     * from binarySearch and index 2. A time after the last bucket throws.
     */
    private int findBucket(DatedMOBucket[] buckets, Timestamp t, Date beginDate, Date endDate)
      throws EngineRuleException
    {
      Date d = new Date(t.getTime());
      int index = Arrays.binarySearch(buckets, d);
      if (index < 0) {
        index = -index - 1;
      }
      if (index < buckets.length) {
        return index;
      }
      throw new EngineRuleException("Error in DatedMOBucket array.  Date is not in bucket.  Time is: " + d.getTime() + " and date is " + DateTime.formatDate(d, DateTime.FULL_LOCAL_WITH_MILLISEC) + ".  " + "Compression type is " + CompressTable.this.type + ". " + "Begin date is " + DateTime.formatDate(beginDate, DateTime.FULL_LOCAL_WITH_MILLISEC) + " and " + "end date is " + DateTime.formatDate(endDate, DateTime.FULL_LOCAL_WITH_MILLISEC));
    }
    
    /**
     * Reads every row of the chunk, both bounds inclusive, ordered by measured object and then
     * SampleTime. compressPart's previous-row logic depends on that order.
     */
    private ResultSet getData(Date beginDate, Date endDate)
      throws EngineRuleException
    {
      try
      {
        // The bounds are formatted with the adapter's own date format and placed in the SQL as
        // quoted literals.
        SimpleDateFormat format = CompressTable.this.rule.getSqlAdapter().getDateFormat();
        
        String beginDateStr = DateTime.formatDate(beginDate, format);
        String endDateStr = DateTime.formatDate(endDate, format);
        
        return CompressTable.this.rule.getSqlAdapter().getResultSet("select * from " + this.tableName + " where " + this.SAMPLE_TIME_COL_NAME_IN_TABLE + " >= '" + beginDateStr + "'" + " and " + this.SAMPLE_TIME_COL_NAME_IN_TABLE + " <= '" + endDateStr + "'" + " order by " + this.MEAS_OBJ_ID_COL_NAME + ", " + this.SAMPLE_TIME_COL_NAME_IN_TABLE, true);
      }
      catch (EngineRdbException ex)
      {
        throw new EngineRuleException(ex);
      }
    }
    
    /**
     * Reads the fixed columns and then each metadata column. SQL nulls are left out of dataCols.
     */
    private MeasuredObjectRow readRow(ResultSet rs)
      throws EngineRuleException
    {
      try
      {
        long measuredObjId = rs.getLong(this.MEAS_OBJ_ID_COL_NAME);
        MeasuredObjectRow row = new MeasuredObjectRow(measuredObjId);
        row.sampleTime = rs.getTimestamp(this.SAMPLE_TIME_COL_NAME_IN_TABLE);
        row.expiration = rs.getTimestamp(this.EXP_COL_NAME);
        
        row.interval = rs.getInt(this.INTVL_COL_NAME_IN_TABLE);
        row.insertTimeSec = rs.getInt(this.INSERT_TIME_COL_NAME_IN_TABLE);
        for (int colIdx = 0; colIdx < this.orderedColumnInfo.length; colIdx++)
        {
          String colName = this.orderedColumnInfo[colIdx].getName();
          Object colValue = rs.getObject(colName);
          if (colValue != null) {
            row.dataCols.put(colName, colValue);
          }
        }
        return row;
      }
      catch (SQLException e)
      {
        throw new EngineRuleException(e);
      }
    }
    
    /**
     * In one transaction, deletes every row of the table from beginDate to endDate inclusive and
     * inserts the bucket rows in their place. Any SQL failure rolls the transaction back and is
     * rethrown.
     */
    private void writeToDB(DatedMOBucket[] buckets, Date beginDate, Date endDate)
      throws EngineRuleException
    {
      Connection conn = CompressTable.this.rule.getConnection();
      PreparedStatement deletePrepStmt = null;
      PreparedStatement insertPrepStmt = null;
      try
      {
        conn.setAutoCommit(false);
        // The delete bounds match getData's inclusive range, so every row read for this chunk is
        // replaced.
        deletePrepStmt = conn.prepareStatement("delete from " + this.tableName + " where " + this.SAMPLE_TIME_COL_NAME_IN_TABLE + " >= ? and " + this.SAMPLE_TIME_COL_NAME_IN_TABLE + " <= ?");
        
        deletePrepStmt.setTimestamp(1, new Timestamp(beginDate.getTime()));
        deletePrepStmt.setTimestamp(2, new Timestamp(endDate.getTime()));
        
        deletePrepStmt.executeUpdate();
        
        boolean atLeastOneRow = false;
        insertPrepStmt = conn.prepareStatement(getPreparedStmtQuery());
        Iterator it;
        for (int i = 0; i < buckets.length; i++)
        {
          // Rows are batched bucket by bucket in ascending time and, within each bucket, in
          // ascending object id.
          Collection measObjRows = buckets[i].measuredObjectRows.values();
          for (it = measObjRows.iterator(); it.hasNext();)
          {
            MeasuredObjectRow measObjRow = (MeasuredObjectRow)it.next();
            setFields(insertPrepStmt, measObjRow);
            
            insertPrepStmt.addBatch();
            atLeastOneRow = true;
          }
        }
        // With no rows the batch is never run, but the commit below still applies the delete.
        if (atLeastOneRow) {
          insertPrepStmt.executeBatch();
        }
        conn.commit();
      }
      catch (BatchUpdateException e)
      {
        StaticLogger.logError("Error processing query " + getPreparedStmtQuery());
        try
        {
          if (conn != null) {
            conn.rollback();
          }
        }
        catch (SQLException ex1) {}
        throw new EngineRuleException(e);
      }
      catch (SQLException e)
      {
        try
        {
          if (conn != null) {
            conn.rollback();
          }
        }
        catch (SQLException ex1) {}
        throw new EngineRuleException(e);
      }
      finally
      {
        // Auto-commit is switched back on for the shared connection whether the write succeeded or
        // failed.
        if (conn != null) {
          try
          {
            conn.setAutoCommit(true);
          }
          catch (SQLException ex1) {}
        }
        RdbUtils.cleanUpJdbc(null, deletePrepStmt, null);
        RdbUtils.cleanUpJdbc(null, insertPrepStmt, null);
      }
    }
    
    /**
     * Sets each row's interval to the span from the previous bucket's time to the row's
     * SampleTime. Rows in the first bucket are left unchanged.
     */
    private void normalizeBucketIntervals(DatedMOBucket[] buckets)
    {
      for (int i = 1; i < buckets.length; i++)
      {
        Iterator iter = buckets[i].measuredObjectRows.values().iterator();
        while (iter.hasNext())
        {
          MeasuredObjectRow row = (MeasuredObjectRow)iter.next();
          int newInterval = (int)(row.sampleTime.getTime() - buckets[(i - 1)].getTime()) / 1000;
          // When the span grows, COUNT values are scaled up with it. For example, a count of 50
          // over 1800 seconds becomes 100 over 3600 seconds. A span that shrinks changes only the
          // interval.
          if ((newInterval > row.interval) && (row.interval > 0))
          {
            for (int j = 0; j < this.orderedColumnInfo.length; j++) {
              if (this.orderedColumnInfo[j].getStatisticsType() == StatisticsType.COUNT)
              {
                String colName = this.orderedColumnInfo[j].getName();
                Number colVal = (Number)row.dataCols.get(colName);
                if (colVal != null)
                {
                  int newCount = roundToInt(colVal.intValue() * ((double)newInterval / row.interval));
                  row.dataCols.put(colName, new Integer(newCount));
                }
              }
            }
          }
          // The interval is replaced even when it shrinks or when the old interval was not
          // positive.
          row.interval = newInterval;
        }
      }
    }
    
    private void groupBuckets(DatedMOBucket[] buckets, Long[] measObjIds)
      throws EngineRuleException
    {
    }
    
    /**
     * Finds the collection that holds moId and returns the smallest measured-object id in that
     * collection.
     */
    private long findScalarMoId(long moId)
      throws EngineRuleException
    {
      ResultSet collIdRS = null;ResultSet moIdRS = null;
      try
      {
        String query = "select " + this.COLLECTION_ID_COL_NAME_IN_MOS + " from " + "MeasuredObjects" + " where " + this.MO_ID_COL_NAME_IN_MOS + " = " + moId;
        
        collIdRS = CompressTable.this.rule.getSqlAdapter().getResultSet(query, true);
        // Each query expects one row, and next() is called once before the value is read.
        collIdRS.next();
        
        long collId = collIdRS.getLong(this.COLLECTION_ID_COL_NAME_IN_MOS);
        query = "select min(" + this.MO_ID_COL_NAME_IN_MOS + ") as " + this.MO_ID_COL_NAME_IN_MOS + " from " + "MeasuredObjects" + " where " + this.COLLECTION_ID_COL_NAME_IN_MOS + " = " + collId;
        
        moIdRS = CompressTable.this.rule.getSqlAdapter().getResultSet(query, true);
        moIdRS.next();
        return moIdRS.getLong(this.MO_ID_COL_NAME_IN_MOS);
      }
      catch (EngineRdbException ex)
      {
        throw new EngineRuleException(ex);
      }
      catch (SQLException ex)
      {
        throw new EngineRuleException(ex);
      }
      finally
      {
        RdbUtils.cleanUpJdbc(collIdRS);
        RdbUtils.cleanUpJdbc(moIdRS);
      }
    }
    
    /**
     * Looks up the managed device and instance for each id and splits the ids into groups by
     * GroupBy. Each group is returned sorted in ascending order.
     */
    private Long[][] getGroups(Long[] measObjIds)
      throws EngineRuleException
    {
      String measObjClause = "";
      for (int i = 0; i < measObjIds.length; i++)
      {
        // Builds an OR list of the ids, appended after the join condition inside one pair of
        // parentheses.
        measObjClause = measObjClause + (i == 0 ? " and (" : " or ") + this.MEAS_OBJ_ID_COL_NAME + " = " + measObjIds[i].longValue();
      }
      measObjClause = measObjClause + ")";
      
      String query = "select " + this.MANAGED_DEVICE_ID_COL_NAME + ", " + this.INSTANCE_COL_NAME_IN_TABLE + ", " + this.MEAS_OBJ_ID_COL_NAME + " from " + "Collections" + ", " + "MeasuredObjects" + " where " + "Collections" + "." + "CollectionId" + " = " + "MeasuredObjects" + "." + "CollectionId" + measObjClause + " order by " + this.MANAGED_DEVICE_ID_COL_NAME + ", " + this.INSTANCE_COL_NAME_IN_TABLE;
      
      ResultSet rs = null;
      try
      {
        rs = CompressTable.this.rule.getSqlAdapter().getResultSet(query, false);
        // The join must return exactly one row per id, or the metadata is rejected.
        if (CompressTable.this.rule.getSqlAdapter().getRowCount(rs) != measObjIds.length) {
          throw new EngineRuleException("Error in Meta Data table(s).");
        }
        List groups = new ArrayList();
        List group = null;
        Object groupMgdDevId = null;
        Object groupInstance = null;
        int cursor = 0;
        while (rs.next())
        {
          cursor++;
          Object currMgdDevId = rs.getObject(this.MANAGED_DEVICE_ID_COL_NAME);
          Object currInstance = rs.getObject(this.INSTANCE_COL_NAME_IN_TABLE);
          Object currMeasObj = rs.getObject(this.MEAS_OBJ_ID_COL_NAME);
          if ((currMgdDevId == null) || (currInstance == null) || (currMeasObj == null)) {
            throw new EngineRdbException("Cannot transform " + this.viewName + ".  " + "Null values in ManagedDevice, Instance or MeasuredObject.");
          }
          boolean newGroup;
          // Rows come ordered by device and then instance, so a group ends when the compared key
          // changes. For example, rows (d1,a,5), (d1,b,3), (d2,a,7) give {3,5},{7} under
          // ManagedDevice and {5},{3},{7} under Instance.
          if (CompressTable.this.groupBy.equals("ManagedDevice")) {
            newGroup = !currMgdDevId.equals(groupMgdDevId);
          } else if (CompressTable.this.groupBy.equals("Instance")) {
            newGroup = (!currMgdDevId.equals(groupMgdDevId)) || (!currInstance.equals(groupInstance));
          } else {
            // MeasuredObject and None start a group only on the first row, so every id ends up in
            // one group.
            newGroup = cursor == 1;
          }
          Long[] groupAry;
          if (newGroup)
          {
            if (group != null)
            {
              groupAry = (Long[])group.toArray(new Long[group.size()]);
              Arrays.sort(groupAry);
              groups.add(groupAry);
              group = null;
            }
            group = new ArrayList();
          }
          group.add(new Long(((Number)currMeasObj).longValue()));
          
          groupMgdDevId = currMgdDevId;
          groupInstance = currInstance;
        }
        // The last open group is added after the loop.
        if (group != null)
        {
          Long[] groupAry = (Long[])group.toArray(new Long[group.size()]);
          Arrays.sort(groupAry);
          groups.add(groupAry);
        }
        return (Long[][])groups.toArray(new Long[groups.size()][]);
      }
      catch (EngineRdbException ex)
      {
        throw new EngineRuleException(ex);
      }
      catch (SQLException ex)
      {
        throw new EngineRuleException(ex);
      }
      finally
      {
        RdbUtils.cleanUpJdbc(rs);
      }
    }
    
    /**
     * Builds the insert with the five fixed columns first, then one placeholder per metadata
     * column in orderedColumnInfo order.
     */
    private String getPreparedStmtQuery()
    {
      String colNames = "insert into " + this.tableName + " (" + this.MEAS_OBJ_ID_COL_NAME + ", " + this.SAMPLE_TIME_COL_NAME_IN_TABLE + ", " + this.EXP_COL_NAME + ", " + this.INTVL_COL_NAME_IN_TABLE + ", " + this.INSERT_TIME_COL_NAME_IN_TABLE;
      String colValues = " values (?, ?, ?, ?, ?";
      for (int j = 0; j < this.orderedColumnInfo.length; j++)
      {
        colNames = colNames + ", " + this.orderedColumnInfo[j].getName();
        colValues = colValues + ", ?";
      }
      colNames = colNames + ")";
      colValues = colValues + ")";
      return colNames + colValues;
    }
    
    /**
     * Binds one row in the same order as getPreparedStmtQuery. Column j of orderedColumnInfo goes
     * to parameter j + 6.
     */
    private void setFields(PreparedStatement prepStmt, MeasuredObjectRow measObjRow)
      throws SQLException
    {
      prepStmt.clearParameters();
      prepStmt.clearWarnings();
      prepStmt.setLong(1, measObjRow.measuredObjectId);
      prepStmt.setTimestamp(2, measObjRow.sampleTime);
      prepStmt.setTimestamp(3, measObjRow.expiration);
      prepStmt.setInt(4, measObjRow.interval);
      
      prepStmt.setLong(5, measObjRow.insertTimeSec);
      int i;
      for (i = 6; i < this.orderedColumnInfo.length + 6; i++)
      {
        Object obj = measObjRow.dataCols.get(this.orderedColumnInfo[(i - 6)].getName());
        // Integer columns holding a non-Integer number, such as a BigDecimal level, are rounded to
        // an int.
        if ((this.orderedColumnInfo[(i - 6)].getDataType().getPrimaryType().equals("Integer")) && 
          (!(obj instanceof Integer)) && (obj != null))
        {
          int intVal = roundToInt(((Number)obj).doubleValue());
          prepStmt.setInt(i, intVal);
        }
        else if ((this.orderedColumnInfo[(i - 6)].getDataType().getPrimaryType().equals("Real")) && (obj != null))
        {
          // Real columns are bound as double whatever Number type they hold.
          double d = ((Number)obj).doubleValue();
          prepStmt.setDouble(i, d);
        }
        else
        {
          // Everything else, including absent values, which come back as null, is bound with
          // setObject.
          prepStmt.setObject(i, obj);
        }
      }
    }
    
    /**
     * Returns EngineMath.round(d, 0, false) as an int. Every count split and rescale uses it to
     * produce whole counts.
     */
    private int roundToInt(double d)
    {
      return (int)EngineMath.round(d, 0, false);
    }
  }
  
  /**
   * A standalone harness. It prints a few BigDecimal-to-double conversions and then inserts rows
   * into a table named foo in an endless loop.
   */
  public static void main(String[] args)
    throws Exception
  {
    System.out.println(new BigDecimal(0.0D).doubleValue());
    System.out.println(new BigDecimal(-1.0E58D).doubleValue());
    System.out.println(new BigDecimal(1.0E67D).doubleValue());
    System.out.println(new BigDecimal(1000.0D).doubleValue());
    Connection conn = RdbControl.getConnection();
    PreparedStatement prepStmt = null;
    try
    {
      // Twelve placeholders are filled: two timestamps, fixed numbers, one null and a double.
      prepStmt = conn.prepareStatement("insert into foo values (?,?,?,?,?,?,?,?,?,?,?,?)");
      int i = 0;
      while (true)
      {
        prepStmt.clearParameters();
        prepStmt.setTimestamp(1, new Timestamp(System.currentTimeMillis()));
        prepStmt.setTimestamp(2, new Timestamp(System.currentTimeMillis()));
        prepStmt.setObject(3, Integer.valueOf(0));
        prepStmt.setLong(4, 789L);
        prepStmt.setLong(5, System.currentTimeMillis() / 1000L);
        
        prepStmt.setObject(6, Integer.valueOf(0));
        prepStmt.setObject(7, Integer.valueOf(0));
        prepStmt.setObject(8, new Integer(0));
        prepStmt.setObject(9, new Integer(0));
        prepStmt.setObject(10, null);
        prepStmt.setObject(11, new Integer(0));
        try
        {
          prepStmt.setObject(12, Double.valueOf(new BigDecimal(1000.0D).doubleValue()));
        }
        catch (SQLException ex1) {}
        prepStmt.addBatch();
        // The batch runs on the first pass and then on every tenth pass after it. There is a 30 ms
        // pause between inserts.
        if (i++ % 10 == 0)
        {
          prepStmt.executeBatch();
          System.out.println("Inserted " + i);
        }
        Thread.sleep(30L);
      }
    }
    catch (SQLException ex)
    {
      System.out.println("Exception at " + System.currentTimeMillis() + ", " + (int)(System.currentTimeMillis() / 1000L));
      
      throw new EngineRuleException(ex);
    }
    finally
    {
      RdbUtils.cleanUpJdbc(null, prepStmt, conn);
    }
  }
}
