/*
 * Builds the navigation Tree of report templates and their instances for four named tree types.
 * makeReportTree sets up the root and chooses which template sets to add.
 * addApplicationTemplatesByType then builds one menu per application: it filters templates by
 * category and event type, groups "Minor" templates into folder menus, and rolls batch and total
 * instance counts upward through updateCount. makeTemplateMenu and addInstanceMenuItem build the
 * template and instance nodes, each carrying key properties such as a type and a '#'-joined path.
 * The static componentsMenu field is set by makeReportTree and read while grouping, so it has to
 * be set before any templates are added.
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
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.LicenseManager;
import com.zalrador.firenze.webui.controller.PrivilegeManager;
import com.zalrador.firenze.webui.controller.ReportManager;
import com.zalrador.firenze.webui.controller.SolutionsManager;
import com.zalrador.firenze.webui.controller.consolidator.MonitoringController;
import com.zalrador.firenze.webui.controller.consolidator.SlaManager;
import com.zalrador.firenze.webui.controller.reports.ReportTemplateComparator;
import com.zalrador.firenze.webui.controller.solutions.ReportAssets;
import com.zalrador.firenze.webui.controller.solutions.SolutionAssets;
import com.zalrador.firenze.webui.model.Menu;
import com.zalrador.firenze.webui.model.MenuItem;
import com.zalrador.firenze.webui.model.Tree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;

public class ReportTreeActions extends AbstractReportAction {
	
	private static final FirenzeLogger logServer = ServerLogger.getLogger();   
	private static final FirenzeLogger logErr = ErrorLogger.getLogger();   
	private static final FirenzeLogger logActivity = ActivityLogger.getLogger();   
	//Name of the folder grouping minor templates; set per tree type.
	private static String componentsMenu="Components";

	/**
	 * Decides whether makeTemplateMenu reads all report instances or only custom ones; this class
	 * uses only custom ones, and a subclass can override it to return true.
	 */
	protected boolean isAllInstances() {
		return false;
	}
	
	/**
	 * type is matched case-insensitively against four names; any other value returns a tree with
	 * no name, title or children set here. When addInstance is true, templates without matching
	 * instances are dropped. includeSLAEvents is read only for "Event Reports".
	 */
	public Tree makeReportTree(String type, boolean addInstance, boolean includeSLAEvents) {
		Tree tree = new Tree();

		if (type.equalsIgnoreCase("Application Reports")) {
			componentsMenu="Components";
			tree.setName("LongitudeReports");
			tree.setTitle("Longitude Reports");
			tree.setExpanded(true);
			tree.getKeyProperties().setProperty("type", "root");

			// Applications are copied and sorted by name so their menus appear alphabetically, and
			// only applications with monitored data collections get a menu.
			List orderedApps = new ArrayList(SolutionsManager.getSolutionAssets());
			Collections.sort(orderedApps, SolutionsManager.SOLUTION_ASSETS_NAME_COMPARATOR);

			for (Iterator appIter = orderedApps.iterator(); appIter.hasNext();) {
				SolutionAssets assets = (SolutionAssets)appIter.next();
				ReportAssets rptAssets = assets.getReportAssets();

				if (this.isAppCollected(assets)){
					this.addApplicationTemplates(tree, assets.getAppConfig().getName(), rptAssets,addInstance);
				}
			}
		} else if (type.equalsIgnoreCase("SLA Reports")) {
			// SLA trees group minor templates under "Service Conditions" instead of "Components".
			componentsMenu="Service Conditions";
			tree.setName("LongitudeSlaReports");
			tree.setTitle("Longitude SLA Reports");
			tree.setExpanded(true);
			tree.getKeyProperties().setProperty("type", "root");

			if (ReportManager.getSlaTemplates() != null && SlaManager.getInstance().isSLAs()) {
				this.addApplicationTemplates(tree, "Service Level Agreements", ReportManager.getSlaTemplates(),addInstance);
			}
		} else if (type.equalsIgnoreCase("Event Reports")) {

			componentsMenu="Components";
			tree.setName("LongitudeEventReports");
			tree.setTitle("Longitude Event Reports");
			tree.setExpanded(true);
			tree.getKeyProperties().setProperty("type", "root");

			List orderedApps = new ArrayList(SolutionsManager.getSolutionAssets());
			Collections.sort(orderedApps, SolutionsManager.SOLUTION_ASSETS_NAME_COMPARATOR);

			// The fixed groups come first, in this order: "Application Events", "Correlated
			// Events" and optionally "SLA Events". The per-application menus follow them.
			if (MonitoringController.getInstance().isMonitoredApps()) {
				this.addApplicationTemplatesByType(tree, "Application Events", ReportManager.getApplicationEventsTemplates(),type,addInstance);
			}

			if (ReportManager.getCorrelatedEventsTemplates() != null) {
				this.addApplicationTemplatesByType(tree, "Correlated Events", ReportManager.getCorrelatedEventsTemplates(),type,addInstance);
			}

			// A failed license lookup is logged and only the SLA Events group is skipped; the rest
			// of the tree is still built.
			try {
				if (includeSLAEvents) {
					if (LicenseManager.getLicense().getSlaEnabled() && ReportManager.getSLAEventsTemplates() != null && SlaManager.getInstance().isSLAs()) {
						this.addApplicationTemplatesByType(tree, "SLA Events", ReportManager.getSLAEventsTemplates(),type,addInstance);
					}
				}
			} catch (FirenzeException ex) {
				logErr.log("Unable to get license information", ex);
			}

			for (Iterator appIter = orderedApps.iterator(); appIter.hasNext();) {
				SolutionAssets assets = (SolutionAssets)appIter.next();
				ReportAssets rptAssets = assets.getReportAssets();

				if (this.isAppCollected(assets)) {
					String app = assets.getAppConfig().getName();
					// The WindowsEventLog application is labelled "Windows Events" here. The menu
					// path still comes from the templates' own application value once a template
					// is added.
					if (app.equalsIgnoreCase("WindowsEventLog")){
						app="Windows Events";
					}
					this.addApplicationTemplatesByType(tree, app, rptAssets,type,addInstance);
				}

			}
		} else if (type.equalsIgnoreCase("SLA Event Reports")) {

			componentsMenu="Components";
			tree.setName("LongitudeSLAEventReports");
			tree.setTitle("Longitude SLA Event Reports");
			tree.setExpanded(true);
			tree.getKeyProperties().setProperty("type", "root");

			try {
				if (LicenseManager.getLicense().getSlaEnabled() && ReportManager.getSLAEventsTemplates() != null && SlaManager.getInstance().isSLAs()) {
					this.addApplicationTemplatesByType(tree, "SLA Events", ReportManager.getSLAEventsTemplates(),type,addInstance);
				}
			} catch (FirenzeException ex) {
				logErr.log("Unable to get license information", ex);
			}
		}

		return tree;
	}

	/**
	 * An application counts as collected when MonitoringController returns a non-empty collection
	 * of monitored apps for its name.
	 */
	private boolean isAppCollected(SolutionAssets assets){
		Collection dataCollections = MonitoringController.getInstance().getMonitoredApps(assets.getAppConfig().getName());
		return !dataCollections.isEmpty();
	}

	/**
	 * A null type means only templates whose report type does not contain "Event" are kept.
	 */
	private void addApplicationTemplates(Tree tree, String application, ReportAssets rptAssets,boolean addInstance) {
		addApplicationTemplatesByType(tree,application,rptAssets,null,addInstance);
	}
	/**
	 * 
	 * @param tree tree the application menu is added to
	 * @param application what's shown
	 * @param rptAssets reportAssets
	 * @param reportType null or a non-event tree type keeps only non-event templates; "Event Reports" or "SLA Event Reports" keeps only event templates
	 * @param addInstance whether to include instances
	 */
	@SuppressWarnings({ "unchecked", "deprecation" })		
	private void addApplicationTemplatesByType(Tree tree, String application, ReportAssets rptAssets, String reportType,boolean addInstance) {

		Menu appMenu = new Menu();
		appMenu.setName(application);
		appMenu.setTitle(application);
		appMenu.getKeyProperties().setProperty("type", "application");
		appMenu.getKeyProperties().setProperty("name", application);
		// Starts as the display label but is overwritten by each added template's application. The
		// menu path therefore shows the last added template's real application, for example
		// "WindowsEventLog" rather than "Windows Events".
		String realApplication=application;

		appMenu.setExpanded(false);

		// Sorting and removing work on a copy, so iter.remove() below never touches the list held
		// by rptAssets.
		List sortedTemplates = new ArrayList(rptAssets.getReportTemplates());
		Collections.sort(sortedTemplates, new ReportTemplateComparator(componentsMenu));

		// Folders are keyed case-insensitively, so folder names "Disk" and "disk" share one menu.
		// Because it is a TreeMap, the folders are appended in alphabetical order.
		TreeMap componentFolders = new TreeMap(StringUtils.CASE_INSENSITIVE_COMPARATOR);
		for(Iterator iter = sortedTemplates.iterator(); iter.hasNext();) {
			ReportTemplate template = (ReportTemplate)iter.next();

			if (StringUtils.equalsNullSafe(template.getCategory(), "Hidden")) {
				iter.remove();
				continue;
			}
			// Event trees keep only templates whose report type contains "Event". Every other
			// tree, including a null reportType, keeps only templates whose report type is null or
			// lacks it. The match is on a substring, so a type such as "SlaEvent" counts as an
			// event.
			if(reportType!=null && (reportType.equalsIgnoreCase("Event Reports") || 
					reportType.equalsIgnoreCase("SLA Event Reports"))) {
				if(template.getReportType()==null||
						template.getReportType().indexOf("Event")==-1){

					iter.remove();
					continue;
				}
			} else if(template.getReportType()!=null && template.getReportType().indexOf("Event")!=-1) {
				iter.remove();
				continue;
			}
			Menu menu = appMenu;

			// A Minor template goes into the folder it names, or into the componentsMenu folder
			// when it names none. Other templates go directly under the application menu.
			if (StringUtils.equalsNullSafe(template.getCategory(), "Minor")) {
				if (template.getFolder() == null) {
					menu = (Menu)componentFolders.get(componentsMenu);
					if (menu == null) {						
						menu = makeFolder(componentsMenu);
						componentFolders.put(menu.getName(), menu);
					}
				} else {
					menu = (Menu)componentFolders.get(template.getFolder());
					if (menu == null) {
						menu = makeFolder(template.getFolder());
						componentFolders.put(menu.getName(), menu);
					}
				}					
			}

			Menu templateMenu = this.makeTemplateMenu(template,addInstance);
			// makeTemplateMenu returns null when instances were requested and none match, so such
			// templates are left out entirely.
			if(templateMenu != null) {
				menu.addChild(templateMenu);
				realApplication=template.getApplication();
				// Counts are added only to the immediate parent; folders pass their totals up to
				// the application menu in the loop below.
				updateCount(menu,templateMenu,"countB");
				updateCount(menu,templateMenu,"countAll");
			}			
		}

		// Folders are added after all direct templates, so they follow the templates in the menu,
		// and empty folders are dropped.
		for (Iterator iter = componentFolders.values().iterator(); iter.hasNext();) {
			Menu m = (Menu)iter.next();
			if (!m.getChildren().isEmpty()) {
				appMenu.addChild(m);
				updateCount(appMenu,m,"countB");
				updateCount(appMenu,m,"countAll");
			}
		}

		// An application with no visible templates gets no menu in the tree.
		if (!appMenu.getChildren().isEmpty()) {
			appMenu.getKeyProperties().setProperty("path", realApplication);
			tree.addChild(appMenu);
		}		
	}

	/**
	 * Counts are stored as strings in key properties, and a missing value counts as 0. For
	 * example, a menu countB of "2" plus a child countB of "3" stores "5". A non-numeric value
	 * throws NumberFormatException.
	 */
	private void updateCount(Menu menu,Menu templateMenu,String countName) throws NumberFormatException{
		Integer menuCountB= new Integer(0);
		Integer itemCountB= new Integer(0);
		
		if(menu.getKeyProperties().getProperty(countName)!=null) {
			menuCountB = new Integer(menu.getKeyProperties().getProperty(countName));
		}
		if(templateMenu.getKeyProperties().getProperty(countName)!=null) {
			itemCountB = new Integer(templateMenu.getKeyProperties().getProperty(countName));
		}
		Integer newCount = new Integer(menuCountB+itemCountB);
		menu.getKeyProperties().setProperty(countName, newCount.toString());
	}
	
	private Menu makeFolder(String folderName) {
		Menu componentsMenu = new Menu();
		componentsMenu.setName(folderName);

		componentsMenu.setTitle(folderName);
		componentsMenu.setExpanded(false);
		Properties props = componentsMenu.getKeyProperties();
		props.setProperty("type", "folder");

		return componentsMenu;
	}

	@SuppressWarnings({ "unchecked", "deprecation", "unused" })		
	private Menu makeTemplateMenu(ReportTemplate template, boolean addInstance) {
		Menu templateMenu = new Menu();
		templateMenu.setName(template.getName());
		templateMenu.setTitle(template.getDescription());
		templateMenu.setExpanded(false);		
		Properties props = templateMenu.getKeyProperties();
		props.setProperty("type", "template");
		props.setProperty("name", template.getName());
		// The path joins application and template name with '#', as in "App#Cpu"; instance paths
		// add a third segment.
		props.setProperty("path", template.getApplication()+"#"+template.getName());
		props.setProperty("displayOrder", template.getDisplayOrder());
		props.setProperty("displayReportOrder",template.getDisplayReportOrder());
		props.setProperty("customlevel", template.getCustomLevel());
		props.setProperty("readOnly", "true"); //Template itself is read-only.

		boolean foundInstance = false;
		if (addInstance) {
			ReportInstances instances = ReportManager.getReportInstances();
			if (!isAllInstances()) {
				instances = ReportManager.getCustomReportInstances();
			}
			// Instances are matched by template name and sorted case-insensitively by name; an
			// instance with a duplicate name replaces the earlier one.
			TreeMap sortedInstances = new TreeMap(StringUtils.CASE_INSENSITIVE_COMPARATOR);
			for (Iterator iter = instances.getReportInstance().iterator(); iter.hasNext();) {
				ReportInstance instance = (ReportInstance)iter.next();
				if (StringUtils.equalsNullSafe(instance.getReportTemplate(), template.getName())) {
					foundInstance = true;
					sortedInstances.put(instance.getName(), instance);
				}
			}

			// "defaultInstance" is taken out so it can be added first. countAll starts at the
			// remaining size and gains one for the default, so three matching instances including
			// the default give countAll 3. countB counts only instances whose batch flag is true.
			ReportInstance defaultInstance = (ReportInstance) sortedInstances.remove("defaultInstance");
			Integer countB=new Integer(0);
			Integer countAll=new Integer(sortedInstances.size());
			if (defaultInstance != null) {
				this.addInstanceMenuItem(template, templateMenu, defaultInstance);
				if(defaultInstance.getBatch()) {
					countB++;
				}
				countAll++;
			}
			for(Iterator iter = sortedInstances.values().iterator(); iter.hasNext();) {
				ReportInstance inst = (ReportInstance)iter.next();
				this.addInstanceMenuItem(template, templateMenu, inst);		
				if(inst.getBatch()) {
					countB++;
				}
			}
			templateMenu.getKeyProperties().setProperty("countB", countB.toString());
			templateMenu.getKeyProperties().setProperty("countAll", countAll.toString());
			
		}
		// With addInstance false the template node is returned with no instances or counts; with
		// addInstance true and no matches, null is returned.
		if (!foundInstance && addInstance) {
			return null;
		} else {
			templateMenu.setExpanded(false);
			return templateMenu;
		}
	}

	private void addInstanceMenuItem(ReportTemplate template, Menu templateMenu, ReportInstance instance) {
		MenuItem instanceMenu = new MenuItem();
		instanceMenu.setName(instance.getName());
		instanceMenu.setTitle(instanceMenu.getName());
		Properties props = instanceMenu.getKeyProperties();
		props.setProperty("type", "instance");
		props.setProperty("template", template.getName());
		props.setProperty("name", instance.getName());
		props.setProperty("path", template.getApplication()+"#"+template.getName()+"#"+instance.getName());
		props.setProperty("readOnly", instance.getReadOnly().toString());
		props.setProperty("batch", instance.getBatch().toString());
		// Unscheduled instances get an empty schedule description.
		props.setProperty("schDescription", (instance.getSchedule()!=null?instance.getSchedule().getName():""));
		// arcGroupsList holds whatever PrivilegeManager returns for this application, template and
		// instance.
		props.setProperty("arcGroupsList", PrivilegeManager.getArchivedReportGroupsByReport(template.getApplication(),
				template.getName(), instance.getName()));
		templateMenu.addChild(instanceMenu);
	}

	/**
	 * Constructs an instance and discards it without building any tree.
	 */
	public static void main(String[] args) {

		new ReportTreeActions();
	}
}
