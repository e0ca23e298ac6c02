/*
 * Holds one rollup record as a plain mutable value object with eleven fields, all set together by
 * the constructor and each read through a getter. Every field but id also has a setter. No method
 * computes or validates anything, so any relation between fields, such as minimum not above
 * average not above maximum, is kept only by callers.
 */
package com.zalrador.firenze.consolidator.rdb;

import java.sql.Timestamp;

public class SlaRollup {
    private Timestamp sampletime;
    private Timestamp expiration;
    /**
     * Has no setter, so it can only be read after construction, although it is not declared final.
     */
    private int id;
    private int status;
    private int consecutiveMinutes;
    private double responseTime;
    /**
     * Stored as text, while the maximum, minimum and average values are doubles; nothing here
     * converts between them.
     */
    private String currentValue;
    private double maxValue;
    private double minValue;
    private double averageValue;
    private int minutesPerDay;

    /**
     * Arguments follow the field declaration order and are stored without checks, so null
     * timestamps or null text are kept as given and the timestamp objects are shared with the
     * caller.
     */
    public SlaRollup(Timestamp sampletime, Timestamp expiration, int id, int status, int consecutiveMinutes, double responseTime, String currentValue, double maxValue, double minValue, double averageValue, int minutesPerDay) {
        this.sampletime = sampletime;
        this.expiration = expiration;
        this.id = id;
        this.status = status;
        this.consecutiveMinutes = consecutiveMinutes;
        this.responseTime = responseTime;
        this.currentValue = currentValue;
        this.maxValue = maxValue;
        this.minValue = minValue;
        this.averageValue = averageValue;
        this.minutesPerDay = minutesPerDay;
    }

    public int getId() {
        return id;
    }

    public int getConsecutiveMinutes() {
        return consecutiveMinutes;
    }

    public void setConsecutiveMinutes(int consecutiveMinutes) {
        this.consecutiveMinutes = consecutiveMinutes;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Timestamp getSampletime() {
        return sampletime;
    }

    public void setSampletime(Timestamp sampletime) {
        this.sampletime = sampletime;
    }

    public Timestamp getExpiration() {
        return expiration;
    }

    public void setExpiration(Timestamp expiration) {
        this.expiration = expiration;
    }

    public double getResponseTime() {
        return responseTime;
    }

    public void setResponseTime(double responseTime) {
        this.responseTime = responseTime;
    }

    public String getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(String currentValue) {
        this.currentValue = currentValue;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    public double getMinValue() {
        return minValue;
    }

    public void setMinValue(double minValue) {
        this.minValue = minValue;
    }

    public double getAverageValue() {
        return averageValue;
    }

    public void setAverageValue(double averageValue) {
        this.averageValue = averageValue;
    }

    public int getMinutesPerDay() {
        return minutesPerDay;
    }

    public void setMinutesPerDay(int minutesPerDay) {
        this.minutesPerDay = minutesPerDay;
    }

    /**
     * The body is empty, so running this class as a program does nothing.
     */
    public static void main(String[] args) {

    }
}
