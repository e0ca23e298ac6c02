/*
 * Lists the stored correlated events, meaning the names matching "Fze_CE_.+", under the
 * ACTIONRULES request attribute and forwards to "default". Before listing, it checks
 * FunctionsManager.isAllowedForPackage for this class and redirects to the illegal-access page
 * when the check fails. isAdd and isShow both return false here, and ListCorrelatedEventsAction
 * overrides them.
 */
package com.zalrador.firenze.webui.actions.actionrules.rules;

import com.zalrador.firenze.webui.actions.common.AbstractAction;
import com.zalrador.firenze.webui.controller.ActionRulesManager;
import com.zalrador.firenze.webui.controller.FunctionsManager;

import java.util.Collection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.RedirectingActionForward;

/**
 * Lists the existing correlated events.
 */
public class ManageCorrelatedEventsAction extends AbstractAction {

	protected Boolean isAdd() {
		return false;
	}

	protected Boolean isShow() {
		return false;
	}

    public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

    	// The check runs before any lookup, so a denied request never reaches ActionRulesManager.
    	if (!FunctionsManager.isAllowedForPackage(this.getClass())) {
			return new RedirectingActionForward("/jsp/public/illegalAccess.jsp");
		}

        Collection ars = ActionRulesManager.listEventRules("Fze_CE_.+");
        request.setAttribute("ACTIONRULES", ars);
        return actionMapping.findForward("default");
    }
}
