/*
 * Holds the request fields of the statistic dashboard page as text: the configuration names, the
 * selected dashboard, a description, the refresh value and the action.
 */
package com.zalrador.firenze.webui.forms.statisticdashboard;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class StatisticDashboardForm extends ActionForm {


    private String configName = null;
    private String newConfigName = null;
    private String selectedDashboardName = null;
    private String description = null;
    /**
     * These initial values stay until a request supplies refresh or action.
     */
    private String refresh = "10";
    private String action = "refresh";


    public String getConfigName() {
      return configName;
    }

    public void setConfigName(String configName) {
      this.configName = configName;
    }

    public String getNewConfigName() {
      return newConfigName;
    }

    public void setNewConfigName(String newConfigName) {
      this.newConfigName = newConfigName;
    }


    public String getSelectedDashboardName() {
      return selectedDashboardName;
    }

    /**
     * Writes the same field as setSelectedDashboardName, so a value sent under either property
     * name ends up in selectedDashboardName.
     */
    public void setSelectedDashboardNamee(String selectedDashboardName) {
      this.selectedDashboardName = selectedDashboardName;
    }

    public void setSelectedDashboardName(String selectedDashboardName) {
      this.selectedDashboardName = selectedDashboardName;
    }

    /**
     * Empty, so Struts clears nothing before population and every field keeps its current value
     * unless the request sets it.
     */
    public void reset(ActionMapping actionMapping, HttpServletRequest req) {
    }

    public String getAction() {
	    return action;
    }

    public void setAction(String action) {
	    this.action = action;
    }

    public void setDescription(String value) {
      this.description = value;
    }

    
    public String getDescription() {
      return description;
    }

    public String getRefresh() {
      return refresh;
    }

    public void setRefresh(String value) {
      this.refresh = value;
    }
}
