/*
 * Bundles three access-right objects, for groups, managed devices and applications, into one
 * record that can be written to and read from XML. Each XML method gets a binder from
 * XmlBindUtilFactory for the webui DTD and model package, then either marshals this object or
 * unmarshals into it. Cloning takes the field-by-field copy from Object.clone and then passes the
 * original and the copy to CloneUtil.autoClone.
 */
package com.zalrador.firenze.common.model.webui.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.webui.ApplicationAccessRight;
import com.zalrador.firenze.common.model.webui.GroupAccessRight;
import com.zalrador.firenze.common.model.webui.ManagedDeviceAccessRight;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class AccessRightsImpl implements IXmlable2, Cloneable {

    /**
     * Each of the three references starts as null and stays null until a setter or the XML
     * constructor assigns it.
     */
    protected GroupAccessRight groupAccessRight;
    protected ManagedDeviceAccessRight managedDeviceAccessRight;
    protected ApplicationAccessRight applicationAccessRight;

    public void setManagedDeviceAccessRight(ManagedDeviceAccessRight value) {
        managedDeviceAccessRight = value;
    }

    public void setGroupAccessRight(GroupAccessRight value) {
        groupAccessRight = value;
    }

    public XmlElement toXmlElement() {
        try {
            XmlBindUtil binder = XmlBindUtilFactory.getXutil("/webui/webui.dtd", "com.zalrador.firenze.common.model.webui");
            // Marshals the three references as they stand at the moment of the call.
            return binder.marshal(this);
        }
        catch (XmlUtilException e) {
            // The method has no throws clause, so the checked XmlUtilException is rethrown wrapped
            // in the unchecked XmlUtilError.
            throw new XmlUtilError(e);
        }
    }

    public String toXml() {
        try {
            XmlBindUtil binder = XmlBindUtilFactory.getXutil("/webui/webui.dtd", "com.zalrador.firenze.common.model.webui");
            return XmlPrint.printXml(binder.marshal(this));
        }
        catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public void toXml(Writer out) {
        try {
            XmlBindUtil binder = XmlBindUtilFactory.getXutil("/webui/webui.dtd", "com.zalrador.firenze.common.model.webui");
            binder.marshal(out, this);
        }
        catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public AccessRightsImpl clone() throws CloneNotSupportedException {
        // super.clone gives a shallow copy, so at this point both objects share the same three
        // access-right instances.
        Object newObj = super.clone();
        // CloneUtil.autoClone receives the original, the new object and this class literal.
        CloneUtil.autoClone(this, newObj, AccessRightsImpl.class);
        return (AccessRightsImpl)newObj;
    }

    /**
     * The binder fills this object's fields from the string. An XmlUtilException escapes unwrapped
     * here, unlike in the serializing methods.
     */
    public AccessRightsImpl(String xml) throws XmlUtilException {

        XmlBindUtil binder = XmlBindUtilFactory.getXutil("/webui/webui.dtd", "com.zalrador.firenze.common.model.webui");
        binder.unmarshal(this, xml);
    }

    public ApplicationAccessRight getApplicationAccessRight() {
        return applicationAccessRight;
    }

    /**
     * Performs no checks, so it returns normally for any field values, nulls included.
     */
    public void validate() throws ValidateException {
    }

    public GroupAccessRight getGroupAccessRight() {
        return groupAccessRight;
    }

    public ManagedDeviceAccessRight getManagedDeviceAccessRight() {
        return managedDeviceAccessRight;
    }

    public AccessRightsImpl() {
    }

    public void setApplicationAccessRight(ApplicationAccessRight value) {
        applicationAccessRight = value;
    }
}
