/*
 * Keeps an ordered list of Application objects and converts the whole list to and from XML with
 * the factory binder for the appman protocol DTD. Callers change the list through add, remove and
 * clear, or directly through the live list that getApplication returns. clone starts from Object's
 * shallow copy and hands further copying to CloneUtil.autoClone.
 */
package com.zalrador.firenze.common.model.appman.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.appman.Application;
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

public class ApplicationsImpl implements IXmlable2, Cloneable {
	/**
	 * Created at declaration, so it is already present when the XML constructor runs the binder
	 * and when addApplication is called on a new object.
	 */
	protected ArrayList<Application> applications = new ArrayList<Application>();

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
			
			return xmlUtil.marshal(this);
		} catch (XmlUtilException ex) {
			throw new XmlUtilError(ex);
		}
	}

	public void addApplication(Application application){
		applications.add(application);
	}
	
	public String toXml() {
		try {
			XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
			
			return XmlPrint.printXml(xmlUtil.marshal(this));
		} catch (XmlUtilException ex) {
			throw new XmlUtilError(ex);
		}
	}

	public void validate() throws ValidateException {
	}

	/**
	 * Same list object as the field; no copy is made.
	 */
	public ArrayList<Application> getApplication() {
		return applications;
	}

	public ApplicationsImpl() {

	}

	public void toXml(Writer out) {
		try {
			XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
			xmlUtil.marshal(out, this);
		} catch (XmlUtilException ex) {
			throw new XmlUtilError(ex);
		}
	}
	/**
	 * Removes the first element equal by equals; if none matches, nothing changes.
	 */
	public void removeApplication(Application application){
		applications.remove(application);
	}
	
	@Override
	public ApplicationsImpl clone() throws CloneNotSupportedException {
		Object newObj = super.clone();
		// Without this step, Object.clone would leave both objects pointing at one applications
		// list.
		CloneUtil.autoClone(this, newObj,ApplicationsImpl.class);
		return (ApplicationsImpl) newObj;
	}

	public void clearApplications() {
		applications.clear();
	}

	public ApplicationsImpl(String xml) throws XmlUtilException {
		XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");

		xmlUtil.unmarshal(this, xml);
	}

}
