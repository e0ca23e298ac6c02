/*
 * RowDefCtrl parses rows with the RowDef's regular expression or delimiter through
 * ParserUtil.splitRow, and validateRow then rejects rows by column count. InputParser calls the
 * two in that order for each row.
 */
package com.zalrador.firenze.dc.gp;

import com.zalrador.firenze.common.model.collector.RowDef;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.dc.CollectorLogger;

import java.util.Arrays;

/**
 * This class is a wrapper for a RowDef object which splits rows according to
 * the rowDef and validates their column counts.
 *
 */
class RowDefCtrl
{
	private final RowDef rowDef;

	public RowDefCtrl(RowDef rowDef)
	{
		this.rowDef = rowDef;
	}

	public String[] parse(String row)
	{
		if (CollectorLogger.superDebug())
		{
			CollectorLogger.logDebugExt("RowDef parsing row '" + row + "'");
		}
		String[] split = ParserUtil.splitRow(row, rowDef.getRegExp(), rowDef
				.getDelimiter());

		if (CollectorLogger.superDebug())
		{
			CollectorLogger.logDebugExt("RowDef returning " + Arrays.asList(split));
		}
		
		return split;
	}

	/**
	 * The checks run in order and stop at the first failure: blank rows are rejected without
	 * logging, then rows below MinColumns, then rows whose count differs from Columns when Columns
	 * is set. Each rejection is logged with its reason.
	 */
	public boolean validateRow(String[] row)
	{
		boolean valid = true;
		String logMessage = null;

		if (StringUtils.isWhiteSpace(row))
		{
			valid = false;
		}
		else if (row.length < rowDef.getMinColumns())
		{
			logMessage = "Found " + row.length + " columns but at least "
					+ rowDef.getMinColumns() + " are required.";
			valid = false;
		}
		else if (rowDef.getColumns() != null
				&& rowDef.getColumns().intValue() != row.length)
		{
			logMessage = "Found " + row.length + " columns but exactly "
					+ rowDef.getColumns() + " are expected.";
			valid = false;
		}

		if (logMessage != null)
		{
			CollectorLogger.logError("Rejecting row " + Arrays.asList(row)
					+ ".  " + logMessage);
		}

		return valid;
	}

	/**
	 * Used by InputParser to bound numeric statistic positions; null means no exact count.
	 */
	Integer getColumns() {
		return rowDef.getColumns();
	}
}
