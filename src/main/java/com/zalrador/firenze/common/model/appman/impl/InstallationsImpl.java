/*
 * Wraps an ordered list of Installation objects as one appman protocol XML document. The list is
 * created with the object and returned live by getInstallation. addInstallation,
 * removeInstallation and clearInstallations edit it in place. Conversions take the binder from
 * XmlBindUtilFactory.getXutil, and the string constructor unmarshals XML into this instance.
 */
package com.zalrador.firenze.common.model.appman.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.appman.Installation;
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

public class InstallationsImpl  implements IXmlable2,Cloneable
{

	/**
	 * Set at declaration, so it is never null after construction; it is an empty list before any
	 * add or unmarshal.
	 */
	protected ArrayList<Installation> installations = new ArrayList<Installation>();

	public InstallationsImpl() {
	}

	public void clearInstallations() {
		this.installations.clear();
	}

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil util = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
			return util.marshal(this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public String toXml() {
		try {
			XmlBindUtil util = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
			return XmlPrint.printXml(util.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public void validate() throws ValidateException {
	}

	/**
	 * Hands out the field itself, so iterating it while adding or removing through this object can
	 * raise ConcurrentModificationException.
	 */
	public ArrayList<Installation> getInstallation() {
		return this.installations;
	}

	public InstallationsImpl(String s) throws XmlUtilException {
		XmlBindUtil util = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
		util.unmarshal(this, s);
	}

	public void toXml(Writer writer) {
		try {
			XmlBindUtil util = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
			util.marshal(writer, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
		return;
	}

	public InstallationsImpl clone() throws CloneNotSupportedException {
		// The copy made by Object.clone starts out sharing the installations list with this
		// object, before CloneUtil.autoClone is applied.
		InstallationsImpl obj = (InstallationsImpl) super.clone();
		CloneUtil.autoClone(this, obj, InstallationsImpl.class);
		return obj;
	}

	public void addInstallation(Installation item) {
		this.installations.add(item);
	}

	/**
	 * Removes the first element equal to item by equals and leaves any later duplicates; a missing
	 * item is ignored without error.
	 */
	public void removeInstallation(Installation item) {
		this.installations.remove(item);
	}

}
