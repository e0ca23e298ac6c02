/*
 * Pairs a managed device DNS name with an instance and owns one MeasuredObjectsList per collection
 * component, keyed by component name. The constructor asks SolutionsManager for the parent
 * application's collections and builds a list for each non-blank component. Each list in turn
 * fetches its measured objects using this object's device and instance, so those two fields are
 * set first. Lists can also be added later, and the form taking a ready list sets its
 * back-reference to this object.
 */
package com.zalrador.firenze.webui.model.sla;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.consolidator.ConsolidatorCollection;
import com.zalrador.firenze.common.model.consolidator.ConsolidatorCollections;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.SolutionsManager;
import com.zalrador.firenze.webui.model.sla.impl.ManagedDeviceInstanceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Managed device + instance
 */
public class ManagedDeviceInstance
		extends ManagedDeviceInstanceImpl {
    
    public static final long serialVersionUID = 1L;
    
    /**
     * The user service condition this instance belongs to. It is null when the no-argument
     * constructor was used; addMeasuredObjectsList then uses its application argument instead.
     */
    private UserServiceCondition parent;
    /**
     * Maps component name to MeasuredObjectsList; a second list for the same component replaces
     * the first.
     */
    private HashMap measuredObjectLists = new HashMap();

	public ManagedDeviceInstance() {
		super();
	}
	
	/**
	 * parent must not be null, since its application is read at once. A FirenzeException from the
	 * lookups propagates to the caller.
	 */
	public ManagedDeviceInstance(String managedDeviceDns, String instance,
			UserServiceCondition parent) throws FirenzeException{
		super();
		// These assignments must come before the loop, because each new MeasuredObjectsList reads
		// getManagedDeviceDns and getInstance from this object.
		this.managedDeviceDns = managedDeviceDns;
		this.instance = instance;
		this.parent = parent;
		// For each collection with a component create a MeasuredObjectsList object
        // Get list of collections for the solution
        ConsolidatorCollections cols = SolutionsManager.getCollections(parent.getApplication());
        for (Iterator it = cols.getConsolidatorCollection().iterator(); it.hasNext();) {
            ConsolidatorCollection col = (ConsolidatorCollection)it.next();
            String component = col.getCollection().getComponent();
            if (!StringUtils.isWhiteSpace(component)) {
                // The created list is stored in measuredObjectLists under its component, so getMoList
                // will find it. Collections with a blank component are skipped.
                measuredObjectLists.put(component,
                        new MeasuredObjectsList(parent.getApplication(), component, this));
            }
        }
	}

	public String getManagedDeviceDns(){
		return managedDeviceDns;
	}
	
	public String getInstance(){
		return instance;
	}
	
	/**
	 * Returns the live map, not a copy.
	 */
	public Map getMeasuredObjectLists(){
		return measuredObjectLists;
	}

	/**
	 * Returns null when no list exists for the component, including blank components skipped by
	 * the constructor.
	 */
	public MeasuredObjectsList getMoList(String componentName){
		return (MeasuredObjectsList)measuredObjectLists.get(componentName);
	}
	
	/**
	 * When a parent is set, its application is used instead of the argument. The new list starts
	 * with every measured object deselected and replaces any list already stored under the same
	 * component.
	 */
	public MeasuredObjectsList addMeasuredObjectsList(String component, String application)
			throws FirenzeException{
		String app = application;
		if (parent!= null) {
			app = parent.getApplication();
		}
		MeasuredObjectsList list = new MeasuredObjectsList(app, component, this);
		list.setAllSelected(false);
		measuredObjectLists.put(component, list);

		return(list);
	}

	/*-------------------------------------------------------------------
	Cloneable methods
	---------------------------------------------------------------------*/
	public ManagedDeviceInstance clone(){
		ManagedDeviceInstance newObj = null;
		try {
			// After the base clone, the copy's map field is set to what CloneUtil.cloneField
			// returns for this object's map. If cloning is refused, the stack trace is printed and
			// null is returned.
			newObj = (ManagedDeviceInstance) super.clone();
			ManagedDeviceInstance other = newObj;
			other.measuredObjectLists = (HashMap)CloneUtil.cloneField(measuredObjectLists);
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}

		return newObj;
	}


    public Integer getMdNumber() {
        return mdNumber;
    }

    public void setMdNumber(Integer mdNumber) {
        this.mdNumber = mdNumber;
    }

    /**
     * Builds a fresh list of the map's values on each call; its order follows HashMap iteration,
     * not insertion order.
     */
    public ArrayList getMeasuredObjectsList() {
        return new ArrayList(measuredObjectLists.values());
    }
    
    /**
     * Keys by v.getComponent() and then points v back to this instance, so a list moved here from
     * elsewhere reports this object from getMdInstance.
     */
    public void addMeasuredObjectsList(MeasuredObjectsList v) {
    	measuredObjectLists.put(v.getComponent(), v);
    	v.setMdInstance(this);
    }
}
