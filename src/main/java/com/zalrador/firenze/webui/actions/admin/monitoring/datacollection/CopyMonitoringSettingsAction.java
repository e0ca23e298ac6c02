/*
 * Copies monitoring settings from one source managed device (or device instance) to the targets
 * checked in a tree. execute reads the posted checkbox parameters against the node ids of the
 * form's first tree to fill the form's source and target fields, and validates them. It then calls
 * doSubmit. doSubmit gathers the target MonitoredApplications, configureApps applies the chosen
 * properties, enabled flags and parameters from the source to them, and registerApps disables and
 * re-registers collections through the MonitoringController. Except on cancel and successful
 * submit, the tree is rebuilt and the default forward is returned.
 */
package com.zalrador.firenze.webui.actions.admin.monitoring.datacollection;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.consolidator.ConsolidatorCollection;
import com.zalrador.firenze.common.model.webui.CollectionSettings;
import com.zalrador.firenze.common.model.webui.MonitoredApplication;
import com.zalrador.firenze.common.model.webui.View;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.ViewManager;
import com.zalrador.firenze.webui.controller.WebuiOperationException;
import com.zalrador.firenze.webui.controller.consolidator.MonitoringController;
import com.zalrador.firenze.webui.forms.admin.monitoring.datacollection.CopyMonitoringSettingsForm;
import com.zalrador.firenze.webui.model.MenuItem;
import com.zalrador.firenze.webui.model.Tree;
import com.zalrador.firenze.webui.utils.ActionUtils;
import com.zalrador.firenze.webui.utils.BeanComparator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CopyMonitoringSettingsAction extends Action {

	public ActionForward execute(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest req,
			HttpServletResponse res) {        
        CopyMonitoringSettingsForm form = (CopyMonitoringSettingsForm)actionForm;
        if (ActionUtils.isCancel(req)) {
			return actionMapping.findForward("cancel");

		}
        // showParams carries the full checkbox id of a source node; stripping the prefix gives the
        // node id, e.g. "checkbox_fromTree12" becomes "12". The source is only set when that
        // checkbox was also posted, but fromId is stored either way.
        if (!StringUtils.isWhiteSpace(req.getParameter("showParams"))) {
        	String fromMdInst = null;
        	Tree fromTree = form.getTrees(0);
			String nodeId = req.getParameter("showParams");
			String id = nodeId.replace("checkbox_fromTree", "");
			String fromChecked = req.getParameter("checkbox_fromTree" +id );
			if (fromChecked != null) {
				MenuItem item = fromTree.getChildByNodeId(id);
				fromMdInst = item.getAltValue();
				String value = item.getName();
				// With instances, the item's altValue holds device and instance joined by "_" and
				// its name is the instance, so removing "_" + name leaves the device: altValue
				// "host1_inst2" with name "inst2" gives fromMd "host1".
				if (form.getAppConfig().isInstancesSupported()) {
					form.setFromInstance(value);
					form.setFromMd(fromMdInst.replace("_" + value, ""));
				} else {
					form.setFromMd(value);
				}				
			}
			form.setFromId(nodeId);
        }
        if(ActionUtils.isSubmit(req)){
            try {
            	String fromMdInst = null;
            	Tree fromTree = form.getTrees(0);
            	ArrayList toMdInst = new ArrayList();
            	ArrayList<String> idList = new ArrayList<String>();
            	boolean isSupportedInst = form.getAppConfig().isInstancesSupported();
            	// Fills idList with the node ids of the source tree; target checkboxes are looked
            	// up by these same ids and resolved through fromTree as well.
            	Tree.getCheckboxIds(fromTree, new boolean[0], new int[] {0}, idList);
            	Iterator<String> idIter = idList.iterator();
            	while (idIter.hasNext()) {
        		String id = idIter.next();
            		String fromChecked = req.getParameter("checkbox_fromTree" +id );
            		// Each checked source checkbox overwrites the form's source fields, so if
            		// several are posted the last id in idList wins.
            		if (fromChecked != null) {
        				MenuItem item = fromTree.getChildByNodeId(id);
        				fromMdInst = item.getAltValue();
        				String value = item.getName();
        				if (isSupportedInst) {
        					form.setFromInstance(value);
        					form.setFromMd(fromMdInst.replace("_" + value, ""));
        				} else {
        					form.setFromMd(value);
        				}				
        				form.setFromId("checkbox_fromTree" + id);
            		}
            		String toChecked = req.getParameter("checkbox_toTree" +id );
        			if (toChecked != null) {
        				MenuItem item = fromTree.getChildByNodeId(id);
        				String altValue = item.getAltValue();
        				String value = item.getName();
        				if (isSupportedInst) {
        					// Targets are stored as "device:instance", e.g. "host1_inst2" with
        					// name "inst2" becomes "host1:inst2"; doSubmit splits them at the
        					// first colon.
        					toMdInst.add(altValue.replace("_" + value, ":" + value));
        				} else { 
        					toMdInst.add(value);
        				}
            		}
            	}
            	if (isSupportedInst) {
            		form.setToMdInstances((String[])toMdInst.toArray(new String[0]));
            	} else {
            		form.setToMds((String[])toMdInst.toArray(new String[0]));
            	}
                // Validation runs only after the source and target fields have been filled from
                // the request above, so it checks this submission's choices.
                ActionErrors errs = form.validate(actionMapping, req);
                if (errs.isEmpty() == true){
                    doSubmit(req, form);
                    ActionUtils.setStatus(req, "Settings copied successfully");
                    // A successful copy returns here without rebuilding the tree.
                    return actionMapping.findForward("success");                    
                }else{
                    saveErrors( req, errs );
                    ActionUtils.setStatus(req, "Copying settings failed");                    
                }
            } catch (WebuiOperationException e) {
				ActionUtils.setError(req, e, "Unable to copy settings.");
				ActionUtils.setStatus(req, "Copying settings failed");
			}
        }
        
		Tree formTree = new Tree();
		ArrayList treeList = new ArrayList();
		final View currentView = (View)req.getSession().getAttribute("webuiCurrentView");
		String application = form.getApplication();
		
		String component = null;
		// When collections are registered separately and no component was chosen, the component of
		// the collection whose name sorts first in ascending order is used.
		if (form.getAppConfig().isRegisterSeparately()) {
			component = form.getComponent();
			if(StringUtils.isWhiteSpace(component)){
				List list = new ArrayList(form.getCollections());
				Comparator comparator = new BeanComparator("name", "asc", "String");
				Collections.sort(list, comparator);
				component = ((ConsolidatorCollection)list.get(0)).getCollection().getComponent();
			}
		}
		form.setComponent(component);
		try {
			// If building fails, formTree keeps the empty Tree created above, so the form still
			// receives a one-element tree list.
			formTree = ViewManager.buildTreeFilterInstMo(currentView, form.getTreeFilter(), application, component, null);
		} catch (FirenzeException ex) {
			ActionUtils.setError(req, ex, "Unable to create tree view");
			ActionUtils.setStatus(req, "Creating tree view failed");
		}
		formTree.setOuterIndex(0);
		treeList.add(formTree);
		form.setTrees(treeList);        
        return actionMapping.findForward("default");
    }
    
    /**
     * Edits are made on the objects returned by clone() for the source and each target, and reach
     * the controller only through registerApps.
     */
    private void doSubmit(HttpServletRequest req, CopyMonitoringSettingsForm form) throws WebuiOperationException {
    	MonitoredApplication from 		  = form.getFromMonitoredApplication().clone();
    	ArrayList            toMonApps 	  = new ArrayList();
    	
    	if (form.getAppConfig().isInstancesSupported()) {
    		String[] instances = form.getToMdInstances();
    		for (int i = 0; i < instances.length; i++) {
    			int colon = instances[i].indexOf(':');
    			String app = instances[i].substring(0, colon);
    			String inst = instances[i].substring(colon + 1);
    			// A target that the controller cannot find (null) is skipped rather than failing
    			// the copy.
    			MonitoredApplication monApp = MonitoringController.getInstance().getMonitoredApp(app, form.getApplication(), inst);
    			if (monApp != null) {
    				toMonApps.add(monApp.clone());
    			}
    		}
    	} else {
    		String mds[] = form.getToMds();
	    	for (int i = 0; i < mds.length; i++) {
	    		// Without instances one device can hold several monitored applications; every one
	    		// returned is a target.
	    		Collection c = MonitoringController.getInstance().getMonitoredApps(mds[i], form.getApplication());
	    		if (c != null) {
	    			Iterator iter = c.iterator();
	    			while(iter.hasNext()) {
	    				MonitoredApplication mApp = (MonitoredApplication) iter.next();
	    				toMonApps.add(mApp.clone());
	    			}
	    		}
	    	}
    	}
    	ArrayList 			 components	  = new ArrayList();
    	ArrayList 			 delComponents= new ArrayList();
    	boolean allComponents = false;
    	boolean onlyEnabledDisabled = false;
    	// Selecting any property means whole collections are registered, so the per-component
    	// trimming below is skipped.
    	if (form.getPropertyNames() != null && form.getPropertyNames().length > 0) {
    		allComponents = true;
    	}
    	
    	List forDelete = configureApps(form, from, toMonApps, components, delComponents);
    	
    	if (!allComponents) {
    		if (!components.isEmpty()) {
    			setToCollectionSettings(form, toMonApps, components);
    		}
    	}
    	// When every touched component is also being disabled, nothing is left to register beyond
    	// the disables themselves.
    	if (!components.isEmpty() && !delComponents.isEmpty() && delComponents.containsAll(components)) {
    		onlyEnabledDisabled = true;
    	}
    	
		registerApps(toMonApps, forDelete, allComponents, onlyEnabledDisabled);
    }
    
    /**
     * Strips from each target every collection setting whose component was not touched by
     * configureApps, so only changed components are passed on for registration.
     */
    private void setToCollectionSettings(CopyMonitoringSettingsForm form, ArrayList toMonApps, ArrayList components) {
		Iterator iter = toMonApps.iterator();
		while (iter.hasNext()) {
    		MonitoredApplication monApp = (MonitoredApplication)iter.next();
    		monApp.getApplication();
    		Iterator iterCol = monApp.getCollectionSettings().iterator();
			while(iterCol.hasNext()) {
				CollectionSettings colSet = (CollectionSettings)iterCol.next();
				if (!components.contains(colSet.getComponent())) {
					iterCol.remove();
				}
			}
    	}
	}

	/**
	 * Disables run first, then registration: registerCollections when properties were copied,
	 * registerComponents otherwise, and nothing more when only disables remain. Any
	 * FirenzeException is wrapped in a WebuiOperationException with the cause attached; disables
	 * done before the failure are not undone.
	 */
	private void registerApps(List 	monApps, 
							  List 	forDelete,
							  boolean allComponents, 
							  boolean onlyEnabledDisabled) throws WebuiOperationException {
		MonitoringController mc = MonitoringController.getInstance();
    	try {
    		Iterator iter = forDelete.iterator();
    		while (iter.hasNext()) {
    			CollectionForDelete del = (CollectionForDelete)iter.next();
    			mc.setCollectionEnabled(del.app.getApplication(), del.app.getManagedDevice(), del.app.getInstance(), del.component, false);
    		}
    		
    		if (allComponents) {
        		mc.registerCollections(monApps, "");
    		} else if (!onlyEnabledDisabled) {
    			mc.registerComponents(monApps);
    		}
    	} catch (FirenzeException e) {
    		e.printStackTrace();
      		WebuiOperationException wox = new WebuiOperationException("Error.webui.CopyMonitoringSettingsAction.RegisterApps", new String[] {});
    		wox.addException(e);
    		throw wox;
    	}
	}
	
    /**
     * Applies the form's selections to each target in turn and returns the collections that go
     * from enabled to disabled. components collects every component touched and delComponents
     * those being disabled; both can hold duplicates.
     */
    private List configureApps(CopyMonitoringSettingsForm form,
    						 MonitoredApplication  from,
							 ArrayList 		       toMonApps, 
							 ArrayList components,
							 ArrayList delComponents ) {
    	List forDelete = new ArrayList();
    	Iterator iter = toMonApps.iterator();
    	while(iter.hasNext()){
    		MonitoredApplication monApp = (MonitoredApplication)iter.next();
    		// A target on the same device and instance as the source is removed from toMonApps, so
    		// it is neither changed nor registered.
    		if (monApp.getManagedDevice().equals(from.getManagedDevice()) &&
    				monApp.getInstance().equals(from.getInstance())) {
    			iter.remove();
    			continue;
    		}
    		String appProps[] = form.getPropertyNames();
    		if(appProps!=null){
	    		for(int i=0; i<appProps.length; i++){
        			// Each selected property is taken from the source by name and added to the
        			// target.
        			Property p = from.getProperties().getPropertyByName(appProps[i]);
	    			monApp.getProperties().addProperty(p);
	    		}
    		}
    		
    		String enabled[] = form.getCopyEnabled();
    		if (enabled != null) {
	    		for(int i=0; i<enabled.length; i++){
    				CollectionSettings set = from.getCollectionSettings(enabled[i]);
	        		CollectionSettings toSet = monApp.getCollectionSettings(enabled[i]);
	        		if (toSet == null)
	        			continue;
	        		// Only an enabled-to-disabled change is queued for deletion; the flag itself
	        		// is copied whenever the target has the component.
	        		if (toSet.getEnabled() && !set.getEnabled()) {  
	        			forDelete.add(new CollectionForDelete(monApp, enabled[i]));
	        			delComponents.add(enabled[i]);
	        		}
        			toSet.setEnabled(set.getEnabled());
        			components.add(enabled[i]);
	    		}
    		}
    		// Clearing happens before copying parameters below, so a component that is both
    		// cleared and copied ends up with only the selected parameters.
    		enabled = form.getClearExistingParameters();
    		if (enabled != null) {
    			for(int i=0; i<enabled.length; i++){
        			CollectionSettings toSet = monApp.getCollectionSettings(enabled[i]);
        			if (toSet == null || toSet.getParameters() == null)
        				continue;
        			
        			toSet.getParameters().clearParameters();
        			components.add(enabled[i]);
	        	}
    		} 
    		// paramsMap keys are collection names and getParams returns parameter indexes as
    		// strings, e.g. "3" copies the source parameter at index 3; a missing Parameters
    		// object on the target is created first.
    		Iterator iterator = form.getParamsMap().keySet().iterator();
    		while (iterator.hasNext()) {
    			String collection = (String) iterator.next();    			
				CollectionSettings set = from.getCollectionSettings(collection);
        		CollectionSettings toSet = monApp.getCollectionSettings(collection);        		
       			if (toSet == null)
       				continue;
       			String[] paramNames =  form.getParams(collection);
       			
       			for (int i=0; i<paramNames.length; i++){
       				if (toSet.getParameters() == null) 
       					toSet.setParameters(new Parameters());
       				int index = Integer.parseInt(paramNames[i]);
       				toSet.getParameters().addParameter(set.getParameters().getParameterByIndex(index));
       				components.add(collection);
       			}
       		}
    	}
    	return forDelete;
    }
	/**
	 * Pairs a target application with a component whose collection registerApps must disable.
	 */
	private static class CollectionForDelete {
		MonitoredApplication app;
		String component;
		
		public CollectionForDelete(MonitoredApplication app, String component) {
			this.app = app;
			this.component = component;
		}
	}
}
