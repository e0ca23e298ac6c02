/*
 * Pairs a ColumnInfo with the Consolidation it belongs to. It implements IColumn by passing each
 * descriptive getter, and setComputeDerivative, straight to the ColumnInfo. Equality and hashing
 * use only the column name and the consolidation, so same-named columns in different
 * consolidations differ, and other ColumnInfo attributes are ignored.
 */
package com.zalrador.firenze.consolidator.rdb;

import com.zalrador.firenze.common.rdb.ColumnInfo;
import com.zalrador.firenze.common.rdb.DataType;
import com.zalrador.firenze.common.rdb.IColumn;
import com.zalrador.firenze.common.rdb.StatisticsType;

/**
 * Describes a column in a firenze database table.
 * @see Consolidation
 */
public class Column implements IColumn, Comparable
{
    private final ColumnInfo columnInfo;
    private final Consolidation consolidation;

    /**
    * Creates a new <code>Column</code> object.
    * @param column
    * @param consolidation
    */
   public Column(ColumnInfo column, Consolidation consolidation)
   {
       columnInfo = column;
       this.consolidation = consolidation;
   }

   public boolean equals(Object o)
   {
       if (!(o instanceof Column))
       {
           return false;
       }
       Column other=(Column)o;
       
       // Data type, statistic number and other ColumnInfo fields play no part; two columns match
       // on name and consolidation alone.
       return this.columnInfo.getName().equals(other.columnInfo.getName()) &&
               this.consolidation.equals(other.consolidation);
   }
   
    public int hashCode()
    {
        // Built from the same two parts equals compares, so equal columns hash alike.
        return this.columnInfo.getName().hashCode() + this.consolidation.hashCode();
    }

    
   public String toString()
   {
       // Shows the consolidation by its view name rather than its full description.
       return "Column[ Name=" + columnInfo.getName() + ", Consolidation=" + consolidation.getViewName() + ", StatisticNumber="
               + columnInfo.getStatisticNumber() + "]";
   }

    /**
     * @return Returns the consolidation.
     */
    public Consolidation getConsolidation()
    {
        return consolidation;
    }
    
    /**
     * Shortcut to the owning consolidation's id, as used when keying by consolidation.
     */
    public ConsolidationsTable.ConsolidationId getConsolidationId()
    {
        return this.consolidation.getConsolidationId();
    }

    /**
     * @return Returns the columnInfo.
     */
    public ColumnInfo getColumnInfo()
    {
        return columnInfo;
    }

    /* (non-Javadoc)
     * @see com.zalrador.firenze.common.rdb.IColumn#getDataType()
     */
    public DataType getDataType()
    {
        return columnInfo.getDataType();
    }

    /* (non-Javadoc)
     * @see com.zalrador.firenze.common.rdb.IColumn#getStatisticNumber()
     */
    public int getStatisticNumber()
    {
        return columnInfo.getStatisticNumber();
    }

    /* (non-Javadoc)
     * @see com.zalrador.firenze.common.rdb.IColumn#getName()
     */
    public String getName()
    {
        return columnInfo.getName();
    }

    /* (non-Javadoc)
     * @see com.zalrador.firenze.common.rdb.IColumn#getSqlType()
     */
    public String getSqlType()
    {
        return columnInfo.getSqlType();
    }

    /* (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    public int compareTo(Object o)
    {
        // Ordering is entirely up to ColumnInfo.compareTo, which receives the argument unchanged.
        return columnInfo.compareTo(o);
    }

    /* (non-Javadoc)
     * @see com.zalrador.firenze.common.rdb.IColumn#getStatisticsType()
     */
    public StatisticsType getStatisticsType()
    {
        return columnInfo.getStatisticsType();
    }

    /* (non-Javadoc)
     * @see com.zalrador.firenze.common.rdb.IColumn#getDerivativeName()
     */
    public String getDerivativeName()
    {
        return columnInfo.getDerivativeName();
    }

    /* (non-Javadoc)
     * @see com.zalrador.firenze.common.rdb.IColumn#computeDerivative()
     */
    public boolean computeDerivative()
    {
        return columnInfo.computeDerivative();
    }

    /**
     * Writes through to the wrapped ColumnInfo, which the constructor stored by reference.
     * Anything else holding that same ColumnInfo therefore sees the change.
     */
    public void setComputeDerivative(boolean computeDerivative)
    {
    	columnInfo.setComputeDerivative(computeDerivative);
    }

}
