/*
 * Holds one access-right record as three lists (groups, managed devices and applications) plus a
 * type string, and converts it to and from XML against the webui DTD. Each XML method builds its
 * own XmlBindUtil from the DTD location and sets the default model package before it marshals or
 * unmarshals, so the calls share no binder state. The getters return the live lists, so changes
 * made through them and through the add, remove and clear methods all land in the same storage.
 */
package com.zalrador.firenze.common.model.webui.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.webui.Group;
import com.zalrador.firenze.common.model.webui.UIApplication;
import com.zalrador.firenze.common.model.webui.UIManagedDevice;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;

public class AccessRightImpl implements IXmlable2 {

    /**
     * The lists are untyped. The add methods limit what goes in, but the collections returned by
     * the getters accept any object.
     */
    protected ArrayList groups = new ArrayList();
    protected String type;
    protected ArrayList managedDevices = new ArrayList();
    protected ArrayList applications = new ArrayList();

    public void addApplication(UIApplication application) {
        applications.add(application);
    }

    public XmlElement toXmlElement() {
        try {
            XmlBindUtil binder = new XmlBindUtil(FirenzeUtils.getDtdUrl("/webui/webui.dtd"));
            binder.setDefaultPackage("com.zalrador.firenze.common.model.webui");
            // The binder marshals this whole object, so the element reflects the type and every
            // list as they are at the moment of the call.
            return binder.marshal(this);
        }
        catch (XmlUtilException e) {
            // XmlUtilException is checked, and this method has no throws clause, so the exception
            // is wrapped in XmlUtilError, which callers see as unchecked.
            throw new XmlUtilError(e);
        }
    }

    public String toXml() {
        try {
            XmlBindUtil binder = new XmlBindUtil(FirenzeUtils.getDtdUrl("/webui/webui.dtd"));
            binder.setDefaultPackage("com.zalrador.firenze.common.model.webui");
            return XmlPrint.printXml(binder.marshal(this));
        }
        catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public void clearManagedDevices() {
        managedDevices.clear();
    }

    public void addManagedDevice(UIManagedDevice managedDevice) {
        // ArrayList keeps insertion order and accepts duplicates and null, so adding the same
        // device twice stores it twice.
        managedDevices.add(managedDevice);
    }

    public String getType() {
        return type;
    }

    public void removeApplication(UIApplication application) {
        // ArrayList.remove drops only the first element equal to the argument and does nothing
        // when none matches. For example, [a, b, a] becomes [b, a].
        applications.remove(application);
    }

    public void removeManagedDevice(UIManagedDevice managedDevice) {
        managedDevices.remove(managedDevice);
    }

    public void toXml(Writer out) {
        try {
            XmlBindUtil binder = new XmlBindUtil(FirenzeUtils.getDtdUrl("/webui/webui.dtd"));
            binder.setDefaultPackage("com.zalrador.firenze.common.model.webui");
            binder.marshal(out, this);
        }
        catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    /**
     * Field initializers run before this body, so the three lists already exist, empty, when
     * unmarshal fills this object from the string. Failures reach the caller as XmlUtilException,
     * unwrapped.
     */
    public AccessRightImpl(String xml) throws XmlUtilException {

        XmlBindUtil binder = new XmlBindUtil(FirenzeUtils.getDtdUrl("/webui/webui.dtd"));
        binder.setDefaultPackage("com.zalrador.firenze.common.model.webui");
        binder.unmarshal(this, xml);
    }

    public void clearGroups() {
        groups.clear();
    }

    public void setType(String value) {
        type = value;
    }

    /**
     * Performs no checks, so it returns normally whatever the fields hold.
     */
    public void validate() throws ValidateException {
    }

    public AccessRightImpl() {
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public Collection getGroup() {
        return groups;
    }

    public Collection getApplication() {
        return applications;
    }

    public void removeGroup(Group group) {
        groups.remove(group);
    }

    public void clearApplications() {
        applications.clear();
    }

    public Collection getManagedDevice() {
        return managedDevices;
    }

    public void addGroup(Group group) {
        groups.add(group);
    }
}
