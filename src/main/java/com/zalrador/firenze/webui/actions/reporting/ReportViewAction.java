/*
 * Builds the report tree for the archived-reports view: a root, one menu per collected application
 * or per event and SLA source, and under each menu a folder per batch report instance with one
 * item per archived run. execute checks package access and resolves the user, the archived report
 * group and the role. It then calls makeReportTree, which feeds each template set through
 * addApplicationTemplates and addInstanceMenuItem. The group decides which instances appear, and
 * the role decides which page variant each report link points to.
 */
package com.zalrador.firenze.webui.actions.reporting;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.model.reports.ReportInstance;
import com.zalrador.firenze.common.model.reports.ReportInstances;
import com.zalrador.firenze.common.model.reports.ReportTemplate;
import com.zalrador.firenze.common.model.webui.ArchivedReportGroup;
import com.zalrador.firenze.common.model.webui.ArchivedReportGroupItem;
import com.zalrador.firenze.common.model.webui.Role;
import com.zalrador.firenze.common.model.webui.User;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.actions.reporting.run.ArchivedReport;
import com.zalrador.firenze.webui.controller.FunctionsManager;
import com.zalrador.firenze.webui.controller.PrivilegeManager;
import com.zalrador.firenze.webui.controller.ReportManager;
import com.zalrador.firenze.webui.controller.SolutionsManager;
import com.zalrador.firenze.webui.controller.consolidator.MonitoringController;
import com.zalrador.firenze.webui.controller.reports.ReportTemplateComparator;
import com.zalrador.firenze.webui.controller.reports.ReportUtils;
import com.zalrador.firenze.webui.controller.solutions.ReportAssets;
import com.zalrador.firenze.webui.controller.solutions.SolutionAssets;
import com.zalrador.firenze.webui.model.Menu;
import com.zalrador.firenze.webui.model.MenuItem;
import com.zalrador.firenze.webui.model.Tree;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.RedirectingActionForward;

public class ReportViewAction extends Action
{
	/**
	 * Passed to ReportTemplateComparator when templates are sorted, and returned as the default
	 * folder.
	 */
	protected static final String COMPONENTS_MENU = "Components";
	private static final FirenzeLogger logErr = ErrorLogger.getLogger();

	/**
	 * Put in the request as "isCustomize" for the view; subclasses can return TRUE to change the
	 * page mode.
	 */
	protected Boolean isCustomize()
	{
		return Boolean.FALSE;
	}

	protected String getDefaultFolder()
	{
		return COMPONENTS_MENU;
	}

	public ActionForward execute(final ActionMapping actionMapping, final ActionForm actionForm, final HttpServletRequest req,
			final HttpServletResponse res) throws Exception
	{
		if (!FunctionsManager.isAllowedForPackage(this.getClass()))
			return new RedirectingActionForward("/jsp/public/illegalAccess.jsp");

		// Assumes the session holds "webuiUser"; only its name is used, and the role and group are
		// derived from the user PrivilegeManager returns for that name.
		final User tuser = (User)req.getSession().getAttribute("webuiUser");
		final User user = PrivilegeManager.getUser(tuser.getName());
		// A group stored in the session as "Virtual_ARG" takes precedence; without one, the user's
		// own archived report group is loaded and a status message is shown.
		ArchivedReportGroup reportGroup = (ArchivedReportGroup)req.getSession().getAttribute("Virtual_ARG");
		if (reportGroup == null)
		{
			logErr.log("Loading virtual archived report group failed. Loading " + user.getName() + " user group instead.");
			ActionUtils.setStatus(req, "Loading virtual archived report group failed. Loading user group instead.");
			reportGroup = PrivilegeManager.getArchivedReportGroup(user);
		}
		final Role role = PrivilegeManager.getRole(user);

		System.currentTimeMillis();
		final Tree reportTree = makeReportTree(reportGroup, role);
		req.setAttribute("reportTree", reportTree);
		req.setAttribute("isCustomize", isCustomize());
		return actionMapping.findForward("default");
	}

	/**
	 * Builds and stores the same tree as execute, without the access check and without setting
	 * "isCustomize".
	 */
	public void setupReportTree(final ArchivedReportGroup reportGroup, final HttpServletRequest req, final Role role, boolean isExpanded)
	{
		final Tree reportTree = makeReportTree(reportGroup, role);
		req.setAttribute("reportTree", reportTree);
	}

	/**
	 * Menus are added in a fixed order: collected applications sorted by name, then Service Level
	 * Agreements, Application Events, Correlated Events and SLA Events; an application menu that
	 * ends up with no folders is dropped in addApplicationTemplates.
	 */
	protected Tree makeReportTree(final ArchivedReportGroup reportGroup, final Role role)
	{
		final Tree tree = new Tree();
		tree.setName("LongitudeReportView");
		final String treeTitle = "Longitude Reports";
		tree.setTitle(treeTitle);
		tree.setExpanded(true);
		tree.getKeyProperties().setProperty("type", "root");
		final ArrayList orderedApps = new ArrayList(SolutionsManager.getSolutionAssets());
		Collections.sort(orderedApps, SolutionsManager.SOLUTION_ASSETS_NAME_COMPARATOR);
		for(Iterator it = orderedApps.iterator(); it.hasNext();)
		{
			final SolutionAssets assets = (SolutionAssets) it.next();
			final ReportAssets rptAssets = assets.getReportAssets();

			// Applications with no data collection contribute no menu at all, even if they have
			// archived reports.
			if ( !isAppCollected(assets))
				continue; // skip reports from applications that are not being collected


			addApplicationTemplates(tree, assets.getAppConfig().getName(), rptAssets, reportGroup, role);
		}
		if (ReportManager.getSlaTemplates() != null)
		{
			addApplicationTemplates(tree, "Service Level Agreements", ReportManager.getSlaTemplates(), reportGroup, role);

		}
		addApplicationTemplates(tree, "Application Events", ReportManager.getApplicationEventsTemplates(), reportGroup, role);
		if (ReportManager.getCorrelatedEventsTemplates() != null)
			addApplicationTemplates(tree, "Correlated Events", ReportManager.getCorrelatedEventsTemplates(), reportGroup, role);
		if (ReportManager.getSLAEventsTemplates() != null)
			addApplicationTemplates(tree, "SLA Events", ReportManager.getSLAEventsTemplates(), reportGroup, role);
		return tree;
	}
	
	/**
	 * An application counts as collected when MonitoringController returns a non-empty collection
	 * for its configured name.
	 */
	private boolean isAppCollected(SolutionAssets assets)
	{
		final Collection dataCollections = MonitoringController.getInstance().getMonitoredApps(assets.getAppConfig().getName());
		return !dataCollections.isEmpty();
	}

	/**
	 * Instance folders come out grouped by template in comparator order. Within a template,
	 * "defaultInstance" comes first and the rest follow in case-insensitive name order, so "beta",
	 * "Alpha" and "defaultInstance" give defaultInstance, Alpha, beta. Instance names that differ
	 * only by case share one map key, and the later one replaces the earlier.
	 */
	protected void addApplicationTemplates(final Tree tree, final String application, final ReportAssets rptAssets,
			final ArchivedReportGroup reportGroup, final Role role)
	{
		final Menu appMenu = new Menu();
		appMenu.setName(application);
		appMenu.setTitle(application);
		appMenu.getKeyProperties().setProperty("type", "application");
		appMenu.getKeyProperties().setProperty("name", application);
		appMenu.setExpanded(true);

		// Sort templates.
		ArrayList sortedTemplates = new ArrayList(rptAssets.getReportTemplates());
		Collections.sort(sortedTemplates, new ReportTemplateComparator(COMPONENTS_MENU));

		new TreeMap(StringUtils.CASE_INSENSITIVE_COMPARATOR);
		for (Iterator iter = sortedTemplates.iterator(); iter.hasNext();)
		{
			ReportTemplate template = (ReportTemplate) iter.next();
			if(StringUtils.equalsNullSafe(template.getCategory(), "Hidden"))
			{
				// Removes the template from the local sorted copy only, so the list held by
				// rptAssets is left as it was.
				iter.remove();
				continue;
			}
			// Sort instances by name for each template.
			final ReportInstances instances = ReportManager.getReportInstances();
			TreeMap sortedInstances = new TreeMap(StringUtils.CASE_INSENSITIVE_COMPARATOR);

			for(Iterator it = instances.getReportInstance().iterator(); it.hasNext(); )
			{
				ReportInstance instance = (ReportInstance) it.next();
				if(StringUtils.equalsNullSafe(instance.getReportTemplate(), template.getName()))
					sortedInstances.put(instance.getName(), instance);
			}
			// Taking the default instance out of the map keeps it from being added a second time
			// in the loop below.
			ReportInstance defaultInstance = (ReportInstance)sortedInstances.remove("defaultInstance");
			if (defaultInstance != null)
			{
				addInstanceMenuItem(application, template, appMenu, defaultInstance, reportGroup, role);
			}
			for (Iterator instanceIter = sortedInstances.values().iterator(); instanceIter.hasNext();)
			{
				ReportInstance inst = (ReportInstance) instanceIter.next();
				addInstanceMenuItem(application, template, appMenu, inst, reportGroup, role);
			}
		}
		// Because addInstanceMenuItem adds a folder even when it holds no reports, any included
		// batch instance is enough to keep this menu.
		if ( !appMenu.getChildren().isEmpty())
		{
			tree.addChild(appMenu);
		}
	}

	/**
	 * Only batch instances get a folder. For any group except "admin", the instance must appear in
	 * the group's items as an (application, template, instance) triple, and contains matches
	 * through ArchivedReportGroupItem's equals.
	 */
	private void addInstanceMenuItem(final String application, final ReportTemplate template, final Menu templateMenu, final ReportInstance instance, final ArchivedReportGroup reportGroup, final Role role)
	{
		if (instance.getBatch())
		{
			// check if the archived report group is not admin
			boolean includeInstance = true;

			if (!reportGroup.getName().equals("admin"))
			{

				// check if the instance is on allowed list
				final Collection reportGroupItems = reportGroup.getArchivedReportGroupItem();
				final ArchivedReportGroupItem reportGroupItem = new ArchivedReportGroupItem();

				// the displayName for applications in UI differs from name of collector assets
				if (application.equals("Service Level Agreements"))
					reportGroupItem.setApplication("SLA");
				else if (application.equals("Application Events"))
					reportGroupItem.setApplication("Applications");
				else if (application.equals("SLA Events"))
					reportGroupItem.setApplication("SLA");
				else
					reportGroupItem.setApplication(application);

				reportGroupItem.setTemplate(template.getName());
				reportGroupItem.setInstance(instance.getName());

				if(!reportGroupItems.contains(reportGroupItem))
					includeInstance = false;
			}
			if(includeInstance)
			{
				// iterate over the instance's archive dirs and create a menu item for each archived report
				File[] archivedReportDirs = ReportManager.getArchivedReports(template, instance);

				// Keyed by creation time in milliseconds so the runs sort by age; two runs with
				// the same time share a key, and the later directory wins.
				SortedMap instanceMap = new TreeMap();

				for(int i = 0; i < archivedReportDirs.length; ++i)
				{
					try
					{
						// A FirenzeException from any step for a directory skips that directory
						// only, and the remaining runs are still listed.
						ReportInstance rptInstance = ReportManager.getGeneratedReportInstance(archivedReportDirs[i]);
						ArchivedReport rpt = new ArchivedReport(rptInstance, template, archivedReportDirs[i]);
						ArchivedReport.ArchiveFile[] archiveFile = rpt.getArchiveFiles();
						Date fDate = ReportUtils.getInstanceCreationDate(template, instance, archivedReportDirs[i]);
						MenuItem archivedMenu = new MenuItem();
						archivedMenu.setName(fDate.toString());
						archivedMenu.setTitle(fDate.toString());
						Properties archivedProps = archivedMenu.getKeyProperties();
						archivedProps.setProperty("type", "instance");
						archivedProps.setProperty("template", template.getName());
						archivedProps.setProperty("name", fDate.toString());
						archivedProps.setProperty("reportDir", archivedReportDirs[i].getPath());

						// Directories without any archive file are skipped; otherwise the first
						// archive file supplies the report URL.
						if (archiveFile.length == 0)
							continue;
						String fn = archiveFile[0].getUrl().toString();
						boolean displayLinks = false;
						// The report type picks the permission that is checked: a type containing
						// "Event" needs ReportEventRun, exactly "SLA" needs ReportSlaRun, and any
						// other type needs ReportRun. With the permission, ".../r.html" becomes
						// ".../r_batch1.html"; without it, it becomes ".../r_batch.html".
						if (template.getReportType() != null && template.getReportType().indexOf("Event")!=-1)
						{
							if(FunctionsManager.isFunctionAllowed(role, "Displays", "Reports", "ReportEventRun"))
								displayLinks = true;
						}
						else if (StringUtils.equalsNullSafe(template.getReportType(), "SLA"))
						{
							if(FunctionsManager.isFunctionAllowed(role, "Displays", "Reports", "ReportSlaRun"))
								displayLinks = true;
						}
						else if(FunctionsManager.isFunctionAllowed(role, "Displays", "Reports", "ReportRun"))
							displayLinks = true;
						
						if(displayLinks)
						{
							fn = fn.replaceAll(".html", "_batch1.html");
						}
						else
						{
							fn = fn.replaceAll(".html", "_batch.html");
						}
						
						archivedProps.setProperty("reportUrl", fn);
						// Assumes getReadOnly is non-null for every included instance.
						archivedProps.setProperty("readOnly", instance.getReadOnly().toString());

						instanceMap.put(fDate.getTime(), archivedMenu);
					}
					catch (FirenzeException e)
					{
						e.printStackTrace();
					}
				}
				instanceMap.size();

				final Menu instanceMenu = new Menu();

				// newest reports first
				List vals = new ArrayList(instanceMap.values());
				// The TreeMap gives oldest first, so reversing puts the newest run at the top.
				Collections.reverse(vals);
				for(Object obj : vals)
				{
					instanceMenu.addChild((MenuItem)obj);
				}

				String menuName = instance.getName();
				// A template described as "CPU Usage" with instance "daily" and three runs gives
				// "CPU Usage daily (3 reports)"; with no readable runs the label shows "(0
				// reports)".
				menuName = template.getDescription() + " " + menuName;
				menuName += " (" + String.valueOf(instanceMenu.getChildren().size()) + " reports)"; 

				instanceMenu.setName(menuName);
				instanceMenu.setTitle(instanceMenu.getName());
				instanceMenu.setExpanded(false);
				Properties props = instanceMenu.getKeyProperties();
				props.setProperty("type", "folder");
				props.setProperty("template", template.getName());
				props.setProperty("name", instance.getName());
				props.setProperty("readOnly", instance.getReadOnly().toString());

				templateMenu.addChild(instanceMenu);
			}

		}

	}
}
