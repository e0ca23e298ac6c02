package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.impl.StatisticImpl;
import com.zalrador.firenze.common.rdb.ColumnInfo;
import com.zalrador.firenze.common.rdb.DataType;
import com.zalrador.firenze.common.rdb.ISchemaConstants;
import com.zalrador.firenze.common.rdb.StatisticsType;
import com.zalrador.firenze.common.xml.XmlUtilException;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class Statistic extends StatisticImpl implements Comparable {
	public Statistic() {
	}

	public Statistic(String xml) throws XmlUtilException {
		super(xml);
	}

	/**
	 * Statistics sort by column number, the order of their values in a row.
	 */
	public int compareTo(Object o) {
		return getColumnNumber() - ((Statistic) o).getColumnNumber();
	}

	/**
	 * Makes a name usable as a column name and variable: every character that is not a letter,
	 * digit or underscore becomes an underscore.
	 */
	public static String toSafeName(String name) {
		return name.replaceAll("[^A-Za-z0-9_]", "_");
	}

	/**
	 * Sets the name made safe by {@link #toSafeName(String)}.
	 */
	public void setNameValidate(String name) {
		setName(toSafeName(name));
	}

	public boolean useRawColumns() {
		return !rawColumnss.isEmpty();
	}

	public Pattern getPositionPattern() throws FirenzeException {
		return compile(position);
	}

	/**
	 * @return the pattern of the position, or with raw columns those of every raw column that
	 *         names an input column (not an earlier RCS_n result)
	 */
	public Pattern[] getPositionPatterns() throws FirenzeException {
		if (!useRawColumns()) {
			return new Pattern[] {getPositionPattern()};
		}
		ArrayList<Pattern> patterns = new ArrayList<Pattern>();
		for (Iterator<RawColumns> i = rawColumnss.iterator(); i.hasNext();) {
			for (Iterator j = i.next().getRawColumn().iterator(); j.hasNext();) {
				RawColumn rc = (RawColumn) j.next();
				if (!rc.getPosition().startsWith("RCS_")) {
					patterns.add(rc.getPositionPattern());
				}
			}
		}
		return patterns.toArray(new Pattern[patterns.size()]);
	}

	private static Pattern compile(String position) throws FirenzeException {
		try {
			return Pattern.compile(position);
		} catch (PatternSyntaxException ex) {
			throw new FirenzeException("Position " + position + " is not a valid regular expression.", ex);
		}
	}

	public DataType getDataTypeObject() throws FirenzeException {
		return DataType.parseType(dataType, dataSubType);
	}

	/**
	 * Formats a value of this statistic's data type for its column.
	 */
	public String format(Object value, boolean truncate) throws ParseException, FirenzeException {
		return getDataTypeObject().format(value, columnSize, truncate);
	}

	/**
	 * @return the column of this statistic; its statistic number counts after the metadata
	 *         columns of a consolidated data table, as the Consolidator reads it
	 */
	public ColumnInfo toColumn() throws FirenzeException {
		return new ColumnInfo(name, displayName == null ? name : displayName,
				description == null ? "" : description,
				columnNumber + ISchemaConstants.IConsolidatedDataTables.META_DATA_COLUMNS.length, columnSize,
				StatisticsType.parseType(statisticsType), getDataTypeObject(), computeDerivative);
	}
}
