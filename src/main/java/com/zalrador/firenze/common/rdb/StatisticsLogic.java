package com.zalrador.firenze.common.rdb;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.logging.FirenzeLogManager;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.LogLevel;

import java.io.File;
import java.util.Map;

/**
 * StatisticsLogic holds the logic for calculating the statistics
 * values.  There will be various subclasses of StatisticsLogic
 * for the various types of calculations.  A logic is specified
 * individually for each statistics (column).
 */
public abstract class StatisticsLogic {
    /**
     * Upper limit accepted for a percentage value.
     */
    private static final double REASONABLE_MAX_PERCENT_VAL = 1e+6;
    private static double NEAR_ZERO_TOLERANCE = 0.00001;
    private static double LESS_THAN_ZERO_TOLERANCE = 0.001;
    private static final double NEAR_100_TOLERANCE = 0.90;

    static {
        // Only a ConfigException falls back to the default. A configured value that is not a
        // number throws from the Double constructor, and that exception escapes this initializer,
        // so class loading fails.
        try {
            String nzt = FirenzeConfig.getStringProp("NearZeroTolerance", "0.00001");
            Double dval = new Double(nzt);
            NEAR_ZERO_TOLERANCE = dval.doubleValue();
        }
        catch (ConfigException ce) {
            NEAR_ZERO_TOLERANCE = 0.00001;
        }
    }

    protected static final FirenzeLogger LOGGER = FirenzeLogManager.getLogger(StatisticsLogic.class);

    /**
     * Perform an action on the current observation and the previous
     * observation and return the result.  The statistics value for
     * the column represented by colIndex is returned.  The dependencies
     * Map is supplied so we have indirect access to columns to which
     * the current column is dependent.
     * <p/>
     * Most subclasses will have to throw InvalidRowException.  This will
     * typically cause the row to be discarded and not saved.
     *
     * @param colIndex     Column index of the statistic being calculated.
     * @param dependencies Map of StatisticsType values to column indexes.
     * @param current      An observation from unit test or the starting delta observation.
     * @param previous     The preceding observations, or the preceding cumulative observation.
     * @return A calculated value that should be stored in the current delta observation.
     * @throws InvalidRowException Thrown if the calculation fails.
     *                             Most calculations can throw this exception.
     * @throws LowerCountException Thrown if the counter has been
     *                             unexpectedly reset or rolled over.
     *                             Only count-based calculations can throw this exception.
     */
    public abstract Object apply(int colIndex, Map dependencies, Object[] current, Object[] previous)
            throws InvalidRowException,
            LowerCountException;


    /**
     * Return a fixed string describing this object.
     *
     * @return The string "StatisticsLogic[]".
     */
    public String toString() {
        return "StatisticsLogic[]";
    }

    protected void validateDoubleCalculation(double dblResult) throws InvalidRowException {
        // No operands are available here, so exception messages carry no calculation detail.
        validateDoubleCalculation(dblResult, "");
    }

    protected void validateDoubleCalculation(double dblResult, String numbers)
            throws InvalidRowException {
        // We shouldn't cause the numbers we're calculating to be output to log file unless
        // we're running in debug mode.
        if (LogLevel.DEBUG.compareTo(LOGGER.getLevel()) > 0) {
            numbers = "";
        }

        // Infinity and NaN are reported as CalculationFailureException, while negative values get
        // InvalidResultException, so callers can tell a failed calculation from an out-of-range
        // result.
        if (Double.isInfinite(dblResult)) {
            throw new CalculationFailureException("The calculation failed: The result is infinite. " + numbers);
        }
        if (Double.isNaN(dblResult)) {
            throw new CalculationFailureException("The calculation failed: The result is not a number. " + numbers);
        }
        // The test uses -0.0, but any negative zero compares equal to it, so a -0.0 result passes
        // validation and only values strictly below zero are rejected. For example, -1e-9 is
        // rejected. NaN also fails this comparison, which is why the NaN check above must come
        // first.
        if (dblResult < -0.0) { // Something less than zero.
            LOGGER.logDebug("Throw InvalidResultException: Value " + dblResult +
                    " is negative and a positive value was expected. " + numbers);
            throw new InvalidResultException("Value " + dblResult +
                    " is negative and a positive value was expected. " + numbers);
        }
    }

    protected void validatePercentageValue(double dblResult) throws InvalidRowException {
        // The limit is exclusive of equality, so exactly 1e+6 is accepted. NaN also passes because
        // the comparison is false.
        if (dblResult > REASONABLE_MAX_PERCENT_VAL) {
            throw new InvalidResultException("Value " + dblResult
                    + " is too high to be acceptable for a percentage value.");
        }
    }

    /**
     * Values with magnitude below the tolerance, including tiny negative ones, become a positive
     * 0.0. Callers apply this before validateDoubleCalculation so that rounding noise such as
     * -3e-6 is not rejected as a negative result.
     */
    protected double nearZeroCutoff(double dblResult, double tolerance) {
        if (Math.abs(dblResult) < tolerance) {
            if (dblResult != 0.0) {
                LOGGER.logDebug("Setting " + dblResult + " to 0.0 in method nearZeroCutoff().");
            }
            // Make sure this is a positive zero.
            return 0.0;
        }
        return dblResult;
    }

    protected double lessThanZeroCutoff(double dblResult, double tolerance) {
        if ((dblResult < -0.0) && (dblResult > -tolerance)) {
            LOGGER.logDebug("Setting " + dblResult + " to 0.0 in method lessThanZeroCutoff().");
            // Make sure this is a positive zero.
            return 0.0;
        }
        return dblResult;
    }

    protected double near100Cutoff(double dblResult, double tolerance) {
        if ((dblResult > 100.) && (dblResult - 100. < tolerance)) {
            LOGGER.logDebug("Setting " + dblResult + " to 100.0 in method near100Cutoff().");
            return 100.;
        }
        return dblResult;
    }


    /*--------------------------------------------- StatisticsLogic Subclasses */

    /**
     * Logic to calculate the number of events, by subtracting the
     * previous value from the current value.  A negative difference
     * is returned as zero.  Otherwise, it returns an integer event
     * count.  Note that if the value is greater than Integer.MAX_VALUE,
     * then we simply return Integer.MAX_VALUE.
     */
    public static class CountLogic extends StatisticsLogic {
        /**
         * Return an integer event count; a negative difference yields zero.
         */
        public Object apply(int colIndex,
                            Map dependencies,
                            final Object[] current,
                            final Object[] previous) throws LowerCountException {
            // The difference stays 0.0 whenever parsing fails.
            double dblDiff = 0.0;
            try {
                // Going through toString() lets any numeric type or numeric string be read. A null
                // or unreadable value in either row leaves the difference at 0, so the result is 0
                // rather than an exception.
                dblDiff = Double.valueOf(current[colIndex].toString()).doubleValue() -
                        Double.valueOf(previous[colIndex].toString()).doubleValue();
            } catch (Exception ex) {
                // Values that cannot be read leave the difference at zero.
            }
            int difference;
            if (dblDiff > Integer.MAX_VALUE) {
                difference = Integer.MAX_VALUE;
            } else {
                // The cast truncates toward zero, and a NaN difference casts to 0. For example,
                // 105 - 100 gives 5, 2.9 gives 2, and -0.5 gives 0.
                difference = (int) dblDiff;
            }
            // Handle negative roundoff errors.
            if (difference < 0) {
                // Any negative difference ends up as 0, so the returned count is always between 0
                // and Integer.MAX_VALUE. For example, 90 - 100 gives 0.
                difference = 0;
            }

            if (difference < 0) {
                throw new LowerCountException("Value " + ((Integer) current[colIndex]).intValue() +
                        " for index " + colIndex +
                        " is unexpectedly lower than the previous value of " + ((Integer) previous[colIndex]).intValue());
            }
            return new Integer(difference);
        }
    }

    /**
     * Logic to calculate the number of events, by subtracting the
     * previous value from the current value.  This difference
     * value can be negative.  This class does not throw an exception
     * if the previous value is higher than the new value.
     */
    public static class SignedCountLogic extends StatisticsLogic {
        /**
         * Return an integer event count.
         */
        public Object apply(int colIndex
                , Map dependencies
                , final Object[] current
                , final Object[] previous) {
            // Both values must be Integer objects or a ClassCastException is thrown. The int
            // subtraction wraps on overflow rather than saturating.
            int difference = ((Integer) current[colIndex]).intValue() -
                    ((Integer) previous[colIndex]).intValue();
            return new Integer(difference);
        }
    }

    /**
     * Logic to calculate the change in value of a Status column,
     * by subtracting the previous value from the current value.  This
     * ensures that we can determine when a status event occured, rather
     * than spamming a user with all the times the status is in a particular
     * mode.
     */
    public static class StatusChangeLogic extends StatisticsLogic {
        /**
         * Return an integer event count.
         */
        public Object apply(int colIndex
                , Map dependencies
                , final Object[] current
                , final Object[] previous) {
            // The first observation has no predecessor, so it reports no change instead of
            // dereferencing a null row.
            if (previous == null) {
                return new Integer(0);
            }

            int difference = ((Integer) current[colIndex]).intValue() -
                    ((Integer) previous[colIndex]).intValue();
            return new Integer(difference);
        }
    }

    /**
     * Logic to perform a calculation that should return a percentage value
     * in between 0 and 100.  If the value is greater than 100, then
     * return 100.  If the value is less than 0, then return 0.
     * Otherwise return the value.
     * <p/>
     * This logic does not throw CalculationFailureException.
     */
    public static class Percent100Logic extends StatisticsLogic {
        /**
         * Return a double value >= 0.0 and <= 100.0.
         */
        public Object apply(int colIndex, Map dependencies, final Object[] current, final Object[] previous) {
            // Only the current row is read, and the value must be a Double. Results are clamped
            // rather than rejected, so this logic never throws for values outside [0, 100].
            double dblResult = ((Double) current[colIndex]).doubleValue();

            if (dblResult > 100.0) {
                LOGGER.logDebug("Setting " + dblResult + " to 100.0 in method Percent100Logic.apply().");
                dblResult = 100.0;
            } else if (dblResult < -0.0) {
                LOGGER.logDebug("Setting " + dblResult + " to 0.0 in method Percent100Logic.apply().");
                // Make sure the final zero is a positive zero.
                dblResult = 0.0;
            }
            return new Double(dblResult);
        }
    }


    /**
     * Logic to perform a calculation for PERF_COUNTER_QUEUELEN_TYPE
     */
    public static class PerfCount100NsQueuelenLogic extends StatisticsLogic {
        /**
         * Return the calculated double value.
         */
        public Object apply(int colIndex, Map dependencies, final Object[] current, final Object[] previous)
                throws InvalidRowException {
            Object value = null;

            double X1 = ((Double) current[colIndex]).doubleValue();
            double X0 = ((Double) previous[colIndex]).doubleValue();

            // dependencies maps a StatisticsType to the Integer index of that column in the same
            // current and previous rows.
            value = dependencies.get(StatisticsType.WMI100NSTIME);
            if (value == null) {
                throw new CalculationFailureException("Failed to find statistic " +
                        StatisticsType.WMI100NSTIME.getName() +
                        " which is needed to perform the WMI calculation.");
            }
            // The mapped value must be an Integer, or a ClassCastException is thrown.
            int depColIndex = ((Integer) value).intValue();
            double Y1 = ((Double) current[depColIndex]).doubleValue();
            double Y0 = ((Double) previous[depColIndex]).doubleValue();
            String stringRepresentation = "("
                    + Y1 + "-" + Y0 + ")/("
                    + X1 + "-" + X0 + ")";

            LOGGER.logDebug("PerfCount100NsQueuelenLogic calculation:" + stringRepresentation);
            double numerator = Y1 - Y0;
            double denominator = X1 - X0;
            // Result is (Y1 - Y0) / (X1 - X0). For example, (2000 - 1000) / (50 - 40) = 100.
            // Unlike the other time-based logics, there is no reset check here, so a negative
            // delta surfaces as a negative result and is rejected by validateDoubleCalculation.
            double dblResult = numerator / denominator;
            dblResult = nearZeroCutoff(dblResult, NEAR_ZERO_TOLERANCE);
            validateDoubleCalculation(dblResult, stringRepresentation);
            return new Double(dblResult);
        }
    }


    /**
     * Logic to perform a calculation for PERF_COUNTER_COUNTER
     */
    public static class PerfCounterCounterLogic extends StatisticsLogic {
        /**
         * Return the calculated double value.
         */
        public Object apply(int colIndex, Map dependencies, final Object[] current, final Object[] previous)
                throws InvalidRowException {
            Object value = null;

            double X1 = ((Double) current[colIndex]).doubleValue();
            double X0 = ((Double) previous[colIndex]).doubleValue();

            value = dependencies.get(StatisticsType.WMIPERFTIME);
            if (value == null) {
                throw new CalculationFailureException("Failed to find statistic " +
                        StatisticsType.WMIPERFTIME.getName() +
                        " which is needed to perform the WMI calculation.");
            }
            int depColIndex = ((Integer) value).intValue();
            double Y1 = ((Double) current[depColIndex]).doubleValue();
            double Y0 = ((Double) previous[depColIndex]).doubleValue();

            value = dependencies.get(StatisticsType.WMIPERFFREQ);
            if (value == null) {
                throw new CalculationFailureException("Failed to find statistic " +
                        StatisticsType.WMIPERFFREQ.getName() +
                        " which is needed to perform the WMI calculation.");
            }
            depColIndex = ((Integer) value).intValue();
            // Only the current row's frequency is used; the previous value is never read.
            double TB = ((Double) current[depColIndex]).doubleValue();

            String stringRepresentation = "("
                    + X1 + "-" + X0 + ")/(("
                    + Y1 + "-" + Y0 + ")/"
                    + TB + ")";

            LOGGER.logDebug("PerfCounterCounterLogic calculation:" + stringRepresentation);
            // A base counter that went backwards is reported as a reset before dividing, instead
            // of producing a negative rate. LowerCountException is an InvalidRowException, so it
            // fits the declared throws clause.
            if (Y0 > Y1) {
                throw new LowerCountException("The base time counter has a negative difference.");
            }

            double dblResult;
            try {
                // Result is (X1 - X0) / ((Y1 - Y0) / TB). For example, X delta 500, Y delta
                // 2,000,000 and TB 1,000,000 give 250. Equal Y values or a zero TB make the result
                // infinite or NaN, which validateDoubleCalculation then rejects.
                dblResult = (X1 - X0) / ((Y1 - Y0) / TB);
                dblResult = nearZeroCutoff(dblResult, NEAR_ZERO_TOLERANCE);
            } catch (ArithmeticException ae) {
                throw new CalculationFailureException("The calculation failed: " + ae.getMessage());
            }

            validateDoubleCalculation(dblResult, stringRepresentation);
            return new Double(dblResult);
        }
    }

    /**
     * Logic to perform the reciprocal of a PERF_COUNTER_COUNTER calculation
     */
    public static class PerfCounterCounterRecipLogic extends StatisticsLogic {
        /**
         * Return the calculated double value, or -1.0 if it is infinite.
         */
        public Object apply(int colIndex, Map dependencies, final Object[] current, final Object[] previous)
                throws InvalidRowException {
            Object value = null;

            double X1 = ((Double) current[colIndex]).doubleValue();
            double X0 = ((Double) previous[colIndex]).doubleValue();

            value = dependencies.get(StatisticsType.WMIPERFTIME);
            if (value == null) {
                throw new CalculationFailureException("Failed to find statistic " +
                        StatisticsType.WMIPERFTIME.getName() +
                        " which is needed to perform the WMI calculation.");
            }
            int depColIndex = ((Integer) value).intValue();
            double Y1 = ((Double) current[depColIndex]).doubleValue();
            double Y0 = ((Double) previous[depColIndex]).doubleValue();

            value = dependencies.get(StatisticsType.WMIPERFFREQ);
            if (value == null) {
                throw new CalculationFailureException("Failed to find statistic " +
                        StatisticsType.WMIPERFFREQ.getName() +
                        " which is needed to perform the WMI calculation.");
            }
            depColIndex = ((Integer) value).intValue();
            double TB = ((Double) current[depColIndex]).doubleValue();

            String stringRepresentation = "1 / ( ("
                    + X1 + "-" + X0 + ")/(("
                    + Y1 + "-" + Y0 + ")/"
                    + TB + ") )";

            LOGGER.logDebug("PerfCounterCounterRecipLogic calculation:" + stringRepresentation);
            if (Y0 > Y1) {
                throw new LowerCountException("The base time counter has a negative difference.");
            }
            // When X1 equals X0, a non-zero numerator divided by zero is infinite, and the result
            // becomes -1.0 instead of being rejected. For example, Y delta 2,000,000, TB 1,000,000
            // and X delta 4 give 0.5, while X delta 0 gives -1.0. 0/0 is NaN, not infinite, so it
            // still goes through validation and is rejected.
            double dblResult = ((Y1 - Y0) / TB) / (X1 - X0);
            if (Double.isInfinite(dblResult)) {
                dblResult = -1.0;
            } else {
                validateDoubleCalculation(dblResult, stringRepresentation);
            }
            return new Double(dblResult);
        }
    }


    /**
     * Logic to perform a calculation for PERF_COUNTER_TIMER
     */
    public static class PerfCount100NsTimerLogic extends StatisticsLogic {
        /**
         * Return a double percentage value.
         */
        public Object apply(int colIndex, Map dependencies, final Object[] current, final Object[] previous)
                throws InvalidRowException {
            Object value = null;

            double X1 = ((Double) current[colIndex]).doubleValue();
            double X0 = ((Double) previous[colIndex]).doubleValue();

            value = dependencies.get(StatisticsType.WMI100NSTIME);
            if (value == null) {
                throw new CalculationFailureException("Failed to find statistic " +
                        StatisticsType.WMI100NSTIME.getName() +
                        " which is needed to perform the WMI calculation.");
            }
            int depColIndex = ((Integer) value).intValue();
            double Y1 = ((Double) current[depColIndex]).doubleValue();
            double Y0 = ((Double) previous[depColIndex]).doubleValue();

            String stringRepresentation = "100.*("
                    + X1 + "-" + X0 + ")/("
                    + Y1 + "-" + Y0 + ")";

            LOGGER.logDebug("PerfCount100NsTimerLogic calculation:" + stringRepresentation);
            if (Y0 > Y1) {
                throw new LowerCountException("The base time counter has a negative difference.");
            }

            double dblResult;
            try {
                // Result is 100 * (X1 - X0) / (Y1 - Y0). For example, X delta 30 over Y delta 60
                // gives 50.0.
                dblResult = (X1 - X0) / (Y1 - Y0);
                // The near-zero cutoff is applied to the fraction before scaling. A tolerance of
                // 0.00001 on the fraction therefore zeroes anything under 0.001 percent.
                dblResult = nearZeroCutoff(dblResult, NEAR_ZERO_TOLERANCE);
                dblResult *= 100;
                // Results just above 100 are clamped to 100. With a tolerance of 0.90, 100.5
                // becomes 100.0, but 100.95 is kept and then rejected by the check below.
                dblResult = near100Cutoff(dblResult, NEAR_100_TOLERANCE);
            } catch (ArithmeticException ae) {
                throw new CalculationFailureException("The calculation failed: " + ae.getMessage());
            }

            // Check the result.
            validateDoubleCalculation(dblResult, stringRepresentation);

            // This is a scheme to force a row's rejection during testing.
            if (LogLevel.DEBUG.compareTo(LOGGER.getLevel()) <= 0) {
                File f = new File("C:/Program Files/Longitude/ss/log/forceRowRejection.txt");
                if (f.exists()) {
                    throw new InvalidResultException("Forcing a row rejection, Value " + dblResult +
                            " is negative and a positive value was expected. ");
                }
            }

            // The generic validation only rejects negative values, so the percentage upper bound
            // is checked here, after the near-100 clamp has had its chance.
            if (dblResult > 100.0) {
                throw new InvalidResultException("Value " + dblResult
                        + " is too high to be acceptable for a percentage value.");
            }
            return new Double(dblResult);
        }
    }


    /**
     * Logic to perform a calculation for PERF_COUNTER_TIMER_INV
     */
    public static class PerfCount100NsTimerInvLogic extends StatisticsLogic {
        /**
         * Return a double percentage value.
         */
        public Object apply(int colIndex, Map dependencies, final Object[] current, final Object[] previous)
                throws InvalidRowException {
            Object value = null;

            double X1 = ((Double) current[colIndex]).doubleValue();
            double X0 = ((Double) previous[colIndex]).doubleValue();

            value = dependencies.get(StatisticsType.WMI100NSTIME);
            if (value == null) {
                throw new CalculationFailureException("Failed to find statistic " +
                        StatisticsType.WMI100NSTIME.getName() +
                        " which is needed to perform the WMI calculation.");
            }
            int depColIndex = ((Integer) value).intValue();
            double Y1 = ((Double) current[depColIndex]).doubleValue();
            double Y0 = ((Double) previous[depColIndex]).doubleValue();

            String stringRepresentation = "100.*(1.-(("
                    + X1 + "-" + X0 + ")/("
                    + Y1 + "-" + Y0 + ")))";

            LOGGER.logDebug("PerfCount100NsTimerInvLogic calculation:" + stringRepresentation);
            if (Y0 > Y1) {
                throw new LowerCountException("The base time counter has a negative difference.");
            }

            double dblResult;
            try {
                // Result is 100 * (1 - (X1 - X0) / (Y1 - Y0)). For example, X delta 15 over Y
                // delta 60 gives 75.0.
                dblResult = 1.0 - ((X1 - X0) / (Y1 - Y0));
                // Only results in (-tolerance, 0) are snapped to 0.0. For example, 1 - 60.03/60 =
                // -0.0005 becomes 0.0, while -0.002 stays negative and is later rejected by
                // validateDoubleCalculation. The snap has to happen before the multiplication by
                // 100 because the tolerance applies to the fraction, not the percentage.
                dblResult = lessThanZeroCutoff(dblResult, LESS_THAN_ZERO_TOLERANCE);
                dblResult *= 100;
                dblResult = near100Cutoff(dblResult, NEAR_100_TOLERANCE);
            } catch (ArithmeticException ae) {
                throw new CalculationFailureException("The calculation failed: " + ae.getMessage());
            }

            validateDoubleCalculation(dblResult, stringRepresentation);
            if (dblResult > 100.0) {
                throw new InvalidResultException("Value " + dblResult
                        + " is too high to be acceptable for a percentage value.");
            }
            return new Double(dblResult);
        }
    }


    /**
     * Logic to perform a calculation for PERF_ELAPSED_TIME
     */
    public static class PerfElapsedTimeLogic extends StatisticsLogic {
        /**
         * Return a double value representing the elapsed time.
         */
        public Object apply(int colIndex, Map dependencies, final Object[] current, final Object[] previous)
                throws InvalidRowException {
            Object value = null;

            // This logic works from a single snapshot, and the previous row is never read.
            double X = ((Double) current[colIndex]).doubleValue();

            value = dependencies.get(StatisticsType.WMIOBJTIME);
            if (value == null) {
                throw new CalculationFailureException("Failed to find statistic " +
                        StatisticsType.WMIOBJTIME.getName() +
                        " which is needed to perform the WMI calculation.");
            }
            int depColIndex = ((Integer) value).intValue();
            double Y = ((Double) current[depColIndex]).doubleValue();

            value = dependencies.get(StatisticsType.WMIOBJFREQ);
            if (value == null) {
                throw new CalculationFailureException("Failed to find statistic " +
                        StatisticsType.WMIOBJFREQ.getName() +
                        " which is needed to perform the WMI calculation.");
            }
            depColIndex = ((Integer) value).intValue();
            double TB = ((Double) current[depColIndex]).doubleValue();

            // The object time must not be earlier than the start value in this column. This is
            // checked before dividing so that case is reported as a reset rather than a negative
            // elapsed time.
            if (X > Y) {
                throw new LowerCountException("The elapsed time counter has a negative difference.");
            }

            String stringRepresentation = "("
                    + Y + "-" + X + ")/"
                    + TB + "";

            LOGGER.logDebug("PerfElapsedTimeLogic calculation" + stringRepresentation);
            // Result is (Y - X) / TB. For example, (5,000,000 - 1,000,000) / 1,000,000 = 4.0. A
            // zero TB gives an infinite result that validateDoubleCalculation rejects.
            double dblResult = (Y - X) / TB;
            validateDoubleCalculation(dblResult, stringRepresentation);
            return new Double(dblResult);
        }
    }

    /**
     * Logic to perform a calculation for PERF_SAMPLE_FRACTION
     */
    public static class PerfSampleFractionLogic extends StatisticsLogic {
        /**
         * Return the calculated double value.
         */
        public Object apply(int colIndex, Map dependencies, final Object[] current, final Object[] previous)
                throws InvalidRowException {
            Object value = null;

            double X1 = ((Double) current[colIndex]).doubleValue();
            double X0 = ((Double) previous[colIndex]).doubleValue();

            value = dependencies.get(StatisticsType.WMIBASE);
            if (value == null) {
                throw new CalculationFailureException("Failed to find statistic " +
                        StatisticsType.WMIBASE.getName() +
                        " which is needed to perform the WMI calculation.");
            }
            int depColIndex = ((Integer) value).intValue();
            double B1 = ((Double) current[depColIndex]).doubleValue();
            double B0 = ((Double) previous[depColIndex]).doubleValue();

            String stringRepresentation = "("
                    + X1 + "-" + X0 + ")/("
                    + B1 + "-" + B0 + ")";

            LOGGER.logDebug("PerfSampleFractionLogic calculation:" + stringRepresentation);
            double dblResult;

            // Only an exact zero numerator takes this branch. It returns 0.0 even when B1 equals
            // B0, so an unchanged sample never turns into 0/0 = NaN. For example, X delta 3 over B
            // delta 4 gives 0.75.
            if (Math.abs(X1 - X0) <= 0.) {
                dblResult = 0.;
            } else {
                try {
                    // There is no reset check on the base, so a negative or zero base delta yields
                    // a negative or infinite result that validateDoubleCalculation rejects.
                    dblResult = (X1 - X0) / (B1 - B0);
                    dblResult = nearZeroCutoff(dblResult, NEAR_ZERO_TOLERANCE);
                } catch (ArithmeticException ae) {
                    throw new CalculationFailureException("The calculation failed: " + ae.getMessage());
                }

            }
            validateDoubleCalculation(dblResult, stringRepresentation);
            return new Double(dblResult);
        }
    }

    /**
     * Logic to perform a calculation for PERF_AVERAGE_TIMER
     */
    public static class PerfAverageTimerLogic extends StatisticsLogic {
        /**
         * Return the calculated double value.
         */
        public Object apply(int colIndex, Map dependencies, final Object[] current, final Object[] previous)
                throws InvalidRowException {
            Object value = null;

            double X1 = ((Double) current[colIndex]).doubleValue();
            double X0 = ((Double) previous[colIndex]).doubleValue();

            value = dependencies.get(StatisticsType.WMIBASE);
            if (value == null) {
                throw new CalculationFailureException("Failed to find statistic " +
                        StatisticsType.WMIBASE.getName() +
                        " which is needed to perform the WMI calculation.");
            }
            int depColIndex = ((Integer) value).intValue();
            double B1 = ((Double) current[depColIndex]).doubleValue();
            double B0 = ((Double) previous[depColIndex]).doubleValue();

            value = dependencies.get(StatisticsType.WMIPERFFREQ);
            if (value == null) {
                throw new CalculationFailureException("Failed to find statistic " +
                        StatisticsType.WMIPERFFREQ.getName() +
                        " which is needed to perform the WMI calculation.");
            }
            depColIndex = ((Integer) value).intValue();
            double TB = ((Double) current[depColIndex]).doubleValue();

            String stringRepresentation = "(("
                    + X1 + "-" + X0 + ")/"
                    + TB
                    + ")/(" + B1 + "-" + B0 + ")";

            LOGGER.logDebug("PerfAverageTimerLogic calculation:" + stringRepresentation);
            double dblResult;

            try {
                // Result is ((X1 - X0) / TB) / (B1 - B0). For example, X delta 3,000,000, TB
                // 1,000,000 and B delta 6 give 0.5. A zero base delta gives an infinite result, or
                // NaN when X is also unchanged, and either is rejected by
                // validateDoubleCalculation.
                dblResult = (X1 - X0) / TB / (B1 - B0);
                dblResult = nearZeroCutoff(dblResult, NEAR_ZERO_TOLERANCE);
            } catch (ArithmeticException ae) {
                throw new CalculationFailureException("The calculation failed: " + ae.getMessage());
            }

            validateDoubleCalculation(dblResult, stringRepresentation);
            return new Double(dblResult);
        }
    }

    /*------------------------------------------------------ Custom Exceptions */

    /**
     * CounterResetException is thrown when a counter
     * has been reset.  That is, the current value for
     * a typically cumulative counter has a value that
     * is lower than the previous value.
     */
    public static class CounterResetException extends InvalidRowException {
        /**
         * Constructor.
         */
        CounterResetException(String s) {
            // Constructors of these exceptions are package-private, so only code in this package
            // can create them.
            super(s);
        }
    }

    /**
     * <p/>
     * Indicates that a drop in value from the first
     * snapshot to the second has occured.  Note that
     * zero is a valid value for the second snapshot.
     */
    public static class LowerCountException extends CounterResetException {
        /**
         * Constructor.
         */
        LowerCountException(String s) {
            // Being a CounterResetException and an InvalidRowException, this is caught by any
            // handler for either type.
            super(s);
        }
    }


    /**
     * CalculationFailureException is thrown when a calculation
     * fails.  This means you tried to divide by zero, or caused an
     * undefined mathematical relationship (such as pulling the square
     * root of a negative number).
     */
    public static class CalculationFailureException extends InvalidRowException {
        /**
         * Constructor.
         */
        CalculationFailureException(String s) {
            super(s);
        }

        /**
         * Constructor.
         */
        CalculationFailureException(String s, Throwable cause) {
            super(s, cause);
        }

        /**
         * Constructor.
         */
        CalculationFailureException(Exception e) {
            super(e);
        }
    }


    /*-------------------------------------------------------- InvalidResultException */

     /**
      * InvalidResultException is thrown when we've calculated a statistic, and the result
      * is outside of an acceptable range such as negative or outsize the range [0 100] for
      * percent
      */
    public static class InvalidResultException extends InvalidRowException {

        /**
         * Constructor.
         */
        InvalidResultException(String s) {
            // Because this is an InvalidRowException, a range failure is handled the same way as a
            // failed calculation.
            super(s);
        }
    }

}
