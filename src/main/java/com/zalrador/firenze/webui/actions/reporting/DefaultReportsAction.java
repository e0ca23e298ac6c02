/*
 * Builds the navigation tree of non-event report templates and their saved instances, then passes
 * it to the "default" forward as request attributes. makeReportTree adds one section per solution,
 * sorted by name, whose application has monitored data collections. In each section,
 * addApplicationTemplates keeps only non-hidden templates whose report type is null or lacks
 * "Event" and groups "Minor" templates into folders. makeTemplateMenu then lists each template's
 * instances, default instance first. Empty templates, folders and sections are left out, and
 * DefaultSlaReportsAction reuses this section building through the protected methods.
 */
package com.zalrador.firenze.webui.actions.reporting;

import com.zalrador.firenze.common.model.reports.ReportInstance;
import com.zalrador.firenze.common.model.reports.ReportInstances;
import com.zalrador.firenze.common.model.reports.ReportTemplate;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.ReportManager;
import com.zalrador.firenze.webui.controller.SolutionsManager;
import com.zalrador.firenze.webui.controller.consolidator.MonitoringController;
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
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DefaultReportsAction extends Action {

    protected static final String COMPONENTS_MENU = "Components";

    /**
     * Published to the view as "isCustomize"; protected so a subclass such as
     * DefaultSlaReportsAction can override it.
     */
    protected Boolean isCustomize() {
        return Boolean.FALSE;
    }

    /**
     * Folder for "Minor" templates that name none; read through this method so
     * DefaultSlaReportsAction can supply its own name.
     */
    protected String getDefaultFolder() {
        return COMPONENTS_MENU;
    }

    public ActionForward execute(
            ActionMapping pActionMapping,
            ActionForm pActionForm,
            HttpServletRequest req,
            HttpServletResponse res) throws Exception {

        long time = System.currentTimeMillis();

        // Built on every request through the overridable makeReportTree, so a subclass can change
        // the tree without changing execute.
        Tree reportTree = makeReportTree();

        req.setAttribute("reportTree", reportTree);
        req.setAttribute("isCustomize", isCustomize());

        return pActionMapping.findForward("default");
    }

    protected Tree makeReportTree() {
        Tree tree = new Tree();
        tree.setName("LongitudeReports");
        tree.setTitle("Longitude Reports");
        tree.setExpanded(true);
        tree.getKeyProperties().setProperty("type", "root");
        // A sorted copy, so sections appear in SOLUTION_ASSETS_NAME_COMPARATOR order and the
        // manager's collection is untouched.
        ArrayList orderedApps = new ArrayList(SolutionsManager.getSolutionAssets());
        Collections.sort(orderedApps, SolutionsManager.SOLUTION_ASSETS_NAME_COMPARATOR);


        Iterator it = orderedApps.iterator();
        while (it.hasNext()) {
            SolutionAssets assets = (SolutionAssets) it.next();

            ReportAssets rptAssets = assets.getReportAssets();

            // Only solutions with monitored data collections get a section, and the application
            // name is used unchanged as the section name.
            if (isAppCollected(assets)) {
                addApplicationTemplates(tree, assets.getAppConfig().getName(), rptAssets);
            }
        }

        return tree;
    }

    /**
     * A solution counts as collected when the monitoring controller returns a non-empty collection
     * for its application name.
     */
    private boolean isAppCollected(SolutionAssets assets) {
        Collection dataCollections = MonitoringController.getInstance().getMonitoredApps(assets.getAppConfig().getName());

        return !dataCollections.isEmpty();
    }

    /**
     * Builds a collapsed section and adds it to the tree only when something survived the
     * filtering. Direct template nodes come first, then non-empty folders in the folder map's key
     * order.
     */
    protected void addApplicationTemplates(Tree tree, String application, ReportAssets rptAssets) {

        Menu appMenu = new Menu();
        appMenu.setName(application);
        appMenu.setTitle(application);
        appMenu.getKeyProperties().setProperty("type", "application");
        appMenu.getKeyProperties().setProperty("name", application);
        appMenu.setExpanded(false);

        // A working copy, so the removals below do not touch rptAssets.
        ArrayList sortedTemplates = new ArrayList(rptAssets.getReportTemplates());

        // The comparator gets this class's "Components" constant even when called from
        // DefaultSlaReportsAction, because a static field of the same name in a subclass hides
        // this one rather than overriding it.
        Collections.sort(sortedTemplates, new ReportTemplateComparator(COMPONENTS_MENU));

        Map componentFolders = new TreeMap(StringUtils.CASE_INSENSITIVE_COMPARATOR);

        ReportTemplate template;
        Menu menu;
        for (Iterator iter = sortedTemplates.iterator(); iter.hasNext();) {
            template = (ReportTemplate)iter.next();

            if (StringUtils.equalsNullSafe(template.getCategory(), "Hidden")) {
                iter.remove();
                continue;
            }

            // The inverse of the event tree's filter: a type containing "Event", such as
            // "EventSummary", is dropped, while a null type is kept.
            if (template.getReportType() != null && template.getReportType().indexOf("Event") != -1) {
                iter.remove();
                continue;
            }

            menu = appMenu;

            // A "Minor" template goes into the folder it names, or into getDefaultFolder() when
            // its folder is null; other categories attach straight to the section.
            if (StringUtils.equalsNullSafe(template.getCategory(), "Minor")) {
                if (template.getFolder() == null) {
                    menu = (Menu)componentFolders.get(getDefaultFolder());
                    if (menu == null) {
                        menu = makeFolder(getDefaultFolder());
                        componentFolders.put(menu.getName(), menu);
                    }
                }
                else {
                    menu = (Menu)componentFolders.get(template.getFolder());
                    if (menu == null) {
                        menu = makeFolder(template.getFolder());
                        componentFolders.put(menu.getName(), menu);
                    }
                }
            }

            // A null result means no saved instance uses this template, so the template is not
            // shown.
            Menu templateMenu = makeTemplateMenu(template);
            if (templateMenu != null) {
                menu.addChild(templateMenu);
            }
        }

        // Folders whose templates all lacked instances stay empty and are skipped.
        for (Iterator it = componentFolders.values().iterator(); it.hasNext();) {
            Menu m = (Menu)it.next();
            if (!m.getChildren().isEmpty()) {
                appMenu.addChild(m);
            }
        }

        if (!appMenu.getChildren().isEmpty()) {
            tree.addChild(appMenu);
        }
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

    /**
     * Collects the instances whose report template equals the template name into a map ordered by
     * StringUtils.CASE_INSENSITIVE_COMPARATOR. It emits "defaultInstance" first and the rest in
     * map order, and returns null when none matched. Properties.setProperty rejects nulls, so the
     * display orders and custom level must be set.
     */
    private Menu makeTemplateMenu(ReportTemplate template) {
        String folderName = null;

        Menu templateMenu = new Menu();
        templateMenu.setName(template.getName());
        templateMenu.setTitle(template.getDescription());
        templateMenu.setExpanded(false);
        Properties props = templateMenu.getKeyProperties();
        props.setProperty("type", "template");
        props.setProperty("name", template.getName());
        props.setProperty("displayOrder", template.getDisplayOrder());
        props.setProperty("displayReportOrder", template.getDisplayReportOrder());
        props.setProperty("customlevel", template.getCustomLevel());
        props.setProperty("readOnly", "true");

        boolean foundInstance = false;
        ReportInstances instances = ReportManager.getReportInstances();
        Map sortedInstances = new TreeMap(StringUtils.CASE_INSENSITIVE_COMPARATOR);
        for (Iterator it = instances.getReportInstance().iterator(); it.hasNext();) {
            ReportInstance instance = (ReportInstance)it.next();

            if (StringUtils.equalsNullSafe(instance.getReportTemplate(), template.getName())) {
                foundInstance = true;
                // When names compare equal under the comparator, only the last instance seen is
                // kept.
                sortedInstances.put(instance.getName(), instance);
            }
        }

        // Removing the default instance from the map first keeps it from being listed twice.
        ReportInstance defaultInstance = (ReportInstance)sortedInstances.remove("defaultInstance");
        if (defaultInstance != null) {
            addInstanceMenuItem(template, templateMenu, defaultInstance);
        }

        for (Iterator it = sortedInstances.values().iterator(); it.hasNext();) {
            ReportInstance inst = (ReportInstance)it.next();
            addInstanceMenuItem(template, templateMenu, inst);
        }

        if (foundInstance) {
            templateMenu.setExpanded(false);
            return templateMenu;
        }
        else {
            return null;
        }
    }

    /**
     * getReadOnly and getBatch are dereferenced, so both must be non-null; the title repeats the
     * instance name.
     */
    private void addInstanceMenuItem(ReportTemplate template, Menu templateMenu, ReportInstance instance) {
        MenuItem instanceMenu = new MenuItem();
        instanceMenu.setName(instance.getName());
        instanceMenu.setTitle(instanceMenu.getName());
        Properties props = instanceMenu.getKeyProperties();
        props.setProperty("type", "instance");
        props.setProperty("template", template.getName());
        props.setProperty("name", instance.getName());
        props.setProperty("readOnly", instance.getReadOnly().toString());
        props.setProperty("batch", instance.getBatch().toString());
        templateMenu.addChild(instanceMenu);
    }

}
