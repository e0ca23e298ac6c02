/*
 * Backs the page that edits one existing dashboard widget. Unlike the add form, device, instance
 * and measured object are single values here, and viewName names the view whose devices may be
 * offered. Besides the plain fields, the form builds three lookup maps for the page's selection
 * lists. It walks every application from SolutionsManager and, for each, the monitored
 * applications that MonitoringController reports. getAppMd keys by application name, getAppMdInst
 * by application and device, and getAppMdInstMo by application, device, instance and component,
 * with key parts joined by "#". Each map is rebuilt from scratch on every call.
 */
package com.zalrador.firenze.webui.forms.statisticdashboard;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.ss.Application;
import com.zalrador.firenze.common.model.ss.Applications;
import com.zalrador.firenze.common.model.webui.CollectionSettings;
import com.zalrador.firenze.common.model.webui.MonitoredApplication;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.ConsolidatorManager;
import com.zalrador.firenze.webui.controller.SolutionsManager;
import com.zalrador.firenze.webui.controller.StatisticDashboardManager;
import com.zalrador.firenze.webui.controller.ViewManager;
import com.zalrador.firenze.webui.controller.consolidator.MonitoringController;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class ModifyWidgetForm extends ActionForm {

    private String chartType;
    private String application;
    private String component;
    private String statistic;
    private String displayStatisticName;
    private String managedDevice;
    private String instance;
    private String measuredObject;
    private String warningValue;
    private String criticalValue;
    private String minYValue;
    private String maxYValue;
    private String viewName;

    public String getChartType() {
        return chartType;
    }

    public void setChartType(String value) {
        this.chartType = value;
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


    public String getInstance() {
        return instance;
    }

    public void setInstance(String value) {
        this.instance = value;
    }

    public String getManagedDevice() {
        return managedDevice;
    }

    public void setManagedDevice(String value) {
        this.managedDevice = value;
    }

    public String getMeasuredObject() {
        return measuredObject;
    }

    public void setMeasuredObject(String value) {
        this.measuredObject = value;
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

    public void setViewName(String value) {
        viewName = value;
    }
    public String getViewName() {
        return viewName;
    }

    public void reset(ActionMapping actionMapping, HttpServletRequest req) {
        ActionUtils.resetCheckboxFields(req, this);
    }

    public Collection getApplicationComponent() {
        return StatisticDashboardManager.getApplicationComponent();
    }

    public Map getApplicationComponentStatistic() {
        return StatisticDashboardManager.getApplicationComponentStatistic();
    }


    /**
     * Only collection settings flagged enabled produce an entry. For application Web, device
     * host1, instance i1 and component cpu the key is "Web#host1#i1#cpu", and it maps to the
     * measured objects ConsolidatorManager lists for those four values.
     */
    public Map getAppMdInstMo(){
     HashMap appMdInstMo = new HashMap();
     Applications apps = SolutionsManager.getApplications();
     for(Iterator iter = apps.getApplication().iterator();iter.hasNext();) {
         Application app = (Application)iter.next();
        for(Iterator iterA=MonitoringController.getInstance().getMonitoredApps(app.getName()).iterator();iterA.hasNext();){
          MonitoredApplication monApp = (MonitoredApplication)iterA.next();
          for(Iterator iterC=monApp.getCollectionSettings().iterator();iterC.hasNext();) {
            CollectionSettings colSet = (CollectionSettings)iterC.next();
            if(colSet.getEnabled()){
              try {
                String key = monApp.getApplication() + "#" + monApp.getManagedDevice()+ "#" +monApp.getInstance() + "#" + colSet.getComponent();
                // If the lookup throws FirenzeException, that entry is not added and the loop
                // continues. A later setting that produces the same key replaces the earlier list.
                ArrayList moList = ConsolidatorManager.getMeasuredObjectsList(monApp.getApplication(), colSet.getComponent(), monApp.getManagedDevice(), monApp.getInstance())  ;
                appMdInstMo.put(key, moList);
              } catch(FirenzeException ex) { }
            }
          }
        }
     }
     return appMdInstMo;
    }

    public Map getAppMd(){
     HashMap appMd = new HashMap();
     List mdListView = null;
     // When a view is named, its devices are read as "application#device" strings. An empty list
     // means nothing can match, so an empty map is returned at once. If getView or buildMdList
     // throws, mdListView stays null and no filtering by view takes place.
     if(viewName != null) try {
       mdListView =Arrays.asList(ViewManager.buildMdList(ViewManager.getView(viewName), true));
       if(mdListView == null || mdListView.isEmpty()) return appMd;
     } catch(FirenzeException ex) { }
      
     Applications apps = SolutionsManager.getApplications();
     for(Iterator iter = apps.getApplication().iterator();iter.hasNext();) {
         Application app = (Application)iter.next();
        ArrayList mdList = new ArrayList();
        // Collects the device of every monitored application for this application, repeats
        // included.
        for(Iterator iterA=MonitoringController.getInstance().getMonitoredApps(app.getName()).iterator();iterA.hasNext();)
        {
          MonitoredApplication monApp = (MonitoredApplication)iterA.next();
          mdList.add(monApp.getManagedDevice());
        }

        if(mdListView != null && !mdList.isEmpty()) {
          for(Iterator iterV = mdList.iterator();iterV.hasNext();) {
            String md = (String)iterV.next();
            // Keeps a device only when the view lists it under this application's name, for
            // example "Web#host1". Iterator.remove is used because removing from mdList directly
            // while iterating would throw ConcurrentModificationException.
            if(!mdListView.contains(app.getName()+"#"+md)) iterV.remove();
          }
        }

        // Applications left with no devices get no key at all, so the page sees only applications
        // that have something to choose.
        if(!mdList.isEmpty()) {
           mdList = removeDuplicatesFromList(mdList);
           appMd.put(app.getName(), mdList);
        }
     }
     return appMd;
    }


    public Map getAppMdInst(){
     HashMap appMdInst = new HashMap();
     Applications apps = SolutionsManager.getApplications();
     for(Iterator iter = apps.getApplication().iterator();iter.hasNext();) {
         Application app = (Application)iter.next();
        ArrayList instList = new ArrayList();
        for(Iterator iterA=MonitoringController.getInstance().getMonitoredApps(app.getName()).iterator();iterA.hasNext();){
          MonitoredApplication monApp = (MonitoredApplication)iterA.next();
          // Keys normally have the form application#device. For an application named Transaction
          // in any letter case, the first enabled component is appended, as in
          // "transaction#h1#c1". If no component is enabled, the key stays in two parts.
          String key = monApp.getApplication()+"#"+monApp.getManagedDevice();
          if( monApp.getApplication().equalsIgnoreCase("Transaction")) {
            for(Iterator iterCs=monApp.getCollectionSettings().iterator();iterCs.hasNext();) {
              CollectionSettings colSet = (CollectionSettings)iterCs.next();
              if(colSet.getEnabled()){
                key += "#"+colSet.getComponent();
                break;
              }
            }
          }

          // Instances of monitored applications that share a key accumulate in one list, in
          // iteration order and keeping repeats.
          if(appMdInst.get(key) == null) { instList = new ArrayList(); }
          else { instList = (ArrayList)appMdInst.get(key) ; }

          instList.add(monApp.getInstance());
          appMdInst.put(key, instList);
        }
     }
     return appMdInst;
    }


    /**
     * Every element must be a String, since toArray into a String array throws ArrayStoreException
     * otherwise. The result is a new ArrayList that callers may modify.
     */
    private ArrayList removeDuplicatesFromList(ArrayList list){
     return new ArrayList(Arrays.asList(StringUtils.removeDuplicates((String[])list.toArray(new String[0]))));
    }

}
