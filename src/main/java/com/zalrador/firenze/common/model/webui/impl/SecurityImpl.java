package com.zalrador.firenze.common.model.webui.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.webui.ArchivedReportGroup;
import com.zalrador.firenze.common.model.webui.Role;
import com.zalrador.firenze.common.model.webui.User;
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
 * Data holder for archived report groups, users and roles bound against the webui DTD. The lists
 * are created once and never reassigned, so a reference from a getter stays current.
 */
public  class SecurityImpl implements IXmlable2,Cloneable{
	protected ArrayList<ArchivedReportGroup> archivedReportGroups = new ArrayList<ArchivedReportGroup>();
	protected ArrayList<User> users = new ArrayList<User>();
	protected ArrayList<Role> roles = new ArrayList<Role>();

	/**
	 * Adds an instance to the collection.
	 * @param v
	 */
	public void addRole(Role v) {
		this.roles.add(v);
	}

	/**
	 * This method is used to reset the collection.
	 * It will remove all values in the collection.
	 */
	public void clearUsers() {
		this.users.clear();
	}

	/**
	 * Returns an XmlElement that represents this instance
	 * @return
	 */
	public XmlElement toXmlElement() {

		try {
			// The binder is looked up on each call using the shared DTD path and model package.
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/webui.dtd" , "com.zalrador.firenze.common.model.webui");
			return m.marshal (this);
		} catch (XmlUtilException e) {
			// Binding errors are rethrown unchecked as XmlUtilError so callers need not declare
			// XmlUtilException.
			throw new XmlUtilError (e);
		}
	}

	/**
	 * Returns the XML string representation of this object
	 * @return
	 */
	public String toXml() {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/webui.dtd" , "com.zalrador.firenze.common.model.webui");
			return XmlPrint.printXml (m.marshal (this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError (e);
		}
	}

	public SecurityImpl() {
	}

	/**
	 * Adds an instance to the collection.
	 * @param v
	 */
	public void addUser(User v) {
		this.users.add(v);
	}

	/**
	 * Returns the backing list of this collection.
	 * @return
	 */
	public ArrayList<Role> getRole() {
		return roles;
	}

	/**
	 * Adds an instance to the collection.
	 * @param v
	 */
	public void addArchivedReportGroup(ArchivedReportGroup v) {
		this.archivedReportGroups.add(v);
	}

	/**
	 * Returns the backing list of this collection.
	 * @return
	 */
	public ArrayList<User> getUser() {
		// The backing list itself is handed out; edits through it change this object directly.
		return users;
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
	 * Returns the backing list of this collection.
	 * @return
	 */
	public ArrayList<ArchivedReportGroup> getArchivedReportGroup() {
		return archivedReportGroups;
	}

	/**
	 * Removes an instance from the collection.
	 * The object to remove is passed as a parameter.
	 * @param v
	 */
	public void removeUser(User v) {
		// Removes only the first equal entry; an absent user leaves the list unchanged.
		this.users.remove(v);
	}

	/**
	 * Clones this instance
	 * @return
	 * @throws CloneNotSupportedException
	 */
	public SecurityImpl clone()throws CloneNotSupportedException {
		// super.clone copies references only, so both objects would share the same lists without
		// the autoClone step.
		SecurityImpl newObj = (SecurityImpl)super.clone();
		CloneUtil.autoClone(this, newObj, SecurityImpl.class);
		return newObj;
	}

	/**
	 * Removes an instance from the collection.
	 * The object to remove is passed as a parameter.
	 * @param v
	 */
	public void removeArchivedReportGroup(ArchivedReportGroup v) {
		this.archivedReportGroups.remove(v);
	}

	/**
	 * This method is used to reset the collection.
	 * It will remove all values in the collection.
	 */
	public void clearRoles() {
		this.roles.clear();
	}

	/**
	 * Validates the state of this instance
	 * @throws ValidateException
	 */
	public void validate() throws ValidateException {
	}

	/**
	 * This method is used to reset the collection.
	 * It will remove all values in the collection.
	 */
	public void clearArchivedReportGroups() {
		this.archivedReportGroups.clear();
	}

	/**
	 * Removes an instance from the collection.
	 * The object to remove is passed as a parameter.
	 * @param v
	 */
	public void removeRole(Role v) {
		this.roles.remove(v);
	}

	/**
	 * creates SecurityImpl from the XML string.
	 * 
	 * @param xml
	 * @throws XmlUtilException
	 */
	public SecurityImpl(String xml) throws XmlUtilException {
		XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/webui.dtd", "com.zalrador.firenze.common.model.webui");
		// Unmarshalling fills this already constructed object; the field initialisers have run, so
		// list entries are appended to empty lists. Errors surface as the checked
		// XmlUtilException.
		m.unmarshal (this, xml);
	}
}
