/*
 * Prepares the add-collection form before handing the request to the shared modify logic in the
 * superclass. It moves a one-shot session value into the request and, when the add page is opened
 * with a device list, seeds the form from that list. It then adjusts the new configs for the
 * chosen application, sets add mode and delegates.
 */
package com.zalrador.firenze.webui.actions.admin.monitoring.datacollection;

import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.forms.admin.monitoring.datacollection.AddAppOnMdForm;
import com.zalrador.firenze.webui.model.CollectionConfig;
import com.zalrador.firenze.webui.utils.ActionUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action for adding new collections for an application
 */
public class AddAppOnMdAction extends AbstractModifyAppOnMdAction {


    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest req, HttpServletResponse res) {

    	String managedDeviceStr = req.getParameter("managedDevices");
    	String application=req.getParameter("application");
    	String lastApplication = ActionUtils.getLastApplication(req);
    	
    	AddAppOnMdForm amdf=(AddAppOnMdForm)form;
    	
    	// The session value is copied to the request and then removed, so it is shown once and a
    	// later request no longer sees it.
    	String macroComputers = (String)req.getSession().getAttribute("macroComputers");
    	if (null != macroComputers) {
    		req.setAttribute("macroComputers", macroComputers);
    		req.getSession().removeAttribute("macroComputers");
    	}
    	
    	if (req.getParameter("webuiAddApp") != null
    		&& !StringUtils.isWhiteSpace(managedDeviceStr)) {
    		String[] managedDevices = StringUtils.splitCommaOrSpaceDelimiter(managedDeviceStr);
    		amdf.setInitialMdList(StringUtils.removeDuplicates(managedDevices));
    		// Multiple is judged on the count before duplicates are dropped: "hostA hostA" gives
    		// an initial list of one device yet still sets multiple to TRUE.
    		if (managedDevices.length > 1) {
    			amdf.setMultiple(Boolean.TRUE);
    		} else {
    			amdf.setMultiple(Boolean.FALSE);
    		}
    		amdf.initForm(application, null);
    	} 
    	
		// When switching away from Event Log, reset the configs and keep only the managed device
		if(application != null && "WindowsEventLog".equalsIgnoreCase(lastApplication)&& !"WindowsEventLog".equalsIgnoreCase(application)){
			// Only the first config's managed device survives the switch; with no configs at all,
			// a single empty config is left.
			CollectionConfig cfg = new CollectionConfig();
			if (amdf.getNewConfigs().length > 0) {
				String md = amdf.getNewConfig(0).getManagedDevice();
				cfg.setManagedDevice(md);
			}
			amdf.setNewConfigs(new CollectionConfig[] { cfg });
		}
		if (application != null && ("NetFlow".equalsIgnoreCase(application) || "SnmpTrap".equalsIgnoreCase(application) || "Syslog".equalsIgnoreCase(application))) {
			// For these applications the first config's device is overwritten with
			// getLocalHostName(), whatever was chosen before; the form must already hold at least
			// one config.
			amdf.getNewConfig(0).setManagedDevice(getLocalHostName());
		}
         

        // Set before delegating so the inherited execute runs in add mode.
        super.setIsAdd(true);
        
        return super.execute(mapping,form,req,res);

    }
    
 
}
