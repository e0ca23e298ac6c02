/*
 * Entry action for the attribute pages. After the access check it puts every time zone ID known to
 * the Java runtime into the session under TIMEZONES, then forwards to modifyAttribute when any
 * managedDevices were selected and to default otherwise.
 */
package com.zalrador.firenze.webui.actions.admin.monitoring.attributes;

import com.zalrador.firenze.webui.controller.FunctionsManager;

import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.RedirectingActionForward;

/**
 * Extends the plain Struts Action, whereas the other attribute actions in this package extend
 * AbstractAction.
 */
public class ManageAttributesAction extends Action implements AttributesConstants {

    public ActionForward execute(ActionMapping actionMapping,
                                 ActionForm actionForm,
                                 HttpServletRequest httpServletRequest,
                                 HttpServletResponse httpServletResponse) {

        if (!FunctionsManager.isAllowedForPackage(this.getClass())) {
            return new RedirectingActionForward("/jsp/public/illegalAccess.jsp");
        }

        HttpSession session = httpServletRequest.getSession();
        
        TimeZone def = TimeZone.getDefault();
        String[] timeZones = TimeZone.getAvailableIDs();
        // ModifyAttributesAction later overwrites this same session key with
        // ActionUtils.getTimezoneList().
        session.setAttribute("TIMEZONES", timeZones);        

        String[] devices = httpServletRequest.getParameterValues("managedDevices");
        if (devices != null) {
            return actionMapping.findForward("modifyAttribute");
        } else {
            return actionMapping.findForward("default");
        }

    }

}
