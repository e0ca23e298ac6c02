/*
 * Holds one appman protocol request: identifying strings (request id, client, operation), a
 * timestamp, and one reference slot for each kind of command payload, such as start, stop,
 * restart, upgrade, installation or log retrieval. An instance is filled either through the
 * setters or by the String constructor, which binds an XML document onto the fields. The three
 * toXml variants turn it back into XML. Every conversion looks up a binder with the same DTD
 * resource path and model package, so changing either string means changing it in each method here
 * and in the sibling model classes.
 */
package com.zalrador.firenze.common.model.appman.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.appman.DoUpgrade;
import com.zalrador.firenze.common.model.appman.GetInstallation;
import com.zalrador.firenze.common.model.appman.ListApplications;
import com.zalrador.firenze.common.model.appman.ListUpgrades;
import com.zalrador.firenze.common.model.appman.RestartApplication;
import com.zalrador.firenze.common.model.appman.StartApplication;
import com.zalrador.firenze.common.model.appman.StopApplication;
import com.zalrador.firenze.common.model.common.GetLog;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;
import java.util.Date;

public class RequestImpl implements IXmlable2, Cloneable 
{
    protected StopApplication stopApplication;
    protected DoUpgrade doUpgrade;
    protected String requestId;
    protected String client;
    protected String operation;
    protected RestartApplication restartApplication;
    protected ListApplications listApplications;
    protected StartApplication startApplication;
    protected ListUpgrades listUpgrades;
    protected GetInstallation getInstallation;
    /**
     * Stored and returned by reference, so a caller that later mutates the Date passed to
     * setTimestamp, or the one received from getTimestamp, changes this request's value too.
     */
    protected Date timestamp;
    protected GetLog getLog;

    public DoUpgrade getDoUpgrade() {
        return this.doUpgrade;
    }

    public String getOperation() {
        return this.operation;
    }

    public void setGetLog(GetLog s) {
        this.getLog = s;
    }

    /**
     * Leaves every field null until it is set through the setters.
     */
    public RequestImpl() {
    }

    public GetInstallation getGetInstallation() {
        return this.getInstallation;
    }

    public ListUpgrades getListUpgrades() {
        return this.listUpgrades;
    }

    public void setStopApplication(StopApplication s) {
        this.stopApplication = s;
    }

    /**
     * Marshals straight into the given writer instead of building a string. A binding failure
     * arrives as the checked XmlUtilException and is rethrown wrapped in XmlUtilError, which this
     * method does not declare, so callers see it as an undeclared failure.
     */
    public void toXml(Writer out) {
        try {
            XmlBindUtil m = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
            m.marshal(out, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    /**
     * super.clone succeeds because the class implements Cloneable. It yields a field-by-field copy
     * whose object fields still point at this request's payloads. CloneUtil.autoClone then
     * receives the original, the copy and this class to process those fields further.
     */
    public RequestImpl clone() throws CloneNotSupportedException {
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, RequestImpl.class);
        return (RequestImpl)newObj;
    }

    public void setListUpgrades(ListUpgrades s) {
        this.listUpgrades = s;
    }

    public void setRestartApplication(RestartApplication s) {
        this.restartApplication = s;
    }

    /**
     * Performs no checks, so it always returns normally however many fields are null.
     */
    public void validate() throws ValidateException {
    }

    public void setClient(String s) {
        this.client = s;
    }

    public void setGetInstallation(GetInstallation s) {
        this.getInstallation = s;
    }

    public void setStartApplication(StartApplication s) {
        this.startApplication = s;
    }

    public GetLog getGetLog() {
        return this.getLog;
    }

    /**
     * Unlike the toXml methods, a parse or binding failure here is not wrapped. The checked
     * XmlUtilException propagates to the caller and no instance is handed back.
     */
    public RequestImpl(String xml) throws XmlUtilException {
        XmlBindUtil m = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
        m.unmarshal(this, xml);
    }

    /**
     * Returns the marshalled element tree rather than text; toXml() prints the same kind of tree
     * to a string.
     */
    public XmlElement toXmlElement() {
        try {
            XmlBindUtil m = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
            return m.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    /**
     * Builds the element tree first and then renders it with XmlPrint, returning the whole
     * document as one string.
     */
    public String toXml() {
        try {
            XmlBindUtil m = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
            return XmlPrint.printXml(m.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public void setOperation(String s) {
        this.operation = s;
    }

    public void setListApplications(ListApplications s) {
        this.listApplications = s;
    }

    public String getClient() {
        return this.client;
    }

    public void setRequestId(String s) {
        this.requestId = s;
    }

    public StartApplication getStartApplication() {
        return this.startApplication;
    }

    public Date getTimestamp() {
        return this.timestamp;
    }

    public String getRequestId() {
        return this.requestId;
    }

    public void setTimestamp(Date s) {
        this.timestamp = s;
    }

    public RestartApplication getRestartApplication() {
        return this.restartApplication;
    }

    public ListApplications getListApplications() {
        return this.listApplications;
    }

    public void setDoUpgrade(DoUpgrade s) {
        this.doUpgrade = s;
    }

    public StopApplication getStopApplication() {
        return this.stopApplication;
    }
}
