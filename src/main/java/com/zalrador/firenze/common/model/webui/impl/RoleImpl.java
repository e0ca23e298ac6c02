/*
 * Holds a role's name, description, permanent flag and AccessRights, and converts the role to and
 * from XML through a binder built for the webui DTD and the model.webui package. The String
 * constructor reads XML into the new instance. The toXml methods write it out and rethrow binder
 * errors as XmlUtilError.
 */
package com.zalrador.firenze.common.model.webui.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.webui.AccessRights;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class RoleImpl implements IXmlable2, Cloneable {
    /**
     * False until set.
     */
    protected boolean permanent;
    protected String description;
    /**
     * Null until setAccessRights is called. The setter keeps the caller's reference rather than a
     * copy.
     */
    protected AccessRights accessRights;
    protected String name;

    @Override
	public XmlElement toXmlElement() {
        try {
            XmlBindUtil _binder = XmlBindUtilFactory.getXutil("/webui/webui.dtd", "com.zalrador.firenze.common.model.webui");
            return _binder.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public void setDescription(String value) {
        this.description = value;
    }

    @Override
	public String toXml() {
        try {
            XmlBindUtil _binder = XmlBindUtilFactory.getXutil("/webui/webui.dtd", "com.zalrador.firenze.common.model.webui");
            return XmlPrint.printXml(_binder.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public void setName(String value) {
        this.name = value;
    }

    public RoleImpl() {
    }

    @Override
    public void toXml(Writer out) {
        try {
            XmlBindUtil _binder = XmlBindUtilFactory.getXutil("/webui/webui.dtd", "com.zalrador.firenze.common.model.webui");
            _binder.marshal(out, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    /**
     * super.clone copies shallowly, so the copy starts with the same AccessRights object as this
     * role. Any deeper copying is left to CloneUtil.autoClone.
     */
    @Override
	public RoleImpl clone() throws CloneNotSupportedException {
        Object obj = super.clone();
        CloneUtil.autoClone(this, obj, RoleImpl.class);
        return (RoleImpl)obj;
    }

    /**
     * Unlike the toXml methods, unmarshal errors reach the caller as the checked XmlUtilException.
     */
    public RoleImpl(String xml) throws XmlUtilException {
        XmlBindUtil _binder = XmlBindUtilFactory.getXutil("/webui/webui.dtd", "com.zalrador.firenze.common.model.webui");
        _binder.unmarshal(this, xml);
    }

    public void setAccessRights(AccessRights value) {
        this.accessRights = value;
    }

    public String getName() {
        return this.name;
    }

    public String getDescription() {
        return this.description;
    }

    public boolean getPermanent() {
        return this.permanent;
    }

    /**
     * Checks nothing, so any name, including null, passes.
     */
    @Override
	public void validate() throws ValidateException {
    }

    public void setPermanent(boolean value) {
        this.permanent = value;
    }

    public AccessRights getAccessRights() {
        return this.accessRights;
    }
}
