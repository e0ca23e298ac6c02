/*
 * Holds one measured object: a boxed number, a selected flag and an ordered list of primary-key
 * strings. It converts to and from XML through the SLA binder. The key list is exposed live by its
 * getter and shared with the add, remove and clear methods.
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

import java.io.Writer;
import java.util.ArrayList;

public class MeasuredObjectImpl implements IXmlable2, Cloneable {

	protected Integer moNumber;
	/**
	 * Starts as false for an object built with the empty constructor.
	 */
	protected boolean selected;
	/**
	 * Duplicate keys are kept. For example, adding "a" twice gives two entries, and one
	 * removePrimaryKey("a") leaves one of them.
	 */
	protected ArrayList<String> primaryKeys = new ArrayList<String>();

	public MeasuredObjectImpl() {
		super();
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean getSelected() {
		return selected;
	}

	public ArrayList<String> getPrimaryKey() {
		return primaryKeys;
	}

	public void addPrimaryKey(String vPrimaryKey) {
		this.primaryKeys.add(vPrimaryKey);
	}

	/**
	 * Matches by String.equals and removes only the first equal key. A null argument removes the
	 * first null entry, if there is one.
	 */
	public void removePrimaryKey(String vPrimaryKey) {
		this.primaryKeys.remove(vPrimaryKey);
	}

	public void clearPrimaryKeys() {
		this.primaryKeys.clear();
	}

	public void setMoNumber(Integer moNumber) {
		this.moNumber = moNumber;
	}

	public Integer getMoNumber() {
		return moNumber;
	}

	/**
	 * The key list is already created when this body runs, so the binder receives an object whose
	 * list is empty and not null.
	 */
	public MeasuredObjectImpl(String xml) throws XmlUtilException {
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
	 * Right after super.clone the copy shares the original's key list; autoClone is then given
	 * both objects and this class.
	 */
	public MeasuredObjectImpl clone() throws CloneNotSupportedException {
		MeasuredObjectImpl clone = (MeasuredObjectImpl) super.clone();
		CloneUtil.autoClone(this, clone, MeasuredObjectImpl.class);

		return clone;
	}
}
