/*
 * Holds the measured objects of one collection component on one managed device instance, plus the
 * clustering settings that apply to them. The constructor looks up the component's collector
 * properties and records whether the component is enumerated and its primary key column names. It
 * then loads the available measured objects for the device and instance and numbers them from a
 * sequence that starts at 1. Selection helpers read or set the flag on every object. clone gives
 * the copy its own object list, controller and sequence, so the two lists number independently.
 */
package com.zalrador.firenze.webui.model.sla;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.collector.CollectorProperties;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.ConsolidatorManager;
import com.zalrador.firenze.webui.controller.SolutionsManager;
import com.zalrador.firenze.webui.model.sla.impl.MeasuredObjectsListImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class MeasuredObjectsList
  extends MeasuredObjectsListImpl {
    
    public static final long serialVersionUID = 1L;
    
    private ManagedDeviceInstance mdInstance;
    private ArrayList measuredObjects = new ArrayList();
    private CscController cscController;
    /**
     * Next number to hand out: the constructor's objects take 1, 2, 3 and so on, and
     * getMoSequenceNextIndex continues from there.
     */
    private SequenceGenerator moSequence = new SequenceGenerator(1);
    
    /**
     * Leaves measuredObjects empty and cscController null until setCscController is called.
     */
    public MeasuredObjectsList() {
    }

    /**
     * Constructor
     */
    public MeasuredObjectsList(String application, String component,
            ManagedDeviceInstance mdInstance) throws FirenzeException {
        this.application = application;
        this.component = component;
        this.mdInstance = mdInstance;

        // When no properties are found, the list stays empty and enumerated keeps its inherited
        // default, but the controller below is still created.
        CollectorProperties res = SolutionsManager.getCollectorProperties(application, component);
        if (res != null) {
            enumerated = res.getCollectionType().equals("Enumerated");
            if (enumerated) {
                String primaryKeyStr = res.getPrimaryKey();
                // Splits on commas without trimming: "host,port" gives the columns "host" and
                // "port", while "host, port" gives "host" and " port".
                primaryKeys.addAll(Arrays.asList(primaryKeyStr.split(",")));
            }
            // Each element is a String[] of key values for one measured object; a null result
            // leaves the list empty.
            List availableMeasuredObjects =
                    ConsolidatorManager.getMeasuredObjects(application, component,
                            mdInstance.getManagedDeviceDns(), mdInstance.getInstance());
            if (availableMeasuredObjects != null) {
                for (Iterator it = availableMeasuredObjects.iterator(); it.hasNext();) {
                    String[] key = (String[])it.next();
                    // For three keys returned, the objects get moNumber 1, 2 and 3 in the order
                    // given.
                    measuredObjects.add(new MeasuredObject(key, moSequence.next(), this));
                }
            }
        }
        // The default controller has cluster set but type "none", so CscController.isCluster
        // reports false until the type changes.
        cscController = new CscController();
        cscController.setCluster(true);
        cscController.setType(CscController.TYPE_NONE);
    }
    
    public CscController getCscController() {
        return cscController;
    }
    
    public void setCscController(CscController cscController) {
        this.cscController = cscController;
    }
    
    /**
     * Returns the live list; getMeasuredObject() with no argument returns the same list.
     */
    public ArrayList getMeasuredObjects() {
        return measuredObjects;
    }
    
    /**
     * index is a 0-based position in the list, not the object's moNumber; an index out of range
     * throws IndexOutOfBoundsException.
     */
    public MeasuredObject getMeasuredObject(int index) {
        return (MeasuredObject)measuredObjects.get(index);
    }
    
    /*-------------------------------------------------------------------
    Cloneable methods
    ---------------------------------------------------------------------*/
    public MeasuredObjectsList clone(){
        MeasuredObjectsList newObj = null;
        try {
            newObj = (MeasuredObjectsList)super.clone();
            MeasuredObjectsList other = newObj;
            // The copy gets its own object list, controller and sequence. Cloning the sequence
            // copies its next value, so both lists then hand out the same numbers independently.
            // If cloning is refused, null is returned.
            other.measuredObjects = (ArrayList)CloneUtil.cloneField(measuredObjects);
            other.cscController = (CscController)CloneUtil.cloneField(cscController);
            other.moSequence = (SequenceGenerator)moSequence.clone();
        }
        catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return newObj;
    }
    
    // Getters/setters
    public String getApplication(){
        return application;
    }

    public String getComponent(){
        return component;
    }

    public boolean isEnumerated(){
        return enumerated;
    }
    
    /**
     * An empty list counts as all selected and returns true.
     */
    public boolean isAllSelected() {
        for (Iterator it = measuredObjects.iterator(); it.hasNext();) {
            MeasuredObject obj = (MeasuredObject)it.next();
            if (!obj.isSelected()) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * An empty list returns false.
     */
    public boolean isAnySelected() {
        for (Iterator it = measuredObjects.iterator(); it.hasNext();) {
            MeasuredObject obj = (MeasuredObject)it.next();
            if (obj.isSelected()) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Returns true as soon as one object's key array passes StringUtils.isWhiteSpace; an empty
     * list returns false.
     */
    public boolean isEmpty() {
        for (Iterator it = measuredObjects.iterator(); it.hasNext();) {
            MeasuredObject obj = (MeasuredObject)it.next();
            if (StringUtils.isWhiteSpace(obj.getPrimaryKeyArr())) {
                return true;
            }
        }
        return false;
    }
    
    public void setAllSelected(boolean b) {
        for (Iterator it = measuredObjects.iterator(); it.hasNext();) {
            MeasuredObject mo = (MeasuredObject)it.next();
            mo.setSelected(b);
        }
    }
    
    public ManagedDeviceInstance getMdInstance() {
        return mdInstance;
    }
    
    /**
     * Builds a new selected object with moNumber 0 that points to this list. It is not added to
     * measuredObjects and draws no number from the sequence.
     */
    public MeasuredObject getDefaultMo() {
        MeasuredObject mo = new MeasuredObject();
        mo.setSelected(true);
        mo.setMoList(this);
        return(mo);
    }
    
    /**
     * Column names in the order parsed from the collector's primary key; empty for a
     * non-enumerated component.
     */
    public String[] getPrimaryKeyColumns() {
        return primaryKeys.toArray(new String[0]);
    }

	/**
	 * Sets the back-reference before adding; the object's moNumber is left unchanged and no
	 * sequence number is drawn.
	 */
	public void addMeasuredObject(MeasuredObject v) {
		v.setMoList(this);
		this.measuredObjects.add(v);
	}

	public ArrayList getMeasuredObject() {
		return this.measuredObjects;
	}

	/**
	 * Each call consumes a number: two calls in a row return, for example, 4 and then 5.
	 */
	public Integer getMoSequenceNextIndex() {
		return moSequence.next();
	}
	
	/**
	 * Replaces the generator, so the next number handed out is s; s must not be null.
	 */
	public void setMoSequenceNextIndex(Integer s) {
		moSequence = new SequenceGenerator(s.intValue());
	}
	
	void setMdInstance(ManagedDeviceInstance mdInstance) {
		this.mdInstance = mdInstance;
	}
}
