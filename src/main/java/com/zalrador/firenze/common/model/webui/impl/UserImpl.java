/*
 * Holds one user's account settings as plain fields and converts them to and from XML through an
 * XmlBindUtil bound to the /webui/webui.dtd schema and the com.zalrador.firenze.common.model.webui
 * package. Each XML method fetches that binder from XmlBindUtilFactory on every call. The methods
 * that write XML turn the checked XmlUtilException into XmlUtilError, while the String constructor
 * lets it reach the caller. Accessors read and write the fields directly with no checks, so any
 * value, null included, is stored as given.
 */
package com.zalrador.firenze.common.model.webui.impl;

import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

public class UserImpl implements IXmlable2,Cloneable
{
	protected String password;
	/**
	 * Both boolean flags are false on a no-arg instance until setRestrict or setPermanent runs.
	 */
	protected boolean restrict;
	protected String archivedReportGroup;
	protected String authenticateViaComputers;
	protected String hint;
	protected String authenticateViaUser;
	protected String department;
	protected boolean permanent;
	protected String eventMonitorRestriction;
	protected String emailAddress;
	protected String fullName;
	protected String role;
	protected String name;
	protected String defaultView;

public void setName(String value)
{
	name = value;
}

public void setAuthenticateViaUser(String value)
{
	authenticateViaUser = value;
}

public void toXml(java.io.Writer out)
{
try
{
	// XmlUtilError is thrown here without a throws clause, so it is unchecked and callers writing
	// to a Writer need no catch block.
	XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/webui/webui.dtd","com.zalrador.firenze.common.model.webui");
	bindUtil.marshal(out,this);
}
catch(XmlUtilException xue)
{
	throw new XmlUtilError(xue);
}
}

public void setRole(String value)
{
	role = value;
}

@Override public UserImpl clone() throws CloneNotSupportedException 
{
            // Object.clone copies each field as it is and does not throw here because the class
            // implements Cloneable. CloneUtil.autoClone then receives the original, the copy and
            // UserImpl.class, and the cast holds because Object.clone keeps the runtime class.
            Object newObj = super.clone();

            CloneUtil.autoClone(this, newObj, UserImpl.class);

            return (UserImpl) newObj;
}

public UserImpl()
{
}

public void setFullName(String value)
{
	fullName = value;
}

public void validate()
	throws com.zalrador.firenze.common.model.ValidateException
{
}

public String getFullName()
{
	return fullName;
}

public void setDepartment(String value)
{
	department = value;
}

public void setDefaultView(String value)
{
	defaultView = value;
}

public void setPermanent(boolean value)
{
	permanent = value;
}

public String getPassword()
{
	return password;
}

public void setEventMonitorRestriction(String value)
{
	eventMonitorRestriction = value;
}

public String getEmailAddress()
{
	return emailAddress;
}

public String getDefaultView()
{
	return defaultView;
}

public void setPassword(String value)
{
	password = value;
}

public void setArchivedReportGroup(String value)
{
	archivedReportGroup = value;
}

public String getDepartment()
{
	return department;
}

public XmlElement toXmlElement()
{
try
{
	XmlBindUtil bindUtil = 
		XmlBindUtilFactory.getXutil(
			"/webui/webui.dtd",
			"com.zalrador.firenze.common.model.webui");

	// Returns the bound element tree; toXml() prints this same result to a String.
	return bindUtil.marshal(this);
}
catch(XmlUtilException xue)
{
	throw new XmlUtilError(xue);
}
}

public String toXml()
{
try
{
	XmlBindUtil bindUtil = 
		XmlBindUtilFactory.getXutil(
			"/webui/webui.dtd",
			"com.zalrador.firenze.common.model.webui");
	return XmlPrint.printXml(bindUtil.marshal(this));
}
catch(XmlUtilException xue)
{
	throw new XmlUtilError(xue);
}
}

public String getRole()
{
	return role;
}

public String getAuthenticateViaComputers()
{
	return authenticateViaComputers;
}

public void setRestrict(boolean value)
{
	restrict = value;
}

public String getArchivedReportGroup()
{
	return archivedReportGroup;
}

public String getAuthenticateViaUser()
{
	return authenticateViaUser;
}

public String getName()
{
	return name;
}

public void setEmailAddress(String value)
{
	emailAddress = value;
}

/**
 * Unmarshals the given XML into this new instance; unlike the other XML methods, this one declares
 * XmlUtilException instead of wrapping it.
 */
public UserImpl(String xml) throws XmlUtilException
{
	XmlBindUtil bindUtil = 
		XmlBindUtilFactory.getXutil("/webui/webui.dtd",
			"com.zalrador.firenze.common.model.webui");
	bindUtil.unmarshal(this,xml);
}

public boolean getPermanent()
{
	return permanent;
}

public boolean getRestrict()
{
	return restrict;
}

public void setAuthenticateViaComputers(String value)
{
	authenticateViaComputers = value;
}

public String getHint()
{
	return hint;
}

public void setHint(String value)
{
	hint = value;
}

public String getEventMonitorRestriction()
{
	return eventMonitorRestriction;
}

}
