/*
 * Builds the status page for one managed device, and can first suspend or resume its applications.
 * execute stores the edit flag and the device name in the request. It then applies any suspend or
 * resume through MonitoringController. Next it fills a map from application name to AppDetails,
 * holding device-level status plus one AppInstanceDetails per monitored instance with counts of
 * succeeded, failed and disabled collections. The map goes to the "default" view as "statusMap",
 * and stays empty for a blank or disabled device. DisplayComputerAction overrides only isModify to
 * make the page read-only.
 */
package com.zalrador.firenze.webui.actions.admin.monitoring.datacollection.computers;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.webui.MonitoredApplication;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.ConsolidatorManager;
import com.zalrador.firenze.webui.controller.consolidator.ApplicationStatus;
import com.zalrador.firenze.webui.controller.consolidator.MonitoringController;
import com.zalrador.firenze.webui.model.CollectionStatus;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ManageComputerAction extends Action {

    /**
     * Indicates whether user can edit MD or not.
     */
    protected Boolean isModify() {
        // Overridden to return FALSE for the read-only view; the value reaches the page as the
        // "MODIFY" request attribute.
        return Boolean.TRUE;
    }

    /**
     * Perform action.
     *
     * @param actionMapping  The ActionMapping used to select this instance
     * @param actionForm     The ActionForm bean for this request (if any)
     * @param req  The HTTP request we are processing
     * @param res The HTTP response we are creating
     * @return The forward to the next Action or Page.
     */
    public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest req, HttpServletResponse res) {
        // These are set before any other step, so every forward, including cancel, finds MODIFY
        // and managedDevice in the request.
        req.setAttribute("MODIFY", isModify());
        String md = req.getParameter("managedDevice");
        req.setAttribute("managedDevice", md);

        if (ActionUtils.isCancel(req)) {
            return actionMapping.findForward("cancel");
        }

        boolean disableEnable = false;

        // If both suspend and resume are posted, suspend wins, because disableEnable is true
        // whenever suspend is present. A failure only sets the error and status, and the page is
        // still built below.
        if (md != null && (req.getParameter("suspend") != null) || req.getParameter("resume") != null) {
            //is disabling or enabling mds needed
            disableEnable = (req.getParameter("suspend") != null);

            //disabling/enabling for this md only
            String[] mds = new String[] {md};

            try {
                MonitoringController.getInstance().disableEnableApplications(mds, disableEnable);
                ActionUtils.setStatus(req,  "Applications " + ((disableEnable)?"disabled":"enabled") + " successfully");
            }
            catch (FirenzeException e) {
                ActionUtils.setError(req, e, "Error "+ ((disableEnable)?"disabled":"enabled") +" applications");
                ActionUtils.setStatus(req, ((disableEnable)?"Disabling":"Enabling") + " applications failed");
            }

        }

        Map<String, AppDetails> statusMap = new HashMap<String, AppDetails>();
        AppDetails appD = null;
        AppInstanceDetails appInstD = null;

        // The device name must be non-blank and not disabled in the consolidator. Otherwise
        // statusMap stays empty, and the view gets an empty map rather than null.
        if (!StringUtils.isWhiteSpace(md)) {
            if (!ConsolidatorManager.isMdDisabled(md)) {
                try {
                    Map<String, ApplicationStatus> statusMapMd = MonitoringController.getInstance().getStatusMap(md);
                    if (statusMapMd != null) // none when the device has no collections
                    for (String appName : statusMapMd.keySet()) {
                        ApplicationStatus appStatus = statusMapMd.get(appName);
                        // There is one AppDetails per application name; the second loop attaches
                        // the instance details to it.
                        appD = new AppDetails(appStatus.isManagedDeviceOrAgentRunning(), appStatus.getColor());
                        statusMap.put(appName, appD);
                    }

                    int numSucceeded, numFailed, numDisabled;
                    MonitoredApplication monApp;

                    // Each element is cast to MonitoredApplication, so the list must hold only
                    // that type.
                    for (Object anMonitoredAppsOnMd : MonitoringController.getInstance().getMonitoredAppsOnMd(md)) {
                        monApp = (MonitoredApplication) anMonitoredAppsOnMd;
                        String application = monApp.getApplication();
                        String instance = monApp.getInstance();
                        Map<String, CollectionStatus> statusMapInst1 = MonitoringController.getInstance().getCollectionStatusMap(md, application, instance);
                        appInstD = new AppInstanceDetails(instance);
                        // The counters restart for every instance, so each AppInstanceDetails
                        // holds totals for its own collections only.
                        numSucceeded = 0;
                        numFailed = 0;
                        numDisabled = 0;

                        for (CollectionStatus aStatusMapInst1 : statusMapInst1.values()) {
                            // An unregistered collection counts only as disabled. A registered one
                            // counts as failed when its state is above 2 and not 5, and as
                            // succeeded otherwise. It also counts as disabled if it is not
                            // enabled, so one collection can be counted twice. For example, state
                            // 3 while disabled adds one failed and one disabled, and state 5 adds
                            // one succeeded.
                            if (!aStatusMapInst1.isRegistered()) {
                                numDisabled++;
                            } else {
                                int state = (aStatusMapInst1).getCollectionState().getState();
                                //matching collection state codes
                                if ((state > 2) && (state != 5)) {
                                    numFailed++;
                                } else {
                                    numSucceeded++;
                                }
                                if (!(aStatusMapInst1).isEnabled()) {
                                    numDisabled++;
                                }
                            }
                        }

                        appInstD.setNumSucceeded(numSucceeded);
                        appInstD.setNumFailed(numFailed);
                        appInstD.setNumDisabled(numDisabled);
                        // An instance whose application got no entry from getStatusMap is counted
                        // but then dropped, since no AppDetails holds it.
                        if (statusMap.get(application) != null) {
                            statusMap.get(application).addInstancesDetails(appInstD);
                        }
                    }
                } catch (FirenzeException ex) {
                        // Whatever was put in statusMap before the exception is still shown.
                        ActionUtils.setError(req, ex, "Error while getting collections status");
                        ActionUtils.setStatus(req, "Getting collections status failed");
                }
            }
        }

        req.setAttribute("statusMap", statusMap);
        return actionMapping.findForward("default");
    }


    /**
     * One row per application for the view: the flag for a running device or agent, the status
     * color, and a list of instance details that starts empty and grows through
     * addInstancesDetails.
     */
    public static class AppDetails {
        ArrayList<AppInstanceDetails> instancesDetails = new ArrayList<AppInstanceDetails>();
        boolean managedDeviceOrAgentRunning;
        String color;

        public AppDetails(boolean managedDeviceOrAgentRunning, String color) {
            super();
            this.managedDeviceOrAgentRunning = managedDeviceOrAgentRunning;
            this.color = color;
        }

        /**
         * Returns the list itself, not a copy, so a caller that changes it changes this object.
         */
        public ArrayList getInstancesDetails() {
            return instancesDetails;
        }

        public void setInstancesDetails(ArrayList<AppInstanceDetails> instancesDetails) {
            this.instancesDetails = instancesDetails;
        }

        public void addInstancesDetails(AppInstanceDetails obj){
            this.instancesDetails.add(obj);
        }

        public boolean getManagedDeviceOrAgentRunning() {
            return managedDeviceOrAgentRunning;
        }

        public void setManagedDeviceOrAgentRunning(boolean b) {
            managedDeviceOrAgentRunning = b;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String s) {
            this.color = s;
        }

    }

    /**
     * One row per instance, holding the three collection counts. These stay at zero until execute
     * calls the setters.
     */
    public static class AppInstanceDetails{
        String instance;
        int numSucceeded;
        int numFailed;
        int numDisabled;
        public AppInstanceDetails(String instance) {
            super();
            this.instance = instance;
        }
        public String getInstance() {
            return instance;
        }
        public void setInstance(String s) {
            this.instance = s;
        }
        public int getNumSucceeded() {
            return numSucceeded;
        }
        public void setNumSucceeded(int i) {
            this.numSucceeded = i;
        }
        public int getNumFailed() {
            return numFailed;
        }
        public void setNumFailed(int i) {
            this.numFailed = i;
        }
        public int getNumDisabled() {
            return numDisabled;
        }
        public void setNumDisabled(int i) {
            this.numDisabled = i;
        }

    }

}
