/*
 * Describes a list of measured objects for an application and component. It holds an enumerated
 * flag, a boxed next-index value, an optional controller reference, a list of primary-key strings
 * and a list of measured objects. Both lists are created with the object and handed out live by
 * their getters, so the add, remove and clear methods and callers share them. XML conversion goes
 * through the binder for the SLA DTD and model package, and cloning starts from a shallow copy
 * before autoClone is applied.
 */
package com.zalrador.firenze.webui.model.sla.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;
import com.zalrador.firenze.webui.model.sla.CscController;
import com.zalrador.firenze.webui.model.sla.MeasuredObject;

import java.io.Writer;
import java.util.ArrayList;

public class MeasuredObjectsListImpl implements IXmlable2, Cloneable {

	protected boolean enumerated;
	/**
	 * Boxed and null until set. Adding or removing measured objects does not advance it, so it
	 * changes only through its setter.
	 */
	protected Integer moSequenceNextIndex;
	/**
	 * Stays null until setCscController is called. The setter stores the given reference itself,
	 * so later changes to that controller object are seen through this one.
	 */
	protected CscController cscController;
	protected ArrayList<String> primaryKeys = new ArrayList<String>();
	/**
	 * Independent of primaryKeys: adding a measured object leaves the key list untouched, and the
	 * reverse also holds.
	 */
	protected ArrayList<MeasuredObject> measuredObjects = new ArrayList<MeasuredObject>();
	protected String component;
	protected String application;

	public MeasuredObjectsListImpl() {
		super();
	}

	public void setEnumerated(boolean enumerated) {
		this.enumerated = enumerated;
	}

	public boolean getEnumerated() {
		return enumerated;
	}

	public ArrayList<String> getPrimaryKey() {
		return primaryKeys;
	}

	public void addPrimaryKey(String vPrimaryKey) {
		this.primaryKeys.add(vPrimaryKey);
	}

	public void removePrimaryKey(String vPrimaryKey) {
		this.primaryKeys.remove(vPrimaryKey);
	}

	public void clearPrimaryKeys() {
		this.primaryKeys.clear();
	}

	public void setMoSequenceNextIndex(Integer moSequenceNextIndex) {
		this.moSequenceNextIndex = moSequenceNextIndex;
	}

	public Integer getMoSequenceNextIndex() {
		return moSequenceNextIndex;
	}

	public ArrayList<MeasuredObject> getMeasuredObject() {
		return measuredObjects;
	}

	public void addMeasuredObject(MeasuredObject vMeasuredObject) {
		this.measuredObjects.add(vMeasuredObject);
	}

	/**
	 * Removes the first element equal to the argument; if none matches, nothing changes.
	 */
	public void removeMeasuredObject(MeasuredObject vMeasuredObject) {
		this.measuredObjects.remove(vMeasuredObject);
	}

	public void clearMeasuredObjects() {
		this.measuredObjects.clear();
	}

	public void setComponent(String component) {
		this.component = component;
	}

	public String getComponent() {
		return component;
	}

	public void setApplication(String application) {
		this.application = application;
	}

	public String getApplication() {
		return application;
	}

	public CscController getCscController() {
		return cscController;
	}

	public void setCscController(CscController ref) {
		this.cscController = ref;
	}

	/**
	 * Field initializers run first, so both lists exist and cscController is null when the binder
	 * receives this object.
	 */
	public MeasuredObjectsListImpl(String xml) throws XmlUtilException {
		XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/sla.dtd",
				"com.zalrador.firenze.webui.model.sla");
		m.unmarshal(this, xml);
	}

	public void validate() throws ValidateException {
	}

	public String toXml() {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/sla.dtd",
					"com.zalrador.firenze.webui.model.sla");
			return XmlPrint.printXml(m.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}

	}

	public void toXml(Writer out) {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/sla.dtd",
					"com.zalrador.firenze.webui.model.sla");
			m.marshal(out, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}

	}

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/sla.dtd",
					"com.zalrador.firenze.webui.model.sla");
			return m.marshal(this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	/**
	 * After super.clone the copy shares cscController and both lists with the original. autoClone
	 * is then given both objects and this class.
	 */
	public MeasuredObjectsListImpl clone() throws CloneNotSupportedException {
		MeasuredObjectsListImpl clone = (MeasuredObjectsListImpl) super.clone();
		CloneUtil.autoClone(this, clone, MeasuredObjectsListImpl.class);

		return clone;
	}
}
