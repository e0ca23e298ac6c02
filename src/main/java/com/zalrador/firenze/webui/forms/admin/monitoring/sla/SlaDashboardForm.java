/*
 * Backs the SLA dashboard page. It keeps the selected managed devices, a time filter that defaults
 * to "Today", a chosen or new configuration name with a description, a refresh value of "300", an
 * action that defaults to "refresh", a selected MD and a select-all flag. The device list can be
 * read as an array, as the live collection, or by index, so a page can bind it as a multi-value
 * field or row by row. Reset clears nothing, so each value stays as last set until a request
 * overwrites it.
 */
package com.zalrador.firenze.webui.forms.admin.monitoring.sla;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class SlaDashboardForm extends ActionForm {
    /**
     * Raw list that holds String device names; every device accessor reads or changes this one
     * list.
     */
    private ArrayList managedDevices = new ArrayList();

    // dropdown of time filter
    private String timeFilter = "Today";

    // dropdown of sla_config table
    private String configName = null;

    // description to be saved on new sla_config object
    private String description = null;

    // text to save current sla configuration
    private String newConfigName = null;
    /**
     * Kept as text and never parsed or checked in this form.
     */
    private String refresh = "300";
    private String action = "refresh";

    // selected MD
    private String selectedMd = null;
    private boolean selectAll = false;

    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
    }

    public boolean isSelectAll() {
        return selectAll;
    }

    public Collection getManagedDevicesCollection() {
        // Returns the list itself rather than a copy, so callers that change it change the form.
        return managedDevices;
    }

    /**
     * @return empty array if there is no filtering, otherwise string array
     */
    public String[] getManagedDevices() {
        // Builds a new array on each call; an empty list gives a zero-length array, never null.
        return (String[]) managedDevices.toArray(new String[0]);
    }

    public void setManagedDevices(String[] deviceNames) {
        // The whole list is replaced; a null array clears the list and then throws
        // NullPointerException from Arrays.asList.
        managedDevices.clear();
        managedDevices.addAll(Arrays.asList(deviceNames));
    }

    public void clearManagedDevices() {
        managedDevices.clear();
    }

    public void addManagedDevice(String name) {
        managedDevices.add(name);
    }

    public String getManagedDevice(int idx) {
        // An index outside 0 to size minus one throws IndexOutOfBoundsException.
        return (String) managedDevices.get(idx);
    }

    public void setManagedDevice(int idx, String device) {
        // An index in range replaces that entry; any other index appends, so with two devices a
        // call with index 5 stores the value at position 2.
        if (idx < managedDevices.size() && idx >= 0) {
            managedDevices.set(idx, device);
        } else {
            managedDevices.add(device);
        }
    }

    public String getTimeFilter() {
        return timeFilter;
    }

    public void setTimeFilter(String timeFilter) {
        this.timeFilter = timeFilter;
    }

    public String getConfigName() {
        return this.configName;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public String getNewConfigName() {
        return this.newConfigName;
    }

    public void setNewConfigName(String newConfigName) {
        this.newConfigName = newConfigName;
    }

    public String getRefresh() {
        return refresh;
    }

    public void setRefresh(String refresh) {
        this.refresh = refresh;
    }

    public void reset(ActionMapping mapping, HttpServletRequest request) {
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getSelectedMd() {
        return selectedMd;
    }

    public void setSelectedMd(String selectedMd) {
        this.selectedMd = selectedMd;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
