/*
 * Wraps a list of monitored applications so the whole set can be marshalled to XML and read back
 * from it, using a binder for the webui DTD and the model.webui package. Its only state is that
 * list, which add, remove and clear change in place.
 */
package com.zalrador.firenze.common.model.webui.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.webui.MonitoredApplication;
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

public class MonitoredApplicationsImpl implements IXmlable2, Cloneable {
    /**
     * Created with the object, so it is never null, including after the XML constructor.
     */
    protected ArrayList<MonitoredApplication> monitoredApplications = new ArrayList<MonitoredApplication>();

    public MonitoredApplicationsImpl() {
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

    /**
     * Marshals to an element tree, then prints it to a String with XmlPrint.
     */
    @Override
	public String toXml() {
        try {
            XmlBindUtil _binder = XmlBindUtilFactory.getXutil("/webui/webui.dtd", "com.zalrador.firenze.common.model.webui");
            return XmlPrint.printXml(_binder.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public void clearMonitoredApplications() {
        this.monitoredApplications.clear();
    }

    @Override
	public void validate() throws ValidateException {
    }

    /**
     * Appends the item as given. Neither duplicates nor null are rejected.
     */
    public void addMonitoredApplication(MonitoredApplication item) {
        this.monitoredApplications.add(item);
    }

    public MonitoredApplicationsImpl(String xml) throws XmlUtilException {
        XmlBindUtil _binder = XmlBindUtilFactory.getXutil("/webui/webui.dtd", "com.zalrador.firenze.common.model.webui");
        _binder.unmarshal(this, xml);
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
     * Returns the live list, not a copy.
     */
    public ArrayList<MonitoredApplication> getMonitoredApplication() {
        return this.monitoredApplications;
    }

    /**
     * The shallow copy from super.clone shares this list. Any further copying is left to
     * CloneUtil.autoClone.
     */
    @Override
	public MonitoredApplicationsImpl clone() throws CloneNotSupportedException {
        Object obj = super.clone();
        CloneUtil.autoClone(this, obj, MonitoredApplicationsImpl.class);
        return (MonitoredApplicationsImpl)obj;
    }

    /**
     * Removes the first equal entry only. Items that are not present are ignored.
     */
    public void removeMonitoredApplication(MonitoredApplication item) {
        this.monitoredApplications.remove(item);
    }
}
