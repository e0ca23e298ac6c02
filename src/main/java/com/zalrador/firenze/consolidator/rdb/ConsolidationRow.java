/*
 * Builds one consolidation row from a current sample and the sample before it. The getInstance
 * variants measure or accept the interval between the two samples and set the expiration to the
 * sample time plus a data life. They then pass both value arrays to computeFields, which asks each
 * column's statistics logic in the owning Consolidation for the stored value. Columns whose
 * statistics type is cooked by the agent, or that have no logic, keep the current value as given.
 * All fields are final, but getDataFields returns the internal array itself.
 */
package com.zalrador.firenze.consolidator.rdb;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.rdb.InvalidRowException;
import com.zalrador.firenze.common.rdb.StatisticsLogic;
import com.zalrador.firenze.common.rdb.StatisticsType;
import com.zalrador.firenze.common.utils.DateTime;

import java.sql.Timestamp;
import java.util.Arrays;

public class ConsolidationRow {

    private final RowOwner rowOwner;
    private final Consolidation owner;
    /**
     * Whole seconds between this sample and the previous one, as computed by getInstance.
     */
    private final int intervalSeconds;
    /**
     * Sample time plus the owner's data life in milliseconds, fixed at construction.
     */
    private final Timestamp expiration;
    private final Timestamp sampleTime;
    private final Object[] dataFields;
    
    /**
     * Stores its arguments with no checks; the getInstance variants derive the interval,
     * expiration and computed fields before calling it.
     */
    ConsolidationRow(Consolidation owner,
                     RowOwner rowOwner,
                     Object[] dataFields,
                     int intervalSeconds,
                     Timestamp sampleTime, 
                     Timestamp expiration){
        this.owner = owner;
        this.rowOwner = rowOwner;
        this.intervalSeconds = intervalSeconds;
        this.expiration = expiration;
        this.dataFields = dataFields;
        this.sampleTime = sampleTime;
    }
    
    /**
     * Takes values and timestamps from both rows, and the data life from the current row's owner.
     * A null previousRow fails at once with an explicit message, while a null row fails on its
     * first getter.
     */
    static ConsolidationRow getInstance(Consolidation owner,
                                        MeasuredObjectRow row,
                                        MeasuredObjectRow previousRow) 
                                                throws FirenzeException, 
                                            StatisticsLogic.LowerCountException, 
                                            DuplicateSampleTimeException,
                                            InvalidRowException{
        if (previousRow == null)
            throw new NullPointerException("PreviousRow must not be null.");
        return getInstance(owner, 
                           row.getOwner(),
                           row.getDataFields(),
                           previousRow.getDataFields(),
                           row.getTimestamp(),
                           previousRow.getTimestamp(),                        
                           row.getOwner().getDataLifeMillis());
    }
    
    static ConsolidationRow getInstance(Consolidation owner,
                                        RowOwner ro, 
                                        Object[] curData, 
                                        Object[] previousData, 
                                        Timestamp curTime,
                                        Timestamp previousTime,
                                        long dataLifeMillis) 
                                                    throws FirenzeException,
                                                    StatisticsLogic.LowerCountException,
                                                    DuplicateSampleTimeException,
                                                    InvalidRowException{
        // For example, samples at 10:00:00.000 and 10:05:00.000 give 300000 ms.
        long intervalMillis = curTime.getTime() - previousTime.getTime();
        // An equal or earlier current time is rejected, so the interval is always positive before
        // seconds and statistics are derived from it.
        if (intervalMillis <= 0){
            throw new DuplicateSampleTimeException("Cannot add measuredObject row with equal or older timestamp " +
                                    DateTime.formatDate(curTime) +
                                    ", the previous row had a timestamp of " +
                                    DateTime.formatDate(previousTime));
        }
        // The division is on longs and truncates; the quotient is widened to float and Math.round
        // returns it as an int. So 300000 ms gives 300, and 2999 ms gives 2.
        int intervalSeconds = Math.round(intervalMillis / 1000);
        // Expiration counts from the sample time, not from now: a sample at T with a one-day data
        // life expires at T + 86400000 ms.
        Timestamp expiration = new Timestamp(curTime.getTime() + dataLifeMillis);
        Object[] dataFields = computeFields(curData, previousData, owner);
        return new ConsolidationRow(owner, ro, dataFields, intervalSeconds, curTime, expiration);
    }
    
    /**
     * For callers that already know the interval, so no timestamps are compared and no duplicate
     * check is made. intervalMillis is converted to seconds unchecked.
     */
    static ConsolidationRow getInstance(Consolidation owner,
                                        RowOwner ro, 
                                        Object[] curData, 
                                        Object[] previousData, 
                                        Timestamp curTime,
                                        long intervalMillis,
                                        long dataLifeMillis) 
                                                            throws FirenzeException,
                                                    StatisticsLogic.LowerCountException,
                                                    DuplicateSampleTimeException,
                                                    InvalidRowException{
        int intervalSeconds = Math.round(intervalMillis / 1000);
        Timestamp expiration = new Timestamp(curTime.getTime() + dataLifeMillis);
        Object[] dataFields = computeFields(curData, previousData, owner);
        return new ConsolidationRow(owner, ro, dataFields, intervalSeconds, curTime, expiration);
    }
    
    Timestamp getExpiration(){
        return expiration;
    }
    
    Timestamp getSampleTime(){
        return sampleTime;
    }

    int getIntervalSeconds(){
        return intervalSeconds;
    }

    RowOwner getRowOwner(){
        return rowOwner;
    }

    Object[] getDataFields(){
        return dataFields;
    }

    /**
     * Returns a new array and leaves current unchanged. Column i of the consolidation lines up
     * with field i; there may be more columns than fields, but not fewer.
     */
    private static Object[] computeFields(Object[] current, Object[] previous, Consolidation owner) 
                                                                throws FirenzeException,
                                    StatisticsLogic.LowerCountException,
                                    InvalidRowException{
        Object[] retVal = new Object[current.length];
        System.arraycopy(current, 0, retVal, 0, current.length);
        Column[] columns = owner.getColumns(); 
        // Checked before any column is read, so a short column list is reported with the full
        // input and owner rather than as an array index error.
        if (columns.length < current.length){
            throw new FirenzeException("Row insertion stopped, the consolidation has " +
                        owner.getColumns().length + " fields but " +
                        current.length + " fields: " + Arrays.asList(current) +
                        " were input.  The consolidation is: " + owner);
        }
        for (int i = 0; i < current.length; i++) {
            StatisticsType type = columns[i].getColumnInfo().getStatisticsType();            
            StatisticsLogic logic = type.getStatisticsLogic();
            // Agent-cooked values and types without logic keep the copied current value.
            // logic.apply receives the index and the dependency map, so it can read other fields
            // of both current and previous.
            if (!type.isCookedByAgent()  &&  logic != null){ 
                try {
                    retVal[i] = logic.apply(i, 
                                            owner.getDependencyMap(), 
                                            current, 
                                            previous);
                } catch (StatisticsLogic.LowerCountException e) { // TODO: Separate the case where this is from a previous row from the case where it is a user generated error.
                    // Rethrown unchanged so callers can still catch it by its own type.
                    throw e;
                } catch (InvalidRowException e){
                    // Wrapped so the message names the column whose data failed.
                    throw new InvalidRowException("Invalid data for column "+columns[i].getName(), e);
                }
            }
        }
        return retVal;
    }
    
    @Override
    public String toString(){
        // Shows the owner's table name and a list view of the computed fields.
        return "ConsolidationRow[ " + owner.getTableName() + ": " + Arrays.asList(getDataFields());
    }
}
