/*
 * Holds a library string and an optional Win32 part, converted to and from XML through the binder
 * for Collector.dtd and the collector model package. It is copied by clone like the other
 * collector models.
 */
package com.zalrador.firenze.common.model.collector.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.collector.Win32;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class JniImpl implements IXmlable2, Cloneable
{
    protected String library;
    protected Win32 win32;

    /**
     * Parses xml into this instance. A binding failure surfaces as a checked XmlUtilException
     * rather than the wrapped error the marshalling methods throw.
     */
    public JniImpl(final String xml) throws XmlUtilException {
        final XmlBindUtil binder = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
        binder.unmarshal(this, xml);
    }

    public XmlElement toXmlElement() {
        try {
            final XmlBindUtil binder = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
            return binder.marshal(this);
        }
        catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    /**
     * Marshals to a tree, then renders it with XmlPrint.printXml, so the text layout comes from
     * that printer.
     */
    public String toXml() {
        try {
            final XmlBindUtil binder = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
            return XmlPrint.printXml(binder.marshal(this));
        }
        catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public String getLibrary() {
        return this.library;
    }

    public Win32 getWin32() {
        return this.win32;
    }

    public JniImpl() {
    }

    public void validate() throws ValidateException {
    }

    public void toXml(final Writer out) {
        try {
            final XmlBindUtil binder = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
            binder.marshal(out, this);
        }
        catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public void setWin32(final Win32 win32) {
        this.win32 = win32;
    }

    /**
     * Object.clone already copies both fields by reference, and since the library string is
     * immutable, only the Win32 part can be shared after the copy unless autoClone replaces it.
     */
    @Override
    public JniImpl clone() throws CloneNotSupportedException {
        final Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, JniImpl.class);
        return (JniImpl)newObj;
    }

    /**
     * Stores the string as given, including null, with no check of its content.
     */
    public void setLibrary(final String library) {
        this.library = library;
    }
}
