/*
 * Holds a single client string and converts it to and from XML through a binder that
 * XmlBindUtilFactory returns for the ss-protocol DTD and the model.ss package. The String
 * constructor fills client by unmarshalling and keeps parse errors checked. The three output
 * methods fetch a binder on each call and rethrow XmlUtilException as the undeclared XmlUtilError.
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

public class DeleteClientImpl implements IXmlable2, Cloneable{
    /**
     * The only data field; null until setClient or unmarshalling assigns it.
     */
    protected String client;

    public XmlElement toXmlElement() {
        try {
            XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
            return bindUtil.marshal(this);
        }
        catch(XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public String toXml() {
        try {
            XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
            // Prints the same tree that toXmlElement returns.
            return XmlPrint.printXml(bindUtil.marshal(this));
        }
        catch(XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public DeleteClientImpl() {
    }

    /**
     * Has no checks, so a null client passes.
     */
    public void validate()
            throws ValidateException {
    }

    public DeleteClientImpl(String xml)
            throws XmlUtilException {
        XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
        // Parse errors reach the caller as XmlUtilException.
        bindUtil.unmarshal(this, xml);
    }

    public void setClient(String newClient) {
        client = newClient;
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

    public String getClient() {
        return client;
    }

    public DeleteClientImpl clone()
            throws CloneNotSupportedException {
        // With only one String field, the Object.clone copy shares just that immutable value;
        // CloneUtil.autoClone then gets the copy and the exact class.
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, DeleteClientImpl.class);
        return (DeleteClientImpl)newObj;
    }
}
