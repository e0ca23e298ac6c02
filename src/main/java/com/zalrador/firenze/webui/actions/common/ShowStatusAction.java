/*
 * Builds the data for the status page and always forwards to the "default" view. It marks the
 * session so the status icon is refreshed, records license validity and whether the attribute
 * store starts up, and lists a ComponentStatus for each default web UI component and each remote
 * agent. Per-application collection health is worked out in two passes: the first gathers
 * "application;color" strings from the monitoring status map across each application's managed
 * devices, and the second keeps one worst color per application. Every result goes into request
 * attributes for the view to read.
 */
package com.zalrador.firenze.webui.actions.common;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.webui.controller.ComponentsManager;
import com.zalrador.firenze.webui.controller.ConsolidatorManager;
import com.zalrador.firenze.webui.controller.LicenseManager;
import com.zalrador.firenze.webui.controller.MDAttributeManager;
import com.zalrador.firenze.webui.controller.SolutionsManager;
import com.zalrador.firenze.webui.controller.consolidator.ApplicationStatus;
import com.zalrador.firenze.webui.controller.consolidator.MonitoringController;
import com.zalrador.firenze.webui.model.ComponentStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ShowStatusAction extends Action {

	public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest req, HttpServletResponse res) throws Exception {

		// Stored in the session rather than the request, so the flag outlives this request.
		req.getSession().setAttribute("updateStatusIcon", new Boolean(true));

		// "licenseValid" is only set when the license is valid, so the view has to treat a missing
		// attribute as invalid.
		if ( LicenseManager.isLicenseValid() ) {
			req.setAttribute("licenseValid", "true");
		}

		try {
			MDAttributeManager.startup();
		} catch (FirenzeException ex) {
			// A startup failure does not stop the page; the message is shown under "databaseDown",
			// prefixed with "Error: ".
			req.setAttribute("databaseDown", "Error: " + ex.getMessage());
		}

		// WebUI components status check
		List<String> defCompsList = ComponentsManager.getDefaultComponents();
		ArrayList compsList = checkStatus(defCompsList, false);
		req.setAttribute("webuiComponentStatus", compsList);

		List<String> remoteAgents;
		try {
			remoteAgents = ComponentsManager.getRemoteAgents();
		} catch (FirenzeException e) {
			// If the remote agents can't be listed, the remote table is rendered empty instead of
			// the action failing.
			remoteAgents = Collections.<String>emptyList();
		}

		ArrayList remoteComps = checkStatus(remoteAgents, true);
		req.setAttribute("remoteComponentStatus", remoteComps);

        // The casts below expect this map to be keyed by managed device name, with each value a
        // HashMap keyed by application name.
        Map collectionMap = MonitoringController.getInstance().getStatusMap(false);
        Set<String> collectionStatus = new HashSet<String>();
        // build a collection status lookup list of application;status strings
        String []appsArray = SolutionsManager.getApplicationNames();
        for (int appIndex=0;appIndex<appsArray.length;appIndex++) {
            String appName = appsArray[appIndex];
            String []mdsArray = ConsolidatorManager.getManagedDevicesforApplication(appName);
            for (int mdIndex=0;mdIndex<mdsArray.length;mdIndex++) {
                String mdName = mdsArray[mdIndex];
                try {
                    // A device with no entry, an application with no status, or an unexpected
                    // value type raises an exception here, which is caught so that pair is simply
                    // skipped.
                    ApplicationStatus appStatus = (ApplicationStatus)((HashMap)collectionMap.get(mdName)).get(appName);
                    String color = appStatus.getColor();
                    collectionStatus.add(appName+";"+color);
                } catch (Exception ex) {
                    // no status for this md and application yet; skip it
                }
            }
        }
        // Separate from the monitoring map read above; it is passed to the view unchanged.
        req.setAttribute("statusMap",ConsolidatorManager.getStatusMap());
        // report the worst collection status found for each application
        ArrayList colsList = new ArrayList<ComponentStatus>();
        for (int appIndex=0;appIndex<appsArray.length;appIndex++) {
            String appName = appsArray[appIndex];
            // Red wins over yellow and yellow over green: if an application is green on one device
            // and red on another, the set holds both strings and only the red entry is added. An
            // application with none of the three colors gets no row.
            if (collectionStatus.contains(appName+";"+"red")) {
                colsList.add(new ComponentStatus(appName,"All collections failing on one or more computers","red"));
            } else if (collectionStatus.contains(appName+";"+"yellow")) {
                colsList.add(new ComponentStatus(appName,"Some collections failing on one or more computers","yellow"));            
            } else if (collectionStatus.contains(appName+";"+"green")) {              
                colsList.add(new ComponentStatus(appName,"OK","green"));
            }
        }
        req.setAttribute("collectionStatus",colsList);       

		return (actionMapping.findForward("default"));

	}

	// check components status
	private static ArrayList checkStatus(List defCompsList, boolean isRemoteAgent) {
		// Keeps the input order, gives one ComponentStatus per name, and returns an empty list for
		// empty input.
		ArrayList compsList = new ArrayList();

		for (Iterator iter = defCompsList.iterator(); iter.hasNext();) {
			ComponentStatus comp = new ComponentStatus(iter.next(), isRemoteAgent);
			compsList.add(comp);
		}

		return compsList;
	}

}
