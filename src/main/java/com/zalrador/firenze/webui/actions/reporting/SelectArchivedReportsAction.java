/*
 * Lets a user pick batch report instances for archived viewing, and keeps the pick as a "virtual"
 * archived report group in the session under Virtual_ARG. A view request builds a tree with a menu
 * for each application and for the SLA and event categories. Each menu holds the batch instances
 * that the user's own archived report group allows, or all of them for the "admin" group. Items
 * already in the session group are marked, and a working group seeded from the user's group is
 * then stored. A submit rebuilds the session group from the checked
 * "application#template#instance" values, drops any the user's group does not allow, and forwards
 * to "show"; cancel just discards the session group.
 */
package com.zalrador.firenze.webui.actions.reporting;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.ActivityLogger;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.ServerLogger;
import com.zalrador.firenze.common.model.reports.ReportInstance;
import com.zalrador.firenze.common.model.reports.ReportInstances;
import com.zalrador.firenze.common.model.reports.ReportTemplate;
import com.zalrador.firenze.common.model.webui.ArchivedReportGroup;
import com.zalrador.firenze.common.model.webui.ArchivedReportGroupItem;
import com.zalrador.firenze.common.model.webui.User;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.FunctionsManager;
import com.zalrador.firenze.webui.controller.PrivilegeManager;
import com.zalrador.firenze.webui.controller.ReportManager;
import com.zalrador.firenze.webui.controller.SolutionsManager;
import com.zalrador.firenze.webui.controller.consolidator.MonitoringController;
import com.zalrador.firenze.webui.controller.reports.ReportTemplateComparator;
import com.zalrador.firenze.webui.controller.solutions.ReportAssets;
import com.zalrador.firenze.webui.controller.solutions.SolutionAssets;
import com.zalrador.firenze.webui.model.Menu;
import com.zalrador.firenze.webui.model.Tree;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.RedirectingActionForward;

public class SelectArchivedReportsAction extends Action {

	/**
	 * Request parameter holding the checked items, each given as application#template#instance.
	 */
	public static final String PARAM_REPORTS_CHECKED = "reportsChecked";
	/**
	 * Session attribute key, and also the name given to the virtual group itself.
	 */
	public static final String PARAM_VIRTUAL_ARG = "Virtual_ARG";
	
	private static final FirenzeLogger logServer = ServerLogger.getLogger();
	private static final FirenzeLogger logErr = ErrorLogger.getLogger();
	private static final FirenzeLogger logActivity = ActivityLogger.getLogger();

	public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest req, HttpServletResponse res) {
		
		if (!FunctionsManager.isAllowedForPackage(getClass()))
			return new RedirectingActionForward("/jsp/public/illegalAccess.jsp");


		if (ActionUtils.isCancel(req)) {
			// Discarding the session group means the next view starts again from the user's own
			// group.
			req.getSession().removeAttribute(PARAM_VIRTUAL_ARG);
			return actionMapping.findForward("cancel");
		}

		ArchivedReportGroup workingARG = null;

		if (ActionUtils.isSubmit(req)) {
			req.getSession().removeAttribute(PARAM_VIRTUAL_ARG);
			// When nothing is checked, an empty virtual group is still stored.
			String[] reportsChecked = req.getParameterValues(PARAM_REPORTS_CHECKED);
			workingARG = new ArchivedReportGroup();
			workingARG.setName(PARAM_VIRTUAL_ARG);

			User submitUser = (User)req.getSession().getAttribute("webuiUser");
			ArchivedReportGroup permittedARG = null;
			// If the lookup fails, permittedARG stays null. That counts as a non-admin with
			// nothing permitted, so every checked item is dropped, because isInArchivedReportGroup
			// returns false for a null group.
			try {
				permittedARG = PrivilegeManager.getArchivedReportGroup(PrivilegeManager.getUser(submitUser.getName()));
			} catch (FirenzeException ex) {
				logErr.log("Error getting archived report group name for user " + submitUser.getName() + ".", ex);
			}
			// The admin group name is matched without regard to case, and admin skips the per-item
			// permission check.
			boolean isAdminGroup = permittedARG != null && permittedARG.getName().equalsIgnoreCase("admin");

			if (reportsChecked != null) {
				// Each checked value has the form application#template#instance
				for(int i = 0; i < reportsChecked.length; i++) {
					ArchivedReportGroupItem argItem = new ArchivedReportGroupItem();
					// "App#Usage#daily" gives application "App", template "Usage" and instance
					// "daily". Entries with fewer than three parts, or with a blank part, are
					// skipped, and any parts after the third are ignored.
					String[] itemInfo = reportsChecked[i].split("#");
					String application = itemInfo.length > 0 ? itemInfo[0] : null;
					String template = itemInfo.length > 1 ? itemInfo[1] : null;
					String name = itemInfo.length > 2 ? itemInfo[2] : null;
					if (StringUtils.isWhiteSpace(application) || StringUtils.isWhiteSpace(template) || StringUtils.isWhiteSpace(name))
						continue;
					if (!isAdminGroup && !isInArchivedReportGroup(permittedARG, application, template, name))
						continue;
	
					argItem.setApplication(application);
					argItem.setTemplate(template);
					argItem.setInstance(name);
	
					workingARG.addArchivedReportGroupItem(argItem);
				}
			}

			req.getSession().setAttribute(PARAM_VIRTUAL_ARG, workingARG);
			return actionMapping.findForward("show");
		}

		// View path: used when the request is neither a cancel nor a submit.
		User tuser = (User)req.getSession().getAttribute("webuiUser");
		ArchivedReportGroup userARG = null;
		boolean isDefault = false;
		try {
			User user = PrivilegeManager.getUser(tuser.getName());
			userARG = PrivilegeManager.getArchivedReportGroup(user);
		} catch (FirenzeException ex) {
			// After a failure userARG stays null, so the non-admin branch below starts from an
			// empty group.
			logErr.log("Error getting archived report group name for user " + tuser.getName() + ". Use default group.", ex);
		}

		// Admin gets an empty working group and isDefault set to true, so the tree lists every
		// batch instance without filtering. Other users get a clone of their own group, which also
		// serves as the filter below.
		if (userARG != null && userARG.getName().equalsIgnoreCase("admin")) {
			isDefault = true;
			workingARG = new ArchivedReportGroup();
		} else {
			workingARG = userARG != null ? userARG.clone() : new ArchivedReportGroup();
		}
		workingARG.setName(PARAM_VIRTUAL_ARG);

		// The menus start collapsed, because isExpanded is false.
		Tree reportTree = makeReportTree(workingARG, false, isDefault, req);
		req.setAttribute("reportTree", reportTree);
		// This is stored only after the tree is built, so the inGroup marks in addInstanceMenuItem
		// come from the group an earlier request left in the session, or are absent if there was
		// none.
		req.getSession().setAttribute(PARAM_VIRTUAL_ARG, workingARG);

		return actionMapping.findForward("default");
	}


	/**
	 * Adds menus in this order: collected applications sorted by name, then "Service Level
	 * Agreements", "Application Events", "Correlated Events" and "SLA Events". The SLA, Correlated
	 * Events and SLA Events menus are added only when their template sets are not null.
	 */
	private Tree makeReportTree(ArchivedReportGroup selectedArchivedReportGroup, boolean isExpanded, boolean isDefault, HttpServletRequest req) {

		// Root:
		Tree tree = new Tree();
		tree.setName("LongitudeReportsInGroup");
		tree.setTitle("Longitude Reports");
		tree.setExpanded(true);
		tree.getKeyProperties().setProperty("type", "root");

		// Figure out the application solutions so we can sort them and get
		// the order of report types correct:
		ArrayList orderedApps = new ArrayList(SolutionsManager.getSolutionAssets());
		Collections.sort(orderedApps, SolutionsManager.SOLUTION_ASSETS_NAME_COMPARATOR);

		// Add applications menus:
		for (Iterator it = orderedApps.iterator(); it.hasNext();) {
			SolutionAssets assets = (SolutionAssets) it.next();
			ReportAssets rptAssets = assets.getReportAssets();

			// Check whether the app is being collected:
			if (isAppCollected(assets)) {
				addApplicationTemplates(tree, assets.getAppConfig().getName(), rptAssets, selectedArchivedReportGroup, isExpanded, isDefault, req);
			}
		}


		// Now add the SLA reports:
		if (ReportManager.getSlaTemplates() != null) {
			addApplicationTemplates(tree, "Service Level Agreements", ReportManager.getSlaTemplates(), selectedArchivedReportGroup, isExpanded, isDefault, req);
		}

		addApplicationTemplates(tree, "Application Events", ReportManager.getApplicationEventsTemplates(), selectedArchivedReportGroup, isExpanded, isDefault, req);
		if (ReportManager.getCorrelatedEventsTemplates() != null)
			addApplicationTemplates(tree, "Correlated Events", ReportManager.getCorrelatedEventsTemplates(), selectedArchivedReportGroup, isExpanded, isDefault, req);
		if (ReportManager.getSLAEventsTemplates() != null)
			addApplicationTemplates(tree, "SLA Events", ReportManager.getSLAEventsTemplates(), selectedArchivedReportGroup, isExpanded, isDefault, req);


		// Determine whether the tree is empty:
		tree.getKeyProperties().setProperty("emptyTree", "true");
		for(Iterator iter = tree.getChildren().iterator(); iter.hasNext();) {
			Menu appMenu = (Menu)iter.next();
			if (appMenu.getChildren().size() > 0) {
				tree.getKeyProperties().setProperty("emptyTree", "false");
				break;
			}
		}

		return tree;
	}

	/**
	 * Is the report instance part of the given archived report group?
	 */
	private static boolean isInArchivedReportGroup(ArchivedReportGroup group, String application, String template, String instance) {
		if (group == null)
			return false;
		ArchivedReportGroupItem item = new ArchivedReportGroupItem();
		if (application.equals("Service Level Agreements") || application.equals("SLA Events")) {
			item.setApplication("SLA");
		} else if (application.equals("Application Events")) {
			item.setApplication("Applications");
		} else {
			item.setApplication(application);
		}
		item.setTemplate(template);
		item.setInstance(instance);
		return group.getArchivedReportGroupItem().contains(item);
	}

	/**
	 * Is this application monitored by any data collection?
	 * 
	 * @param assets		These are the application solutions assets
	 */
	private static boolean isAppCollected(SolutionAssets assets) {
		// True when the monitoring controller reports at least one data collection for the
		// application's name.
		Collection dataCollections = MonitoringController.getInstance().getMonitoredApps(assets.getAppConfig().getName());
		return !dataCollections.isEmpty();
	}


	/**
	 * Add a menu for the provided application. If the menu has no children,
	 * it will not be added:
	 *
	 * @param tree	The tree you are currently building (or already built)
	 * @param application The application about which you are retrieving templates
	 * @param rptAssets The report templates for the application you are retrieving
	 * @param selectedArchivedReportGroup Check report instances as entitled for this group
	 * @param isExpanded Is this menu expanded?
	 * @param isDefault Whether the selected group is the admin group
	 */
	protected void addApplicationTemplates(Tree tree, String application, ReportAssets rptAssets,
			ArchivedReportGroup selectedArchivedReportGroup, boolean isExpanded, boolean isDefault, HttpServletRequest req) {

		// The menu is filled first and attached to the tree only if it ends up with children.
		Menu appMenu = new Menu();
		appMenu.setName(application);
		appMenu.setTitle(application);
		appMenu.getKeyProperties().setProperty("type", "application");
		appMenu.getKeyProperties().setProperty("name", application);
		appMenu.setExpanded(isExpanded);

		// Create sorted list of templates:
		ArrayList sortedTemplates = new ArrayList(rptAssets.getReportTemplates());
		Collections.sort(sortedTemplates, new ReportTemplateComparator("Components"));
		int numChildrenInGroup = 0;

		// Cycle through the sorted templates:
		for(Iterator iter = sortedTemplates.iterator(); iter.hasNext();) {
			ReportTemplate template = (ReportTemplate)iter.next();
			// Templates in the "Hidden" category are skipped; only the local sorted copy loses
			// them.
			if (StringUtils.equalsNullSafe(template.getCategory(), "Hidden")) {
				iter.remove();
				continue;
			}
	
			// For each template, every instance is scanned, and those naming this template go into
			// a map keyed by instance name without regard to case. Two names that differ only in
			// case collapse to one entry, and the later one wins.
			ReportInstances instances = ReportManager.getReportInstances();
			TreeMap sortedInstances = new TreeMap(StringUtils.CASE_INSENSITIVE_COMPARATOR);		
			for (Iterator it = instances.getReportInstance().iterator(); it.hasNext();) {
				ReportInstance instance = (ReportInstance) it.next();
				if( StringUtils.equalsNullSafe(instance.getReportTemplate(), template.getName())) {
					sortedInstances.put(instance.getName(), instance);
				}
			}
	
			// Set up the default report first:
			ReportInstance defaultInstance = (ReportInstance)sortedInstances.remove("defaultInstance");
			if (defaultInstance != null)
				if (addInstanceMenuItem(template, appMenu, defaultInstance, selectedArchivedReportGroup, isDefault, req)) numChildrenInGroup++;
	
			// Now put the rest of the instances in:
			for(Iterator instanceIt = sortedInstances.values().iterator(); instanceIt.hasNext();) {
				ReportInstance inst = (ReportInstance)instanceIt.next();
	
				if (addInstanceMenuItem(template, appMenu, inst, selectedArchivedReportGroup, isDefault, req)) numChildrenInGroup++;
			}
		}

		// Only add the menu if it has kids:
		if (!appMenu.getChildren().isEmpty()) {
			tree.addChild(appMenu);

			// With 3 children and 3 in the group, allChildrenInGroup is set. With 1 or 2 of 3 in
			// the group, someChildrenInGroup is set instead. With none in the group, neither flag
			// is set.
			if (appMenu.getChildren().size() == numChildrenInGroup)
				appMenu.getKeyProperties().setProperty("allChildrenInGroup", "true");
			else if (numChildrenInGroup > 0)
				appMenu.getKeyProperties().setProperty("someChildrenInGroup", "true");
		}
	}


	/**
	 * Add a menu item for the report instance:
	 *
	 * @param template		The report template of the instance
	 * @param templateMenu		The menu to which the instance should be added
	 * @param instance		The instance in question
	 * @return			Whether the instance is in the working group
	 */
	private boolean addInstanceMenuItem(ReportTemplate template, Menu templateMenu, ReportInstance instance, ArchivedReportGroup selectedArchivedReportGroup,
			boolean isDefault, HttpServletRequest req) {
		boolean inGroup = false;
		// This reads the group stored by an earlier request, not the one execute is building now.
		ArchivedReportGroup workingARG = (ArchivedReportGroup)req.getSession().getAttribute(PARAM_VIRTUAL_ARG);

		// Only batch instances get an item. Unless isDefault is true, the instance must also be in
		// the selected group, using the same name mapping as isInArchivedReportGroup.
		if (instance.getBatch()) {
			boolean includeInstance = true;
			String application = template.getApplication();
			if (!isDefault) {
				Collection reportGroupItems = selectedArchivedReportGroup.getArchivedReportGroupItem();
				ArchivedReportGroupItem reportGroupItem = new ArchivedReportGroupItem();
				if (application.equals("Service Level Agreements")) {
					reportGroupItem.setApplication("SLA");
				} else if (application.equals("Application Events")) {
					reportGroupItem.setApplication("Applications");
				} else if (application.equals("SLA Events")) {
					reportGroupItem.setApplication("SLA");
				} else {
					reportGroupItem.setApplication(application);
				}			
				reportGroupItem.setTemplate(template.getName());
				reportGroupItem.setInstance(instance.getName());
				if (!reportGroupItems.contains(reportGroupItem))
					includeInstance = false;
			}
			if (includeInstance) {
				String name = template.getDescription() + " " + instance.getName();
				Menu instanceMenu = new Menu();
				instanceMenu.setName(name);
				instanceMenu.setTitle(instanceMenu.getName());
				instanceMenu.setExpanded(false);
	
				Properties props = instanceMenu.getKeyProperties();
				props.setProperty("type", "folder");
				props.setProperty("application", template.getApplication());
				props.setProperty("template", template.getName());
				props.setProperty("name", instance.getName());
				props.setProperty("readOnly", instance.getReadOnly().toString());
	
				// This item is built with the template's own application name, not the mapped name
				// used for the permission check above.
				ArchivedReportGroupItem item = new ArchivedReportGroupItem();
				item.setApplication(template.getApplication());
				item.setTemplate(template.getName());
				item.setInstance(instance.getName());
	
				// If this menu is to be checked, let's put the property in:
				if (workingARG != null) {
					inGroup = workingARG.getArchivedReportGroupItem().contains(item);
					// Stored as the text "true" or "false" so the page can pre-check the item. It
					// is absent when the session has no group, and then the method returns false.
					props.setProperty("inGroup", "" + inGroup);
				}
	
				templateMenu.addChild(instanceMenu);
			}
		}
		
		return inGroup;
	}
}
