/*
 * Carries the settings of a historical chart view as raw text: thresholds, y-axis bounds, a start
 * and end date, hour and minute, and a zoom value. It also holds the time series being drawn. That
 * series passes from one request to the next only as the serializedData request parameter, which
 * reset turns back into tsData before Struts applies the other setters. getDateValues and
 * getDataValues give the page the series' x and y lists, or an empty list when there is no series.
 */
package com.zalrador.firenze.webui.forms.statisticdashboard;

import com.zalrador.firenze.webui.model.dashboard.TimeSeriesData;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.util.ArrayList;
import java.util.Collection;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class HistoricalDataForm extends ActionForm {


    private String warningValue;
    private String criticalValue;
    private String minYValue;
    private String maxYValue;
    private String startDate;
    private String endDate;
    private String startHour;
    private String endHour;
    private String startMinute;
    private String endMinute;
    private String zoom;
    private TimeSeriesData tsData;


    /**
     * When the parameter is absent, tsData is set to null, so a series from an earlier use of this
     * form object never carries into a request that did not send one.
     */
    public void reset(ActionMapping actionMapping, HttpServletRequest req) {
        String serializedData = req.getParameter("serializedData");
        if (serializedData != null) {
            tsData = (TimeSeriesData) ActionUtils.deserialize(serializedData);
        } else {
            tsData = null;
        }
    }





    public String getWarningValue() {
        return warningValue;
    }

    public void setWarningValue(String value) {
        this.warningValue = value;
    }

    public String getCriticalValue() {
        return criticalValue;
    }

    public void setCriticalValue(String value) {
        this.criticalValue = value;
    }

    public String getMinYValue() {
        return minYValue;
    }

    public void setMinYValue(String value) {
        this.minYValue = value;
    }

    public String getMaxYValue() {
        return maxYValue;
    }

    public void setMaxYValue(String value) {
        this.maxYValue = value;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String value) {
        this.startDate = value;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String value) {
        this.endDate = value;
    }


    public String getZoom() {
        return zoom;
    }

    public void setZoom(String value) {
        this.zoom = value;
    }

    /**
     * Copies the points into a new TimeSeriesData, so later changes to the lists of data do not
     * reach this form. data must not be null, or getXValues throws a NullPointerException.
     */
    public void setTsData(TimeSeriesData data){
        this.tsData = new TimeSeriesData();
        this.tsData.getXValues().addAll(data.getXValues());
        this.tsData.getYValues().addAll(data.getYValues());
    }

    public TimeSeriesData getTsData(){
        return tsData;
    }

    /**
     * Returns the stored series' own list rather than a copy, so changes made through it alter
     * tsData.
     */
    public ArrayList getDateValues() {
        if(tsData == null)return new ArrayList<String>();
        return tsData.getXValues() ;
    }

    public Collection getDataValues() {
        if(tsData == null)return new ArrayList<String>();
        return tsData.getYValues() ;
    }


    public String getStartHour() {
        return startHour;
    }

    public void setStartHour(String value) {
        this.startHour = value;
    }

    public String getEndHour() {
        return endHour;
    }

    public void setEndHour(String value) {
        this.endHour = value;
    }

    public String getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(String value) {
        this.startMinute = value;
    }

    public String getEndMinute() {
        return endMinute;
    }

    public void setEndMinute(String value) {
        this.endMinute = value;
    }





}
