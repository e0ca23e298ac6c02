/*
 * Holds a request, a response and three text settings (licence, keepAlive and encryption), and
 * converts them to and from XML through a binder from XmlBindUtilFactory for the ss-protocol DTD
 * and the model.ss package. Request and Response are model.ss interfaces held by reference, so the
 * nested objects are marshalled together with this one. The String constructor fills the fields by
 * unmarshalling, with failures left checked. Output methods rethrow XmlUtilException as the
 * undeclared XmlUtilError.
 */
package com.zalrador.firenze.common.model.ss.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.ss.Request;
import com.zalrador.firenze.common.model.ss.Response;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class ContentImpl implements IXmlable2, Cloneable{
    /**
     * Holds a reference to a Request; null until setRequest or unmarshalling assigns it, and
     * independent of response, so either, both or neither may be set.
     */
    protected Request request;
    protected String licence;
    protected Response response;
    /**
     * Stored as a String, so no parsing or range check applies to it here.
     */
    protected String keepAlive;
    protected String encryption;

    public void setResponse(Response newResponse) {
        response = newResponse;
    }

    public String getKeepAlive() {
        return keepAlive;
    }

    public XmlElement toXmlElement() {
        try {
            XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
            // Marshals this object together with whatever request and response it holds at the
            // time of the call.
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

    public void setEncryption(String newEncryption) {
        encryption = newEncryption;
    }

    /**
     * Leaves every field null, including request and response.
     */
    public ContentImpl() {
    }

    public void setLicence(String newLicence) {
        licence = newLicence;
    }

    public void toXml(Writer out) {
        try {
            XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
            bindUtil.marshal(out, this);
        }
        catch(XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public ContentImpl(String xml)
            throws XmlUtilException {
        XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
        // A failure here is thrown as the checked XmlUtilException, not wrapped.
        bindUtil.unmarshal(this, xml);
    }

    public ContentImpl clone()
            throws CloneNotSupportedException {
        // Object.clone copies the request and response references, so on its own the copy would
        // share those nested objects with this one; the copy and the exact class then go to
        // CloneUtil.autoClone.
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, ContentImpl.class);
        return (ContentImpl)newObj;
    }

    public String getLicence() {
        return licence;
    }

    public Response getResponse() {
        return response;
    }

    public void setRequest(Request newRequest) {
        request = newRequest;
    }

    /**
     * Has no checks, so any field combination passes.
     */
    public void validate()
            throws ValidateException {
    }

    public void setKeepAlive(String newKeepAlive) {
        keepAlive = newKeepAlive;
    }

    public String getEncryption() {
        return encryption;
    }

    public Request getRequest() {
        return request;
    }
}
