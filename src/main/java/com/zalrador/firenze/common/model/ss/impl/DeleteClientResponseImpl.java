/*
 * Holds two text values, collections and result, with getters and setters, and converts them to
 * and from XML through a binder from XmlBindUtilFactory for the ss-protocol DTD and the model.ss
 * package. A binder is asked for on each conversion, and no state is kept between calls. The
 * String constructor parses by unmarshalling into the new object and leaves failures checked. The
 * output methods rethrow binder failures as the undeclared XmlUtilError.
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

public class DeleteClientResponseImpl implements IXmlable2, Cloneable{
    /**
     * Stored as a single String, so no count or list is parsed from it here.
     */
    protected String collections;
    protected String result;

    public void setCollections(String newCollections) {
        collections = newCollections;
    }

    public XmlElement toXmlElement() {
        try {
            XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
            // Returns the tree; toXml() prints it with XmlPrint and toXml(Writer) streams it to
            // out.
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

    public void setResult(String newResult) {
        result = newResult;
    }

    /**
     * Has no checks, so both fields may be null.
     */
    public void validate()
            throws ValidateException {
    }

    public DeleteClientResponseImpl(String xml)
            throws XmlUtilException {
        XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
        // Unlike the output methods, this lets XmlUtilException reach the caller unwrapped.
        bindUtil.unmarshal(this, xml);
    }

    public String getCollections() {
        return collections;
    }

    public String getResult() {
        return result;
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

    public DeleteClientResponseImpl clone()
            throws CloneNotSupportedException {
        // Both fields are Strings, so the Object.clone copy shares only immutable values before
        // CloneUtil.autoClone gets the copy and class.
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, DeleteClientResponseImpl.class);
        return (DeleteClientResponseImpl)newObj;
    }

    /**
     * Leaves collections and result null until they are set.
     */
    public DeleteClientResponseImpl() {
    }
}
