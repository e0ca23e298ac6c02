package com.zalrador.firenze.common.model.webui.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.webui.Group;
import com.zalrador.firenze.common.model.webui.UIApplication;
import com.zalrador.firenze.common.model.webui.UIManagedDevice;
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

/**
 * Data holder for the groups, managed devices and applications bound against the webui DTD. Each
 * list starts empty and is never replaced, so callers may keep a reference from the getters.
 */
public  class SecurityDimensionsImpl implements IXmlable2,Cloneable{
	protected ArrayList<Group> groups = new ArrayList<Group>();
	protected ArrayList<UIManagedDevice> managedDevices = new ArrayList<UIManagedDevice>();
	protected ArrayList<UIApplication> applications = new ArrayList<UIApplication>();

	/**
	 * Adds an instance to the collection.
	 * @param v
	 */
	public void addApplication(UIApplication v) {
		this.applications.add(v);
	}

	/**
	 * Returns an XmlElement that represents this instance
	 * @return
	 */
	public XmlElement toXmlElement() {

		try {
			// The factory is asked for the binder on every call, with the same DTD path and
			// package as every other class here; the path and package must stay in step with the
			// DTD.
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/webui.dtd" , "com.zalrador.firenze.common.model.webui");
			return m.marshal (this);
		} catch (XmlUtilException e) {
			// The checked binding failure is rewrapped as XmlUtilError so this method can keep a
			// signature with no throws clause.
			throw new XmlUtilError (e);
		}
	}

	/**
	 * This method is used to reset the collection.
	 * It will remove all values in the collection.
	 */
	public void clearManagedDevices() {
		this.managedDevices.clear();
	}

	/**
	 * Returns the XML string representation of this object
	 * @return
	 */
	public String toXml() {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/webui.dtd" , "com.zalrador.firenze.common.model.webui");
			// Marshals to an element first and then prints it, so the string matches what
			// toXmlElement would produce.
			return XmlPrint.printXml (m.marshal (this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError (e);
		}
	}

	/**
	 * Adds an instance to the collection.
	 * @param v
	 */
	public void addManagedDevice(UIManagedDevice v) {
		this.managedDevices.add(v);
	}

	/**
	 * Removes an instance from the collection.
	 * The object to remove is passed as a parameter.
	 * @param v
	 */
	public void removeManagedDevice(UIManagedDevice v) {
		// ArrayList.remove removes only the first entry equal to v; a duplicate added twice stays
		// once after one removal, and a missing value is ignored.
		this.managedDevices.remove(v);
	}

	/**
	 * Removes an instance from the collection.
	 * The object to remove is passed as a parameter.
	 * @param v
	 */
	public void removeApplication(UIApplication v) {
		this.applications.remove(v);
	}

	/**
	 * Prints the XML string representation of this object
	 * on the passed in writer
	 * @param out
	 */
	public void toXml(Writer out) {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/webui.dtd" , "com.zalrador.firenze.common.model.webui");
			m.marshal (out, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError (e);
		}
	}

	/**
	 * Clones this instance
	 * @return
	 * @throws CloneNotSupportedException
	 */
	public SecurityDimensionsImpl clone()throws CloneNotSupportedException {
		// The shallow copy from Object.clone still shares the three lists with this instance; the
		// next call is relied on to give the copy its own state.
		SecurityDimensionsImpl newObj = (SecurityDimensionsImpl)super.clone();
		CloneUtil.autoClone(this, newObj, SecurityDimensionsImpl.class);
		return newObj;
	}

	/**
	 * creates SecurityDimensionsImpl
	 */
	public SecurityDimensionsImpl() {
	}

	/**
	 * This method is used to reset the collection.
	 * It will remove all values in the collection.
	 */
	public void clearGroups() {
		this.groups.clear();
	}

	/**
	 * Returns the backing list of this collection.
	 * @return
	 */
	public ArrayList<Group> getGroup() {
		// The live list is returned, so changes made through it change this instance and what is
		// later marshalled.
		return groups;
	}

	/**
	 * Validates the state of this instance
	 * @throws ValidateException
	 */
	public void validate() throws ValidateException {
	}

	/**
	 * Returns the backing list of this collection.
	 * @return
	 */
	public ArrayList<UIApplication> getApplication() {
		return applications;
	}

	/**
	 * Removes an instance from the collection.
	 * The object to remove is passed as a parameter.
	 * @param v
	 */
	public void removeGroup(Group v) {
		this.groups.remove(v);
	}

	/**
	 * This method is used to reset the collection.
	 * It will remove all values in the collection.
	 */
	public void clearApplications() {
		this.applications.clear();
	}

	/**
	 * creates SecurityDimensionsImpl from the XML string.
	 * 
	 * @param xml
	 * @throws XmlUtilException
	 */
	public SecurityDimensionsImpl(String xml) throws XmlUtilException {
		XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/webui.dtd", "com.zalrador.firenze.common.model.webui");
		// Fields are filled in place by the binder after the list initialisers have run, so parsed
		// entries are added to already empty lists. A parse failure escapes as the checked
		// XmlUtilException, unlike the toXml methods.
		m.unmarshal (this, xml);
	}

	/**
	 * Returns the backing list of this collection.
	 * @return
	 */
	public ArrayList<UIManagedDevice> getManagedDevice() {
		return managedDevices;
	}

	/**
	 * Adds an instance to the collection.
	 * @param v
	 */
	public void addGroup(Group v) {
		// Null and duplicates are accepted as given; no check is made here.
		this.groups.add(v);
	}
}
