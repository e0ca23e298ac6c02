/*
 * Read-only variant of the SLA add/edit flow. It reuses the parent action's screen handling but
 * reports itself as a show rather than an add. On the first hit it loads the named SLA into the
 * form, and it lets the user open a copy of one service condition. Each handler returns the name
 * of the screen to go to next.
 */
package com.zalrador.firenze.webui.actions.admin.monitoring.sla;

import com.zalrador.firenze.webui.controller.consolidator.SlaManager;
import com.zalrador.firenze.webui.forms.admin.monitoring.sla.ModifySlaForm;
import com.zalrador.firenze.webui.model.sla.UserServiceCondition;
import com.zalrador.firenze.webui.model.sla.UserServiceLevelAgreement;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionMapping;

public class ShowSlaAction extends AddSlaAction {

    protected Boolean isAdd() {
        return Boolean.FALSE;
    }

    protected Boolean isShow() {
        return Boolean.TRUE;
    }

    //first time actions
    protected String doFirstHitActions(ActionMapping mapping, ModifySlaForm form, HttpServletRequest req, HttpServletResponse res) {

        String slaName = req.getParameter("slaName");

        // The SLA is looked up by the slaName request parameter and placed on the form, together
        // with all templates for the default screen.
        UserServiceLevelAgreement sla = SlaManager.getInstance().getSla(slaName);

        resetRealCluster(sla);

        form.setSla(sla);

        req.setAttribute("allTemplates", SlaManager.getInstance().getAllTemplates());

        return "default";

    }

    //controller in the default screen
    protected String doDefaultScreenActions(ActionMapping mapping, ModifySlaForm form, HttpServletRequest req, HttpServletResponse res) {

        if (req.getParameter("action_done") != null) {
            return "done";
        }

        if (req.getParameter("action_showSc") != null) {

            //Show a copy of the selected User Service Condition
            UserServiceCondition temp = null;
            try {
                // Cloning means the condition screen works on a copy, so what is shown there is
                // separate from the SLA held in the form; the index comes from the form's
                // tempScIndex.
                temp = (UserServiceCondition) form.getSla().getUserServiceConditionByIndex(form.getTempScIndex()).clone();
            } catch (CloneNotSupportedException ex) {

            }
            form.setTempSc(temp);
            form.setTempScNew(false);
            req.setAttribute("SC_ADD", Boolean.TRUE);

            // Only the templates for the copied condition's application are offered.
            req.setAttribute("templateList", com.zalrador.firenze.webui.controller.consolidator.SlaManager.getInstance().getTemplateList(temp.getApplication()));

            return "serviceCondition";
        }

        return "default";
    }

    //controller in the Service Condition screen
    protected String doScScreenActions(ActionMapping mapping, ModifySlaForm form, HttpServletRequest req, HttpServletResponse res) {
        form.getTempSc();

        // Any action from the condition screen returns to the default screen.
        return "default";
    }
}
