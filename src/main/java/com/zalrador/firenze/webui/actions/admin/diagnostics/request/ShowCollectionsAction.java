/*
 * Gathers per-device and per-application monitoring details for every managed device and exposes
 * them as four request attributes before forwarding to "default". Entries are keyed by
 * "device;application", and each key gets the application config, the solution's consolidator
 * collections, and a list of InstanceDetails with one element per monitored instance. Any
 * FirenzeException from the controllers propagates out of execute.
 */
package com.zalrador.firenze.webui.actions.admin.diagnostics.request;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.webui.MonitoredApplication;
import com.zalrador.firenze.webui.actions.admin.monitoring.datacollection.ManageApplicationsAction;
import com.zalrador.firenze.webui.controller.SolutionsManager;
import com.zalrador.firenze.webui.controller.consolidator.MonitoringController;
import com.zalrador.firenze.webui.model.ApplicationConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ShowCollectionsAction extends Action{
    public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest req, HttpServletResponse res) throws FirenzeException{
        // Holds the combined keys, not bare device names, in first-seen order.
        ArrayList mdList = new ArrayList();
        HashMap appConfigMap = new HashMap();
        HashMap statusDetailsMap = new HashMap();
        HashMap solutionCollectionsMap = new HashMap();



        String [] mds = MonitoringController.getInstance().getManagedDevices();

        for (int idx = 0; idx < mds.length; idx++)
        {
            String md = mds[idx];
            Collection apps = MonitoringController.getInstance().getMonitoredAppsOnMd(md);

            ArrayList instanceDetails = new ArrayList();
            Iterator iter = apps.iterator();

            while (iter.hasNext()) {
                MonitoredApplication monitoredApp = (MonitoredApplication)iter.next();
                String app = monitoredApp.getApplication();
                // A device "dev1" and an application "crm" give the key "dev1;crm".
                String key = md+ ';' +app;

                // Config and collections are looked up only on a key's first occurrence. Later
                // instances of the same application on that device reuse the stored list, so all
                // instances end up under one key.
                if (!mdList.contains(key)) {
                    instanceDetails = new ArrayList();
                    mdList.add(key);
                    ApplicationConfig config = SolutionsManager.getApplicationConfig(app);
                    appConfigMap.put(key, config);
                    solutionCollectionsMap.put(key, SolutionsManager.getCollections(app).getConsolidatorCollection());
                } else {
                    instanceDetails = (ArrayList)statusDetailsMap.get(key);
                }

                // Detail and status maps are fetched per instance, so each InstanceDetails carries
                // its own instance's data.
                Map detailsMap = MonitoringController.getInstance().getCollectionMap(md, app, monitoredApp.getInstance());
                Map statusMap = MonitoringController.getInstance().getCollectionStatusMap(md, app, monitoredApp.getInstance());
                instanceDetails.add(new ManageApplicationsAction.InstanceDetails(monitoredApp, detailsMap, statusMap));
                // Needed on first occurrence to store the new list; on repeats it stores the same
                // list again.
                statusDetailsMap.put(key, instanceDetails);
            }
        }

        req.setAttribute("managedDevice", mdList);
        req.setAttribute("appConfig", appConfigMap);
        req.setAttribute("statusDetails", statusDetailsMap);
        req.setAttribute("solutionCollections", solutionCollectionsMap);

        return actionMapping.findForward("default");
    }
}
