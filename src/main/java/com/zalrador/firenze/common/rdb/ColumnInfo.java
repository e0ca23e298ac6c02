/*
 * Holds the metadata for one statistics column and checks it at construction: name, labels,
 * position, size, data type and statistics type. Any instance has a name that is not white space,
 * non-null types and labels, a position of at least 1 and a non-negative size. The SQL type text
 * is worked out once from the data type and size and then cached. Only the derivative flag can
 * change after construction. Columns order by their statistic number.
 */
package com.zalrador.firenze.common.rdb;

import com.zalrador.firenze.common.utils.StringUtils;

/**
 * Metadata for a column in a table
 */

public class ColumnInfo implements IColumn, ISchemaConstants.IColumnsTable {

	
	/**
	 * The regular name of the column, used in the database tables
	 */
	private final String			name;
	
	/**
	 * The name of the column, used in the UI and Reporting 
	 */
	private final String 			displayName;
	
	
	/**
	 * Description of the stat, used in the UI and Reporting
	 */
	private final String			description;
	
	private final String			sqlType;
	private final int				columnNumber;
	private final int				columnSize;
	private final DataType			dataType;
	private final StatisticsType	statisticsType;
	
	/**
	 * Whether to compute the derivative value of this stat.
	 */
	private boolean				derivative;

	public ColumnInfo(String name,
					  String displayName,
					  String description,
					  int columnNumber,
					  int columnSize,
					  StatisticsType statisticsType,
					  DataType dataType) 
	{
		// Same as the full constructor with derivative set to false.
		this(name, displayName, description, columnNumber, columnSize, statisticsType, dataType, false);
	}
	
	public ColumnInfo(String name,
			  String displayName,
			  String description,
			  int columnNumber,
			  int columnSize,
			  StatisticsType statisticsType,
			  DataType dataType,
			  boolean derivative) 
	{
		// The checks run in this order and stop at the first failure, so when several arguments
		// are bad only the first problem is reported.
		if (StringUtils.isWhiteSpace(name))
		{
			throw new IllegalArgumentException("Name cannot be empty");
		}
		
		if (dataType == null)
		{
			throw new IllegalArgumentException("DataType cannot be null");
		}
		
		if (columnNumber < 1)
		{
			throw new IllegalArgumentException("Column number cannot be less than 1");
		}
		
		if (columnSize < 0)
		{
			throw new IllegalArgumentException("Column size cannot be negative");
		}
		
		if (statisticsType == null)
		{
			throw new IllegalArgumentException("StatisticsType cannot be null");
		}
		else if (displayName == null)
		{
			throw new IllegalArgumentException("DisplayName cannot be null");
		}
		else if (displayName.length() > DISPLAY_NAME_WIDTH)
		{
			throw new IllegalArgumentException("Column Display Names must be limited to 63 characters.  " +
											   "The invalid Display name, with " + displayName.length()
											   + " characters was " + displayName);
		}
		else if (description == null)
		{
			throw new IllegalArgumentException("Description cannot be null");
		}
		else if (description.length() > DESCRIPTION_WIDTH)
		{
			throw new IllegalArgumentException("Column Descriptions must be limited to 255 characters.  " +
											   "The invalid Description, with " + description.length()
											   + " characters was " + description);
		}
												
		this.name = name;
		this.displayName = (displayName == null ? "" : displayName);
		this.description = (description == null ? "" : description);
		this.columnNumber = columnNumber;
		this.columnSize = columnSize;
		this.statisticsType = statisticsType;
		this.dataType = dataType;
		this.derivative = derivative;
		// Computed last, after dataType and columnSize are assigned, because resolveSqlType reads
		// both fields. Moving it earlier would pass null and zero.
		this.sqlType = resolveSqlType();
	}

	public String toString() {
		return "ColumnInfo[ Name=" + name + ", DataType=" + dataType + "]";
	}

	/* (non-Javadoc)
	 * @see com.zalrador.firenze.common.rdb.IColumn#getName()
	 */
	public String getName() {
		return name;
	}
	
	/* (non-Javadoc)
	 * @see com.zalrador.firenze.common.rdb.IColumn#getDerivativeName()
	 */
	public String getDerivativeName()
	{
		// A column named cpu yields D1_cpu, using the prefix from IColumn.
		return DERIVATIVE_PREFIX + name;
	}
	
	public boolean computeDerivative()
	{
		return derivative;
	}
	
	/**
	 * @return Returns the displayName.
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * @return Returns the description.
	 */
	public String getDescription() {
		return description;
	}
	public int getStatisticNumber() {
		return columnNumber;
	}

	public int getColumnSize() {
		return columnSize;
	}

	public StatisticsType getStatisticsType() {
		return statisticsType;
	}

	public DataType getDataType() {
		return dataType;
	}

	public String getSqlType() {
		return sqlType;
	}

	/**
	 * Compares the statistic number to that of the specified object.
	 * 
	 * @param o The object to compare
	 */
	public int compareTo(Object o) {
		IColumn column = (IColumn) o;
		// Subtracts statistic numbers, so column 3 against column 5 gives -2 and sorts first.
		// Anything that is not an IColumn raises ClassCastException.
		return columnNumber - column.getStatisticNumber();
	}
	
	private String resolveSqlType()
	{
		return RdbUtils.resolveSqlType(dataType, columnSize);
	}

	public void setComputeDerivative(boolean computeDerivative)
	{
		this.derivative = computeDerivative;
	}

}
