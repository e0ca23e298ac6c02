package com.zalrador.firenze.common.rdb;

/**
 * The metadata for a column in a table.
 */

public interface IColumn extends Comparable {

	/**
	 * Derivative columns are named with this prefix, e.g. "cpu" becomes "D1_cpu".
	 */
	public static final String DERIVATIVE_PREFIX = "D1_";
	
	public String getSqlType();
	public String getName();
	
	/**
	 * @return The name of the derivative column: DERIVATIVE_PREFIX + getName()
	 */
	public String getDerivativeName();
	
	/**
	 * @return True if the derivative of this column should be computed when added to the table.
	 */
	public boolean computeDerivative();
	
	/**
	 * Used by compareTo in ColumnInfo to order columns.
	 */
	public int getStatisticNumber();
	public StatisticsType getStatisticsType();

}
