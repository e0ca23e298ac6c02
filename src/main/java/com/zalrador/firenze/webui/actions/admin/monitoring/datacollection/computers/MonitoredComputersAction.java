/*
 * Builds the data for the monitored computers page. After a package permission check it loads the
 * attribute records of all managed devices and walks them once, filling three maps keyed by device
 * name: the attribute record, a deduplicated comma-separated list of monitored applications, and
 * the agent the device is connected to. The same walk collects the distinct values of fourteen
 * attribute fields, which become arrays the page can offer as choices. Everything is stored as
 * request attributes before forwarding to the default view.
 */
package com.zalrador.firenze.webui.actions.admin.monitoring.datacollection.computers;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.ActivityLogger;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.actions.common.AbstractAction;
import com.zalrador.firenze.webui.controller.ConsolidatorManager;
import com.zalrador.firenze.webui.controller.FunctionsManager;
import com.zalrador.firenze.webui.controller.MDAttributeManager;
import com.zalrador.firenze.webui.controller.consolidator.MonitoringController;
import com.zalrador.firenze.webui.model.Attribute;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.RedirectingActionForward;

public class MonitoredComputersAction extends AbstractAction {
	private static final FirenzeLogger logErr = ErrorLogger.getLogger();
	private static final FirenzeLogger logActivity = ActivityLogger.getLogger();

	/**
	 * A failure to read attributes ends at the default forward too, but before any request
	 * attribute is set.
	 */
	public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm,
			HttpServletRequest req, HttpServletResponse res) {
		// Access is decided for the package of this action class; a denied request is redirected
		// to the public illegal-access page and nothing else runs.
		if(!FunctionsManager.isAllowedForPackage(this.getClass())) {
			return (new RedirectingActionForward("/jsp/public/illegalAccess.jsp"));
		}

		Collection<Attribute> attributes;
		try {
			attributes = MDAttributeManager.getAttributes();
		}
		catch (FirenzeException e) {
			ActionUtils.setError(req, e, "Unable to get attributes from the database.");
			ActionUtils.setStatus(req, "Getting attributes failed");
			return actionMapping.findForward("default");
		}
		// Maps each agent key to the list of device names attached to that agent; it is passed to
		// the page unchanged as well as used for the lookup below.
		HashMap<String, List> agentsMap = ConsolidatorManager.getAgentsMap();
		HashMap<String, Attribute> attributeMap = new HashMap<String, Attribute>(attributes.size());
		HashMap<String, String> applicationMap = new HashMap<String, String>(attributes.size());
		HashMap<String, String> mdAgentMap = new HashMap<String, String>(attributes.size());
		Set<String> listOS = new HashSet<String>();
		Set<String> listVersion = new HashSet<String>();
		Set<String> listLocation = new HashSet<String>();
		Set<String> listMdTimeZone = new HashSet<String>();
		Set<String> listPrimaryUse = new HashSet<String>();
		Set<String> listPrimaryApp = new HashSet<String>();
		Set<String> listSecondaryApp = new HashSet<String>();
		Set<String> listTertiaryApp = new HashSet<String>();
		Set<String> listDivision = new HashSet<String>();
		Set<String> listDepartment = new HashSet<String>();
		Set<String> listAdministrator = new HashSet<String>();
		Set<String> listUser1 = new HashSet<String>();
		Set<String> listUser2 = new HashSet<String>();
		Set<String> listUser3 = new HashSet<String>();
		for (Attribute att : attributes) {
			// Devices are keyed by name, so if two records share a name the later one replaces the
			// earlier in every map.
			String md = att.getManagedDeviceName();
			attributeMap.put(md, att);
			String appList = "";
			String list = MonitoringController.getInstance().getMonitoredAppsOnMdAsString(md);
			// A device with no monitored applications gets an empty string rather than no entry.
			// Otherwise repeats are dropped and the rest rejoined, so "web,db,web" yields a list
			// holding "web" and "db" once each.
			if (list != null) {
				appList = StringUtils.join(StringUtils.removeDuplicates(list.split(",")), ",");
			}
			applicationMap.put(md, appList);

			// Check which agent this computer is connected to
			for (String key : agentsMap.keySet()) {
				if (agentsMap.get(key).contains(md)) {
					mdAgentMap.put(md, key);
					break;
				}
			}

			// push all attributes to get lists of those ...
			listOS.add(att.getOperatingSystem());
			listVersion.add(att.getVersion());
			listLocation.add(att.getLocation());
			listMdTimeZone.add(att.getTimeZone());
			listPrimaryUse.add(att.getPrimaryUse());
			listPrimaryApp.add(att.getPrimaryApp());
			listSecondaryApp.add(att.getSecondaryApp());
			listTertiaryApp.add(att.getTertiaryApp());
			listDivision.add(att.getDivision());
			listDepartment.add(att.getDepartment());
			listAdministrator.add(att.getAdministrator());
			listUser1.add(att.getUser1());
			listUser2.add(att.getUser2());
			listUser3.add(att.getUser3());
		}
		req.setAttribute("attributes", attributeMap);
		req.setAttribute("applications", applicationMap);
		req.setAttribute("mdAgent", mdAgentMap);
		req.setAttribute("agents", agentsMap);

		// These arrays come from HashSets, so their order is not defined; any ordering has to
		// happen on the page side.
		req.setAttribute("listOS", listOS.toArray(new String[0]));
		req.setAttribute("listVersion", listVersion.toArray(new String[0]));
		req.setAttribute("listLocation", listLocation.toArray(new String[0]));
		req.setAttribute("listMdTimeZone", listMdTimeZone.toArray(new String[0]));
		req.setAttribute("listPrimaryUse", listPrimaryUse.toArray(new String[0]));
		req.setAttribute("listPrimaryApp", listPrimaryApp.toArray(new String[0]));
		req.setAttribute("listSecondaryApp", listSecondaryApp.toArray(new String[0]));
		req.setAttribute("listTertiaryApp", listTertiaryApp.toArray(new String[0]));
		req.setAttribute("listDivision", listDivision.toArray(new String[0]));
		req.setAttribute("listDepartment", listDepartment.toArray(new String[0]));
		req.setAttribute("listAdministrator", listAdministrator.toArray(new String[0]));
		req.setAttribute("listUser1", listUser1.toArray(new String[0]));
		req.setAttribute("listUser2", listUser2.toArray(new String[0]));
		req.setAttribute("listUser3", listUser3.toArray(new String[0]));

		return actionMapping.findForward("default");
	}
}
