package com.zalrador.firenze.engine.shell.function;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.rdb.StatisticsType;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.engine.rdb.EngineRdbException;
import com.zalrador.firenze.engine.rdb.SqlAdapter;
import com.zalrador.firenze.engine.rule.EngineRuleException;
import com.zalrador.firenze.engine.shell.EngineMath;
import com.zalrador.firenze.engine.shell.EngineShellException;
import com.zalrador.firenze.engine.shell.Shell;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Set;

/**
 * Computes a weighted average of a COUNT or LEVEL column over a number of week or month buckets
 * that end at EndTime, and optionally a deviation. Arguments are table, column, unit, periods and
 * decay rate, then optional ExcludeDays, ExcludeTimes, EndTime and StatType.
 */
public class DecayAvg extends AbstractFunction {

    private static final String UNIT_WEEKS = "Weeks";
    private static final String UNIT_MONTHS = "Months";
    private static final String AVG_ONLY = "AvgOnly";
    private static final String COMPUTE_DEV = "ComputeDev";
    private static final String STAT_DELIMITER = ";";

    private static final SimpleDateFormat[] LEGAL_TIME_FORMATS = new SimpleDateFormat[] {
        DateTime.TIME_ONLY,
        DateTime.TIME_ONLY_NO_SEC,
    };

    private static final SimpleDateFormat[] LEGAL_ENDTIME_FORMATS = new SimpleDateFormat[] {
        DateTime.FULL_LOCAL,
        DateTime.FULL_LOCAL_NO_SEC,
        DateTime.DATE_ONLY,
        DateTime.TIME_ONLY,
        DateTime.TIME_ONLY_NO_SEC
    };

    private static final int MAX_PREC_FOR_DECAY_AVG = 9;

    private NumberFormat formatter; // formats sample numbers to strings
    private boolean isDecimalFormat;
    private String columnName;
    private int maxPrecision; // the maximum precision of the samples
    private boolean isCountType;
    /**
     * Fields are set by execute() and read by the helpers, so each call overwrites them.
     */
    private boolean computeDev = false; // whether or not to compute deviation

    public DecayAvg(Shell sh) throws EngineShellException {
        super(sh);
    }

    @Override
    public String execute(String[] args) throws EngineShellException {
        if (args == null || args.length < 5 || args.length > 9 ) {
            throw new EngineShellException("DecayAvg needs 5-9 args to execute");
        }
        String tableName = args[0];
        columnName = args[1];

        StatisticsType type = null;
        SqlAdapter sd = null;
        try {
            sd = rule.getSqlAdapter();
        } catch (EngineRuleException e) {
            throw new EngineShellException("Error getting a SqlAdapter.", e);
        }

        // Verify the existence of the column
        try {
            if (!sd.columnExists(tableName, columnName, null))
                throw new EngineShellException("Table " + tableName + " with column " + columnName + " does not exist.");
            type = sd.getColumnStatisticsType(tableName, columnName);
        } catch (EngineRdbException e) {
            throw new EngineShellException(e);
        }

        if (type == null || (type != StatisticsType.COUNT && type != StatisticsType.LEVEL)) {
            throw new EngineShellException("Column " +
                    columnName + " does not exist or is a wrong statistics " +
                    "type for this function.");
        }

        isCountType = type == StatisticsType.COUNT;

        String unit = args[2]; // unit of time
        // Check illegal unit:
        if (!UNIT_WEEKS.equals(unit) && !UNIT_MONTHS.equals(unit)) {
            throw new EngineShellException("Bad unit argument");
        }

        int periods;
        try {
            periods = Integer.parseInt(args[3].trim());
            if (periods <= 0) {
                throw new EngineShellException("The 4th required argument - for Periods - is supposed to be greater than 0.");
            }
        } catch (Exception ex) {
            throw new EngineShellException("The 4th required argument - for Periods - is supposed " +
                    "to be a number and not " + args[3], ex);
        }

        formatter = EngineMath.getNumberFormat();
        isDecimalFormat = formatter instanceof DecimalFormat;
        Number decayRate;
        try {
            // A whole-number rate parsed as Long 0 selects the simple average in
            // calculateDecayAverage(); any negative rate selects 1/(i+1) weights.
            decayRate = EngineMath.parseWholeStringToNumber(args[4].trim(), formatter);
        } catch (Exception ex) {
            throw new EngineShellException("The 5th required argument - for decay rate - cannot be parsed." + ex);
        }

        Set excludeDays = null;
        String[][] excludeTimes = null; // excludeTimes[x][0,1]: x ranges over # of pairs, 0 - each begin and 1 - each end time
        Calendar endCal = null;
        if (args.length > 5) {
            // whiteSpaceOk is true only when another argument follows, so a blank optional
            // argument is accepted only as a placeholder.
            excludeDays = getExcludeDays(args[5], args.length > 6);
            if (args.length >= 7) {
                excludeTimes = getExcludeTimes(args[6], args.length > 7);
            }
            if (args.length >= 8) {
                endCal = getEndTime(args[7], args.length == 9);
            }
            if (args.length == 9) { // this is the statType argument - AvgOnly or ComputeDev
                if (AVG_ONLY.equals(args[8])) {
                    computeDev = false;
                } else if (COMPUTE_DEV.equals(args[8])) {
                    computeDev = true;
                } else {
                    throw new EngineShellException("The 9th argument - StatType - can only have value of AvgOnly or ComputeDev, but it is " + args[8]);
                }
            }
        }

        if (endCal == null) {
            endCal = new GregorianCalendar();
        }

        // getBucketTimes() moves endCal backwards, so endCal must not be read after this call.
        // Index 0 is the newest bound and index periods is the oldest.
        Timestamp[] bucketTimes = getBucketTimes(endCal, unit, periods); // bucketTimes[0] to bucketTimes[periods]
        Timestamp currentTime = bucketTimes[0];
        Timestamp startTime = bucketTimes[periods];

        // Get the samples for this stat/filter:
        Connection conn = null;
        PreparedStatement prepStmt = null;
        ResultSet rs = null;
        try {
            conn = rule.getConnection();
            // The filter is appended to the WHERE clause as raw SQL text.
            String filter = shell.getVariables().get("ForEachFilter").value();
            if (filter.length() > 0)
                filter = " and " + filter;
            String query =  null;
            // Both queries must sort by SampleTime descending, because getBucketAverages() only
            // ever advances its bucket index. COUNT also needs Interval to turn counts into rates.
            if (isCountType) {
                query = "SELECT " +
                   "SampleTime" + ", " +
                   columnName + ", " +
                   "Interval" +
                   " from " + tableName +
                   " where " +
                   "SampleTime" + " >= ?" +
                   " and " + "SampleTime" + " < ?" +
                   filter +
                   " order by " + "SampleTime" + " DESC";
            } else {
                query = "SELECT " + "SampleTime" + ", " +
                   columnName +
                   " from " + tableName +
                   " where " +
                   "SampleTime" + " >= ?" +
                   " and " + "SampleTime" + " < ?" +
                   filter +
                   " order by " + "SampleTime" + " DESC";

            }
            prepStmt = conn.prepareStatement(query);
            prepStmt.setTimestamp(1, startTime);
            prepStmt.setTimestamp(2, currentTime);
            rs = prepStmt.executeQuery();
            Double[][] bucketAverages = getBucketAverages(rs, bucketTimes, isCountType, periods, excludeDays, excludeTimes);
            double[] results = calculateDecayAverage(bucketAverages, decayRate);
            double decayAvg = results[0];
            double decayDev = results[1];
            
            // With a deviation, fraction digits follow its magnitude so that it shows about 3
            // digits. For example, a dev of 0.0456 gives 4 digits, 12.3 gives 1 and 456 gives 0.
            if (!computeDev) {
            	return format(decayAvg);
            } else {
            	// treat deviation as 0 if avg is > 1000 times the deviation
            	if (Math.abs(decayDev / decayAvg) < 0.001) {
            		// A deviation below a thousandth of the average is printed as "0".
            		return format(decayAvg) + STAT_DELIMITER + "0";
            	}

                // show enough digits in avg so that at least 3 digits of deviation are shown only if dev no bigger than avg
                // dev has same scale as samples
                maxPrecision = Math.max(0, 3 - ((int) (Math.log(decayDev) / Math.log(10))) + (decayDev < 1 ? 0 : -1));
                double roundedDecayAvg;
                // +-inf and nan can't be rounded
                if (Double.isInfinite(decayAvg) || Double.isNaN(decayAvg)) {
                    roundedDecayAvg = decayAvg;
                } else {
                    roundedDecayAvg = EngineMath.round(decayAvg, maxPrecision, false);
                }
                double roundedDecayDev = EngineMath.round(decayDev, maxPrecision, false);
                /* Format them and print:
                 *  - the precision is limited via setMaximumFractionDigits()
                 *    so that the deviation has at least 3 digits
                 *  - the decimal separator is only shown when needed */
                boolean useSciNotation = false;
                // applyPattern() resets the fraction digits, so the maximum must be set after it.
                if (isDecimalFormat && (EngineMath.useSciNotation(decayDev) || EngineMath.useSciNotation(decayAvg))) { 
                    useSciNotation = true;
                    ((DecimalFormat) formatter).applyPattern("0E0");
                }
                formatter.setMaximumFractionDigits(maxPrecision);
                if (isDecimalFormat) {
                    ((DecimalFormat) formatter).setDecimalSeparatorAlwaysShown(false);
                }
                String avgStr = formatter.format(roundedDecayAvg);
                String devStr = formatter.format(roundedDecayDev);
                return avgStr + STAT_DELIMITER + devStr;
            }
        } catch (SQLException e) {
            throw new EngineShellException(e);
        } catch (EngineRuleException e) {
            throw new EngineShellException(e);
        } finally {
            // The connection comes from the rule and is not closed here.
            RdbUtils.cleanUpJdbc(rs, prepStmt, null);
        }
    }

    /**
     * Format a data point for output
     * 
     * @param d the data point as a double
     * @return the formatted data point
     */
    private String format(double d) {
    
		// This reads maxPrecision, which getBucketAverages() set for LEVEL, and changes it, so
		// format() must run after the averages are computed.
		if (isCountType) {
			// show about 3 significant digits, based on the magnitude of the value
			maxPrecision = Math.max(0, 3 - ((int) (Math.log(Math.abs(d)) / Math.log(10))) + (Math.abs(d) < 1 ? 1 : 0));
		} else {
			// level; increase maxPrecision by 1 over the max original precision
			maxPrecision++;
		}
        boolean useSciNotation = false;
    	if (isDecimalFormat && EngineMath.useSciNotation(d)) {
    		// maxPrecision doesn't take into account the effect on the precision of
    		//   using 0E0 to switch one to scientific notation
    		useSciNotation = true;
    		// In 0E0 notation, digits count from the leading digit, so the precision is shifted by
    		// the decimal exponent.
    		maxPrecision += (int) (Math.log(Math.abs(d)) / Math.log(10));
    		((DecimalFormat) formatter).applyPattern("0E0");
    	}
        // Only LEVEL output is capped at MAX_PREC_FOR_DECAY_AVG digits.
        int p = isCountType ? maxPrecision : Math.min(maxPrecision, MAX_PREC_FOR_DECAY_AVG);
	    formatter.setMaximumFractionDigits(p);
        if (isDecimalFormat) {
            ((DecimalFormat) formatter).setDecimalSeparatorAlwaysShown(false);
        }
        // +-inf and nan can't be rounded
        if (Double.isInfinite(d) || Double.isNaN(d)) {
        	return formatter.format(d);
        } else {
            return formatter.format(EngineMath.round(d, p, useSciNotation));
        }
    }

    /**
     * Get days to exclude from the decay average calculation
     * 
     * @return a Set of days as DayOfWeek objects or null if none are specified
     * @throws EngineShellException
     */
    private Set getExcludeDays(String str, boolean whiteSpaceOk) throws EngineShellException {
        if (str == null) {
            throw new EngineShellException("Null string for ExcludeDays argument");
        }
        if (str.trim().length() == 0) { // pure whitespace
            if (whiteSpaceOk) { // not last argument; continue
                return null;
            } else { // last argument; whitespace is illegal
                throw new EngineShellException("ExcludeDays argument cannot be whitespace when it is the last argument.");
            }
        }
        // String.split drops trailing empty strings, so without this check "Mon," would silently
        // parse as "Mon".
        if (str.endsWith(",")) {    // terminating comma is illegal unless only whitespace
            throw new EngineShellException("ExcludeDays argument cannot end with ','.");
        }
        Set retval = new HashSet();
        String[] strArray = str.split(",");
        for (int i = 0; i < strArray.length; i++) {
            try {
                retval.add(DateTime.DayOfWeek.getDayOfWeek(strArray[i].trim()));
            } catch (FirenzeException e) {
                throw new EngineShellException(e);
            }
        }
        return retval;
    }

    /**
     * Get times to exclude from the decay average calculation
     * 
     * @return a two-dimensional String array of time pairs in format hh:mm:ss or null if none are specified
     * @throws EngineShellException
     */
    private String[][] getExcludeTimes(String str, boolean whiteSpaceOk) throws EngineShellException {
        if (str == null) {
            throw new EngineShellException("Null string for ExcludeTimes argument");
        }
        if (str.trim().length() == 0) { // pure whitespace
            if (whiteSpaceOk) { // not last argument; continue
                return null;
            } else { // last argument; whitespace is illegal
                throw new EngineShellException("ExcludeTimes argument cannot be whitespace when it is the last argument.");
            }
        }
        // String.split drops trailing empty strings, so a trailing comma would otherwise be
        // ignored.
        if (str.endsWith(",")) { // terminating comma is illegal unless only whitespace
            throw new EngineShellException("ExcludeTimes argument cannot end with ','.");
        }
        String[] strArray = str.split(",");
        String[][] retarray = new String[strArray.length][2];
        for (int i = 0; i < strArray.length; i++) {
            // Each range must be exactly "begin-end".
            String[] parts = strArray[i].split("-");
            if (parts.length != 2) {
                throw new EngineShellException("Bad ExcludeTimes argument: " + str);
            }
            for (int j = 0; j < 2; j++) {
                try { // standardize to target time format
                    // Begin, end and sample times share one format, so getBucketAverages() can
                    // compare them as strings.
                    retarray[i][j] = DateTime.formatDate(DateTime.parseDate(parts[j].trim(), false, LEGAL_TIME_FORMATS), DateTime.TIME_ONLY);
                } catch (ParseException e) {
                    throw new EngineShellException("Bad time in ExcludeTimes argument: " + parts[j], e); 
                }
            }
        }
        return retarray;
    }

    /**
     * Get the endtime
     * 
     * @return a Calendar object representing the endtime
     * @throws EngineShellException
     */
    private Calendar getEndTime(String str, boolean whiteSpaceOk) throws EngineShellException {
        if (str == null) {
            throw new EngineShellException("Null string for EndTime argument");
        }
        if (str.trim().length() == 0) { // pure whitespace
            if (whiteSpaceOk) { // not last argument; continue
                return null;
            } else { // last argument; whitespace is illegal
                throw new EngineShellException("EndTime argument cannot be whitespace when it is the last argument.");
            }
        }
        try {
            // Accepts date-time, date-only and time-only forms.
            return DateTime.parseCalendar(str.trim(), false, LEGAL_ENDTIME_FORMATS);
        } catch (ParseException e) {
            throw new EngineShellException("Error in DecayAvg function; EndTime argument is not in a legal format: " + str, e);
        }
    }

    /**
     * Mutates currentCal. A month step lets Calendar clamp the day, so Mar 31 goes to Feb 28 or
     * 29. For example, 3 weeks ending at T gives T, T-7d, T-14d, T-21d.
     */
    private Timestamp[] getBucketTimes(Calendar currentCal, String unit, int periods) {
        Timestamp[] retval = new Timestamp[periods+1];
        retval[0] = new Timestamp(currentCal.getTimeInMillis());
        for (int i = 1; i < periods+1; i++) {
            if (UNIT_WEEKS.equals(unit)) {
                currentCal.add(Calendar.DATE, -7);
            } else { // assumes unit is months or has already been verified to be valid
                currentCal.add(Calendar.MONTH, -1);
            }
            retval[i] = new Timestamp(currentCal.getTimeInMillis());
        }
        return retval;
    }

    /**
     * Returns one {avg, dev} pair per bucket, newest first, with nulls for buckets that have no
     * rows. It also sets maxPrecision to the largest LEVEL sample scale.
     */
    private Double[][] getBucketAverages(ResultSet rs, Timestamp[] bucketTimes, boolean isCountType, int periods, Set excludeDays, String[][] excludeTimes) throws EngineShellException {
        double[] sum = new double[periods];
        long[] rows = new long[periods];
        long[] intervalTotal = new long[periods]; // ignored for Level stats
        double[] sumSquared = new double[periods];
        double[] weightedRateSquaredTotal = new double[periods];
        int currentBucket = 0;
        Double[][] results = new Double[periods][2]; // [i][0] is avg, [i][1] is dev of bucket data set i
        Number colValue = null;

        maxPrecision = 0; // precision of sum, avg. of samples (not of dev)

        try {
            int colIndex = rs.findColumn(columnName);
            while (rs.next()) {
                Timestamp sampleTime = rs.getTimestamp("SampleTime");
                // Skip samples whose day of week is excluded
                Calendar sampleCal = new GregorianCalendar();
                sampleCal.setTimeInMillis(sampleTime.getTime());
                // The day of week is taken in the default time zone.
                if (excludeDays != null && excludeDays.contains(DateTime.DayOfWeek.getDayOfWeekFromCalendar(sampleCal.get(Calendar.DAY_OF_WEEK)))) {
                    continue; // don't include this record when calculating averages
                }
                // Skip samples whose time of day falls in an excluded range
                String sampleTimeStr = DateTime.formatDate(sampleTime, DateTime.TIME_ONLY);
                boolean exclude = false;
                if (excludeTimes != null) {
                    for (int i = 0; i < excludeTimes.length; i++) {
                        // Ranges include both ends. A range whose begin sorts after its end, such
                        // as one crossing midnight, matches nothing.
                        if (excludeTimes[i][0].compareTo(sampleTimeStr) <= 0 && excludeTimes[i][1].compareTo(sampleTimeStr) >= 0) {
                            exclude = true;
                            break;
                        }
                    }
                    if (exclude) {
                        continue; // don't include this record when calculating averages
                    }
                }
                /* Find where we are: bucket i covers [bucketTimes[i+1], bucketTimes[i]) */
                while (
                     !sampleTime.before(bucketTimes[currentBucket]) ||
                     ( !sampleTime.after(bucketTimes[currentBucket+1]) && !sampleTime.equals(bucketTimes[currentBucket+1]) )
                ) {
                    // Rows arrive newest first, so the index only grows. The query bounds keep
                    // every row inside [bucketTimes[periods], bucketTimes[0]), so the index stays
                    // below periods.
                    currentBucket++;
                }
                // Extract COUNT and LEVEL stats:
                String colStr = rule.getSqlAdapter().getColumnValue(colIndex, rs);
                colValue = EngineMath.parseWholeStringToNumber(colStr, formatter);
                if (!isCountType) {
                    int currPrec;
                    if (colValue instanceof Long) {
                        currPrec = 0;
                    } else {
                        // The scale comes from Double.toString, so 2.50 counts as 1 digit and a
                        // Long counts as 0.
                        currPrec = new BigDecimal(Double.toString(colValue.doubleValue())).scale();
                    }
                    if (currPrec > maxPrecision) {
                        maxPrecision = currPrec;
                    }
                }
                sum[currentBucket] += colValue.doubleValue();
                rows[currentBucket]++;
                if (isCountType) {
                    // A COUNT average is a rate: counts 30 and 10 over intervals 60 and 60 give
                    // 40/120 = 0.333.
                    intervalTotal[currentBucket] += rs.getInt("Interval");
                }
                if (computeDev) {
                    sumSquared[currentBucket] += Math.pow(colValue.doubleValue(), 2);
                    if (isCountType) { // in addition to sumSquared
                        weightedRateSquaredTotal[currentBucket] += Math.pow(colValue.doubleValue(), 2) / rs.getInt("Interval");
                    }
                }
            }
        } catch (ParseException e) {
            throw new EngineShellException(e);
        } catch (FirenzeException e) {
            throw new EngineShellException(e);
        } catch (SQLException e) {
            throw new EngineShellException(e);
        }

        // Calculate and store the avg for each bucket in results[x][0]:
        // Calculate and store the dev for each bucket in results[x][1]:
        for (int i = 0; i < periods; i++) {
            if (rows[i] != 0) {
                if (isCountType) {
                	// For COUNT this divides by total interval, not by row count, so longer
                	// samples weigh more.
                	results[i][0] = new Double(sum[i] / intervalTotal[i]);
                } else {
                	results[i][0] = new Double(sum[i] / rows[i]);
                }
                if (computeDev) {
                    long n = rows[i];
                    // A single sample has deviation 0, which also avoids dividing by n-1 = 0.
                    if (n == 1) {
                        results[i][1] = new Double(0.0);
                    } else {
                        double average = results[i][0];
                        if (isCountType) {
                            // This is the interval-weighted variance of the rates x/I: (Σx²/I -
                            // 2aΣx + a²ΣI)/ΣI, scaled by n/(n-1). abs() absorbs small negative
                            // rounding results.
                            results[i][1] = new Double(Math.sqrt(Math.abs((weightedRateSquaredTotal[i] - 2 * average * sum[i]) / intervalTotal[i] + Math.pow(average, 2.)) * n / (n - 1)));
                        } else {
                            // Σ(x-a)² expanded, for the sample deviation with n-1.
                            double secondMoment = sumSquared[i] - 2 * average * sum[i] + Math.pow(average, 2) * n;
                            results[i][1] = new Double(Math.sqrt(Math.abs(secondMoment) / (n - 1)));
                        }
                    }
                }
            } else {
                results[i][0] = null; // no data for this period
                results[i][1] = null; // no data for this period
            }
        }
        return results;
    }

    /**
     * The deviation is averaged with the same weights as the means. Weights follow the bucket
     * index, so empty buckets leave gaps instead of shifting later buckets forward.
     */
    private double[] calculateDecayAverage(Double[][] bucketAverages, Number decayRate) throws EngineShellException {
        int periods = bucketAverages.length;
        double sum = 0; // mean
        double devSum = 0; // standard deviation
        double[] retVal = new double[2]; // avg and dev for return
        int validPeriods = periods;

        // A Double 0.0 falls into the exponential branch, where all weights are 1, giving the same
        // result.
        if (decayRate instanceof Long && decayRate.longValue() == 0) {
            // Simple avg. instead of decay average, over the periods that have data
            for (int i = 0; i < periods; i++) {
                if (bucketAverages[i][0] == null) {
                    validPeriods--;
                } else {
                    sum += bucketAverages[i][0];
                    if (computeDev) {
                        devSum += bucketAverages[i][1];
                    }
                }
            }
            retVal[0] = sum / validPeriods;
            if (computeDev) {
                retVal[1] = devSum / validPeriods;
            }

        } else if (decayRate.doubleValue() < 0) {
            // Decay rate is < 0 so we weight period i by 1/(i+1)
            double sum_weight = 0;
            for (int i = 0; i < periods; i++) {
                if (bucketAverages[i][0] == null) {
                    validPeriods--;
                } else {
                    // Weights run 1, 0.5, 0.333 from the newest bucket.
                    double weight = 1. / (i+1);
                    sum += bucketAverages[i][0] * weight;
                    sum_weight += weight;
                    if (computeDev) {
                        devSum += bucketAverages[i][1] * weight;
                    }
                }
            }
            retVal[0] = sum / sum_weight;
            if (computeDev) {
                retVal[1] = devSum / sum_weight;
            }
        } else {
            // Otherwise weight period i by exp(-rate * i)
            double rate = decayRate.doubleValue();
            double sum_weight = 0;
            for (int i = 0; i < periods; i++) {
                if (bucketAverages[i][0] == null) {
                    validPeriods--;
                } else {
                    // Weights come from the bucket index; rate 0.5 gives 1, 0.607, 0.368.
                    double weight = Math.exp(-rate * i);
                    sum += bucketAverages[i][0] * weight;
                    sum_weight += weight;
                    if (computeDev) {
                        devSum += bucketAverages[i][1] * weight;
                    }
                }
            }
            retVal[0] = sum / sum_weight;
            if (computeDev) {
                retVal[1] = devSum / sum_weight;
            }
        }
        // With no data the sums above are 0/0, but this throws before they are returned.
        if (validPeriods <= 0) {
            throw new EngineShellException("No data found in table during the specified period after date/time exclusions.");
        }
        return retVal;
    }

}
