/*
 * Holds a list of UserServiceLevelAgreement entries plus a separate count, and converts the whole
 * collection to and from XML with a binder for the same DTD path and model package as the
 * single-agreement class. The output methods wrap XmlUtilException in XmlUtilError, while the
 * String constructor lets it propagate.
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
import com.zalrador.firenze.webui.model.sla.UserServiceLevelAgreement;

import java.io.Writer;
import java.util.ArrayList;

public class UserServiceLevelAgreementsImpl  implements IXmlable2 , Cloneable {

	/**
	 * Set only through setCount; adding, removing or clearing agreements leaves it unchanged, so
	 * keeping it equal to the list size is up to the caller.
	 */
	protected int count;
	protected ArrayList<UserServiceLevelAgreement> userServiceLevelAgreements = new ArrayList();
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
	public int getCount() {
	    return this.count;
	}
	/**
	 * Removes the first element equal to the argument by equals; an agreement that is not in the
	 * list is ignored.
	 */
	public void removeUserServiceLevelAgreement( UserServiceLevelAgreement agreement) {
	    this.userServiceLevelAgreements.remove(agreement);
	}
	public UserServiceLevelAgreementsImpl( String xml) throws XmlUtilException {
	    XmlBindUtil xutil = XmlBindUtilFactory.getXutil( "/webui/sla.dtd", "com.zalrador.firenze.webui.model.sla");
	    xutil.unmarshal(this, xml);
	}
	public void toXml( Writer out) {
	    try {
	        XmlBindUtil xutil = XmlBindUtilFactory.getXutil( "/webui/sla.dtd", "com.zalrador.firenze.webui.model.sla");
	        xutil.marshal(out, this);
	    } catch (XmlUtilException e) {
	        throw new XmlUtilError(e);
	    }

	}
	@Override
	public UserServiceLevelAgreementsImpl clone()
			throws CloneNotSupportedException {
		// The shallow copy from super.clone() shares the agreement list until CloneUtil.autoClone
		// processes the copy for this class.
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, UserServiceLevelAgreementsImpl.class);
		return (UserServiceLevelAgreementsImpl) newObj;
	}
	/**
	 * Returns the list itself, so edits made through it change this collection.
	 */
	public ArrayList<UserServiceLevelAgreement> getUserServiceLevelAgreement() {
	    return this.userServiceLevelAgreements;
	}
	public void addUserServiceLevelAgreement( UserServiceLevelAgreement agreement) {
	    this.userServiceLevelAgreements.add(agreement);
	}
	/**
	 * Empties the list in place but leaves count as it was.
	 */
	public void clearUserServiceLevelAgreements() {
	    this.userServiceLevelAgreements.clear();
	}
	public void validate() throws ValidateException {
	}
	public UserServiceLevelAgreementsImpl() {
	}
	public void setCount( int count) {
	    this.count = count;
	}

}
