package com.zalrador.firenze.engine.shell.function;

import com.zalrador.firenze.engine.rdb.EngineRdbException;
import com.zalrador.firenze.engine.rule.EngineRuleException;
import com.zalrador.firenze.engine.shell.EngineMath;
import com.zalrador.firenze.engine.shell.EngineShellException;
import com.zalrador.firenze.engine.shell.Shell;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;

/**
 * Performs simple computations on a column in a result set.
 * Supports the following computations:  "Sum", "Average", "Minimum", and "Maximum".
 * <pre>
 *     Sum - sum of values in specified column
 *     Average - average of values in specified column
 *     Minimum - minimum value in specified column
 *     Maximum - maximum value in specified column
 * </pre>
 * <p/>
 * Example calls:
 * <pre>
 *     $(Compute &quot;Sum&quot; &quot;Checks&quot;)
 *     $(Compute &quot;Average&quot; &quot;AllPayments&quot; &quot;Amount&quot;)
 *     $(Compute &quot;Minimum&quot; &quot;TotalsRS&quot; &quot;Balance&quot;)
 *     $(Compute &quot;Maximum&quot; &quot;NetProfit&quot; &quot;Served&quot;)
 * </pre>
 */
public class Compute extends AbstractFunction {
	private static final String SUM = "Sum";
	private static final String AVE = "Average";
	private static final String MIN = "Minimum";
	private static final String MAX = "Maximum";
	/**
	 * Upper limit on fraction digits for Average, so results like 1/3 are not printed with the
	 * full double expansion.
	 */
	private static final int MAX_PREC_FOR_AVE = 9;


	/**
	 * Constructor used to instantiate the shell and get a reference to the runtime data.
	 * @param sh shell that is making function calls
	 */
	public Compute(Shell sh) throws EngineShellException {
		super(sh);
	}

	/**
	 * Executes the function.
	 * @param args 2 or 3 elements:  <code>&quot;&lt;operation&gt;&quot;</code> <code>&lt;columnName&gt;</code>
	 * <code>&lt;resultSetName&gt;</code><br/>
	 * <p/>
	 * Example calls:
	 * <pre>
	 *     $(Compute &quot;Sum&quot; &quot;Checks&quot;)
	 *     $(Compute &quot;Average&quot; &quot;AllPayments&quot; &quot;Amount&quot;)
	 *     $(Compute &quot;Minimum&quot; &quot;TotalsRS&quot; &quot;Balance&quot;)
	 *     $(Compute &quot;Maximum&quot; &quot;NetProfit&quot; &quot;Served&quot;)
	 * </pre>
	 * @throws EngineShellException if something goes wrong
	 */
	public String execute(String[] args) throws EngineShellException {
		if ((args == null) || (args.length < 2) || (args.length > 3)) {
			throw new EngineShellException("Compute function takes 2 or 3 arguments.");
		}

		String operation = args[0];
		if (operation == null) {
			throw new EngineShellException("Operation argument passed to Compute function is null.");
		}
		if (!operation.equals(SUM) && !operation.equals(AVE) &&
				!operation.equals(MIN) && !operation.equals(MAX)) {
			throw new EngineShellException("Illegal operation passed to Compute function.");
		}

		// With only two arguments the result set defaults to the one named after the current rule.
		String resultSet = rule.getName();
		if (args.length > 2) {
			resultSet = args[2];
			if (resultSet == null) {
				throw new EngineShellException("Result set argument passed to Compute function is null.");
			}
		}

		String column = args[1];
		if (column == null) {
			throw new EngineShellException("Column argument passed to Compute function is null.");
		}

		// get the result set and the column index
		ResultSet rs = null;
		int colIndex = 0;
		try {
			rs = rule.getResultSet(resultSet);
		} catch (EngineRuleException e) {
			throw new EngineShellException(e);
		}
		try {
			colIndex = rs.findColumn(column);
		} catch (SQLException e) {
			throw new EngineShellException("Error getting column " + column + " from result set " + resultSet +
					" for Compute function.  The column may not exist.", e);
		}

		// running values for the operation
		int count = 0, maxPrec = 0, currPrec = 0;
		double sum = 0, max = 0, min = 0;
		String maxStr = EMPTY_STRING, minStr = EMPTY_STRING;
		boolean decimalFormat = false;

		// position in the result set, restored when done
		int rowIndex = 0;
		boolean isBeforeFirst = false, isAfterLast = false;

		NumberFormat f = EngineMath.getNumberFormat();
		// Grouping is enabled during parsing so values like 1,234 are accepted; output grouping is
		// decided later from the input.
		f.setGroupingUsed(true);

		// default to US settings in case the format isn't decimal format
		char decSep = '.', groupSep = ',';
		if (f instanceof DecimalFormat) {
			DecimalFormatSymbols dfs = ((DecimalFormat) f).getDecimalFormatSymbols();
			decSep = dfs.getDecimalSeparator();
			groupSep = dfs.getGroupingSeparator();
			decimalFormat = true;
		}
		boolean useGrouping = false;

		try {
			// save off the current position before going through all rows
			rowIndex = rs.getRow();
			isBeforeFirst = rs.isBeforeFirst();
			isAfterLast = rs.isAfterLast();

			int group;
			double curr;
			Number n;
			rs.beforeFirst();  // move before the first row (0)
			String columnValue = EMPTY_STRING;
			while (rs.next()) {  // 1, then 2, then 3, ... until there are no more rows
				try {
					columnValue = rule.getSqlAdapter().getColumnValue(colIndex, rs);
				} catch (EngineRdbException rdbEx) {
					throw new EngineShellException(rdbEx);
				} catch (EngineRuleException e) {
					throw new EngineShellException(e);
				}
				if (columnValue == null) {
					throw new EngineShellException("Value of column " +
							column + " in row " + rs.getRow() + " in result set " +
							resultSet + " is null.  Aborting operation " + operation + " in Compute function.");
				}
				// Without a DecimalFormat the separators keep their US defaults, and this is
				// logged once per row.
				if (!decimalFormat) {  // decimal format symbols only exist in DecimalFormat
					logger.logDebug("Could not get a decimal format for this locale.  Unable to format " +
							columnValue + ".");
				}

				n = null;
				try {
					n = EngineMath.parseWholeStringToNumber(columnValue, f);
				} catch (ParseException e) {
					throw new EngineShellException("Error getting value of column " + column +
							" in row " + rs.getRow() + " from result set " + resultSet +
							" for Compute function.  The value may not be numeric.", e);
				}

				curr = n.doubleValue();  // current value of this column in the row
				if (n instanceof Long) {
					currPrec = 0;
				} else {  // double
					// Precision is the decimal scale of the double's string form. Example: 2.50
					// parses to 2.5, which has a scale of 1.
					currPrec = new BigDecimal(Double.toString(n.doubleValue())).scale();
				}
				if (currPrec > maxPrec) {
					maxPrec = currPrec;
				}

				// Grouping is used in the output if any input value contained a grouping
				// separator.
				group = columnValue.indexOf(groupSep);
				if (group != -1) {
					useGrouping = true;
				}

				// The first row seeds min and max so that an all-negative or all-positive column
				// compares correctly.
				if (count == 0) {  // one-time setting of initial values
					max = curr;
					maxStr = columnValue;
					min = curr;
					minStr = columnValue;
				}
				// Min and max keep the original column text, so they return the value as written
				// rather than reformatted.
				if (curr > max) {
					max = curr;
					maxStr = columnValue;
				} else if (curr < min) {
					min = curr;
					minStr = columnValue;
				}
				sum += curr;
				count++;
			}

			// An empty result set yields an empty string for every operation. The finally block
			// still restores the cursor.
			if (count == 0) {  // no rows
				return EMPTY_STRING;
			}
		} catch (SQLException e) {
			throw new EngineShellException(e);
		} finally {
			// put the current row back the way it was when the function started
			// even if there's a problem, put the row back
			try {
				// Row 0 means no current row; the before-first and after-last flags tell which
				// edge to return to.
				if (rowIndex == 0) {
					if (isBeforeFirst) {
						rs.beforeFirst();
					} else if (isAfterLast) {
						rs.afterLast();
					}
				} else {
					rs.absolute(rowIndex);
				}
			} catch (SQLException e) {
				throw new EngineShellException(e);
			}
		}

		if (operation.equals(SUM)) {
			if (decimalFormat && EngineMath.useSciNotation(sum)) {
				// In scientific notation, fraction digits must also cover the exponent. Example: a
				// sum of 12345.6 adds 4 to the precision.
				maxPrec += (int) (Math.log(Math.abs(sum)) / Math.log(10));
				((DecimalFormat) f).applyPattern("0E0");
			}
			f.setMaximumFractionDigits(maxPrec);
			f.setGroupingUsed(useGrouping);
			if (decimalFormat) {
				((DecimalFormat) f).setDecimalSeparatorAlwaysShown(false);
			}
			return f.format(sum);
		} else if (operation.equals(AVE)) {
			double ave = sum / count;
			boolean useSciNotation = false;
			if (decimalFormat && EngineMath.useSciNotation(ave)) {
				useSciNotation = true;
				maxPrec += (int) (Math.log(Math.abs(ave)) / Math.log(10));
				((DecimalFormat) f).applyPattern("0E0");
			}
			// one extra digit for rounding, but no more than the maximum
			int p = Math.min(maxPrec + 1, MAX_PREC_FOR_AVE);
			f.setMaximumFractionDigits(p);
			f.setGroupingUsed(useGrouping);
			if (decimalFormat) {
				((DecimalFormat) f).setDecimalSeparatorAlwaysShown(false);
			}
			return f.format(EngineMath.round(ave, p, useSciNotation));
		} else if (operation.equals(MIN)) {
			return minStr;
		} else {  // MAX
			return maxStr;
		}
	}

}
