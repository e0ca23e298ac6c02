/*
 * Applies one set of attribute edits to several managed devices at once, then rebuilds the view
 * maps. The execute method first checks access. It then handles cancel, the first display of the
 * form and failed validation by forwarding to the input screen. When the form is valid, it loads
 * each selected device's attribute record, lets modifyAttribute copy in only the fields whose
 * checkbox was ticked, and saves the record. The tableType request value is carried through every
 * forward as a query parameter so the caller's table view is kept.
 */
package com.zalrador.firenze.webui.actions.admin.monitoring.attributes;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.actions.common.AbstractAction;
import com.zalrador.firenze.webui.controller.FunctionsManager;
import com.zalrador.firenze.webui.controller.MDAttributeManager;
import com.zalrador.firenze.webui.controller.MapManager;
import com.zalrador.firenze.webui.forms.admin.monitoring.attributes.ModifyAttributeForm;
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

/**
 * This action class is used for settting attributes with user input for multiple computers
 */
public class SetMacroAttributesAction extends AbstractAction {

	/**
	 * One map for the whole class, replaced by a new empty map at the start of each execute call.
	 * modifyAttribute fills it with the chosen values under short keys such as "OS" or "Location".
	 * Processor, processor count, CPU speed, memory, storage and contact email are never put in
	 * it.
	 */
	private static HashMap<String, String> attributeValues = new HashMap<String, String>();
    /* (non-Javadoc)
     * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm,
     * javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {

    	ActionForward fwd;
    	// The access check comes before any request value is read, so a refused user gets the
    	// illegal-access redirect and no other work is done.
    	if(!FunctionsManager.isAllowedForPackage(getClass())){
    		return new RedirectingActionForward("/jsp/public/illegalAccess.jsp");
    	}
        ModifyAttributeForm attrForm = new ModifyAttributeForm();
        Attribute attribute = null;
        attributeValues = new HashMap<String, String>();
        ActionErrors errors = new ActionErrors();
        String[] managedDevicesAll = request.getParameterValues("managedDevices");
        String tableType = request.getParameter("tableType");
		// Exposes tableType to the forwarded page as well as appending it to each forward's query
		// string.
		request.setAttribute("tableType", tableType);

        // Cancel is checked before submit. If both buttons' parameters are present, cancel wins
        // and the session form is discarded.
        if (request.getParameter("setMacroAttrCancel") != null) {
            // Cancel button was pressed
            request.getSession().removeAttribute("ModifyAttributeForm");
            fwd = mapping.findForward("cancel");
            fwd = ActionUtils.getNewActionForward(fwd, "?tableType=" + tableType);
            return fwd;
        }

        // With no submit parameter or no device selected, the input screen is shown again, and
        // nothing is validated or updated.
        if (request.getParameter("setMacroAttrSubmit") == null || managedDevicesAll == null) {
            // Display the user input screen. Page can be arrived at initially via a
            // get or while trying to correct form validation problems.
            fwd = mapping.findForward("default");
            fwd = ActionUtils.getNewActionForward(fwd, "?tableType=" + tableType);
            return fwd;
        }
        
        // The device names are reduced with StringUtils.removeDuplicates before the loop, so each
        // name is sent through the loop once. A null result sends the user back to the input
        // screen.
        String[] managedDevices = StringUtils.removeDuplicates(managedDevicesAll);

        if (managedDevices == null) {
            // Display the user input screen. Page can be arrived at initially via a
            // get or while trying to correct form validation problems.
            fwd = mapping.findForward("default");
            fwd = ActionUtils.getNewActionForward(fwd, "?tableType=" + tableType);
            return fwd;
        }

        // Form submit was pressed - validate input
        attrForm = (ModifyAttributeForm) form;  // use this form (already updated by struts)
        // Validation uses the Struts-populated form passed in, not the fresh instance created
        // above.
        errors = attrForm.validate(mapping, request);
        if (errors.isEmpty() == true) {
        	
        	// Each device is read, modified and saved in turn. On the first FirenzeException the
        	// loop returns the failure forward at once. Devices handled before it stay updated,
        	// and the maps are not rebuilt.
        	for (int i=0 ; i < managedDevices.length ; i++) {
        		try {
        			// The name is resolved to an id, and the id fetches the stored attribute
        			// record. That record is then changed in place and written back.
        			attribute = MDAttributeManager.getAttribute(MDAttributeManager.getIdFromName(managedDevices[i]));
        			attribute = modifyAttribute(attribute, attrForm, request);
        			MDAttributeManager.updateAttribute(attribute);
        		} catch (FirenzeException fe) {
        			ActionUtils.setError(request, fe, "Error updating attributes");
        			ActionUtils.setStatus(request, "Updating attributes failed");
        			fwd = mapping.findForward("failure");
        	        fwd = ActionUtils.getNewActionForward(fwd, "?tableType=" + tableType);
        			return fwd;
        		}
        	}
        	     
			// The maps are rebuilt once, after all updates, and only if at least one device was
			// processed.
			if (managedDevices.length > 0) {
	        	try {
            		MapManager.recreateMaps();
	        	} catch (FirenzeException fe) {
        			ActionUtils.setError(request, fe, "Error updating view maps");
        			ActionUtils.setStatus(request, "Updating view maps failed");
        			fwd = mapping.findForward("failure");
        	        fwd = ActionUtils.getNewActionForward(fwd, "?tableType=" + tableType);
        			return fwd;
	        	}
        	}
			// On success the session copy of the form is dropped, so the next display starts empty
			// and not with the last entries.
			request.getSession().removeAttribute("ModifyAttributeForm");
			ActionUtils.setStatus(request, "Attributes updated successfully");
			fwd = mapping.findForward("success");
	        fwd = ActionUtils.getNewActionForward(fwd, "?tableType=" + tableType);
			return fwd;
        } else {
            // form validation failed - display the user input screen
            saveErrors(request, errors);
            // The failed form goes into the session under "ModifyAttributeForm" so the input
            // screen can show the user's entries again beside the saved errors.
            request.getSession().setAttribute("ModifyAttributeForm", attrForm);
            ActionUtils.setStatus(request, "Validating computer attributes failed");
        }

        fwd = mapping.findForward("default");
        fwd = ActionUtils.getNewActionForward(fwd, "?tableType=" + tableType);
        return fwd;
    }
    
    /**
     * Copies a form field onto the attribute only when its request checkbox parameter equals
     * "Yes", ignoring case. A missing or different value leaves that field as loaded. For example,
     * chk_location=yes with no chk_memory changes only the location. The same form values go to
     * every device, and the passed object itself is returned.
     */
    private Attribute modifyAttribute(Attribute attribute, ModifyAttributeForm attrForm, HttpServletRequest request) {
    	
    	if (request.getParameter("chk_operatingSystem")!= null && request.getParameter("chk_operatingSystem").equalsIgnoreCase("Yes"))
    	{
    		attribute.setOperatingSystem(attrForm.getOperatingSystem());
    		attributeValues.put("OS", attrForm.getOperatingSystem());
    	}
    	
    	if (request.getParameter("chk_version")!= null && request.getParameter("chk_version").equalsIgnoreCase("Yes"))
    	{
    		attribute.setVersion(attrForm.getVersion());
    		attributeValues.put("Version", attrForm.getVersion());
    	}
    	
    	if (request.getParameter("chk_processor")!= null && request.getParameter("chk_processor").equalsIgnoreCase("Yes"))
    	{
    		attribute.setProcessor(attrForm.getProcessor());
    	}
    	
    	if (request.getParameter("chk_processorCount")!= null && request.getParameter("chk_processorCount").equalsIgnoreCase("Yes"))
    	{
    		// Each numeric field (processor count here, then CPU speed, memory and storage) is
    		// boxed into an Integer before it is set on the attribute.
    		Integer processorCount = new Integer(attrForm.getProcessorCount());
    		attribute.setProcessorCount(processorCount);
    	}
    	
    	if (request.getParameter("chk_cpuSpeed")!= null && request.getParameter("chk_cpuSpeed").equalsIgnoreCase("Yes"))
    	{
    		Integer cpuSpeed = new Integer(attrForm.getCpuSpeed());
    		attribute.setCpuSpeed(cpuSpeed);
    	}
    	
    	if (request.getParameter("chk_memory")!= null && request.getParameter("chk_memory").equalsIgnoreCase("Yes"))
    	{
    		Integer memory = new Integer(attrForm.getMemory());
    		attribute.setMemory(memory);
    	}
    	
    	if (request.getParameter("chk_storage")!= null && request.getParameter("chk_storage").equalsIgnoreCase("Yes"))
    	{
    		Integer storage = new Integer(attrForm.getStorage());
    		attribute.setStorage(storage);
    	}
    	
    	if (request.getParameter("chk_location")!= null && request.getParameter("chk_location").equalsIgnoreCase("Yes"))
    	{
    		attribute.setLocation(attrForm.getLocation());
    		attributeValues.put("Location", attrForm.getLocation());
    	}
    	
    	if (request.getParameter("chk_timeZone")!= null && request.getParameter("chk_timeZone").equalsIgnoreCase("Yes"))
    	{
    		attribute.setTimeZone(attrForm.getTimeZone());
    		attributeValues.put("MdTimezone", attrForm.getTimeZone());
    	}
    	
    	if (request.getParameter("chk_primaryUse")!= null && request.getParameter("chk_primaryUse").equalsIgnoreCase("Yes"))
    	{
    		attribute.setPrimaryUse(attrForm.getPrimaryUse());
    		attributeValues.put("PrimaryUse", attrForm.getPrimaryUse());
    	}
    	
    	if (request.getParameter("chk_primaryApp")!= null && request.getParameter("chk_primaryApp").equalsIgnoreCase("Yes"))
    	{
    		attribute.setPrimaryApp(attrForm.getPrimaryApp());
    		attributeValues.put("PrimaryApp", attrForm.getPrimaryApp());
    	}
    	
    	if (request.getParameter("chk_secondaryApp")!= null && request.getParameter("chk_secondaryApp").equalsIgnoreCase("Yes"))
    	{
    		attribute.setSecondaryApp(attrForm.getSecondaryApp());
    		attributeValues.put("SecondaryApp", attrForm.getSecondaryApp());
    	}
    	
    	if (request.getParameter("chk_tertiaryApp")!= null && request.getParameter("chk_tertiaryApp").equalsIgnoreCase("Yes"))
    	{
    		attribute.setTertiaryApp(attrForm.getTertiaryApp());
    		attributeValues.put("TertiaryApp", attrForm.getTertiaryApp());
    	}
    	
    	if (request.getParameter("chk_division")!= null && request.getParameter("chk_division").equalsIgnoreCase("Yes"))
    	{
    		attribute.setDivision(attrForm.getDivision());
    		attributeValues.put("Division", attrForm.getDivision());
    	}
    	
    	if (request.getParameter("chk_department")!= null && request.getParameter("chk_department").equalsIgnoreCase("Yes"))
    	{
    		attribute.setDepartment(attrForm.getDepartment());
    		attributeValues.put("Department", attrForm.getDepartment());
    	}
    	
    	if (request.getParameter("chk_administrator")!= null && request.getParameter("chk_administrator").equalsIgnoreCase("Yes"))
    	{
    		attribute.setAdministrator(attrForm.getAdministrator());
    		attributeValues.put("Administrator", attrForm.getAdministrator());
    	}
    	
    	if (request.getParameter("chk_contactEmail")!= null && request.getParameter("chk_contactEmail").equalsIgnoreCase("Yes"))
    	{
    		attribute.setContactEmail(attrForm.getContactEmail());
    	}
    	
    	if (request.getParameter("chk_user1")!= null && request.getParameter("chk_user1").equalsIgnoreCase("Yes"))
    	{
    		attribute.setUser1(attrForm.getUser1());
    		attributeValues.put("User1", attrForm.getUser1());
    	}
    	
    	if (request.getParameter("chk_user2")!= null && request.getParameter("chk_user2").equalsIgnoreCase("Yes"))
    	{
    		attribute.setUser2(attrForm.getUser2());
    		attributeValues.put("User2", attrForm.getUser2());
    	}
    	
    	if (request.getParameter("chk_user3")!= null && request.getParameter("chk_user3").equalsIgnoreCase("Yes"))
    	{
    		attribute.setUser3(attrForm.getUser3());
    		attributeValues.put("User3", attrForm.getUser3());
    	}
    	
    	return attribute;
    }
    
    
}
