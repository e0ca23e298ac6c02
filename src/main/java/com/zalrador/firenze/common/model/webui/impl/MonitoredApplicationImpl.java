/*
 * Holds a monitored application's identifying strings and status, a string of registered
 * collections, a list of collection settings and a FirenzeProperties object. The object moves to
 * and from XML only through a binder built for the webui DTD and the model.webui package. The
 * String constructor reads XML into this instance, and the three toXml variants write it out,
 * rethrowing XmlUtilException as XmlUtilError.
 */
package com.zalrador.firenze.common.model.webui.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.webui.CollectionSettings;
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

public class MonitoredApplicationImpl implements IXmlable2, Cloneable {
    /**
     * A single string, kept apart from collectionSettingss. Nothing here keeps the two consistent.
     */
    protected String registeredCollections;
    /**
     * Initialized with the object, so add, clear and remove never meet null, even right after the
     * XML constructor.
     */
    protected ArrayList<CollectionSettings> collectionSettingss = new ArrayList<CollectionSettings>();
    protected String instance;
    protected String managedDevice;
    protected String status;
    /**
     * Null until set. setProperties stores the caller's reference rather than a copy, so changes
     * made through that reference show up here.
     */
    protected FirenzeProperties properties;
    protected String application;

    public void setProperties(FirenzeProperties value) {
        this.properties = value;
    }

    public void removeCollectionSettings(CollectionSettings item) {
        this.collectionSettingss.remove(item);
    }

    public MonitoredApplicationImpl() {
    }

    public FirenzeProperties getProperties() {
        return this.properties;
    }

    @Override
	public XmlElement toXmlElement() {
        try {
            XmlBindUtil _binder = XmlBindUtilFactory.getXutil("/webui/webui.dtd", "com.zalrador.firenze.common.model.webui");
            return _binder.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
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

    public void setStatus(String value) {
        this.status = value;
    }

    public void setApplication(String value) {
        this.application = value;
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
     * super.clone copies fields shallowly, so the copy starts out sharing both the list and the
     * properties object with this one. Any deeper copy is left to CloneUtil.autoClone.
     */
    @Override
	public MonitoredApplicationImpl clone() throws CloneNotSupportedException {
        Object obj = super.clone();
        CloneUtil.autoClone(this, obj, MonitoredApplicationImpl.class);
        return (MonitoredApplicationImpl)obj;
    }

    /**
     * Appends the item as given. Duplicates and null are kept.
     */
    public void addCollectionSettings(CollectionSettings item) {
        this.collectionSettingss.add(item);
    }

    public void clearCollectionSettingss() {
        this.collectionSettingss.clear();
    }

    /**
     * Field initializers run first, so unmarshal works on an object whose list is already an empty
     * ArrayList.
     */
    public MonitoredApplicationImpl(String xml) throws XmlUtilException {
        XmlBindUtil _binder = XmlBindUtilFactory.getXutil("/webui/webui.dtd", "com.zalrador.firenze.common.model.webui");
        _binder.unmarshal(this, xml);
    }

    public void setRegisteredCollections(String value) {
        this.registeredCollections = value;
    }

    public void setInstance(String value) {
        this.instance = value;
    }

    /**
     * Returns the live list, so the caller's edits change this object.
     */
    public ArrayList<CollectionSettings> getCollectionSettings() {
        return this.collectionSettingss;
    }

    public String getRegisteredCollections() {
        return this.registeredCollections;
    }

    public String getStatus() {
        return this.status;
    }

    /**
     * Performs no checks and never throws.
     */
    @Override
	public void validate() throws ValidateException {
    }

    public void setManagedDevice(String value) {
        this.managedDevice = value;
    }

    public String getApplication() {
        return this.application;
    }

    public String getManagedDevice() {
        return this.managedDevice;
    }

    public String getInstance() {
        return this.instance;
    }
}
