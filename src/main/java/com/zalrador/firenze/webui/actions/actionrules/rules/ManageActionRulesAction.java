/*
 * Lists the stored action rules, meaning the names matching "Fze_AR_.+", which are the prefix
 * followed by at least one character. It puts the collection in the ACTIONRULES request attribute
 * and forwards to "default". isAdd and isShow both return false here, and subclasses such as
 * ListActionRulesAction override them.
 */
package com.zalrador.firenze.webui.actions.actionrules.rules;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.webui.actions.common.AbstractAction;
import com.zalrador.firenze.webui.controller.ActionRulesManager;

import java.util.Collection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ManageActionRulesAction extends AbstractAction {

	protected Boolean isAdd() {
		return false;
	}

	protected Boolean isShow() {
		return false;
	}

    public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) throws FirenzeException {

        // A lookup error is not caught here; it leaves execute as a FirenzeException.
        Collection ars = ActionRulesManager.listEventRules("Fze_AR_.+");
        request.setAttribute("ACTIONRULES", ars);
        return actionMapping.findForward("default");
    }
}
