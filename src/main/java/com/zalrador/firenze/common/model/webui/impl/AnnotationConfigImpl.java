/*
 * Carries eight plain values: a graph name, an entity, start and end millisecond values, a width,
 * x and y origins and an annotation count. It moves them to and from XML through the webui binder
 * supplied by XmlBindUtilFactory. The output can be an XmlElement, a printed string, or text
 * written straight into a Writer. Cloning starts from Object.clone and passes both objects to
 * CloneUtil.autoClone.
 */
package com.zalrador.firenze.common.model.webui.impl;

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

public class AnnotationConfigImpl implements IXmlable2, Cloneable {

    protected String graphName;
    /**
     * The int and long fields default to 0 and the strings to null until a setter or unmarshalling
     * assigns them.
     */
    protected int width;
    /**
     * startMs and endMs are stored exactly as given. Nothing here relates the two, so an endMs
     * below startMs is accepted.
     */
    protected long startMs;
    protected int xOrigin;
    protected long endMs;
    protected int numEventAnnotations;
    protected String entity;
    protected int yOrigin;

    public long getStartMs() {
        return startMs;
    }

    public XmlElement toXmlElement() {
        try {
            XmlBindUtil binder = XmlBindUtilFactory.getXutil("/webui/webui.dtd", "com.zalrador.firenze.common.model.webui");
            return binder.marshal(this);
        }
        catch (XmlUtilException e) {
            // The method has no throws clause, so the checked XmlUtilException is wrapped in the
            // unchecked XmlUtilError.
            throw new XmlUtilError(e);
        }
    }

    public void setNumEventAnnotations(int value) {
        numEventAnnotations = value;
    }

    public String toXml() {
        try {
            XmlBindUtil binder = XmlBindUtilFactory.getXutil("/webui/webui.dtd", "com.zalrador.firenze.common.model.webui");
            // XmlPrint.printXml turns the marshalled element into a string, so this returns the
            // same content as toXmlElement in text form.
            return XmlPrint.printXml(binder.marshal(this));
        }
        catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public int getXOrigin() {
        return xOrigin;
    }

    public String getGraphName() {
        return graphName;
    }

    public void toXml(Writer out) {
        try {
            XmlBindUtil binder = XmlBindUtilFactory.getXutil("/webui/webui.dtd", "com.zalrador.firenze.common.model.webui");
            binder.marshal(out, this);
        }
        catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public void setEndMs(long value) {
        endMs = value;
    }

    public long getEndMs() {
        return endMs;
    }

    public AnnotationConfigImpl clone() throws CloneNotSupportedException {
        // Every field is a primitive or an immutable String, so the shallow copy already holds
        // equal, independent values before autoClone runs.
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, AnnotationConfigImpl.class);
        return (AnnotationConfigImpl)newObj;
    }

    public String getEntity() {
        return entity;
    }

    public void setXOrigin(int value) {
        xOrigin = value;
    }

    public void setGraphName(String value) {
        graphName = value;
    }

    /**
     * The binder fills this object from the string. An XmlUtilException reaches the caller
     * unwrapped, unlike in the serializing methods.
     */
    public AnnotationConfigImpl(String xml) throws XmlUtilException {

        XmlBindUtil binder = XmlBindUtilFactory.getXutil("/webui/webui.dtd", "com.zalrador.firenze.common.model.webui");
        binder.unmarshal(this, xml);
    }

    public void setEntity(String value) {
        entity = value;
    }

    public void setYOrigin(int value) {
        yOrigin = value;
    }

    public void setWidth(int value) {
        width = value;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Performs no checks, so any combination of values passes.
     */
    public void validate() throws ValidateException {
    }

    public int getNumEventAnnotations() {
        return numEventAnnotations;
    }

    public void setStartMs(long value) {
        startMs = value;
    }

    public AnnotationConfigImpl() {
    }

    public int getYOrigin() {
        return yOrigin;
    }
}
