/*
 * Copies one computer's descriptive attributes onto a list of other computers in one form post.
 * execute checks access, reads the source name from managedDevicesFrom and the targets from
 * managedDevices, and loads the source once. For each target it then loads that target's own
 * record, overwrites fourteen descriptive fields from the source, and saves it. After the loop the
 * view maps are rebuilt once. Every outcome except the default view forwards with the tableType
 * query parameter, so the next page keeps the same table.
 */
package com.zalrador.firenze.webui.actions.admin.monitoring.attributes;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.actions.common.AbstractAction;
import com.zalrador.firenze.webui.controller.FunctionsManager;
import com.zalrador.firenze.webui.controller.MDAttributeManager;
import com.zalrador.firenze.webui.controller.MapManager;
import com.zalrador.firenze.webui.model.Attribute;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.RedirectingActionForward;

public class CopyAttributesAction extends AbstractAction {

    /**
     * Static, so one map is shared by every instance and request; execute replaces it with a fresh
     * map on each call before modifyAttribute fills it.
     */
    private static HashMap<String,String> attributeValues = new HashMap<String,String>();

    public ActionForward execute(ActionMapping actionMapping, 
                                    ActionForm actionForm, 
                                    HttpServletRequest request, 
                                    HttpServletResponse response) {

        // Callers whose functions do not cover this action's package are redirected to the illegal
        // access page before any parameter is read.
        if (!FunctionsManager.isAllowedForPackage(this.getClass())) {
            return new RedirectingActionForward("/jsp/public/illegalAccess.jsp");
        }

        ActionErrors errors = new ActionErrors();
        Attribute srcAttribute = null;
        Attribute attribute = null;
                    attributeValues = new HashMap<String,String>();
        // Only the first entry of managedDevicesFrom is used as the source; any further selections
        // are ignored.
        String[] fromComputers = request.getParameterValues("managedDevicesFrom");
        String[] toComputers = request.getParameterValues("managedDevices");
        String tableType = request.getParameter("tableType");
        // Echoed back so the returned page can rebuild the same table; the same value is appended
        // as ?tableType= to the success, failure and cancel forwards.
        request.setAttribute("tableType",tableType);

        // The copyAttributes button selects the copy path; otherwise a cancel goes to the cancel
        // forward and anything else shows the default page.
        if (request.getParameter("copyAttributes") != null) {
            // If either the source or the target list is missing, nothing is copied and no maps
            // are rebuilt, yet the request still ends on the success forward.
            if (fromComputers != null && toComputers != null) {
                toComputers = StringUtils.removeDuplicates(toComputers);
                try {
                    // The source is loaded once, before any target is touched, so a failure here
                    // returns the failure forward with no record changed.
                    srcAttribute = MDAttributeManager.
                            getAttribute(MDAttributeManager.getIdFromName(fromComputers[0]));
                    modifyAttribute(srcAttribute);
                } catch (FirenzeException e) {
                    ActionUtils.setError(request, e, "Error getting attributes");
                    ActionUtils.setStatus(request,"Getting attributes failed");
                    ActionForward oldActionForward = actionMapping.findForward("failure");
                    return ActionUtils.getNewActionForward(oldActionForward,"?tableType="+tableType);
                }

                // A failure on one target returns at once: earlier targets stay updated, later
                // ones are skipped and the maps are not rebuilt. For example, with targets A, B
                // and C and a failure on B, only A is saved.
                for (int i = 0; i < toComputers.length; i++) {
                    try {
                        int managedDeviceId = MDAttributeManager.getIdFromName(toComputers[i]);
                        // the target keeps its own record and takes from the source only the
                        // fields the value map names, so its hardware fields and contact email stay
                        attribute = MDAttributeManager.getAttribute(managedDeviceId);
                        attribute.setOperatingSystem(srcAttribute.getOperatingSystem());
                        attribute.setVersion(srcAttribute.getVersion());
                        attribute.setLocation(srcAttribute.getLocation());
                        attribute.setTimeZone(srcAttribute.getTimeZone());
                        attribute.setPrimaryUse(srcAttribute.getPrimaryUse());
                        attribute.setPrimaryApp(srcAttribute.getPrimaryApp());
                        attribute.setSecondaryApp(srcAttribute.getSecondaryApp());
                        attribute.setTertiaryApp(srcAttribute.getTertiaryApp());
                        attribute.setDivision(srcAttribute.getDivision());
                        attribute.setDepartment(srcAttribute.getDepartment());
                        attribute.setAdministrator(srcAttribute.getAdministrator());
                        attribute.setUser1(srcAttribute.getUser1());
                        attribute.setUser2(srcAttribute.getUser2());
                        attribute.setUser3(srcAttribute.getUser3());
                        MDAttributeManager.updateAttribute(attribute);
                        // Set on every successful pass, so with several targets the message is
                        // written repeatedly; a later failure replaces it with the failed status.
                        ActionUtils.setStatus(request,"Attributes copied successfully");
                    } catch (FirenzeException e) {
                        ActionUtils.setError(request, e, "Error updating attributes");
                        ActionUtils.setStatus(request,"Copying attributes failed");
                        ActionForward oldActionForward = actionMapping.findForward("failure");
                        return ActionUtils.getNewActionForward(oldActionForward,"?tableType="+tableType);
                    }
                }

                // Recreate the maps
                if (toComputers.length > 0) {
                    try {
                        // Runs once after all targets are saved rather than once per target; its
                        // failure is reported even though the attribute updates are already
                        // stored.
                        MapManager.recreateMaps();
                    } catch (FirenzeException ex) {
                        ActionUtils.setError(request, ex, "Error updating view maps");
                        ActionUtils.setStatus(request,"Updating view maps failed");
                        ActionForward oldActionForward = actionMapping.findForward("failure");
                        return ActionUtils.getNewActionForward(oldActionForward,"?tableType="+tableType);
                    }
                }
            }
            ActionForward oldActionForward = actionMapping.findForward("success");
            return ActionUtils.getNewActionForward(oldActionForward,"?tableType="+tableType);
        } else if (ActionUtils.isCancel(request)) {
            ActionForward oldActionForward = actionMapping.findForward("cancel");
            return ActionUtils.getNewActionForward(oldActionForward,"?tableType="+tableType);
        } else {
            // The default forward is returned as mapped, without the tableType query that the
            // other outcomes add.
            return actionMapping.findForward("default");
        }
    }

    // Stores the source attribute values in the shared value map
    private void modifyAttribute(Attribute srcAttribute) {
        
        // Keys use the short names shown, for example OS for the operating system and MdTimezone
        // for the time zone; the fourteen keys match the fourteen fields copied in execute, and a
        // HashMap stores a null getter result as a null value.
        attributeValues.put("OS",srcAttribute.getOperatingSystem());
        attributeValues.put("Version",srcAttribute.getVersion());
        attributeValues.put("Location",srcAttribute.getLocation());
        attributeValues.put("MdTimezone",srcAttribute.getTimeZone());
        attributeValues.put("PrimaryUse",srcAttribute.getPrimaryUse());
        attributeValues.put("PrimaryApp",srcAttribute.getPrimaryApp());
        attributeValues.put("SecondaryApp",srcAttribute.getSecondaryApp());
        attributeValues.put("TertiaryApp",srcAttribute.getTertiaryApp());
        attributeValues.put("Division",srcAttribute.getDivision());
        attributeValues.put("Department",srcAttribute.getDepartment());
        attributeValues.put("Administrator",srcAttribute.getAdministrator());
        attributeValues.put("User1",srcAttribute.getUser1());
        attributeValues.put("User2",srcAttribute.getUser2());
        attributeValues.put("User3",srcAttribute.getUser3());
    }

}
