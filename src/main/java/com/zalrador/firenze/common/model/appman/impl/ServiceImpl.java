/*
 * Groups the four service operations of the appman protocol, check, start, stop and restart, each
 * in its own optional field, and converts the group to and from XML. Every conversion obtains a
 * binder for the same DTD resource path and model package. Binding errors are wrapped in
 * XmlUtilError on output but surface as the checked XmlUtilException on input.
 */
package com.zalrador.firenze.common.model.appman.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.appman.CheckService;
import com.zalrador.firenze.common.model.appman.RestartService;
import com.zalrador.firenze.common.model.appman.StartService;
import com.zalrador.firenze.common.model.appman.StopService;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class ServiceImpl implements IXmlable2, Cloneable 
{
    protected CheckService checkService;
    protected RestartService restartService;
    protected StopService stopService;
    protected StartService startService;

    /**
     * Returns the marshalled tree unprinted; toXml() prints the same tree to a string.
     */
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
            return XmlPrint.printXml(m.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    /**
     * Leaves all four operations null until set.
     */
    public ServiceImpl() {
    }

    public void setRestartService(RestartService s) {
        this.restartService = s;
    }

    /**
     * Populates the fields from XML. Nothing afterwards checks which of the four operations the
     * document supplied.
     */
    public ServiceImpl(String xml) throws XmlUtilException {
        XmlBindUtil m = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
        m.unmarshal(this, xml);
    }

    public void setCheckService(CheckService s) {
        this.checkService = s;
    }

    /**
     * Marshals directly into the writer. Binding failures become XmlUtilError, which is not
     * declared, so callers need no catch clause.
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
     * super.clone copies the four references, so the original and the copy start out sharing the
     * same operation objects. CloneUtil.autoClone receives both, with this class, afterwards.
     */
    public ServiceImpl clone() throws CloneNotSupportedException {
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, ServiceImpl.class);
        return (ServiceImpl)newObj;
    }

    public StartService getStartService() {
        return this.startService;
    }

    public RestartService getRestartService() {
        return this.restartService;
    }

    public void setStartService(StartService s) {
        this.startService = s;
    }

    /**
     * Does not check that any operation is present and always returns normally.
     */
    public void validate() throws ValidateException {
    }

    public StopService getStopService() {
        return this.stopService;
    }

    public CheckService getCheckService() {
        return this.checkService;
    }

    public void setStopService(StopService s) {
        this.stopService = s;
    }
}
