/*
 * Fills the shared add/modify application form with the collection configuration an application
 * already has on a managed device, then runs the parent action in modify mode.
 */
package com.zalrador.firenze.webui.actions.admin.monitoring.datacollection;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.webui.controller.consolidator.MonitoringController;
import com.zalrador.firenze.webui.forms.admin.monitoring.datacollection.AddAppOnMdForm;
import com.zalrador.firenze.webui.model.CollectionConfig;
import com.zalrador.firenze.webui.utils.ActionUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ModifyAppOnMdAction extends AbstractModifyAppOnMdAction {

    public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm,
                                 HttpServletRequest req, HttpServletResponse res) {
        String managedDevices = req.getParameter(ManageApplicationsAction.PARAM_MDS);
        String application = req.getParameter(ManageApplicationsAction.PARAM_APP);
        String component = req.getParameter("component");

        AddAppOnMdForm form = (AddAppOnMdForm) actionForm;

        // The form is loaded from the consolidator only when "modifyAppProps" is present: per
        // component when a "component" parameter is given, otherwise for the whole application.
        if (req.getParameter("modifyAppProps") != null) {

            try {
                if (component == null) {
                    CollectionConfig[] cfg = MonitoringController.getInstance().getCollectorConfigs(managedDevices, application);
                    form.initForm(application, cfg);
                } else {
                    CollectionConfig[] cfg = MonitoringController.getInstance().getCollectorConfigs(managedDevices, application, component);
                    form.initForm(application, component, cfg);
                }
            } catch (FirenzeException e) {
                ActionUtils.setError(req, e, "Unable to load collection data from the consolidator");
                ActionUtils.setStatus(req, "Loading collection data from the consolidator failed");
                // A failed load records the error and leaves through the "cancel" forward without
                // running the parent action.
                return actionMapping.findForward("cancel");
            }
        }

        if (ActionUtils.isSubmit(req)) {
        }

        // Both the "modifyApp" attribute and the add flag must be set before super.execute, which
        // reads them to act as a modify instead of an add.
        req.setAttribute("modifyApp", Boolean.TRUE);
        super.setIsAdd(Boolean.FALSE);
        return super.execute(actionMapping, actionForm, req, res);
    }

    /**
     * Both hooks answer true for the parent action: this one for submitIfNotChanged, and
     * getDeleteOldInstances below.
     */
    public boolean submitIfNotChanged() {
        return true;
    }

    protected boolean getDeleteOldInstances() {
        return true;
    }
}
