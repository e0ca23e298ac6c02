/*
 * Turns one raw sample from a RowInfo into typed column values for its owner's store
 * consolidation, stamped with a sample time that rows sort by. The constructor parses each raw
 * field with the data type of the column at the same position. Any failure is wrapped in a
 * FirenzeException that names the table. Rows order by sample time, then by owner id. The
 * timestamp can later be replaced for SLA use, and a computed service condition can be attached.
 */
package com.zalrador.firenze.consolidator.rdb;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.consolidator.adapter.RowInfo;

import java.sql.Timestamp;
import java.util.Arrays;

public class MeasuredObjectRow implements Comparable
{

    private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L;


    private final RowOwner owner;
    private Timestamp sampleTime;
	private final Object[] dataFields;

    private ConServiceCondition conServiceCondition; // Cache resulting service condition when intervals are computed for SLA

	public MeasuredObjectRow(RowOwner owner, RowInfo info, int rowId) throws FirenzeException

    {
        try
        {
            this.owner = owner;
            // The time is copied into a new Timestamp, then shifted by rowId milliseconds when
            // rowId is positive. For example, rowId 3 puts the row 3 ms after the sample, so rows
            // built from one sample with different rowIds get distinct timestamps.
            this.sampleTime = new Timestamp(info.getSampleTime().getTime());
            if ( rowId > 0)
                this.sampleTime.setTime(this.sampleTime.getTime() + rowId);
            String[] rawFields = info.getRawFields();

            Column[] columns = owner.getStoreConsolidation().getColumns();
            this.dataFields = new Object[rawFields.length];
            // Fewer raw fields than columns is allowed and leaves the trailing columns without
            // values; more fields than columns is rejected.
            if ( columns.length < rawFields.length )
            {
                throw new ArrayIndexOutOfBoundsException("Found "+rawFields.length+" fields but "+columns.length+" fields are defined.");
            }
            for ( int i = 0; i < rawFields.length; i++ )
            {
                try
                {
                    dataFields[i] = columns[i].getDataType().parse(rawFields[i]);
                }
                catch ( Exception e )
                {
                    throw new FirenzeException("Could not parse data "+Arrays.asList(rawFields)+" into columns "+Arrays.asList(columns), e);
                }
            }
        }
        catch ( Exception e )
        {
            throw new FirenzeException("Could not create a MeasuredObjectRow for table "+owner.getStoreConsolidation().getTableName()+" from info "+info, e);
        }
    }


    public RowOwner getOwner()
    {
        return owner;
    }


    public Timestamp getTimestamp()
    {
        return sampleTime;
    }

    /**
     * Replacing the timestamp also changes where this row sorts in compareTo.
     */
    public void setSlaTimestamp(Timestamp ts)
    {
        sampleTime = ts;
    }


    public Object[] getDataFields()
    {
        return dataFields;
    }


	public String toString()
	{
		return "MeasuredObjectRow["+
				"Owner="+owner+
				", sampleTime="+sampleTime+
				", dataFields="+Arrays.asList(dataFields)+']';
	}

    public int compareTo(Object o)
    {
        MeasuredObjectRow other = (MeasuredObjectRow)o;
        int result = sampleTime.compareTo(other.sampleTime);
        if ( result == 0 )
            result = getOwner().getRowOwnerId().asInt() - other.getOwner().getRowOwnerId().asInt();
        return result;
    }

    public void setConServiceCondition(ConServiceCondition esc)
    {
        conServiceCondition = esc;
    }

    public ConServiceCondition getConServiceCondition()
    {
        return conServiceCondition;
    }
}
