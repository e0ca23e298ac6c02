/*
 * Holds a timestamp and an exception, set once in the constructor without checks and returned by
 * getters.
 */
package com.zalrador.firenze.consolidator.rdb;

import java.sql.Timestamp;

public class DateAndException{
    
    private final Timestamp date;
    private final Exception e;
    
    public DateAndException(Timestamp date, Exception e){
        this.date = date;
        this.e = e;
    }
    
    public Timestamp getTimestamp(){
        return date;
    }

    public Exception getException(){
        return e;
    }
}
