/*
 * Fits a linear trend to a table column's history and estimates when it will reach a saturation
 * value. execute checks the arguments and the column's statistics type through the rule's
 * SqlAdapter, then splits the span ending now into equal week or month buckets and queries the
 * samples in that span. getBucketAverages averages each bucket after dropping excluded weekdays
 * and times of day. correlateData fits a least-squares line to those averages against period
 * numbers 1..n and returns the periods until saturation, the slope, the correlation coefficient
 * and the count of non-empty buckets, which execute joins with semicolons. Instance fields carry
 * per-call settings (column name, count or level type, formatter, precision) from execute into the
 * helpers.
 */
package com.zalrador.firenze.engine.shell.function;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.rdb.StatisticsType;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.engine.rdb.EngineRdbException;
import com.zalrador.firenze.engine.rdb.SqlAdapter;
import com.zalrador.firenze.engine.rule.EngineRuleException;
import com.zalrador.firenze.engine.rule.Rule;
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

public class Correlate extends AbstractFunction
{

	/**
	 * Only these two exact strings are accepted as the unit argument, and the comparison is
	 * case-sensitive.
	 */
	private static final String UNIT_WEEKS = "Weeks";
	private static final String UNIT_MONTHS = "Months";
	
	/**
	 * Separator between the four numbers in the returned string.
	 */
	private static final String STAT_DELIMITER = ";";
	
	/**
	 * Accepted input formats for each end of an ExcludeTimes range; the parsed values are
	 * rewritten in TIME_ONLY form.
	 */
	private static final SimpleDateFormat[] LEGAL_TIME_FORMATS = {DateTime.TIME_ONLY, DateTime.TIME_ONLY_NO_SEC};
	/**
	 * Formats tried by getEndTime, ranging from full date-time down to time only.
	 */
	private static final SimpleDateFormat[] LEGAL_ENDTIME_FORMATS = {DateTime.FULL_LOCAL, DateTime.FULL_LOCAL_NO_SEC,
		DateTime.DATE_ONLY, DateTime.TIME_ONLY, DateTime.TIME_ONLY_NO_SEC };

	/**
	 * Cap on fraction digits that format applies to level columns; count columns are not capped.
	 */
	private static final int MAX_PREC_FOR_CORRELATION = 8;
	/**
	 * Used for argument parsing, column-value parsing and output; it is replaced on each execute
	 * call and again inside correlateData.
	 */
	private NumberFormat formatter;

	private boolean isDecimalFormat;

	private String columnName;

	/**
	 * Largest decimal scale seen among level values; getBucketAverages resets it to 0 and format
	 * reads it.
	 */
	private int maxPrecision;

	/**
	 * True for COUNT columns, whose bucket averages are divided by the summed Interval instead of
	 * the row count.
	 */
	private boolean isCountType;

	public Correlate(Shell sh) throws EngineShellException {
		super(sh);
	}
	
	@Override
	public String execute(String[] args) throws EngineShellException {
		Calendar endCal = null;
		
		// Arguments are table, column, unit, periods and saturation point, then optional
		// ExcludeDays and ExcludeTimes.
		if (args == null || args.length < 5 || args.length > 7) {
			throw new EngineShellException("Correlation needs 5-7 args to execute");
		}

		String tableName = args[0];
		columnName = args[1];
		StatisticsType type = null;

		// Get the Sql adapter from the rule
		SqlAdapter sd = null;
		try {
			sd = this.rule.getSqlAdapter();
		} catch (EngineRuleException e) {
			throw new EngineShellException("Error getting a SqlAdapter.", e);
		}

		try {
			// Existence is checked before the statistics type is read, so a missing column gets
			// its own message.
			if (!sd.columnExists(tableName, columnName, null)) {
				throw new EngineShellException("Table " + tableName + " with column " + columnName
						+ " does not exist.");
			}
			type = sd.getColumnStatisticsType(tableName, columnName);
		} catch (EngineRdbException e) {
			throw new EngineShellException(e);
		}

		// Only COUNT and LEVEL columns can be averaged per bucket; any other type, or a null type,
		// is rejected.
		if (type == null || !(type == StatisticsType.COUNT || type == StatisticsType.LEVEL)) {
			throw new EngineShellException("Column " + columnName
					+ " does not exist or is a wrong statistics type for this function.");
		}
		this.isCountType = type == StatisticsType.COUNT;

		String unit = args[2];

		if (!UNIT_WEEKS.equals(unit) && !UNIT_MONTHS.equals(unit)) {
			throw new EngineShellException("Bad unit argument");
		}

		// The formatter must be set before the numeric arguments are parsed, because parsing uses
		// it.
		this.formatter = EngineMath.getNumberFormat();
		this.isDecimalFormat = this.formatter instanceof DecimalFormat;

		Number periods;
		try {
			// Later code uses only intValue, so 3.7 gives three buckets; 0 gives an empty window
			// and an all-zero result.
			periods = EngineMath.parseWholeStringToNumber(args[3].trim(), this.formatter);
		} catch (Exception ex) {
			throw new EngineShellException(
					"The 4th required argument - for Periods - is supposed to be a number and not "
							+ args[3], ex);
		}
		
		Number satPoint;
		try {
			satPoint = EngineMath.parseWholeStringToNumber(args[4].trim(), this.formatter);
		} catch (Exception ex) {
			throw new EngineShellException(
					"The 5th required argument - for Periods - is supposed to be a number and not "
							+ args[4], ex);
		}
		

		Set excludeDays = null;
		String[][] excludeTimes = null;
		
		// A blank ExcludeDays is accepted only when an ExcludeTimes argument follows it, and then
		// no days are excluded.
		if (args.length > 5) {
			excludeDays = getExcludeDays(args[5], args.length > 6);
			if (args.length >= 7) {
				excludeTimes = getExcludeTimes(args[6], args.length > 7);
			}
		}

		// No end time is taken from the arguments, so the window always ends at the current
		// moment.
		if (endCal == null) {
			// Default end time is now
			endCal = new GregorianCalendar();
		}
		Timestamp[] bucketTimes;
		// getBucketTimes moves endCal backwards, so after this call endCal no longer holds the end
		// time.
		bucketTimes = getBucketTimes(endCal, unit, periods);
		
		// The last boundary is the window end and the first is the window start; for example,
		// periods 4 with Weeks spans the 28 days before now.
		Timestamp currentTime = bucketTimes[periods.intValue()];
		
		Timestamp startTime = bucketTimes[0];
		//for debug
	    for (int i = 0; i < bucketTimes.length; i++) {
	    	String bucketTimeStr = DateTime.formatDate(bucketTimes[i]);
	    	System.out.println("bucketTimeStr is " + bucketTimeStr);
	    }
		String currentTimeStr = DateTime.formatDate(currentTime);
		String startTimeStr = DateTime.formatDate(startTime);
		
		Connection conn = null;
		PreparedStatement prepStmt = null;
		ResultSet rs = null;
		try {
			conn = this.rule.getConnection();
			// A non-empty ForEachFilter shell variable is appended to the query as an extra SQL
			// condition joined with and.
			String filter = this.shell.getVariables().get("ForEachFilter").value();
			if (filter.length() > 0) {
				filter = " and " + filter;
			}
			String query = null;
			if (isCountType) {

				// Count columns also select Interval, which getBucketAverages sums to get the
				// divisor for each bucket's rate.
				query = "SELECT SampleTime, " + columnName + ", " 
					+ "Interval" + " from " + tableName
					+ " where " + "SampleTime" + " >= ?"
					+ " and " + "SampleTime" + " < ?" + filter
					+ " order by " + "SampleTime" + " ASC";
			}
			else
			{
				query = "SELECT SampleTime, " + columnName + " from " + tableName
						+ " where " + "SampleTime" + " >= ?"
						+ " and " + "SampleTime" + " < ?" + filter
						+ " order by " + "SampleTime" + " ASC";				
			}
			System.out.println("query is " + query);
			// Rows must come back sorted by SampleTime, because getBucketAverages only ever moves
			// its bucket index forward.
			prepStmt = conn.prepareStatement(query);

			// The window includes its start and excludes its end.
			prepStmt.setTimestamp(1, startTime);
			prepStmt.setTimestamp(2, currentTime);
			
			rs = prepStmt.executeQuery();
			
			
			Double[] bucketAverages = 
				getBucketAverages(rs, bucketTimes, this.isCountType, periods, excludeDays, excludeTimes);
			double[] results = correlateData(bucketAverages, satPoint);
			
			double periods_reach_satPoint = results[0]; 
			double slop = results[1];
			double coefficient = results[2]; 
			double validPeriods = results[3];
			
			
			String periodStr = this.formatter.format(periods_reach_satPoint);
			String slopStr = formatter.format(slop);
			String coefficientStr = formatter.format(coefficient);
			String validPeriodStr = formatter.format(validPeriods);
			// Results are ordered as saturation period, slope, coefficient and valid period count,
			// for example 2;10;1;3.
			String retStr = periodStr + STAT_DELIMITER + slopStr + STAT_DELIMITER 
				+ coefficientStr + STAT_DELIMITER + validPeriodStr;
			System.out.println("retStr is " + retStr);
			return retStr;
		} catch (SQLException e) {
			throw new EngineShellException(e);
		} catch (EngineRuleException e) {
			throw new EngineShellException(e);
		} finally {
			// Only the result set and the statement are handed to cleanUpJdbc; null is passed for
			// the connection, which came from the rule.
			RdbUtils.cleanUpJdbc(rs, prepStmt, null);
		}
	}
	
	/**
	 * Sets the fraction digits and rounds d for display. For count columns the digits come from
	 * d's magnitude: 3 minus the truncated base-10 log, plus one when d is below 1, floored at 0,
	 * so 250 gives 1 and 0.05 gives 5. For level columns maxPrecision is incremented on each call
	 * and capped at MAX_PREC_FOR_CORRELATION.
	 */
	private String format(double d) {
		if (this.isCountType) {
			this.maxPrecision = Math.max(0, 3 - (int) (Math.log(Math.abs(d)) / Math.log(10)) + (Math
					.abs(d) < 1 ? 1 : 0));
		} else {
			this.maxPrecision++;
		}
		boolean useSciNotation = false;
		// In scientific notation the digit budget grows by the exponent and the pattern becomes a
		// one-digit mantissa; this pattern change stays on the shared formatter.
		if (this.isDecimalFormat && EngineMath.useSciNotation(d)) {
			useSciNotation = true;
			this.maxPrecision += (int) (Math.log(Math.abs(d)) / Math.log(10));
			((DecimalFormat) this.formatter).applyPattern("0E0");
		}
		int p = this.isCountType ? this.maxPrecision : Math.min(this.maxPrecision,
				Correlate.MAX_PREC_FOR_CORRELATION);

		this.formatter.setMaximumFractionDigits(p);
		if (this.isDecimalFormat) {
			((DecimalFormat) this.formatter).setDecimalSeparatorAlwaysShown(false);
		}
		// Infinite and NaN values are formatted without rounding
		if (Double.isInfinite(d) || Double.isNaN(d)) {
			return this.formatter.format(d);
		} else {
			return this.formatter.format(EngineMath.round(d, p, useSciNotation));
		}
	}

	/**
	 * Turns a comma-separated list of day names into a set of DateTime.DayOfWeek lookups, so
	 * repeated days collapse into one entry. Blank input returns null when whiteSpaceOk is true
	 * and is an error otherwise.
	 */
	private Set getExcludeDays(String str, boolean whiteSpaceOk) throws EngineShellException {
		if (str == null) {
			throw new EngineShellException("Null string for ExcludeDays argument");
		} else if (str.trim().length() == 0) {
			if (whiteSpaceOk) {
				return null;
			} else {
				throw new EngineShellException(
						"ExcludeDays argument cannot be whitespace when it is the last argument.");
			}
		}
		// The trailing comma is checked explicitly because split drops trailing empty strings and
		// would otherwise accept it silently.
		if (str.endsWith(",")) {
			throw new EngineShellException("ExcludeDays argument cannot end with ','.");
		}
		Set retval = new HashSet();
		String[] strArray = str.split(",");

		for (int i = 0; i < strArray.length; i++) {
			try {
				// Names are trimmed, so spaces around commas are accepted; one unknown name
				// rejects the whole argument.
				retval.add(DateTime.DayOfWeek.getDayOfWeek(strArray[i].trim()));
			} catch (FirenzeException e) {
				throw new EngineShellException(e);
			}
		}		
		return retval;
	}

	/**
	 * Parses comma-separated start-end pairs into an n-by-2 array of TIME_ONLY strings.
	 * Normalising both ends to one format lets getBucketAverages compare times as plain strings.
	 */
	private String[][] getExcludeTimes(String str, boolean whiteSpaceOk) throws EngineShellException {
		if (str == null) {
			throw new EngineShellException("Null string for ExcludeTimes argument");
		} else if (str.trim().length() == 0) {
			if (whiteSpaceOk) {
				return null;
			} else {
				throw new EngineShellException(
						"ExcludeTimes argument cannot be whitespace when it is the last argument.");
			}
		}
		// The explicit check is needed because split would silently drop the empty entry after a
		// trailing comma.
		if (str.endsWith(",")) {
			throw new EngineShellException("ExcludeTimes argument cannot end with ','.");
		}

		String[] strArray = str.split(",");
		String[][] retarray = new String[strArray.length][2];
		for (int i = 0; i < strArray.length; i++) {
			// Each range must split into exactly two pieces, so a missing end or an extra hyphen
			// is rejected.
			String[] parts = strArray[i].split("-");
			if (parts.length != 2) {
				throw new EngineShellException("Bad ExcludeTimes argument: " + str);
			}
			for (int j = 0; j < 2; j++) {
				try {
					retarray[i][j] = DateTime.formatDate(DateTime.parseDate(parts[j].trim(), false, LEGAL_TIME_FORMATS),
							DateTime.TIME_ONLY);
				} catch (ParseException e) {
					throw new EngineShellException("Bad time in ExcludeTimes argument: " + parts[j], e);
				}
			}
		}
		return retarray;
	}

	/**
	 * Parses an end time in any of the LEGAL_ENDTIME_FORMATS patterns; a blank value returns null
	 * only when whiteSpaceOk is true.
	 */
	private Calendar getEndTime(String str, boolean whiteSpaceOk) throws EngineShellException
	{
		
		if (str == null) {
			throw new EngineShellException("Null string for EndTime argument");
		} else if (str.trim().length() == 0) {
			if (whiteSpaceOk) {
				return null;
			} else {
				throw new EngineShellException("EndTime argument cannot be whitespace when it is the last argument.");
			}
		}
		try {
			return DateTime.parseCalendar(str.trim(), false, LEGAL_ENDTIME_FORMATS);
		} catch (ParseException e) {
			throw new EngineShellException(
					"Error in Correlate function; EndTime argument is not in a legal format: " + str, e);
		}
	}

	
	/**
	 * given endTime and unit and periods at interval Weeks or Months, 
	 * calculate the bucketTimes array, which contains (periods +1) elements. 
	 * Array[periods] = endTime, array[periods - 1] = (endTime - one unit) etc.,
	 * down to array[0] = (endTime - periods units).
	 * The passed calendar is moved back accordingly.
	 */	
	private Timestamp[] getBucketTimes(Calendar currentCal, String unit, Number periods) {
		
		// For example, periods 3 with Weeks and end E gives [E-21d, E-14d, E-7d, E].
		Timestamp[] retval = new Timestamp[periods.intValue() + 1];
		retval[periods.intValue()] = new Timestamp(currentCal.getTimeInMillis());
		for (int i = periods.intValue() -1; i >= 0; i--) {
			
			//subtract timeSpan from current time. 
			if (UNIT_WEEKS.equals(unit)) {
				currentCal .add(Calendar.DATE , -7);
			} else {
				// Calendar clamps to the shorter month, so stepping back one month from March 31
				// lands on the last day of February.
				currentCal .add(Calendar.MONTH , -1);
			}
			retval[i] = new Timestamp(currentCal.getTimeInMillis());

		}
		
		return retval;
		
	}
	/*
	 * given data fetched from database as Resultset rs, PeriodTimes array which contains 
	 * times to divide data into periods groups, whether is countType or not, calculate
	 * the average of the value for each period (sum divided by number of rows, or by
	 * the total interval for count types)
	 */
	private Double[] getBucketAverages(ResultSet rs, Timestamp[] bucketTimes, boolean isCountType, 
			Number periods, Set excludeDays, String[][] excludeTimes) throws EngineShellException
	{
		// Per-bucket accumulators indexed 0..periods-1; bucket i holds samples after
		// bucketTimes[i] up to and including bucketTimes[i+1].
		double[] sum = new double[periods.intValue()]; 
		long[] rows = new long[periods.intValue()]; 
		long[] intervalTotal = new long[periods.intValue()];
		double[] sumSquared = new double[periods.intValue()];
		double[] weightedRateSquaredTotal = new double[periods.intValue()];

		
		//start with the first bucket
		int currentBucket = 0;
		Double[] results = new Double[periods.intValue()];
		
		Number colValue = null;
		Timestamp sampleTime = null;
		String colStr = null;
		// Reset here so the value reflects only the level values seen in this call.
		this.maxPrecision = 0;
		try {
			// The column index is looked up once by name and reused for every row.
			int colIndex = rs.findColumn(this.columnName);
		while (rs.next()) {
			sampleTime = rs.getTimestamp("SampleTime");
			String sampleTimeStr = DateTime.formatDate(sampleTime);
			Calendar sampleCal = new GregorianCalendar();
			sampleCal.setTimeInMillis(sampleTime.getTime());
			// The weekday comes from a GregorianCalendar in the default time zone.
			if (excludeDays != null 
			    && excludeDays.contains(DateTime.DayOfWeek.getDayOfWeekFromCalendar(sampleCal.get(Calendar.DAY_OF_WEEK)))) {
				continue;
			}
			
			//If it is in exclude time, skip it.
			sampleTimeStr = DateTime.formatDate(sampleTime, DateTime.TIME_ONLY);			
			//check whether sampleTime is in excludeTimes or not
			boolean exclude = false;
			if (excludeTimes != null) {
				for (int i = 0; i < excludeTimes.length; i++) {

					// Okay, since these are time-only, we can get away with
					// this and not worry about AM and PM and such in
					// comparisons - since it cannot be wrong
					if (excludeTimes[i][0].compareTo(sampleTimeStr) <= 0
							&& excludeTimes[i][1].compareTo(sampleTimeStr) >= 0) {
						//Excluded
						exclude = true;
						break;
					}
				}
			}
			if (exclude) {
				continue;
			}

			/* First order build bucket
			 * for example sampleTime = 2/1/01 2:12:12
			 * bucketTimes are 1/25/01   1/26/01   2/1/01  2/2/01
			 *               bucket[0] bucket[1] bucket[2]  bucket[3]
			 * then sampleTime is within buckets[2] - bucket[3]
			 */ 
			while (!sampleTime.after(bucketTimes[currentBucket])
				|| (!sampleTime.before(bucketTimes[currentBucket + 1])
					&& !sampleTime.equals(bucketTimes[currentBucket + 1]))) {
				// Advances until sampleTime is after bucketTimes[currentBucket] and not after
				// bucketTimes[currentBucket+1]; because rows ascend, an earlier bucket never
				// receives a later sample.
				currentBucket++;
			}
			
			colStr = this.rule.getSqlAdapter().getColumnValue(colIndex, rs);		
			// Column values are parsed with the same formatter as the numeric arguments.
			colValue = EngineMath.parseWholeStringToNumber(colStr, this.formatter);
			if (!isCountType) {
				int currPrec = 0;
				if (colValue instanceof Long) {
					currPrec = 0;
				} else {
					// Uses the scale of the shortest decimal form, so 12.5 gives 1 and 0.125 gives
					// 3; whole numbers parsed as Long count as 0.
					currPrec = new BigDecimal(Double.toString(colValue.doubleValue())).scale();
				}
				if (currPrec > this.maxPrecision) {
					this.maxPrecision = currPrec;
				}
			}

			sum[currentBucket] += colValue.doubleValue();

			rows[currentBucket]++;

			if (isCountType) {
				// Each row's Interval is added to its bucket's denominator for the rate.
				intervalTotal[currentBucket] += rs.getInt("Interval");
			}

		}
		} catch (ParseException e) {
			throw new EngineShellException(e);
		} catch (FirenzeException e) {
			throw new EngineShellException(e);
		} catch (SQLException e) {
			throw new EngineShellException(e);
		}		
		
		for (int i = 0; i < periods.intValue(); i++) {
			// Empty buckets stay null, and correlateData leaves them out of the fit instead of
			// treating them as zero.
			if (rows[i] == 0) {
				results[i] = null;
			} else {
				if (isCountType) {
					// The average is the total count per unit of Interval: counts 30 and 50 over
					// intervals 60 and 60 give 80/120, about 0.667. A zero interval total gives an
					// infinite or NaN value.
					results[i] = new Double((sum[i]) / (intervalTotal[i]));
				} else {
					results[i] = new Double(sum[i] / rows[i]);
				}
			}
			
		}
		
		return results;
	}
	
	/*
	 * bucketValues contains values corresponding to period 1, 2 ... 
	 */
	private double[] correlateData(Double[] bucketValues, Number satPoint) throws EngineShellException {

	    int periods = bucketValues.length;
	
		double[] retVal = new double[4]; // reach Saturation point at n Periods. n stored in retVal[0]
		
		
		int validPeriods = periods;
		double sum_period_pow = 0;    // x^2
		double sum_bucketValues_pow = 0; // y^2
		double sum_period=0;     // sum of x
		double l_period=0;      // x*x - (sum x*sum x)/n
		double sum_period_bucketValues=0; // x*y
		double sum_bucketValues = 0; // sum of y
		double l_period_bucketValues = 0; // x*y - (sum x * sum y)/n
		
		double l_bucketValues = 0; // y*y - (sum y * sum y)/n
		double coefficient = 0; 
		double slope = 0; 
		double intercept = 0; 
		double satPoint_period = 0; // slope * period + intercept = satPoint
		for (int i = 0; i < periods; i++) {
			if (bucketValues[i] == null) {
				validPeriods--;
				continue;
			}

			sum_period_pow += Math.pow(i + 1, 2);
			sum_period += i + 1;
			sum_period_bucketValues += (i + 1) * bucketValues[i].doubleValue();  
			sum_bucketValues += bucketValues[i].doubleValue();
			
			sum_bucketValues_pow += Math.pow(bucketValues[i].doubleValue(), 2);
		}
		

		
		// When there is no data, every output is 0.
		if (validPeriods <= 0) {
			retVal[0] = 0.0;
			retVal[1] = 0.0;
			retVal[2] = 0.0;
			retVal[3] = 0.0;
			return retVal;
		}
		
		// The l_ terms are sums of squares and products about the means; with a single valid
		// period l_period is 0, and the slope becomes 0/0, which is NaN.
		l_period = sum_period_pow - Math.pow(sum_period, 2)/validPeriods;
		
		l_bucketValues = sum_bucketValues_pow - Math.pow(sum_bucketValues, 2)/validPeriods;
		
		l_period_bucketValues = sum_period_bucketValues - (sum_period * sum_bucketValues)/validPeriods;
		
		// When all y values are equal this is 0/0, and the NaN is replaced below.
		coefficient = l_period_bucketValues/Math.sqrt(l_period * l_bucketValues);
		
		slope = l_period_bucketValues / l_period;
		
		intercept = sum_bucketValues/validPeriods - slope * (sum_period / validPeriods );
		
		// Solves slope*x + intercept = satPoint for x; a zero slope gives an infinite x, or NaN
		// when satPoint equals the intercept.
		satPoint_period = (satPoint.doubleValue() - intercept) / slope;
	
		/*
		 * NaN never equals NaN with ==, therefore the class Double is used
		 * for the comparison.
		 * A NaN coefficient (e.g. all data points equal) is treated as a
		 * perfect correlation.
		 */
		if (new Double(coefficient).equals(new Double(Double.NaN))) {
			coefficient = 1;
		}
		/*
		 * an infinite coefficient with no variation in the values is also
		 * treated as a perfect correlation
		 */
		if ((new Double(coefficient).equals(new Double(Double.POSITIVE_INFINITY))
			|| new Double(coefficient).equals(new Double(Double.NEGATIVE_INFINITY)))
			&& l_bucketValues == 0) {
			coefficient = 1;
		}
		// make the saturation period relative to the last period
		satPoint_period =  satPoint_period - (double) periods; 
		
		/*
		 * same as coefficient, set appropriate values for NaN
		 */
		if (new Double(satPoint_period).equals(new Double(Double.NaN)) 
				&& intercept == satPoint.doubleValue()
				) {
			// A flat line lying exactly at satPoint is treated as saturated at the last period.
			satPoint_period = 0;
		}		
		
		retVal[0] = satPoint_period ;
		retVal[1] = slope;
		retVal[2] = coefficient;
		retVal[3] = validPeriods;
		double per = retVal[0];
		double slop = retVal[1];
		double coeffcient = retVal[2];
		double valideriods = retVal[3];
		

		
		
		// Replaces the formatter and refreshes isDecimalFormat; execute formats its results with
		// this new instance after this method returns.
		this.formatter = EngineMath.getNumberFormat();
		this.isDecimalFormat = this.formatter instanceof DecimalFormat;
		String periodStr = this.formatter.format(per);
		String slopStr = formatter.format(slop);
		String coefficientStr = formatter.format(coeffcient);
		String validPeriodStr = formatter.format(valideriods);
		String retStr = periodStr + STAT_DELIMITER + slopStr + STAT_DELIMITER 
			+ coefficientStr + STAT_DELIMITER + validPeriodStr;
		return retVal;
		
	}
	
	/**
	 * Runs correlateData on four values that are equal to within rounding, using satPoint 20, and
	 * prints the four outputs; any exception is ignored.
	 */
	public static void main(String[] args) 
	{
		try {
			Double nAn = Double.valueOf(Double.NaN);
			Rule rule = new Rule("<Rule Name=\"TestRule\" ForEach=\"ManagedDevice\"></Rule>", null);
			Shell sh = new Shell(rule);
			Correlate c = new Correlate(sh);
			Double[] dArr = {new Double(56.52), new Double(56.51999999999999),
				new Double(56.519999999999996), new Double(56.519999999999996)
					};
			Number n = new Double(20.0);

			double[] answer = c.correlateData(dArr, n);

			for (int i = 0; i < answer.length; i++) {
				System.out.println(answer[i] + ";");
			}
		} catch (Exception ex) {
			// Nothing
		}
		
	}
	
}
