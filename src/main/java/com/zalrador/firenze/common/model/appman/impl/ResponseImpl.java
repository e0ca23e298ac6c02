/*
 * Holds one appman protocol response: the request id it answers, a computer name, a timestamp, a
 * list of errors and one slot for each kind of command result, such as start, stop, restart,
 * upgrade, installation or log output. It is built through the setters and addError, or by the
 * String constructor that binds an XML document onto the fields. It is serialised by the three
 * toXml variants, which all use the same DTD resource path and model package. Unlike the other
 * fields, the error list starts out as an empty list rather than null.
 */
package com.zalrador.firenze.common.model.appman.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.appman.DoUpgradeResponse;
import com.zalrador.firenze.common.model.appman.GetInstallationResponse;
import com.zalrador.firenze.common.model.appman.ListApplicationsResponse;
import com.zalrador.firenze.common.model.appman.ListUpgradesResponse;
import com.zalrador.firenze.common.model.appman.RestartApplicationResponse;
import com.zalrador.firenze.common.model.appman.StartApplicationResponse;
import com.zalrador.firenze.common.model.appman.StopApplicationResponse;
import com.zalrador.firenze.common.model.common.FirenzeError;
import com.zalrador.firenze.common.model.common.GetLogResponse;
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
import java.util.Date;

public class ResponseImpl implements IXmlable2, Cloneable 
{
    protected String requestId;
    protected GetInstallationResponse getInstallationResponse;
    protected RestartApplicationResponse restartApplicationResponse;
    protected GetLogResponse getLogResponse;
    protected String computer;
    /**
     * Created when the object is constructed, before any constructor body runs, so both the XML
     * constructor's unmarshal call and addError find an existing empty list. The list keeps
     * insertion order and accepts duplicate and null entries.
     */
    protected ArrayList<FirenzeError> errors = new ArrayList<>();
    protected DoUpgradeResponse doUpgradeResponse;
    protected StopApplicationResponse stopApplicationResponse;
    protected ListUpgradesResponse listUpgradesResponse;
    protected Date timestamp;
    protected StartApplicationResponse startApplicationResponse;
    protected ListApplicationsResponse listApplicationsResponse;

    public void setComputer(String s) {
        this.computer = s;
    }

    public DoUpgradeResponse getDoUpgradeResponse() {
        return this.doUpgradeResponse;
    }

    /**
     * Empties the same list object in place, so a list reference obtained earlier from getError
     * becomes empty too.
     */
    public void clearErrors() {
        this.errors.clear();
    }

    /**
     * Returns the live list rather than a copy, so callers adding or removing entries through it
     * change this response directly.
     */
    public ArrayList<FirenzeError> getError() {
        return this.errors;
    }

    /**
     * Binding failures are rethrown as XmlUtilError, which this method does not declare, so they
     * reach the caller without a required catch clause.
     */
    public void toXml(Writer out) {
        try {
            XmlBindUtil m = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
            m.marshal(out, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public void setDoUpgradeResponse(DoUpgradeResponse s) {
        this.doUpgradeResponse = s;
    }

    public ListUpgradesResponse getListUpgradesResponse() {
        return this.listUpgradesResponse;
    }

    /**
     * super.clone copies field references only, so the copy and the original start out sharing one
     * errors list and the same result objects. CloneUtil.autoClone is then given the original, the
     * copy and this class to process those fields.
     */
    public ResponseImpl clone() throws CloneNotSupportedException {
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, ResponseImpl.class);
        return (ResponseImpl)newObj;
    }

    /**
     * The checked XmlUtilException from a malformed or unbindable document propagates unwrapped.
     * The errors list already exists when unmarshal runs because field initializers execute first.
     */
    public ResponseImpl(String xml) throws XmlUtilException {
        XmlBindUtil m = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
        m.unmarshal(this, xml);
    }

    public RestartApplicationResponse getRestartApplicationResponse() {
        return this.restartApplicationResponse;
    }

    public void setStopApplicationResponse(StopApplicationResponse s) {
        this.stopApplicationResponse = s;
    }

    public void setGetInstallationResponse(GetInstallationResponse s) {
        this.getInstallationResponse = s;
    }

    /**
     * Performs no checks and always returns normally, even with an empty error list and no result
     * set.
     */
    public void validate() throws ValidateException {
    }

    public ResponseImpl() {
    }

    public StopApplicationResponse getStopApplicationResponse() {
        return this.stopApplicationResponse;
    }

    public StartApplicationResponse getStartApplicationResponse() {
        return this.startApplicationResponse;
    }

    public void setRestartApplicationResponse(RestartApplicationResponse s) {
        this.restartApplicationResponse = s;
    }

    public XmlElement toXmlElement() {
        try {
            XmlBindUtil m = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
            return m.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public String toXml() {
        try {
            XmlBindUtil m = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
            // Marshals to an element tree and prints it with XmlPrint, returning the whole
            // document as one string.
            return XmlPrint.printXml(m.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public void setStartApplicationResponse(StartApplicationResponse s) {
        this.startApplicationResponse = s;
    }

    /**
     * Appends at the end without looking for an existing equal entry, so adding the same error
     * twice leaves two entries.
     */
    public void addError(FirenzeError v) {
        this.errors.add(v);
    }

    public void setGetLogResponse(GetLogResponse s) {
        this.getLogResponse = s;
    }

    public ListApplicationsResponse getListApplicationsResponse() {
        return this.listApplicationsResponse;
    }

    public void setRequestId(String s) {
        this.requestId = s;
    }

    public GetLogResponse getGetLogResponse() {
        return this.getLogResponse;
    }

    public void setListApplicationsResponse(ListApplicationsResponse s) {
        this.listApplicationsResponse = s;
    }

    public GetInstallationResponse getGetInstallationResponse() {
        return this.getInstallationResponse;
    }

    public Date getTimestamp() {
        return this.timestamp;
    }

    public String getRequestId() {
        return this.requestId;
    }

    public String getComputer() {
        return this.computer;
    }

    /**
     * Keeps the given Date by reference, so later changes to that object show up in this response.
     */
    public void setTimestamp(Date s) {
        this.timestamp = s;
    }

    public void setListUpgradesResponse(ListUpgradesResponse s) {
        this.listUpgradesResponse = s;
    }

    /**
     * Removes only the first entry equal to v under FirenzeError's equals and does nothing if
     * there is none. Any further duplicates stay in the list.
     */
    public void removeError(FirenzeError v) {
        this.errors.remove(v);
    }
}
