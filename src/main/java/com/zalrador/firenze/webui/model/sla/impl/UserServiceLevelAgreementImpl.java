/*
 * Holds one user SLA's settings (time thresholds as doubles, schedule and text fields, and an
 * insertion-ordered list of UserServiceCondition) and converts the object to and from XML. Every
 * XML path gets an XmlBindUtil from XmlBindUtilFactory for the same DTD path and model package, so
 * a change to either must be made in all four calls. The String constructor passes the new object
 * and the text to the binder's unmarshal. The three output methods marshal the current field
 * values.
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
import com.zalrador.firenze.webui.model.sla.UserServiceCondition;

import java.io.Writer;
import java.util.ArrayList;

public class UserServiceLevelAgreementImpl  implements IXmlable2 , Cloneable {

	protected double maxConsecutiveDownTime;
	/**
	 * Starts empty; addUserServiceCondition, removeUserServiceCondition and
	 * clearUserServiceConditions change this list in place, keeping insertion order.
	 */
	protected ArrayList<UserServiceCondition> userServiceConditions = new ArrayList();
	protected double minGoodDegradedTime;
	/**
	 * A plain stored value: no method here reads or advances it when conditions are added, so
	 * callers must set it themselves.
	 */
	protected int serviceConditionSequenceNext;
	protected String suspendReason;
	protected String category;
	protected String collectionSchedule;
	protected String suspendSchedule;
	protected String description;
	protected double minGoodTime;
	protected String maintenanceSchedule;
	protected String name;
	protected String displayName;
	public double getMinGoodDegradedTime() {
	    return this.minGoodDegradedTime;
	}
	public void setDescription( String description) {
	    this.description = description;
	}
	public void setName( String name) {
	    this.name = name;
	}
	public double getMaxConsecutiveDownTime() {
	    return this.maxConsecutiveDownTime;
	}
	public String getMaintenanceSchedule() {
	    return this.maintenanceSchedule;
	}
	public void setCategory( String category) {
	    this.category = category;
	}
	public void setMinGoodDegradedTime( double minGoodDegradedTime) {
	    this.minGoodDegradedTime = minGoodDegradedTime;
	}
	public void removeUserServiceCondition( UserServiceCondition condition) {
	    // ArrayList.remove(Object) drops only the first element equal to the argument by equals,
	    // and does nothing if none matches.
	    this.userServiceConditions.remove(condition);
	}
	public String getCollectionSchedule() {
	    return this.collectionSchedule;
	}
	/**
	 * Returns the list object itself, not a copy, so changes made through it alter this agreement
	 * directly.
	 */
	public ArrayList<UserServiceCondition> getUserServiceCondition() {
	    return this.userServiceConditions;
	}
	public String getDisplayName() {
	    return this.displayName;
	}
	/**
	 * Streams the marshalled XML to out; the checked XmlUtilException is rethrown as XmlUtilError,
	 * which must be unchecked because the method declares no throws clause.
	 */
	public void toXml( Writer out) {
	    try {
	        XmlBindUtil xutil = XmlBindUtilFactory.getXutil( "/webui/sla.dtd", "com.zalrador.firenze.webui.model.sla");
	        xutil.marshal(out, this);
	    } catch (XmlUtilException e) {
	        throw new XmlUtilError(e);
	    }

	}

	public UserServiceLevelAgreementImpl() {
	}
	@Override
	public UserServiceLevelAgreementImpl clone()
			throws CloneNotSupportedException {
		Object newObj = super.clone();
		// super.clone() gives a field-by-field copy that still shares the same condition list;
		// CloneUtil.autoClone then receives the source, the copy and this class to process the
		// fields further.
		CloneUtil.autoClone(this, newObj, UserServiceLevelAgreementImpl.class);
		return (UserServiceLevelAgreementImpl) newObj;
	}

	public String getSuspendSchedule() {
	    return this.suspendSchedule;
	}

	/**
	 * Unlike the output methods, this constructor lets XmlUtilException propagate, so a bad
	 * document fails construction instead of raising XmlUtilError.
	 */
	public UserServiceLevelAgreementImpl( String xml) throws XmlUtilException {
	    XmlBindUtil xutil = XmlBindUtilFactory.getXutil( "/webui/sla.dtd", "com.zalrador.firenze.webui.model.sla");
	    xutil.unmarshal(this, xml);
	}

	/**
	 * Performs no checks, so it returns normally for any field values.
	 */
	public void validate() throws ValidateException {
	}
	public double getMinGoodTime() {
	    return this.minGoodTime;
	}
	public void setServiceConditionSequenceNext( int serviceConditionSequenceNext) {
	    this.serviceConditionSequenceNext = serviceConditionSequenceNext;
	}
	/**
	 * Returns the marshalled element tree without printing it; toXml() is this same marshal
	 * followed by XmlPrint.printXml.
	 */
	public XmlElement toXmlElement() {
	    try {
	        XmlBindUtil xutil = XmlBindUtilFactory.getXutil( "/webui/sla.dtd", "com.zalrador.firenze.webui.model.sla");
	        return xutil.marshal(this);
	    } catch (XmlUtilException e) {
	        throw new XmlUtilError(e);
	    }

	}
	public String toXml() {
	    try {
	        XmlBindUtil xutil = XmlBindUtilFactory.getXutil( "/webui/sla.dtd", "com.zalrador.firenze.webui.model.sla");
	        return XmlPrint.printXml(xutil.marshal(this));
	    } catch (XmlUtilException e) {
	        throw new XmlUtilError(e);
	    }

	}
	public int getServiceConditionSequenceNext() {
	    return this.serviceConditionSequenceNext;
	}
	public String getSuspendReason() {
	    return this.suspendReason;
	}
	public void setMinGoodTime( double minGoodTime) {
	    this.minGoodTime = minGoodTime;
	}
	public void setSuspendReason( String suspendReason) {
	    this.suspendReason = suspendReason;
	}
	public void setDisplayName( String displayName) {
	    this.displayName = displayName;
	}
	public String getName() {
	    return this.name;
	}
	/**
	 * Appends at the end; ArrayList accepts duplicates and null, so the same condition can appear
	 * twice.
	 */
	public void addUserServiceCondition( UserServiceCondition condition) {
	    this.userServiceConditions.add(condition);
	}
	public String getDescription() {
	    return this.description;
	}
	public void setCollectionSchedule( String collectionSchedule) {
	    this.collectionSchedule = collectionSchedule;
	}
	public void setSuspendSchedule( String suspendSchedule) {
	    this.suspendSchedule = suspendSchedule;
	}
	public void setMaintenanceSchedule( String maintenanceSchedule) {
	    this.maintenanceSchedule = maintenanceSchedule;
	}
	public String getCategory() {
	    return this.category;
	}
	public void clearUserServiceConditions() {
	    this.userServiceConditions.clear();
	}
	public void setMaxConsecutiveDownTime( double maxConsecutiveDownTime) {
	    this.maxConsecutiveDownTime = maxConsecutiveDownTime;
	}

}
