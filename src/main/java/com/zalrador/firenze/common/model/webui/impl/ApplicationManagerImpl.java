/*
 * Stores five settings: a license, a description, a location, a port and a default value. It
 * serializes them with the webui binder from XmlBindUtilFactory, as an XmlElement, a printed
 * string, or straight into a Writer. Constructing from an XML string fills the same fields through
 * unmarshal. Cloning takes the Object.clone copy and passes it, with the original, to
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

public class ApplicationManagerImpl implements IXmlable2, Cloneable {

    protected String license;
    protected String description;
    protected String location;
    /**
     * A plain int with no range check. It is 0 until set.
     */
    protected int port;
    /**
     * The trailing underscore is needed because default is a Java keyword. getDefault and
     * setDefault read and write this field.
     */
    protected String default_;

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

    public void setDescription(String value) {
        description = value;
    }

    public String getDefault() {
        return default_;
    }

    public String toXml() {
        try {
            XmlBindUtil binder = XmlBindUtilFactory.getXutil("/webui/webui.dtd", "com.zalrador.firenze.common.model.webui");
            // XmlPrint.printXml renders the marshalled element as a string.
            return XmlPrint.printXml(binder.marshal(this));
        }
        catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public String getLocation() {
        return location;
    }

    public void toXml(Writer out) {
        try {
            XmlBindUtil binder = XmlBindUtilFactory.getXutil("/webui/webui.dtd", "com.zalrador.firenze.common.model.webui");
            // Writes into the caller's Writer. This method does not itself flush or close it.
            binder.marshal(out, this);
        }
        catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public int getPort() {
        return port;
    }

    public ApplicationManagerImpl clone() throws CloneNotSupportedException {
        // All fields are ints or Strings, so the shallow copy already carries equal values before
        // autoClone runs.
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, ApplicationManagerImpl.class);
        return (ApplicationManagerImpl)newObj;
    }

    public void setLocation(String value) {
        location = value;
    }

    public void setLicense(String value) {
        license = value;
    }

    public void setDefault(String value) {
        default_ = value;
    }

    public String getLicense() {
        return license;
    }

    public String getDescription() {
        return description;
    }

    public void validate() throws ValidateException {
    }

    /**
     * The binder fills the fields from the string. Failures reach the caller as XmlUtilException,
     * unwrapped.
     */
    public ApplicationManagerImpl(String xml) throws XmlUtilException {

        XmlBindUtil binder = XmlBindUtilFactory.getXutil("/webui/webui.dtd", "com.zalrador.firenze.common.model.webui");
        binder.unmarshal(this, xml);
    }

    public void setPort(int value) {
        port = value;
    }

    public ApplicationManagerImpl() {
    }
}
