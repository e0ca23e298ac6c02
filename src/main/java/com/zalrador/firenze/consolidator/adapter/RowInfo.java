/*
 * Holds one sample row: its sample time, its collection time, its raw field strings and, for
 * transactions, the measured object. Rows sort by sample time alone.
 */
package com.zalrador.firenze.consolidator.adapter;

import com.zalrador.firenze.common.utils.ParameterUtils;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Date;

/**
 * 
 * A row of sample data with its sample time, collection time and raw fields.
 * 
 *
 */
public class RowInfo implements Comparable {
    final private Date sampleTime;

    /**
     * Stored as given and returned by getRawFields without copying, so changes to the caller's
     * array show through.
     */
    final private String[] rawFields;

    final private Date collectionTime;
    
    /**
     * Measured object of the containing transaction.
     * (For non-transaction components, this field is null.)
     */
    final private String transactionMeasuredObject;
    
 
    /**
     * Builds a six-field row from a status, value and detail: the status twice, then "0", then
     * "-1", then the value, then the detail. The collection time is the moment of construction,
     * and there is no transaction.
     */
    public RowInfo(Timestamp sampleTime,ParameterUtils.StatusValueDetail svd) {
        this(sampleTime, new Date(), new String[] {svd.getStatus() + "", svd.getStatus() + "", "0", "-1", svd.getValue(),svd.getDetail()}, null);
    }
    
    
    public RowInfo(Date sampleTime, Date collectionTime, String[] rawFields,String transactionMeasuredObjectOrNull) {
        super();
        this.sampleTime = sampleTime;
        this.rawFields = rawFields;
        this.collectionTime = collectionTime;
        this.transactionMeasuredObject = transactionMeasuredObjectOrNull;
    }

    public Date getSampleTime() {
        return sampleTime;
    }

    public Date getCollectionTime() {
        return collectionTime;
    }

    public String[] getRawFields() {
        return rawFields;
    }

    public String toString() {
        return "RowInfo[ SampleTime=" + sampleTime + ", DataFields=" + Arrays.asList(rawFields) + "]";
    }

    /**
     * Rows with equal sample times compare as 0 whatever their fields; a null sample time throws
     * NullPointerException.
     */
    public int compareTo(Object o) {
        RowInfo other = (RowInfo)o;
        return sampleTime.compareTo(other.getSampleTime());
    }
    
    public String getTransactionMeasuredObject() {
        return transactionMeasuredObject;
    }
    

}
