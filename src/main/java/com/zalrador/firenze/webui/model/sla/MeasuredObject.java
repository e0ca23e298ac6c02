/*
 * One measured object of a MeasuredObjectsList, holding its primary key values, a sequence number
 * and a selection flag. These fields are inherited from MeasuredObjectImpl, and parent links back
 * to the owning list.
 */
package com.zalrador.firenze.webui.model.sla;

import com.zalrador.firenze.webui.model.sla.impl.MeasuredObjectImpl;

import java.util.Arrays;

public class MeasuredObject 
  extends MeasuredObjectImpl {
	
	MeasuredObjectsList parent;

	public MeasuredObject() {
		super();
		selected = false;
		// A default object is unselected and numbered 0, below the list's starting sequence value
		// of 1.
		moNumber = new Integer(0);
	}
	
	/**
	 * Creates a new object
	 */
	protected MeasuredObject(String[] key, Integer moNumber, MeasuredObjectsList parent) {
		super();
		// Appends each element of key to primaryKeys, in order.
		primaryKeys.addAll(Arrays.asList(key));
		this.moNumber = moNumber;
		this.parent = parent;
	}
	
	/**
	 * Sets parent
	 * @param parent
	 */
	void setMoList(MeasuredObjectsList parent) { 
		this.parent = parent; 
	}
	
	/**
	 * Returns parent
	 * @return MeasuredObjectsList
	 */
	public  MeasuredObjectsList getMoList(){
		return parent;
	}

	public String[] getPrimaryKeyArr() {
		// Converts the primary key list to a String array in the same order; an empty list gives a
		// zero-length array.
		return getPrimaryKey().toArray(new String[0]);
	}
	
	public boolean isSelected() {
		return getSelected();
	}
}
