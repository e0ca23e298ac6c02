/*
 * Builds the SLA dashboard page. After the permission check it applies a selected saved dashboard
 * configuration to the form and saves or deletes configurations on request. It then works out the
 * time range and fetches per-SLA status for the managed SLAs. Charts are rendered into a directory
 * for the session, and each chart's URI is attached to its SLA's status entry. Saved
 * configurations and the chart directory go through SlaDashboardManager, while status and time
 * ranges come from the SlaManager singleton. The form carries the managed SLA names between
 * requests, and the delete path returns early without building charts.
 */
package com.zalrador.firenze.webui.actions.admin.monitoring.sla;

import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.actions.common.AbstractAction;
import com.zalrador.firenze.webui.controller.FunctionsManager;
import com.zalrador.firenze.webui.controller.consolidator.SlaDashboardManager;
import com.zalrador.firenze.webui.controller.consolidator.SlaDashboardRunner;
import com.zalrador.firenze.webui.controller.consolidator.SlaManager;
import com.zalrador.firenze.webui.forms.admin.monitoring.sla.SlaDashboardForm;
import com.zalrador.firenze.webui.model.sla.Sla;
import com.zalrador.firenze.webui.model.sla.SlaDashboardConfig;
import com.zalrador.firenze.webui.model.sla.SlaStatusDashboard;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.RedirectingActionForward;

public class SlaDashboardAction extends AbstractAction {
    public SlaDashboardAction() {
    }

    public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest req, HttpServletResponse res) throws Exception {

        if (!FunctionsManager.isAllowedForPackage(this.getClass())) {
            return new RedirectingActionForward("/jsp/public/illegalAccess.jsp");
        }

        SlaDashboardForm form = (SlaDashboardForm) actionForm;
        // MANAGE is copied from the request, but a refresh replaces it with the managePage
        // parameter so the manage mode carries across a refresh.
        req.setAttribute("MANAGE", req.getParameter("MANAGE"));

        if (req.getParameter("refresh") != null)
            req.setAttribute("MANAGE", req.getParameter("managePage"));

        // wasDeleted is cleared so that only the delete branch of this request can set it.
        req.removeAttribute("wasDeleted");

        String timeFilter = getParamOrAttribute(req, "timeFilter");
        String refreshTimeout = getParamOrAttribute(req, "refreshTimeout");
        String back = getParamOrAttribute(req, "back");

        String configName = req.getParameter("configName");
        if (configName != null) {
            SlaDashboardConfig config = SlaDashboardManager.getSlaDashboardConfig(configName);
            // A config is applied only when it exists and formAction is changeConfig; otherwise
            // the name is still recorded as selected below.
            if ((config != null) && (req.getParameter("formAction").equalsIgnoreCase("changeConfig"))) {

                //Add the SLAs in the config to the managed ones.
                form.clearManagedDevices();
                // A config with no SLAs stands for all SLAs: every name known to the manager is
                // added and select-all is turned on.
                if (config.getSla() == null || config.getSla().isEmpty()) {
                    //all SLAs
                    if (SlaManager.getInstance().getSlaNamesList() != null && !SlaManager.getInstance().getSlaNamesList().isEmpty()) {
                        for (Object name : SlaManager.getInstance().getSlaNamesList()) {
                            form.addManagedDevice((String) name);
                        }
                    }
                    form.setSelectAll(true);
                }
                else {
                    for (Sla sla : config.getSla()) {
                        form.addManagedDevice(sla.getName());
                    }
                    form.setSelectAll(false);
                }
                form.setRefresh(config.getRefreshTime());
                form.setTimeFilter(config.getTimeFilter());

                // When a back request carries both refreshTimeout and timeFilter, those values
                // override the ones stored in the config.
                if (back != null && refreshTimeout != null && timeFilter != null) {
                    form.setRefresh(refreshTimeout);
                    form.setTimeFilter(timeFilter);
                }

                form.setDescription(config.getDescription());
            }

            req.setAttribute("selectedConfig", configName);
        }

        if (req.getParameter("formAction").equalsIgnoreCase("saveConfig")) {

            SlaDashboardConfig newConfig = null;
            String newName = form.getNewConfigName();

            // A non-blank new name creates and registers a fresh config; otherwise the currently
            // selected config is updated in place.
            if (!StringUtils.isWhiteSpace(newName)) {
                newConfig = new SlaDashboardConfig();
                newConfig.setName(newName);
                SlaDashboardManager.addSlaDashboardConfig(newConfig);
            }
            else {
                newConfig = SlaDashboardManager.getSlaDashboardConfig(form.getConfigName());
            }

            if (newConfig != null) {
                newConfig.setDescription(form.getDescription());
                newConfig.setRefreshTime(form.getRefresh());
                timeFilter = form.getTimeFilter();
                newConfig.setTimeFilter(timeFilter);
                newConfig.clearSlas();
                ArrayList<Sla> slaMds = new ArrayList<Sla>();

                // Each managed name becomes a bare Sla holding only its name.
                for (Object md : form.getManagedDevicesCollection()) {
                    Sla sla = new Sla();
                    sla.setName((String) md);
                    slaMds.add(sla);

                }
                newConfig.addAllSla(slaMds);

                // if all SLAs are selected then store the list as empty
                if (SlaManager.getInstance().getSlaNamesList().size() == slaMds.size()) {
                    newConfig.clearSlas();
                }

            }
            // Saving runs even when no config was found, writing out whatever the manager
            // currently holds.
            SlaDashboardManager.saveSlaDashboardConfig();

            if (newConfig != null) {
                req.setAttribute("selectedConfig", newConfig.getName());
                form.setConfigName(newConfig.getName());
                // The new-name field is cleared so that the next save updates this config instead
                // of creating another.
                form.setNewConfigName("");

                ActionUtils.setStatus(req, "SLA dashboard " + newConfig.getName() + " saved successfully");
            }
        }
        else if (req.getParameter("formAction").equalsIgnoreCase("deleteConfig")) {
            String oldName = req.getParameter("configName");
            if (oldName != null) {
                SlaDashboardConfig oldConfig = SlaDashboardManager.getSlaDashboardConfig(oldName);
                SlaDashboardManager.removeSlaDashboardConfig(oldConfig);
            }
            req.setAttribute("wasDeleted", "yes");
            req.setAttribute("slaDashboardConfigs", SlaDashboardManager.getSlaDashboardConfig());
            ActionUtils.setStatus(req, "SLA dashboard " + oldName + " removed successfully");
            // Delete returns before status and charts are built, showing the default view with the
            // refreshed config list.
            return actionMapping.findForward("default");
        }

        req.setAttribute("slaDashboardConfigs", SlaDashboardManager.getSlaDashboardConfig());

        // When neither the request nor a save supplied a filter, Today is used.
        if (timeFilter == null) timeFilter = "Today";

        String timeRange = SlaManager.getInstance().setTimeRange(timeFilter);
        // setTimeRange returns start and end joined by a semicolon; for example, "A;B" becomes
        // "From A To B".
        String tRange = "From ".concat(timeRange.split(";")[0]).concat(" To ").concat(timeRange.split(";")[1]);

        req.setAttribute("timeRange", tRange);
        req.setAttribute("timeFilter", timeFilter);

        if (form.getManagedDevices() != null && form.getManagedDevices().length > 0)
            req.setAttribute("managedDevices", form.getManagedDevices());

        Map slaStatusDashboardMap = new HashMap();

        // When managed SLAs are selected only those are fetched; otherwise the unfiltered overload
        // is used.
        if (form.getManagedDevicesCollection() != null && !form.getManagedDevicesCollection().isEmpty()) {
            slaStatusDashboardMap = SlaManager.getInstance().getSlaStatusDashboard(timeFilter, form.getManagedDevices());
        }
        else {
            slaStatusDashboardMap = SlaManager.getInstance().getSlaStatusDashboard(timeFilter);
        }

        //Delete the dir of dashboard if exists.
        String sessionId = req.getSession().getId();
        // The session's old chart directory is deleted and recreated so that charts from earlier
        // requests do not linger.
        SlaDashboardManager.deleteSlaDashboardDir(sessionId);

        File slaDir = SlaDashboardManager.createSlaDashboardDir(sessionId);
        SlaDashboardRunner runner = new SlaDashboardRunner(slaStatusDashboardMap, slaDir);
        runner.generateGraphsSummary();
        req.setAttribute("SLAGRAPHS_DIRECTORY", slaDir);

        File[] charts = slaDir.listFiles();

        // Chart file names are split on double underscores, and the first part is the key into the
        // status map. For example, "Web__avail.png" adds chart "avail.png" to the Web entry. Names
        // with three or four parts are left alone, and files whose key has no status entry are
        // skipped.
        for (int index = 0; index < charts.length; index++) {
            String fileName = charts[index].getName();
            String[] names = fileName.split("__");
            String uri = ActionUtils.getUriFromFile(charts[index]);

            SlaStatusDashboard slaDb = (SlaStatusDashboard) slaStatusDashboardMap.get(names[0]);
            if (slaDb != null) {
                if (names.length == 2) {
                    slaDb.addChartMap(names[1], uri);
                }  else if (names.length == 3 || names.length == 4) {
                    //Not needed for SLA
                }
            }
        }

        req.setAttribute("slaStatusDashboardMap", slaStatusDashboardMap);

        return actionMapping.findForward("default");
    }


}
