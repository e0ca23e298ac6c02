/*
 * Edits one computer's attributes and removes computers, using a session-held ModifyAttributeForm.
 * execute picks one path per request: removeComputers with selected devices deletes them;
 * otherwise it loads the selected devices into ATTRIBUTESCOMPUTERSLIST. After that, a submit
 * validates the form, saves every field it holds over the device and reloads the list, while a
 * plain request with managedDevice fills the form from the stored record via initForm.
 * modifyAttribute and initForm are the two directions of the same field mapping, form to Attribute
 * and Attribute to form. The ModifyAttributeForm session key is stored on load or failed
 * validation and cleared on success or cancel.
 */
package com.zalrador.firenze.webui.actions.admin.monitoring.attributes;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.actions.common.AbstractAction;
import com.zalrador.firenze.webui.controller.ConsolidatorManager;
import com.zalrador.firenze.webui.controller.FunctionsManager;
import com.zalrador.firenze.webui.controller.MDAttributeManager;
import com.zalrador.firenze.webui.forms.admin.monitoring.attributes.ModifyAttributeForm;
import com.zalrador.firenze.webui.model.Attribute;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.RedirectingActionForward;

public class ModifyAttributesAction extends AbstractAction implements AttributesConstants {

    public ActionForward execute(ActionMapping actionMapping,
                                 ActionForm actionForm,
                                 HttpServletRequest request,
                                 HttpServletResponse response) {

        // Callers not allowed for this package are redirected before the session is touched.
        if (!FunctionsManager.isAllowedForPackage(this.getClass())) {
            return new RedirectingActionForward("/jsp/public/illegalAccess.jsp");
        }
                HttpSession session = request.getSession();
        // On every request this replaces whatever ManageAttributesAction stored under TIMEZONES
        // with the list from ActionUtils.getTimezoneList.
        session.setAttribute("TIMEZONES", ActionUtils.getTimezoneList());        

        // The cast requires the mapping for this action to use ModifyAttributeForm; any other form
        // class fails here with a ClassCastException.
        ModifyAttributeForm modifyAttributeForm = (ModifyAttributeForm) actionForm;
        Attribute attribute = null;
        Attribute attributeSet = null;
        ActionErrors errors = new ActionErrors();
        String[] devices = request.getParameterValues("managedDevices");
        // Starts as a one-element array holding an empty name; it is replaced by the de-duplicated
        // selection whenever managedDevices is present, and the reload after a save runs only in
        // that case.
        String[] modifiedDevices = {""};
        ArrayList<Attribute> ComputersListAttributes = new ArrayList<Attribute>();

        // Removal needs both a selection and the removeComputers button; it returns at once and
        // never reaches the submit handling below.
        if (devices != null && request.getParameter("removeComputers") != null) {
            {
                modifiedDevices = StringUtils.removeDuplicates(devices);
                try {

                    // All selected computers are handed over in one call; on failure the session
                    // form is not removed and the failure forward is used.
                    ConsolidatorManager.deleteManagedDevices(modifiedDevices);

                    ActionUtils.setStatus(request,"Computers removed successfully");
                    // remove form from session
                    session.removeAttribute("ModifyAttributeForm");
                    // build success page
                    return actionMapping.findForward("success");
                } catch (FirenzeException e) {
                    ActionUtils.setError(request, e, "Error deleting computers");
                    ActionUtils.setStatus(request,"Removing computers failed");
                    return actionMapping.findForward("failure");
                }

            }
        } else {
            // Loading stops at the first computer that fails and ends on the failure forward, so
            // no partial list is placed in the request.
            if (devices != null) {
                modifiedDevices = StringUtils.removeDuplicates(devices);
                for (int i = 0; i < modifiedDevices.length; i++) {
                    try {
                        attribute = MDAttributeManager.getAttribute(MDAttributeManager.getIdFromName(modifiedDevices[i]));
                        ComputersListAttributes.add(attribute);
                    } catch (FirenzeException e) {
                        ActionUtils.setError(request, e, "Error loading attributes");
                        ActionUtils.setStatus(request,"Loading attributes failed");
                        return actionMapping.findForward("failure");
                    }
                }
                request.setAttribute("ATTRIBUTESCOMPUTERSLIST", ComputersListAttributes);
            }
        }
        // A submit takes precedence over managedDevice and cancel: the stored record is updated
        // from the form, not reloaded into it.
        if (ActionUtils.isSubmit(request)) {
            // Validation runs before any parsing in modifyAttribute; on errors the form is kept in
            // the session so the entered values stay available to the next request.
            ActionErrors actionErrors = modifyAttributeForm.validate(actionMapping, request);
            if (!actionErrors.isEmpty()) {
                saveErrors(request, actionErrors);
                session.setAttribute("ModifyAttributeForm", modifyAttributeForm);
                ActionUtils.setStatus(request,"Updating attribute failed");
                return actionMapping.findForward("failure");
            }
            try {
                // The record is built fresh from the form's id and name, so every field is written
                // from the form rather than merged with the stored values.
                attributeSet = new Attribute(modifyAttributeForm.getManagedDeviceId(), modifyAttributeForm.getManagedDevice());
                attributeSet = modifyAttribute(attributeSet, modifyAttributeForm);
                MDAttributeManager.updateAttribute(attributeSet);
                // The list is reloaded after the update so the success page shows the saved
                // values; modifiedDevices here is the de-duplicated selection from above.
                if (devices != null && modifiedDevices !=null) {
                    ComputersListAttributes = new ArrayList<Attribute>();
                    for (int i = 0; i < modifiedDevices.length; i++) {
                        try {
                            attribute = MDAttributeManager.getAttribute(MDAttributeManager.getIdFromName(modifiedDevices[i]));
                            ComputersListAttributes.add(attribute);
                        } catch (FirenzeException e) {
                            ActionUtils.setError(request, e, "Error loading attributes");
                            ActionUtils.setStatus(request,"Loading attributes failed");
                            return actionMapping.findForward("failure");
                        }
                    }
                    request.setAttribute("ATTRIBUTESCOMPUTERSLIST", ComputersListAttributes);
                }
                // Cleared only once the update and reload have both succeeded, so a failure above
                // leaves any earlier session form in place.
                session.removeAttribute("ModifyAttributeForm");
                ActionUtils.setStatus(request,"Attributes updated successfully");
                return actionMapping.findForward("success");
            } catch (FirenzeException e) {
                ActionUtils.setError(request, e, "Error setting attributes.");
                ActionUtils.setStatus(request,"Setting attributes failed");
                return actionMapping.findForward("failure");
            }
        } else {
            String managedDevice = request.getParameter("managedDevice");
            // A managedDevice request loads that computer into the form unless it is a cancel, in
            // which case loading is skipped and the cancel branch below runs.
            if (managedDevice != null && !ActionUtils.isCancel(request)) {
                try {
                    attributeSet = MDAttributeManager.getAttribute(MDAttributeManager.getIdFromName(managedDevice));
                    initForm(modifyAttributeForm, attributeSet, request);
                } catch (FirenzeException e) {
                    ActionUtils.setError(request, e, "Error loading attributes");
                    ActionUtils.setStatus(request,"Loading attributes failed");
                    return actionMapping.findForward("failure");
                }
            }

            // Cancel drops the session form so the next visit starts empty.
            if (ActionUtils.isCancel(request)) {
                session.removeAttribute("ModifyAttributeForm");
                return actionMapping.findForward("cancel");
            } else {

                // On the default page the list is empty unless managedDevices was sent.
                request.setAttribute("ATTRIBUTESCOMPUTERSLIST", ComputersListAttributes);
                return actionMapping.findForward("default");
            }
        }

    }


    /**
     * Copies every form field, including the hardware fields and contact email, into the given
     * record and returns the same object.
     */
    private Attribute modifyAttribute(Attribute attribute, ModifyAttributeForm modifyAttributeForm) {
        attribute.setManagedDeviceId(modifyAttributeForm.getManagedDeviceId());
        attribute.setManagedDeviceName(modifyAttributeForm.getManagedDevice());
        attribute.setOperatingSystem(modifyAttributeForm.getOperatingSystem());
        attribute.setVersion(modifyAttributeForm.getVersion());
        // additional information for the instances
        attribute.setProcessor(modifyAttributeForm.getProcessor());
        // new Integer(String) parses decimal text, for example "8" becomes 8; empty or non-numeric
        // text throws NumberFormatException, which the FirenzeException handler in execute does
        // not catch, and the same holds for the three numbers below.
        Integer ProcCount = new Integer(modifyAttributeForm.getProcessorCount());
        attribute.setProcessorCount(ProcCount);
        Integer cpuSpeed = new Integer(modifyAttributeForm.getCpuSpeed());
        attribute.setCpuSpeed(cpuSpeed);
        Integer mem = new Integer(modifyAttributeForm.getMemory());
        attribute.setMemory(mem);
        Integer stor = new Integer(modifyAttributeForm.getStorage());
        attribute.setStorage(stor);
        attribute.setLocation(modifyAttributeForm.getLocation());
        attribute.setTimeZone(modifyAttributeForm.getTimeZone());
        attribute.setPrimaryUse(modifyAttributeForm.getPrimaryUse());
        attribute.setPrimaryApp(modifyAttributeForm.getPrimaryApp());
        attribute.setSecondaryApp(modifyAttributeForm.getSecondaryApp());
        attribute.setTertiaryApp(modifyAttributeForm.getTertiaryApp());
        attribute.setDivision(modifyAttributeForm.getDivision());
        attribute.setDepartment(modifyAttributeForm.getDepartment());
        attribute.setAdministrator(modifyAttributeForm.getAdministrator());
        // Contact email is written here, whereas the copy action leaves it untouched on its
        // targets.
        attribute.setContactEmail(modifyAttributeForm.getContactEmail());
        attribute.setUser1(modifyAttributeForm.getUser1());
        attribute.setUser2(modifyAttributeForm.getUser2());
        attribute.setUser3(modifyAttributeForm.getUser3());

        return attribute;
    }

    /**
     * Fills the form from a stored record, the reverse of modifyAttribute, and keeps the form in
     * the session for the next request.
     */
    private void initForm(ModifyAttributeForm modifyAttributeForm,
                          Attribute attribute,
                          HttpServletRequest req) {

        modifyAttributeForm.setManagedDeviceId(attribute.getManagedDeviceId());
        modifyAttributeForm.setManagedDevice(attribute.getManagedDeviceName());
        modifyAttributeForm.setOperatingSystem(attribute.getOperatingSystem());
        modifyAttributeForm.setVersion(attribute.getVersion());
        // additional information for the instances
        modifyAttributeForm.setProcessor(attribute.getProcessor());
        // Numeric values become text fields, for example 4 becomes "4", so they can go back
        // through the parsing in modifyAttribute.
        Integer ProcCount = new Integer(attribute.getProcessorCount());
        modifyAttributeForm.setProcessorCount(ProcCount.toString());
        Integer cpuspeed = new Integer(attribute.getCpuSpeed());
        modifyAttributeForm.setCpuSpeed(cpuspeed.toString());
        Integer memory = new Integer(attribute.getMemory());
        modifyAttributeForm.setMemory(memory.toString());
        Integer storage = new Integer(attribute.getStorage());
        modifyAttributeForm.setStorage(storage.toString());
        modifyAttributeForm.setLocation(attribute.getLocation());
        modifyAttributeForm.setTimeZone(attribute.getTimeZone());
        modifyAttributeForm.setPrimaryUse(attribute.getPrimaryUse());
        modifyAttributeForm.setPrimaryApp(attribute.getPrimaryApp());
        modifyAttributeForm.setSecondaryApp(attribute.getSecondaryApp());
        modifyAttributeForm.setTertiaryApp(attribute.getTertiaryApp());
        modifyAttributeForm.setDivision(attribute.getDivision());
        modifyAttributeForm.setDepartment(attribute.getDepartment());
        modifyAttributeForm.setAdministrator(attribute.getAdministrator());
        modifyAttributeForm.setContactEmail(attribute.getContactEmail());
        modifyAttributeForm.setUser1(attribute.getUser1());
        modifyAttributeForm.setUser2(attribute.getUser2());
        modifyAttributeForm.setUser3(attribute.getUser3());
        // Stored under the same key that execute removes on success and cancel and sets again
        // after a failed validation.
        req.getSession().setAttribute("ModifyAttributeForm", modifyAttributeForm);

        // Repeats the TIMEZONES list already set at the start of execute.
        req.getSession().setAttribute("TIMEZONES", ActionUtils.getTimezoneList());

    }

}
