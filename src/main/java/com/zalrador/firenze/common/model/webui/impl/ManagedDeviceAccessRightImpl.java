/*
 * Pairs a type string with an ordered list of UIManagedDevice entries and binds them to and from
 * XML through an XmlBindUtil for the webui DTD and model package. A new object starts with an
 * empty list and a null type, or is filled by unmarshalling XML text into itself. The list is
 * changed through the add, remove and clear methods or through the live list that getManagedDevice
 * returns. Output goes to an XmlElement, printed text or a Writer, with XmlUtilException rewrapped
 * as XmlUtilError.
 */
package com.zalrador.firenze.common.model.webui.impl;

import com.zalrador.firenze.common.model.ValidateException;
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

public class ManagedDeviceAccessRightImpl implements IXmlable2, Cloneable {

    protected String type;
    /**
     * Initialized before any constructor body runs, so the XML constructor can fill it; order is
     * insertion order and repeats are allowed.
     */
    protected ArrayList<UIManagedDevice> managedDevices = new ArrayList<UIManagedDevice>();

        /**
         * Rethrows binding failures as XmlUtilError, keeping the checked exception out of the
         * signature.
         */
        public XmlElement toXmlElement() {
        try {
            XmlBindUtil xmlBindUtil = XmlBindUtilFactory.getXutil("/webui/webui.dtd",
                    "com.zalrador.firenze.common.model.webui");
            return xmlBindUtil.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    /**
     * Marshals to an element, then formats it with XmlPrint into a String.
     */
    public String toXml() {
        try {
            XmlBindUtil xmlBindUtil = XmlBindUtilFactory.getXutil("/webui/webui.dtd",
                    "com.zalrador.firenze.common.model.webui");
            return XmlPrint.printXml(xmlBindUtil.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }


    public void clearManagedDevices() {
        this.managedDevices.clear();
    }

    /**
     * Unmarshals the given XML into this; a failure propagates as the checked XmlUtilException.
     */
    public ManagedDeviceAccessRightImpl(String xml)
            throws XmlUtilException {
        XmlBindUtil xmlBindUtil = XmlBindUtilFactory.getXutil("/webui/webui.dtd",
                "com.zalrador.firenze.common.model.webui");
        xmlBindUtil.unmarshal(this, xml);
    }


    /**
     * Adds at the end without checking for an existing equal device.
     */
    public void addManagedDevice(UIManagedDevice v) {
        this.managedDevices.add(v);
    }

    public String getType() {
        return this.type;
    }

    /**
     * Removes the first entry equal to v; when none matches, the list stays as it was.
     */
    public void removeManagedDevice(UIManagedDevice v) {
        this.managedDevices.remove(v);
    }

    public void toXml(Writer out) {
        try {
            XmlBindUtil xmlBindUtil = XmlBindUtilFactory.getXutil("/webui/webui.dtd",
                    "com.zalrador.firenze.common.model.webui");
            xmlBindUtil.marshal(out, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    /**
     * Object.clone leaves the copy sharing this instance's managedDevices list;
     * CloneUtil.autoClone is then called with both objects and this class before the cast back.
     */
    public ManagedDeviceAccessRightImpl clone()
            throws CloneNotSupportedException {
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, ManagedDeviceAccessRightImpl.class);
        return (ManagedDeviceAccessRightImpl) newObj;
    }


    
    public ManagedDeviceAccessRightImpl() {
    }


    public void setType(String s) {
        this.type = s;
    }


    public void validate()
            throws ValidateException {
    }



    /**
     * Returns the internal list, so changes made through it alter this object directly.
     */
    public ArrayList<UIManagedDevice> getManagedDevice() {
        return this.managedDevices;
    }


}
