package com.zalrador.firenze.common.rdb;

/**
 * A column that does not contain Firenze statistical data stored in the RDB.
 */
class MetaDataColumn implements IColumn {

    private final String name;
    private final String sqlType;
    private final int columnNumber;

    MetaDataColumn(final String name, final String sqlType, final int columnNumber) {
        this.name = name;
        this.sqlType = sqlType;
        this.columnNumber = columnNumber;
    }

    /* (non-Javadoc)
     * @see com.zalrador.firenze.common.rdb.IColumn#getName()
     */
    @Override
    public String getName() {
        return name;
    }

    /* (non-Javadoc)
     * @see com.zalrador.firenze.common.rdb.IColumn#getSqlType()
     */
    @Override
    public String getSqlType() {
        // The measured object id column is auto-incremented by the database
        if ("MeasuredObjectId".equals(getName())) {
            // Matched by exact, case-sensitive name; any other spelling keeps the type given to
            // the constructor.
            return RdbUtils.getAutoIncrementSqlType();
        }
        return sqlType;
    }

    /* (non-Javadoc)
     * @see com.zalrador.firenze.common.rdb.IColumn#getStatisticNumber()
     */
    @Override
    public int getStatisticNumber() {
        return columnNumber;
    }

    /* (non-Javadoc)
     * @see com.zalrador.firenze.common.rdb.IColumn#getStatisticsType()
     */
    @Override
    public StatisticsType getStatisticsType() {
        // Metadata columns carry no statistics type, so callers must handle null here.
        return null;
    }

    /* (non-Javadoc)
     * @see com.zalrador.firenze.common.rdb.IColumn#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo(Object o) {
        final IColumn column = (IColumn) o;
        // Ordering is by statistic number alone, so a metadata column and a statistic column with
        // the same number compare equal. The subtraction stays correct only while column numbers
        // are small enough that the difference cannot overflow an int.
        return columnNumber - column.getStatisticNumber();
    }

    /* (non-Javadoc)
     * @see com.zalrador.firenze.common.rdb.IColumn#computeDerivative()
     */
    @Override
    public boolean computeDerivative() {
        return false;
    }

    /* (non-Javadoc)
     * @see com.zalrador.firenze.common.rdb.IColumn#getDerivativeName()
     */
    @Override
    public String getDerivativeName() {
        // computeDerivative always returns false, so callers that check it first never reach this
        // throw.
        throw new UnsupportedOperationException("MetaDataColumns do not support derivatives.");
    }

}
