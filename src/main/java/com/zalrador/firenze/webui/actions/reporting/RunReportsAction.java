/*
 * Builds a navigation tree of report templates grouped by application, with each template's saved
 * instances as leaves, and hands it to the default view together with a customize flag. Every node
 * carries key properties: "type" (root, application, template or instance) plus names, and on
 * instances the owning template. makeReportTree gathers the distinct application names, and each
 * application menu scans all templates. Each template menu scans all instances, matching on the
 * template name. Nodes are sorted by title once the tree is complete.
 */
package com.zalrador.firenze.webui.actions.reporting;

import com.zalrador.firenze.common.model.reports.ReportInstance;
import com.zalrador.firenze.common.model.reports.ReportInstances;
import com.zalrador.firenze.common.model.reports.ReportTemplate;
import com.zalrador.firenze.common.model.reports.ReportTemplates;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.ReportManager;
import com.zalrador.firenze.webui.model.Menu;
import com.zalrador.firenze.webui.model.MenuItem;
import com.zalrador.firenze.webui.model.Tree;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RunReportsAction extends Action {

    /**
     * Protected so subclasses can override it; the value reaches the page as the isCustomize
     * request attribute.
     */
    protected Boolean isCustomize() {
        return Boolean.FALSE;
    }

    public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest req, HttpServletResponse res) {
        Tree reportTree = makeReportTree();
        req.setAttribute("reportTree", reportTree);
        req.setAttribute("isCustomize", isCustomize());

        return actionMapping.findForward("default");
    }

    private Tree makeReportTree() {
        Tree tree = new Tree();
        tree.setName("LongitudeReports");
        tree.setTitle("Longitude Reports");
        tree.setExpanded(true);
        tree.getKeyProperties().setProperty("type", "root");

        ReportTemplates templates = ReportManager.getReportTemplates();

        // A HashSet gives each application one menu even when several templates share it, but its
        // iteration order is unspecified, which the later title sort compensates for.
        HashSet applicationNames = new HashSet();
        for(Iterator it = templates.getReportTemplate().iterator(); it.hasNext();) {
            ReportTemplate template = (ReportTemplate)it.next();
            applicationNames.add(template.getApplication());
        }

        for(Iterator it = applicationNames.iterator(); it.hasNext();) {
            String appName = (String)it.next();
            addApplicationTemplates(tree, templates, appName);
        }

        // Applied after every node is added, so the page's order does not depend on HashSet
        // iteration.
        tree.sortNodesByTitle();

        return tree;
    }

    private void addApplicationTemplates(Tree tree, ReportTemplates templates, String application) {
        Menu appMenu = new Menu();
        tree.addChild(appMenu);

        appMenu.setName(application);
        appMenu.setTitle(application);
        appMenu.getKeyProperties().setProperty("type", "application");
        appMenu.getKeyProperties().setProperty("name", application);
        appMenu.setExpanded(true);

        // add the application's templates
        for(Iterator it = templates.getReportTemplate().iterator(); it.hasNext();) {
            ReportTemplate template = (ReportTemplate)it.next();
            if(StringUtils.equalsNullSafe(template.getApplication(), application)) {
                addTemplateInstances(appMenu, template);
            }
        }
    }

    /**
     * A template menu is named by the template name but titled by its description, and always
     * marked readOnly "true". Instances are attached when their template name equals this
     * template's name, and are titled with their own name. Their readOnly and batch properties
     * come from the instance's flags.
     */
    private void addTemplateInstances(Menu appMenu, ReportTemplate template) {

        Menu templateMenu = new Menu();
        templateMenu.setName(template.getName());
        templateMenu.setTitle(template.getDescription());
        templateMenu.setExpanded(true);
        appMenu.addChild(templateMenu);

        Properties props = templateMenu.getKeyProperties();
        props.setProperty("type", "template");
        props.setProperty("name", template.getName());
        props.setProperty("readOnly", "true");

        ReportInstances instances = ReportManager.getReportInstances();
        for(Iterator it = instances.getReportInstance().iterator(); it.hasNext();) {
            ReportInstance instance = (ReportInstance)it.next();
            if(StringUtils.equalsNullSafe(instance.getReportTemplate(), template.getName())) {
                MenuItem instanceMenu = new MenuItem();
                instanceMenu.setName(instance.getName());
                instanceMenu.setTitle(instanceMenu.getName());

                props = instanceMenu.getKeyProperties();
                props.setProperty("type", "instance");
                props.setProperty("template", template.getName());
                props.setProperty("name", instance.getName());
                props.setProperty("readOnly", instance.getReadOnly().toString());
                props.setProperty("batch", instance.getBatch().toString());
                templateMenu.addChild(instanceMenu);
            }
        }
    }

}
