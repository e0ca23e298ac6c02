/*
 * Computes an overall red, yellow or green status for the system and maps it to a Struts forward,
 * or to a color string through updateIconDWR. updateIcon clears three static flags and then raises
 * them while it checks the license, database startup, default components, per-application
 * collection status from managed devices, remote agents and the list set through setManagerStatus.
 * Red outranks yellow, and yellow outranks green. The flags and the manager list are static, so
 * they are shared by every session and by the DWR path, and execute reports whatever the most
 * recent update by any caller found. Refreshes are limited per session by a timestamp stored in
 * the session.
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class GetStatusIconAction extends Action implements Serializable
{
	/**
	 * Set by updateIcon and checkColor and read by execute, so they keep the last computed state
	 * between calls.
	 */
	private static boolean foundRed = false;
	private static boolean foundYellow = false;
	private static boolean foundGreen = false;
	/**
	 * The minimum interval between refreshes for one session, in milliseconds: 5 × 60 × 1000 =
	 * 300000.
	 */
	private static long timeout = 5*60*1000;   // five minutes
	/**
	 * Extra traffic-light entries supplied through setManagerStatus. Each element must be a
	 * ComponentStatus, because checkColor casts it.
	 */
	private static ArrayList managerStatus = new ArrayList();
	
	public static void setManagerStatus(ArrayList l) {
		managerStatus = l;
	}
	
	public static ArrayList getManagerStatus() {
		return managerStatus;
	}
	
	public ActionForward execute(ActionMapping m, ActionForm form, 
    		HttpServletRequest req, HttpServletResponse res) 
    		throws Exception 
    {   
		
		// don't query itself if recently asked
		
		boolean update = true;
		Long currentTime = new Long(System.currentTimeMillis());
		if (req.getSession().getAttribute("lastModified") != null) {
			Long lastModified = (Long) req.getSession().getAttribute("lastModified");
			// The refresh is skipped when the session's last refresh is at most timeout old; for
			// example, a request 120000 ms after the last one reuses the current flags.
			if (((currentTime - lastModified) <= timeout)) {
				update = false;
			}
		}	
		// if user is logging in for first time, ignore lastModified
		// and change now
		// or if user hit reset button he needs updating icon anyway
		if (req.getSession().getAttribute("updateStatusIcon") !=  null) {
			update = true;
		}
		
		if (update) {   // if time expires than look up again
			updateIcon(req);
			req.getSession().setAttribute("lastModified", currentTime);
			// The marker is removed after the refresh, so it forces only a single update.
			req.getSession().removeAttribute("updateStatusIcon");
		}
		
		// Only red and yellow change the forward; with neither, the result is success whether or
		// not green was seen.
		if (foundRed) {
			return m.findForward("error");
		} else {
			if (foundYellow) {
				return m.findForward("warning");
			} else {
				if (foundGreen) {
					return m.findForward("success");
				} else {
					return m.findForward("success");
				}
			}
		}
		
	}
	
	/**
	 * used by dwr
	 * 
	 * @return the overall color, "red" on any error
	 */
	public static String updateIconDWR() {
		try {
			// A null request means no details are stored on a request, and only the color is
			// returned.
			return updateIcon(null);
		} catch (Exception ex) {
			return "red";
		}
	}

	/**
	 * checks status of all components and then returns a traffic-light color
	 * 
	 * @param req the request to store details in, may be null
	 * @throws Exception
	 */
	public static String updateIcon(HttpServletRequest req) throws Exception {		
		// The flags are cleared first so that red or yellow from an earlier run does not carry
		// over.
		foundGreen = false;
		foundRed = false;
		foundYellow = false;
		
		if (LicenseManager.isLicenseValid()) {  // if license is valid then continue, if not set red status
			if (req != null){
				req.setAttribute("licenseValid", "true"); 
			}
			// A valid license on its own sets the baseline to green.
			foundGreen = true;
			try {
				MDAttributeManager.startup();
			} catch (FirenzeException ex) {
				if (req != null) {
					req.setAttribute("databaseDown", "Error: "+ex.getMessage());
				}
				// define overall color
				foundRed = true;
				// A database startup failure ends the check early with red and skips the component
				// and device checks.
				return "red";
			}
			// check components status
			List defCompsList = ComponentsManager.getDefaultComponents();    	
			ArrayList compsList = checkStatus(defCompsList,false);
			checkColor(compsList);

			// check managed devices
			Map statusMap = MonitoringController.getInstance().getStatusMap(false);  
			// Holds one "appName;color" string for each distinct color seen for an application
			// across its managed devices.
			HashSet appStatus = new HashSet();

			// retrieving the collections status listed by Managed Devices for each Application
			String[] apps = SolutionsManager.getApplicationNames();
			for (int j = 0; j < apps.length; j++){
				String appName1 = apps[j];
				// getting all ManagedDevices for the application
				String[] mdList = ConsolidatorManager.getManagedDevicesforApplication(appName1);
				Map collectionsByApp;
				for (int i=0; i<mdList.length; i++) {
					String mdname = mdList[i];
					try {
						// If a device is missing from the status map, or has no entry for the
						// application, an exception is raised and swallowed here, so that device
						// is simply skipped.
						collectionsByApp = (HashMap) statusMap.get(mdname);
						ApplicationStatus appStatusObject = (ApplicationStatus) collectionsByApp.get(appName1);
						String color = appStatusObject.getColor();
						appStatus.add(appName1+";"+color);
					} catch (Exception ex) {}
				}    

			}

			if (req != null) {
				req.setAttribute("statusMap", ConsolidatorManager.getStatusMap());
				req.getSession().getServletContext().setAttribute("statusList", getManagerStatus());
			}
			
			ArrayList collectionSummary = new ArrayList();
			// retrieving the collectionsStatus for each application
			for (int j = 0; j < apps.length; j++){ 
				String appName = apps[j];
				// For each application the worst color wins. For example, devices reporting green
				// and yellow give {A;green, A;yellow}, which produces a yellow summary. An
				// application with no entries gets no summary at all.
				if (appStatus.contains(appName+";"+"red")) {
					collectionSummary.add(new ComponentStatus(appName, "All collections failing on one or more computers", "red"));
				} else {
					if (appStatus.contains(appName+";"+"yellow")) {
						collectionSummary.add(new ComponentStatus(appName, "Some collections failing on one or more computers", "yellow"));
					} else {
						if (appStatus.contains(appName+";"+"green")) {
							collectionSummary.add(new ComponentStatus(appName, "OK", "green"));
						}
					}
				}
				
			}

			checkColor(collectionSummary);
			
			List remoteAgents = null;
			try {
				remoteAgents = ComponentsManager.getRemoteAgents();
			} catch (FirenzeException e) {
				// If remote agents cannot be listed, they are treated as an empty list and the
				// check continues.
				remoteAgents = Collections.EMPTY_LIST;
			}
			ArrayList remoteAgentsList = checkStatus(remoteAgents, true);
			checkColor(remoteAgentsList);

			// check user defined traffic-lights
			checkColor(managerStatus);
			
			// define overall color
			if (foundRed){
				return "red";
			} else {
				if (foundYellow){
					return "yellow";
				} else {
					return "green";
				}
			}
		} else {
			// define overall color
			foundRed = true;
			return "red";
		}
	}
	
	private static void checkColor(ArrayList statusCompList) {
		for (Iterator iter = statusCompList.iterator(); iter.hasNext();) {
			ComponentStatus element = (ComponentStatus) iter.next();
			// Colors are matched ignoring case, and the loop stops at the first red entry because
			// red already decides the overall color.
			if (element.getColor().equalsIgnoreCase("red")) {
				foundRed = true;
				break;
			}
			if (element.getColor().equalsIgnoreCase("yellow")) {
				foundYellow = true;   	    
			} else {
				if (element.getColor().equalsIgnoreCase("green")) {
					foundGreen = true;
				}
			}
		}
	}

	private static ArrayList checkStatus(List defCompsList,boolean isRemoteAgents) {
		
		ArrayList compsList = new ArrayList();
		for (Iterator iter = defCompsList.iterator(); iter.hasNext();) {
			// Each raw component or remote agent is wrapped in a ComponentStatus, which supplies
			// the color that checkColor reads.
			ComponentStatus compStatus = new ComponentStatus(iter.next(),isRemoteAgents);    	
			compsList.add(compStatus);   	    
		}
		return compsList;
	}
	
}
