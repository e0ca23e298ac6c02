/*
 * Shows and saves the descriptive attributes of one managed computer through a Struts form. After
 * an authorization check, a cancel goes to the "cancel" forward. A submit validates the form,
 * copies it onto the stored Attribute with modifyAttribute, saves it and rebuilds the in-memory
 * maps. Any other request loads the Attribute named by the managedDevice parameter into the form
 * with initForm. During copying, addChangedAttribute records each changed text field in the static
 * attributeValues map, which is emptied at the start of each submit. Forwards ending in
 * manageComputer.do get the device name appended.
 */
package com.zalrador.firenze.webui.actions.admin.monitoring.datacollection.computers;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.FunctionsManager;
import com.zalrador.firenze.webui.controller.MDAttributeManager;
import com.zalrador.firenze.webui.controller.MapManager;
import com.zalrador.firenze.webui.forms.admin.monitoring.attributes.ModifyAttributeForm;
import com.zalrador.firenze.webui.model.Attribute;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.RedirectingActionForward;

/**
 * Class ModifyAttributeAction
 */
public class ModifyAttributeAction extends Action {


    /**
     * Maps a short label such as "OS" or "Location" to the new form value. The field is static, so
     * one map is shared by every request this action serves.
     */
    private static HashMap<String, String> attributeValues = new HashMap<String, String>();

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
        //calling authorization routine
        if (!FunctionsManager.isAllowedForPackage(this.getClass()))
            return new RedirectingActionForward("/jsp/public/illegalAccess.jsp");
        ModifyAttributeForm form;

        // When Struts supplies no form bean, a fresh one is made and stored under
        // "ModifyAttributeForm" so the view can still bind to it.
        if (actionForm == null){
            form = new ModifyAttributeForm();
            request.setAttribute("ModifyAttributeForm", form);
        }
        else{
            form = (ModifyAttributeForm)actionForm;
        }

        String managedDevice = request.getParameter("managedDevice");

        if (ActionUtils.isCancel(request)) {
            ActionForward oldForward = actionMapping.findForward("cancel");
            // Only a return to manageComputer.do needs the device name. For example,
            // managedDevice=srv1 appends "?managedDevice=srv1" to the forward path.
            if (oldForward.getPath().endsWith("manageComputer.do"))//are we using go back from manage computers?
                return ActionUtils.getNewActionForward(oldForward, "?managedDevice="+managedDevice);
            else
                return oldForward;
        }

        if (ActionUtils.isSubmit(request)) {
            ActionErrors errs = form.validate(actionMapping, request);
            // The reset happens before validation is checked, so even a submit that fails
            // validation clears the previous change record.
            attributeValues = new HashMap<String, String>();//reset the attribute map
            if (errs.isEmpty()) {
                try {
                    // The form's device name is turned into an id, the current record is loaded,
                    // then overwritten field by field and saved. recreateMaps runs only after a
                    // successful update.
                    Attribute attr = MDAttributeManager.getAttribute( MDAttributeManager.getIdFromName(form.getManagedDevice()) );
                    attr = modifyAttribute(attr, form);
                    MDAttributeManager.updateAttribute(attr);

                    //recreating in-memory maps
                    MapManager.recreateMaps();
                }
                catch (FirenzeException e) {
                    ActionUtils.setError(request, e, "Unable to set attributes for "+form.getManagedDevice()+".");
                    ActionUtils.setStatus(request, "Updating computer attributes for " + form.getManagedDevice() + " failed");
                    return actionMapping.findForward("failure");
                }
                
                ActionUtils.setStatus(request,  "Computer attributes updated successfully");
                
                ActionForward oldForward = actionMapping.findForward("success");
                if (oldForward.getPath().endsWith("manageComputer.do"))//are we using go back from manage computers?
                    return ActionUtils.getNewActionForward(oldForward, "?managedDevice="+managedDevice);
                else
                    return oldForward;
            }
            else {
                // Report validation errors to the "input" form
                saveErrors(request, errs);
                // On validation errors, the posted backUrl is handed back to the page. The code
                // then falls through to the "default" forward with the errors saved.
                String backUrl = request.getParameter("backUrl");
                request.setAttribute("backUrl",backUrl);
                ActionUtils.setStatus(request, "Validating computer attributes failed");
            }
        }
        else {


            if ((managedDevice != null) && !ActionUtils.isCancel(request)) {
                try {
                    Attribute attributeComputer = MDAttributeManager.getAttribute( MDAttributeManager.getIdFromName(managedDevice) );
                    // A load error ends at "failure". A missing managedDevice parameter skips
                    // loading and shows the form as it is.
                    initForm(form, attributeComputer, request);
                }
                catch (FirenzeException e) {
                    ActionUtils.setError(request, e, "Error loading attributes");
                    ActionUtils.setStatus(request, "Loading computer attributes for " + managedDevice + " failed");
                    return actionMapping.findForward("failure");
                }
            }
        }
        return actionMapping.findForward("default");
    }


    /**
     * Copies the values of the form into the attribute, recording changed values.
     *
     * @param attribute attribute to modify
     * @param form  update form
     * @return modified attribute
     */
    private Attribute modifyAttribute(Attribute attribute, ModifyAttributeForm form) {
        // Every listed field is overwritten from the form. Processor, contact email and the four
        // numeric fields are copied without being recorded in attributeValues.
        attribute.setManagedDeviceId(form.getManagedDeviceId());
        attribute.setManagedDeviceName(form.getManagedDevice());
        addChangedAttribute(form.getOperatingSystem(), attribute.getOperatingSystem(), "OS");
        attribute.setOperatingSystem(form.getOperatingSystem());
        addChangedAttribute(form.getVersion(), attribute.getVersion(), "Version");
        attribute.setVersion(form.getVersion());

        attribute.setProcessor(form.getProcessor());
        // The numeric fields arrive as text and new Integer parses them, so "4" gives 4. Text that
        // is not a decimal integer makes it throw NumberFormatException.
        Integer processorCount = new Integer(form.getProcessorCount());
        attribute.setProcessorCount(processorCount);

        Integer cpuSpeed = new Integer(form.getCpuSpeed());
        attribute.setCpuSpeed(cpuSpeed);

        Integer memory = new Integer(form.getMemory());
        attribute.setMemory(memory);

        Integer storage = new Integer(form.getStorage());
        attribute.setStorage(storage);
        addChangedAttribute(form.getLocation(), attribute.getLocation(), "Location");
        attribute.setLocation(form.getLocation());
        addChangedAttribute(form.getTimeZone(), attribute.getTimeZone(), "MdTimezone");
        attribute.setTimeZone(form.getTimeZone());
        addChangedAttribute(form.getPrimaryUse(), attribute.getPrimaryUse(), "PrimaryUse");
        attribute.setPrimaryUse(form.getPrimaryUse());
        addChangedAttribute(form.getPrimaryApp(), attribute.getPrimaryApp(), "PrimaryApp");
        attribute.setPrimaryApp(form.getPrimaryApp());
        addChangedAttribute(form.getSecondaryApp(), attribute.getSecondaryApp(), "SecondaryApp");
        attribute.setSecondaryApp(form.getSecondaryApp());
        addChangedAttribute(form.getTertiaryApp(), attribute.getTertiaryApp(), "TertiaryApp");
        attribute.setTertiaryApp(form.getTertiaryApp());
        addChangedAttribute(form.getDivision(), attribute.getDivision(), "Division");
        attribute.setDivision(form.getDivision());
        addChangedAttribute(form.getDepartment(), attribute.getDepartment(), "Department");
        attribute.setDepartment(form.getDepartment());
        addChangedAttribute(form.getAdministrator(), attribute.getAdministrator(), "Administrator");
        attribute.setAdministrator(form.getAdministrator());
        attribute.setContactEmail(form.getContactEmail());
        addChangedAttribute(form.getUser1(), attribute.getUser1(), "User1");
        attribute.setUser1(form.getUser1());
        addChangedAttribute(form.getUser2(), attribute.getUser2(), "User2");
        attribute.setUser2(form.getUser2());
        addChangedAttribute(form.getUser3(), attribute.getUser3(), "User3");
        attribute.setUser3(form.getUser3());
        return attribute;
    }

    /**
     * Records a change only when the two values differ ignoring case and are not both blank.
     * "Linux" to "linux" records nothing, while "Rome" to "Paris" stores "Paris" under the given
     * label. A later change under the same label replaces the earlier one.
     */
    private void addChangedAttribute(String formValue, String attrValue, String attrName){
        //just in case they are the same, for example, two nulls, or "os" and "os"
        if (!formValue.equalsIgnoreCase(attrValue) && !(StringUtils.isWhiteSpace(formValue) && StringUtils.isWhiteSpace(attrValue))){
            attributeValues.put(attrName, formValue);
        }
    }

    /**
     * Initializes modify attribute form
     *
     * @param form form.
     * @param attribute attribute of the computer.
     * @param req httpservletrequest
     */
    private void initForm(ModifyAttributeForm form, Attribute attribute, HttpServletRequest req){
        form.setManagedDeviceId(attribute.getManagedDeviceId());
        form.setManagedDevice(attribute.getManagedDeviceName());
        form.setOperatingSystem(attribute.getOperatingSystem());
        form.setVersion(attribute.getVersion());
        form.setProcessor(attribute.getProcessor());

        // Numeric values are turned into decimal text for the input fields, so 2048 becomes
        // "2048".
        Integer processorCount = new Integer(attribute.getProcessorCount());
        form.setProcessorCount(processorCount.toString());

        Integer cpuSpeed = new Integer(attribute.getCpuSpeed());
        form.setCpuSpeed(cpuSpeed.toString());

        Integer memory = new Integer(attribute.getMemory());
        form.setMemory(memory.toString());

        Integer storage = new Integer(attribute.getStorage());
        form.setStorage(storage.toString());

        form.setLocation(attribute.getLocation());
        form.setTimeZone(attribute.getTimeZone());
        form.setPrimaryUse(attribute.getPrimaryUse());
        form.setPrimaryApp(attribute.getPrimaryApp());
        form.setSecondaryApp(attribute.getSecondaryApp());
        form.setTertiaryApp(attribute.getTertiaryApp());
        form.setDivision(attribute.getDivision());
        form.setDepartment(attribute.getDepartment());
        form.setAdministrator(attribute.getAdministrator());
        form.setContactEmail(attribute.getContactEmail());
        form.setUser1(attribute.getUser1());
        form.setUser2(attribute.getUser2());
        form.setUser3(attribute.getUser3());

        // The form and the time zone list are kept in the session under fixed names, so they
        // outlive this request and later pages can read them.
        req.getSession().setAttribute("ModifyAttributeForm", form);
        req.getSession().setAttribute("TIMEZONES", ActionUtils.getTimezoneList());
    }

}
