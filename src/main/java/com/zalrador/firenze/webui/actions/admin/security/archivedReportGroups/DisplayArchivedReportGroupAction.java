/*
 * Shows one archived report group and builds a tree of report instances that marks which ones
 * belong to it. The group is chosen by name, with an optional previous or next step through the
 * sorted group list. execute gets the sorted list from ListArchivedReportGroupsAction, picks the
 * group and its index, and sets previous and next flags as request attributes. makeReportTree
 * makes one menu per monitored application plus fixed event and SLA groups.
 * addApplicationTemplates fills each menu with batch instances of visible templates through
 * addInstanceMenuItem, which reports whether each instance is in the group. setupReportTree is
 * public so ModifyArchivedReportGroupAction can render the same tree for a group being edited.
 */
package com.zalrador.firenze.webui.actions.admin.security.archivedReportGroups;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.reports.ReportInstance;
import com.zalrador.firenze.common.model.reports.ReportInstances;
import com.zalrador.firenze.common.model.reports.ReportTemplate;
import com.zalrador.firenze.common.model.webui.ArchivedReportGroup;
import com.zalrador.firenze.common.model.webui.ArchivedReportGroupItem;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.FunctionsManager;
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
import java.util.List;
import java.util.ListIterator;
import java.util.Properties;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.RedirectingActionForward;

/**
 * DisplayArchivedReportGroupAction: Display an archived report group for the admin user.
 */
public class DisplayArchivedReportGroupAction extends Action {

    //-- Shared Variables --------------------------------------------------------------------------

    public static final String DIR_NEXT = "next";
    /**
     * DIR_NEXT and DIR_PREV are the values of the direction request parameter.
     */
    public static final String DIR_PREV = "previous";

    /**
     * Request attribute names; the two availability flags hold "yes" or null, so the page only has
     * to test whether they are present.
     */
    public static final String REQ_NEXT_AVAILABLE = "next";
    public static final String REQ_PREV_AVAILABLE = "prev";
    public static final String REQ_ARCHIVED_REPORT_GROUP = "archivedReportGroup";
    public static final String REQ_ARCHIVED_REPORT_GROUP_INDEX = "archivedReportGroupIndex";
    
    /**
     * Category name handed to ReportTemplateComparator when ordering the templates of each
     * application.
     */
    protected static final String COMPONENTS_MENU = "Components";

    //-- Action Methods ----------------------------------------------------------------------------

    public ActionForward execute(ActionMapping mapping,
                                 ActionForm actionForm,
                                 HttpServletRequest req,
                                 HttpServletResponse res) {
        // Callers without the package permission are redirected to the illegal access page
        // instead.
        if (FunctionsManager.isAllowedForPackage(getClass())) {

            // Obtain any request parameters
            String archivedReportGroupName = req.getParameter("name");
            String direction = req.getParameter("direction");

            // Try to obtain the sorted archived report group
            List sorted;
            try {
                // This call also stores the sorted list and the group-to-users map as request
                // attributes for the page.
                sorted = ListArchivedReportGroupsAction.buildSortedArchivedReportGroups(req);
            } catch (FirenzeException e) {
                ActionUtils.setError(req, e, "Error loading archived report groups list");
                ActionUtils.setStatus(req, "Loading archived report groups list failed");
                return mapping.findForward("error");
            }

            // Find the desired archived report group in the sorted archived report groups
            ArchivedReportGroup selectedArchivedReportGroup = null;
            int archivedReportGroupIndex = 0;
            // The for update moves the index only past items that don't match; break skips it, so
            // on a match the index is the match's position.
            for (ListIterator it = sorted.listIterator(); it.hasNext(); archivedReportGroupIndex++) {
                ArchivedReportGroup archivedReportGroup = (ArchivedReportGroup) it.next();
                if (archivedReportGroup.getName().equals(archivedReportGroupName)) {
                    // After next() the cursor sits just past the match, so the first previous()
                    // returns the match itself and the second returns the item before it. Example:
                    // a match at index 2 selects the item at index 1 and sets the index to 1.
                    if ((direction != null) && (direction.equals(DIR_PREV)) && it.hasPrevious()) {
                        // Get previous
                        selectedArchivedReportGroup = (ArchivedReportGroup) it.previous();
                        if (it.hasPrevious()) {
                            // Get previous again
                            selectedArchivedReportGroup = (ArchivedReportGroup) it.previous();
                        }
                        archivedReportGroupIndex--;
                    } else if ((direction != null) && (direction.equals(DIR_NEXT)) && it.hasNext()) {
                        // Get next
                        selectedArchivedReportGroup = (ArchivedReportGroup) it.next();
                        archivedReportGroupIndex++;
                    } else {
                        // A missing or unknown direction, or no neighbour in that direction, keeps
                        // the matched group.
                        selectedArchivedReportGroup = archivedReportGroup;
                    }
                    break;
                }
            }
            // Reached when the name is absent or matches no group; get(0) needs at least one group
            // in the list.
            if (selectedArchivedReportGroup == null) {
                // Just choose the first one since that is easy to get
                selectedArchivedReportGroup = (ArchivedReportGroup) sorted.get(0);
                archivedReportGroupIndex = 0;
            }

            req.setAttribute(REQ_ARCHIVED_REPORT_GROUP, selectedArchivedReportGroup);
            req.setAttribute(REQ_ARCHIVED_REPORT_GROUP_INDEX, new Integer(archivedReportGroupIndex));
            // Example with three groups: index 0 sets only next, index 2 sets only prev, and index
            // 1 sets both.
            req.setAttribute(REQ_PREV_AVAILABLE, (archivedReportGroupIndex > 0) ? "yes" : null);
            req.setAttribute(REQ_NEXT_AVAILABLE, (archivedReportGroupIndex < (sorted.size() - 1)) ? "yes" : null);

            // Build the report tree
            setupReportTree(selectedArchivedReportGroup, req, true);

            return mapping.findForward("success");
        }

        return new RedirectingActionForward("/jsp/public/illegalAccess.jsp");
    }

    /**
     * Stores the built tree as the reportTree request attribute; isExpanded applies to the
     * application menus, while the root is always expanded.
     */
    public void setupReportTree(ArchivedReportGroup archivedReportGroup, HttpServletRequest req, boolean isExpanded) {
        Tree reportTree = makeReportTree(archivedReportGroup, isExpanded);
        req.setAttribute("reportTree", reportTree);
    }
    
    private Tree makeReportTree(ArchivedReportGroup selectedArchivedReportGroup, boolean isExpanded) {
        Tree tree = new Tree();
        tree.setName("LongitudeReportsInGroup");
        tree.setTitle("Longitude Reports");
        tree.setExpanded(true);
        tree.getKeyProperties().setProperty("type", "root");

        // Sorts a copy by name, so the manager's collection keeps its order.
        ArrayList orderedApps = new ArrayList(SolutionsManager.getSolutionAssets());
        Collections.sort(orderedApps, SolutionsManager.SOLUTION_ASSETS_NAME_COMPARATOR);
        
        for(Iterator it = orderedApps.iterator(); it.hasNext();) {
            SolutionAssets assets = (SolutionAssets) it.next();
            ReportAssets rptAssets = assets.getReportAssets();
            // Only applications with at least one monitored data collection get a menu.
            if(isAppCollected(assets)) {
                addApplicationTemplates(tree, assets.getAppConfig().getName(), rptAssets, selectedArchivedReportGroup, isExpanded);
            }
        }

        // The fixed groups follow the applications in this order. The SLA, correlated events and
        // SLA events sets are skipped when null, but application events is always added.
        if(ReportManager.getSlaTemplates() != null) {
            addApplicationTemplates(tree, "Service Level Agreements", ReportManager.getSlaTemplates(), selectedArchivedReportGroup, isExpanded);
        }
        addApplicationTemplates(tree, "Application Events", ReportManager.getApplicationEventsTemplates(), selectedArchivedReportGroup, isExpanded);
        if(ReportManager.getCorrelatedEventsTemplates() != null) {
            addApplicationTemplates(tree, "Correlated Events", ReportManager.getCorrelatedEventsTemplates(), selectedArchivedReportGroup, isExpanded);
        }
        if(ReportManager.getSLAEventsTemplates() != null) {
            addApplicationTemplates(tree, "SLA Events", ReportManager.getSLAEventsTemplates(), selectedArchivedReportGroup, isExpanded);
        }

        // addApplicationTemplates attaches only non-empty menus, so emptyTree ends up false
        // exactly when some menu was added.
        tree.getKeyProperties().setProperty("emptyTree", "true");
        for (Iterator iter = tree.getChildren().iterator(); iter.hasNext();) {
            Menu appMenu = (Menu) iter.next();
            if (appMenu.getChildren().size() > 0) {
                tree.getKeyProperties().setProperty("emptyTree", "false");
                break;
            }
        }
        
        return tree;
    }
    
    /**
     * True when the monitoring controller returns a non-empty collection of monitored data for the
     * application's name.
     */
    private static boolean isAppCollected(SolutionAssets assets) {
        Collection dataCollections = MonitoringController.getInstance().getMonitoredApps(assets.getAppConfig().getName());
        return !dataCollections.isEmpty();
    }

    /**
     * Builds one application menu of batch-instance items. The menu is attached only when it has
     * children, and it is flagged by whether all or some of those items are in the group.
     */
    protected void addApplicationTemplates(Tree tree, String application, ReportAssets rptAssets,
            ArchivedReportGroup selectedArchivedReportGroup, boolean isExpanded) {
        Menu appMenu = new Menu();
        appMenu.setName(application);
        appMenu.setTitle(application);
        appMenu.getKeyProperties().setProperty("type", "application");
        appMenu.getKeyProperties().setProperty("name", application);
        appMenu.setExpanded(isExpanded);

        // Works on a copy, so removing hidden templates below leaves rptAssets unchanged.
        ArrayList sortedTemplates = new ArrayList(rptAssets.getReportTemplates());
        Collections.sort(sortedTemplates, new ReportTemplateComparator(COMPONENTS_MENU));

        int numChildrenInGroup=0;
        for (Iterator iter = sortedTemplates.iterator(); iter.hasNext();) {
            ReportTemplate template = (ReportTemplate) iter.next();
            // Templates in the Hidden category contribute no items.
            if (StringUtils.equalsNullSafe(template.getCategory(), "Hidden")) {
                iter.remove();
                continue;
            }

            // Find and sort instances of the report.
            ReportInstances instances = ReportManager.getReportInstances();
            // Keys are case-insensitive: names that differ only in case collapse to one entry, the
            // later instance wins, and iteration runs alphabetically ignoring case.
            TreeMap sortedInstances = new TreeMap(StringUtils.CASE_INSENSITIVE_COMPARATOR);
            for (Iterator it = instances.getReportInstance().iterator(); it.hasNext();) {
                ReportInstance instance = (ReportInstance) it.next();
                if (StringUtils.equalsNullSafe(instance.getReportTemplate(), template.getName())) {
                    sortedInstances.put(instance.getName(), instance);
                }
            }

            // Add the default instance first if it exists.
            ReportInstance defaultInstance = (ReportInstance) sortedInstances.remove("defaultInstance");
            // The removal uses the same case-insensitive comparator, so the default instance is
            // listed first and is not repeated in the loop below.
            if (defaultInstance != null) {
                if(addInstanceMenuItem(template, appMenu, defaultInstance, selectedArchivedReportGroup)) {
                    numChildrenInGroup++;
                }
            }

            // Add the rest of the instances sorted by name
            for (Iterator it = sortedInstances.values().iterator(); it.hasNext();) {
                ReportInstance inst = (ReportInstance) it.next();
                if(addInstanceMenuItem(template, appMenu, inst, selectedArchivedReportGroup)) {
                    numChildrenInGroup++;
                }
            }
        }
        if (!appMenu.getChildren().isEmpty()) {
            tree.addChild(appMenu);
            // Example: four items with all four in the group set allChildrenInGroup; two in the
            // group set someChildrenInGroup; none sets neither flag.
            if (appMenu.getChildren().size() == numChildrenInGroup) {
                appMenu.getKeyProperties().setProperty("allChildrenInGroup", "true");
            } else {
                if (numChildrenInGroup > 0) {
                    appMenu.getKeyProperties().setProperty("someChildrenInGroup", "true");
                }
            }
        }
    }

    /**
     * Adds a folder item for a batch instance directly under the given menu, here the application
     * menu, and returns whether the instance is in the group. Non-batch instances add nothing and
     * return false, so the caller does not count them.
     */
    private boolean addInstanceMenuItem(ReportTemplate template, Menu templateMenu, ReportInstance instance, ArchivedReportGroup selectedArchivedReportGroup) {
        if (instance.getBatch()) {
            Menu instanceMenu = new Menu();
            instanceMenu.setName(template.getDescription() + " " + instance.getName());
            instanceMenu.setTitle(instanceMenu.getName());
            instanceMenu.setExpanded(false);

            Properties props = instanceMenu.getKeyProperties();
            props.setProperty("type", "folder");
            props.setProperty("application", template.getApplication());
            props.setProperty("template", template.getName());
            props.setProperty("name", instance.getName());
            props.setProperty("readOnly", instance.getReadOnly().toString());
            
            ArchivedReportGroupItem item = new ArchivedReportGroupItem();
            item.setApplication(template.getApplication());
            item.setTemplate(template.getName());
            item.setInstance(instance.getName());
            // Membership compares a probe item with the same application, template and instance,
            // using ArchivedReportGroupItem equality. A group named admin counts every item as
            // included.
            boolean inGroup = selectedArchivedReportGroup.getArchivedReportGroupItem().contains(item) || StringUtils.equalsNullSafe(selectedArchivedReportGroup.getName(), "admin");
            props.setProperty("inGroup", ""+inGroup);
            
            templateMenu.addChild(instanceMenu);
            return inGroup;
        } else {
            return false;
        }
    }
    
}
