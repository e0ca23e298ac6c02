/*
 * Holds the fields a request submits when a chart widget is added to the statistic dashboard, and
 * supplies the choice lists the page draws from. Struts calls reset before it copies request
 * parameters onto the setters, and the page then reads the getters back. The device, instance and
 * measured-object fields are String arrays so that a parameter sent several times keeps every
 * value. The two lookup getters hold no state and ask StatisticDashboardManager on each call.
 */
package com.zalrador.firenze.webui.forms.statisticdashboard;

import com.zalrador.firenze.webui.controller.StatisticDashboardManager;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.util.Collection;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class AddWidgetForm extends ActionForm {


    /**
     * A public constant; chartType itself starts null and changes only through setChartType.
     */
    public static final String DEFAULT_CHART_TYPE = "xy";
    private String chartType;
    private String application;
    private String component;
    private String statistic;
    private String displayStatisticName;
    /**
     * These three are arrays because one request may carry several values for each of these
     * parameters.
     */
    private String[] managedDevice;
    private String[] instance;
    private String[] measuredObject;
    /**
     * Thresholds and y-axis bounds are kept as the raw submitted text, and nothing in this form
     * parses or checks them.
     */
    private String warningValue;
    private String criticalValue;
    private String minYValue;
    private String maxYValue;


    public String getChartType() {
      return chartType;
    }

    public void setChartType(String value) {
       this.chartType = value;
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

    public String getApplication() {
      return application;
    }

    public void setApplication(String value) {
       this.application = value;
    }


    public String getComponent() {
      return component;
    }

    public void setComponent(String value) {
       this.component = value;
    }

    public String getStatistic() {
      return statistic;
    }

    public void setStatistic(String value) {
       this.statistic = value;
    }


    public String getDisplayStatisticName() {
      return displayStatisticName;
    }

    public void setDisplayStatisticName(String value) {
       this.displayStatisticName = value;
    }


    public String[] getInstance() {
      return instance;
    }

    public void setInstance(String[] value) {
      this.instance = value;
    }

    public String[] getManagedDevice() {
      return managedDevice;
    }

    public void setManagedDevice(String[] value) {
      this.managedDevice = value;
    }

    public String[] getMeasuredObject() {
      return measuredObject;
    }

    public void setMeasuredObject(String[] value) {
      this.measuredObject = value;
    }

    /**
     * Struts runs this before population on each request that uses this form; the work is handed
     * to ActionUtils along with both the request and this form.
     */
    public void reset(ActionMapping actionMapping, HttpServletRequest req) {
      ActionUtils.resetCheckboxFields(req, this);
    }


    /**
     * Both lookups go straight to static StatisticDashboardManager methods on every call, so each
     * page render sees whatever the manager returns at that moment, and the form stores none of
     * it.
     */
    public Collection getApplicationComponent() {
       return StatisticDashboardManager.getApplicationComponent();
    }
 
    public Map getApplicationComponentStatistic() {
       return StatisticDashboardManager.getApplicationComponentStatistic();
    }
}
