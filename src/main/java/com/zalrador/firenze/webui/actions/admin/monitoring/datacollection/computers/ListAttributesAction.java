package com.zalrador.firenze.webui.actions.admin.monitoring.datacollection.computers;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.webui.controller.FunctionsManager;
import com.zalrador.firenze.webui.controller.MDAttributeManager;
import com.zalrador.firenze.webui.model.Attribute;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.RedirectingActionForward;

/**
 * Lists the attributes of all managed devices, keyed by device name, for the attributes page.
 */
public class ListAttributesAction extends Action {

    /**
     * Perform action.
     *
     * @param actionMapping  The ActionMapping used to select this instance
     * @param actionForm     The ActionForm bean for this request (if any)
     * @param request  The HTTP request we are processing
     * @param response The HTTP response we are creating
     * @return The forward to the next Action or Page.
     */
    public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) {
        // The authorization check runs before any database access. A denied request is redirected
        // to the illegal-access page.
        if (!FunctionsManager.isAllowedForPackage(this.getClass()))
            return new RedirectingActionForward("/jsp/public/illegalAccess.jsp");

        Collection attributes;
        try {
            attributes = MDAttributeManager.getAttributes();
        }
        catch (FirenzeException e) {
            ActionUtils.setError(request, e, "Unable to get attributes from the database.");
            ActionUtils.setStatus(request, "Getting attributes failed");
            return actionMapping.findForward("failure");
        }
        // Initial capacity is taken from the number of attributes read.
        Map<String, Attribute> attributeMap = new HashMap<String, Attribute>(attributes.size());

        for (Iterator it = attributes.iterator(); it.hasNext();) {
            Attribute att = (Attribute) it.next();
            // The map is keyed by device name, so a later attribute with the same name replaces an
            // earlier one. HashMap keeps no order, so the page gets the entries unsorted.
            attributeMap.put(att.getManagedDeviceName(), att);
        }

        request.setAttribute("attributes", attributeMap);

        return actionMapping.findForward("default");
    }
}
