/*
 * Holds five text values (instanceName, component, managedDevice, client and application), each
 * with a plain getter and setter, and converts them to and from XML through a binder from
 * XmlBindUtilFactory for the ss-protocol DTD and the model.ss package. The String constructor
 * unmarshals into the new object, and its failures stay checked. Each output method fetches its
 * own binder and rethrows XmlUtilException as the undeclared XmlUtilError. None of the five values
 * is checked or required by this class.
 */
package com.zalrador.firenze.common.model.ss.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class DeleteCollectionImpl implements IXmlable2, Cloneable{
    protected String instanceName;
    protected String component;
    protected String managedDevice;
    protected String client;
    protected String application;

    /**
     * Leaves all five fields null until their setters run.
     */
    public DeleteCollectionImpl() {
    }

    public XmlElement toXmlElement() {
        try {
            XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
            // Returns the marshalled tree; toXml() and toXml(Writer) produce text from the same
            // marshal step.
            return bindUtil.marshal(this);
        }
        catch(XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public String toXml() {
        try {
            XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
            return XmlPrint.printXml(bindUtil.marshal(this));
        }
        catch(XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public DeleteCollectionImpl(String xml)
            throws XmlUtilException {
        XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
        // A parse failure surfaces as the checked XmlUtilException rather than XmlUtilError.
        bindUtil.unmarshal(this, xml);
    }

    public void setApplication(String newApplication) {
        application = newApplication;
    }

    public void toXml(Writer out) {
        try {
            XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
            // Sends the output straight to out without building a String.
            bindUtil.marshal(out, this);
        }
        catch(XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public String getClient() {
        return client;
    }

    public DeleteCollectionImpl clone()
            throws CloneNotSupportedException {
        // All five fields are Strings, so the field copy from Object.clone shares only immutable
        // values; the copy and the exact class are then passed to CloneUtil.autoClone.
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, DeleteCollectionImpl.class);
        return (DeleteCollectionImpl)newObj;
    }

    public void setComponent(String newComponent) {
        component = newComponent;
    }

    public String getInstanceName() {
        return instanceName;
    }

    /**
     * Has no checks, so any field may be null or empty.
     */
    public void validate()
            throws ValidateException {
    }

    public void setManagedDevice(String newManagedDevice) {
        managedDevice = newManagedDevice;
    }

    public String getApplication() {
        return application;
    }

    public void setClient(String newClient) {
        client = newClient;
    }

    public String getComponent() {
        return component;
    }

    public void setInstanceName(String newInstanceName) {
        // Stored as given, with no trimming or format check.
        instanceName = newInstanceName;
    }

    public String getManagedDevice() {
        return managedDevice;
    }
}
