/*
 * Shows the stored attributes of the selected computers and, optionally, of one computer picked
 * from them. execute checks access, then loads one Attribute per name in managedDevices, after
 * duplicates are removed, into ATTRIBUTESCOMPUTERSLIST. It loads the managedDevice selection into
 * ATTRIBUTE, and then either closes the view on Done or forwards to the default page.
 */
package com.zalrador.firenze.webui.actions.admin.monitoring.attributes;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.actions.common.AbstractAction;
import com.zalrador.firenze.webui.controller.FunctionsManager;
import com.zalrador.firenze.webui.controller.MDAttributeManager;
import com.zalrador.firenze.webui.model.Attribute;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.RedirectingActionForward;

public class DisplayAttributesAction extends AbstractAction implements AttributesConstants {

    public ActionForward execute(ActionMapping actionMapping,
                                 ActionForm actionForm,
                                 HttpServletRequest request,
                                 HttpServletResponse response) {

        // Callers not allowed for this package are redirected to the illegal access page.
        if (!FunctionsManager.isAllowedForPackage(this.getClass())) {
            return new RedirectingActionForward("/jsp/public/illegalAccess.jsp");
        }

        Attribute attribute = null;
        Attribute attributeSet = null;
        ActionErrors errors = new ActionErrors();
        String[] devices = request.getParameterValues("managedDevices");
        String[] modifiedDevices;
        ArrayList<Object> ComputersList = new ArrayList<Object>();
        ArrayList<Attribute> ComputersListAttributes = new ArrayList<Attribute>();

        // Each name is turned into an id and then a record; the first load that fails ends the
        // request on the failure forward with no list placed in the request.
        if (devices != null) {
            modifiedDevices = StringUtils.removeDuplicates(devices);
            for (int i = 0; i < modifiedDevices.length; i++) {
                try {
                    attribute = MDAttributeManager.getAttribute(MDAttributeManager.getIdFromName(modifiedDevices[i]));
                    ComputersListAttributes.add(attribute);
                } catch (FirenzeException e) {
                    ActionUtils.setError(request, e, "Error loading attributes");
                    return actionMapping.findForward("failure");
                }
            }
            request.setAttribute("ATTRIBUTESCOMPUTERSLIST", ComputersListAttributes);
        }

        String managedDevice = request.getParameter("managedDevice");
        // A lookup failure for the single selection also ends on the failure forward, even though
        // the list above may already be in the request.
        if (managedDevice != null) {
            try {
                attributeSet = MDAttributeManager.getAttribute(MDAttributeManager.getIdFromName(managedDevice));
            } catch (FirenzeException e) {
                ActionUtils.setError(request, e, "Error loading attributes");
                return actionMapping.findForward("failure");
            }
        }
        // Done clears ATTRIBUTE to null and goes to the cancel forward; the list is then present
        // only if managedDevices was sent.
        if (request.getParameter("Done") != null) {
            attributeSet = null;
            request.setAttribute("ATTRIBUTE", attributeSet);
            return actionMapping.findForward("cancel");
        } else {
            // Set again here so the page always gets a list, which is empty when no managedDevices
            // were sent.
            request.setAttribute("ATTRIBUTESCOMPUTERSLIST", ComputersListAttributes);
            request.setAttribute("ATTRIBUTE", attributeSet);
            return actionMapping.findForward("default");
        }

    }

}
