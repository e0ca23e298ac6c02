/*
 * Drives the page that edits an existing collection's parameters and enabled flag. When
 * application, device, component and instance are all set, it clones the solution's collection for
 * that component and rebinds it to the monitored application. It then applies the form actions
 * (first load, add or remove a parameter) and publishes display flags, statistic name maps and two
 * statistics queries as request attributes. The first query is unfiltered and the second is
 * filtered by the form's parameters. A submit saves only when the filtered query produced a
 * response; otherwise, or on failure, the default page is shown again.
 */
package com.zalrador.firenze.webui.actions.admin.monitoring.datacollection;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.collector.CollectorProperties;
import com.zalrador.firenze.common.model.common.FirenzeCollection;
import com.zalrador.firenze.common.model.common.Parameter;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.Statistic;
import com.zalrador.firenze.common.model.consolidator.ConsolidatorCollection;
import com.zalrador.firenze.common.model.ss.GetStatisticsResponse;
import com.zalrador.firenze.common.model.webui.CollectionSettings;
import com.zalrador.firenze.common.model.webui.MonitoredApplication;
import com.zalrador.firenze.common.model.webui.StatisticsServer;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.ConsolidatorManager;
import com.zalrador.firenze.webui.controller.SSManager;
import com.zalrador.firenze.webui.controller.SolutionsManager;
import com.zalrador.firenze.webui.controller.consolidator.MonitoringController;
import com.zalrador.firenze.webui.forms.admin.monitoring.datacollection.ConfigureCollectionForm;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.util.Iterator;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ConfigureCollectionAction extends Action {
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res)
            throws Exception {
        ConfigureCollectionForm ccform = (ConfigureCollectionForm) form;
        if (ActionUtils.isCancel(req)) {
            return mapping.findForward("cancel");
        }

        // Stays true when any of the four key fields is blank, so a submit then goes straight to
        // the update call.
        boolean hasStatistics = true;

        if (!StringUtils.isNullString(ccform.getApplication()) && !StringUtils.isNullString(ccform.getManagedDevice()) &&
                !StringUtils.isNullString(ccform.getComponent()) && !StringUtils.isNullString(ccform.getInstance())) {

            ConsolidatorCollection collection = null;
            // The first collection whose component equals the form's component is cloned before
            // being rebound to the device and instance below.
            Iterator iter = SolutionsManager.getCollections(ccform.getApplication()).getConsolidatorCollection()
                    .iterator();
            while (iter.hasNext()) {
                ConsolidatorCollection col = (ConsolidatorCollection) iter.next();
                if (col.getCollection().getComponent().equals(ccform.getComponent())) {
                    collection = (ConsolidatorCollection) col.clone();
                    break;
                }
            }

            MonitoredApplication app = MonitoringController.getInstance().getMonitoredApp(ccform.getManagedDevice(),
                    ccform.getApplication(), ccform.getInstance());

            // Don't worry about what came in on the form as we are configuring
            // existing collection
            // and only parameters can change
            FirenzeCollection fc = collection.getCollection();
            fc.setApplication(app.getApplication());
            fc.setComponent(ccform.getComponent());
            fc.setManagedDevice(app.getManagedDevice());
            fc.setInstance(ccform.getInstance());
            fc.setProperties(app.getProperties());

            // Only the first load copies the saved settings into the form; later round-trips keep
            // what the user has edited.
            if (req.getParameter("firstLoad") != null) {
                // First load: initialize the form from the current collection settings
                CollectionSettings set = app.getCollectionSettings(ccform.getComponent());
                ccform.setParams(set.getParameters() != null ? set.getParameters().clone() : null);
                ccform.setProps(app.getProperties());
                ccform.setEnabled(set.getEnabled());
            }

            if (req.getParameter("addParameter") != null) {
                Parameter newParam = new Parameter();
                ccform.getParams().addParameter(newParam);
            }

            // A missing or non-numeric paramIndex is printed and ignored, leaving the parameter
            // list unchanged.
            if (req.getParameter("removeParameter") != null) {
                String paramIndex = req.getParameter("paramIndex");
                try {
                    int index = Integer.parseInt(paramIndex);
                    ccform.getParams().removeParameter(index);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            // Replaces the properties set on first load with the collection's properties, which
            // were assigned from the monitored application earlier in this method.
            ccform.setProps(collection.getCollection().getProperties());
            CollectorProperties props = SolutionsManager.getCollectorProperties(app.getApplication(),
                    ccform.getComponent());
            SolutionsManager.getApplicationConfig(ccform.getApplication());
            // A primary or required component is forced enabled and its parameters are hidden:
            // parameters show only for an Enumerated, non-required collection, and the enabled box
            // shows only for an optional one.
            boolean required = app.getCollectionSettings(ccform.getComponent()).getPrimary()
                    || MonitoringController.getInstance().isComponentRequired(ccform.getApplication(),
                            ccform.getComponent());
            boolean optional = MonitoringController.getInstance().isComponentOptional(ccform.getApplication(),
                    ccform.getComponent());
            boolean enumerated = props.getCollectionType().equals("Enumerated");

            if (required) {
                ccform.setEnabled(true);
            }
            req.setAttribute("showEnabled", new Boolean(optional));
            boolean showParams = enumerated && !required;
            req.setAttribute("showParameters", new Boolean(showParams));

            // Both maps ignore case, so statistics whose names differ only in case share one key
            // and the later one wins; "CPU" followed by "cpu" leaves one entry keyed "CPU" that
            // holds the second display name.
            TreeMap columnNamesMap = new TreeMap(StringUtils.CASE_INSENSITIVE_COMPARATOR);
            TreeMap columnDisplayNamesMap = new TreeMap(StringUtils.CASE_INSENSITIVE_COMPARATOR);
            for (Iterator it = props.getStatistics().getStatistic().iterator(); it.hasNext();) {
                Statistic s = (Statistic) it.next();
                columnNamesMap.put(s.getName(), s.getDisplayName());
                columnDisplayNamesMap.put(s.getDisplayName(), s.getName());
            }
            req.setAttribute("columnNamesMap", columnNamesMap);
            req.setAttribute("columnDisplayNamesMap", columnDisplayNamesMap);

            req.setAttribute("collectorProps", props);

            // Order matters: each call stores its parameters on the shared clone and republishes
            // it as the collection attribute, so after the second call both reflect the form's
            // filter.
            GetStatisticsResponse statistics = getStatistics(req, collection, null);
            GetStatisticsResponse filteredStatistics = getStatistics(req, collection, ccform.getParams());
            // A null result, as when the filtered query raised FirenzeException, blocks the save
            // below.
            if (filteredStatistics == null) {
                hasStatistics = false;
            }
            req.setAttribute("statistics", statistics);
            req.setAttribute("filteredStatistics", filteredStatistics);
        }

        String modifyStr = req.getParameter("MODIFY");
        Boolean modify;
        // A request parameter wins over an attribute set by an earlier action; any value other
        // than "true", in any case, means false, and with neither present the attribute stays
        // null.
        if (modifyStr == null) {
            modify = (Boolean) req.getAttribute("MODIFY");
        } else {
            modify = new Boolean(modifyStr.equalsIgnoreCase("true"));
        }
        req.setAttribute("MODIFY", modify);

        if (ActionUtils.isSubmit(req)) {
            try {
                // Saving and the success forward happen only with statistics; without them the
                // user sees the no-rows message and stays on the default page.
                if (hasStatistics) {
                    MonitoringController.getInstance().updateParametersAndSetCollectionEnabled(ccform.getApplication(),
                            ccform.getManagedDevice(), ccform.getInstance(), ccform.getComponent(), ccform.getParams(),
                            ccform.isEnabled());
                    ActionUtils.setStatus(req, "Parameters for collection updated successfully");
                    return mapping.findForward("success");
                }

                ActionUtils.setStatus(req, "There are no rows returned with this filter.");
            } catch (FirenzeException e) {
                ActionUtils.setError(req, e, "Unable to update parameters for collection");
                ActionUtils.setStatus(req, "Updating parameters for collection failed");
            }
        }
        return mapping.findForward("default");
    }

    /**
     * Looks up the statistics server for the collection's device, records its location on the
     * collection and asks it for statistics with params set on the collection, where null params
     * clears them. It returns null when the query throws FirenzeException, after setting the error
     * and status.
     */
    private GetStatisticsResponse getStatistics(HttpServletRequest req, ConsolidatorCollection col, Parameters params) {
        StatisticsServer agent = ConsolidatorManager.getAgentForDevice(col.getCollection().getManagedDevice());
        col.setAgent(agent.getLocation());
        req.setAttribute("collection", col);

        GetStatisticsResponse response = null;
        Parameters newParams = params;
        // Blank-named rows are dropped from a clone, so the form keeps them for editing while the
        // query gets only named ones; names a, empty and b send just a and b.
        if (newParams != null) {
            newParams = params.clone();
            // Make sure that there are no null parameter names
            for (Iterator it = newParams.getParameter().iterator(); it.hasNext();) {
                Parameter p = (Parameter) it.next();
                if (StringUtils.isNullString(p.getName())) {
                    it.remove();
                }
            }
        }
        try {
            col.getCollection().setParameters(newParams);
            response = SSManager.getStatistics(col.getCollection(), agent);
        } catch (FirenzeException e) {
            ActionUtils.setError(req, e, "Unable to get statistics");
            ActionUtils.setStatus(req, "Getting statistics failed");
        }
        return response;
    }
}
