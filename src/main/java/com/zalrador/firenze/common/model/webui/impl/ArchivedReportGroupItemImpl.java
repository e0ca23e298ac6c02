/*
 * Holds three strings, an instance, a template and an application, and converts them to and from
 * XML with the webui binder from XmlBindUtilFactory. Each field is null until a setter or the XML
 * constructor assigns it. Cloning starts from Object.clone and then passes both objects to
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

public class ArchivedReportGroupItemImpl implements IXmlable2, Cloneable {

    protected String instance;
    protected String template;
    protected String application;

    public XmlElement toXmlElement() {
        try {
            XmlBindUtil binder = XmlBindUtilFactory.getXutil("/webui/webui.dtd", "com.zalrador.firenze.common.model.webui");
            // Marshals the three strings as they stand at the moment of the call.
            return binder.marshal(this);
        }
        catch (XmlUtilException e) {
            // The method has no throws clause, so the checked XmlUtilException is rethrown wrapped
            // in the unchecked XmlUtilError.
            throw new XmlUtilError(e);
        }
    }

    public String toXml() {
        try {
            XmlBindUtil binder = XmlBindUtilFactory.getXutil("/webui/webui.dtd", "com.zalrador.firenze.common.model.webui");
            // XmlPrint.printXml turns the marshalled element into its string form.
            return XmlPrint.printXml(binder.marshal(this));
        }
        catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public String getTemplate() {
        return template;
    }

    public void setApplication(String value) {
        application = value;
    }

    public void setTemplate(String value) {
        template = value;
    }

    public void toXml(Writer out) {
        try {
            XmlBindUtil binder = XmlBindUtilFactory.getXutil("/webui/webui.dtd", "com.zalrador.firenze.common.model.webui");
            // Writes into the caller's Writer without this method closing or flushing it.
            binder.marshal(out, this);
        }
        catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public ArchivedReportGroupItemImpl clone() throws CloneNotSupportedException {
        // Strings cannot be changed in place, so the shallow copy already leaves the two objects
        // independent for all three fields before autoClone runs.
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, ArchivedReportGroupItemImpl.class);
        return (ArchivedReportGroupItemImpl)newObj;
    }

    public void setInstance(String value) {
        instance = value;
    }

    /**
     * Starts with all three fields null, then the binder fills them from the string. An
     * XmlUtilException reaches the caller unwrapped.
     */
    public ArchivedReportGroupItemImpl(String xml) throws XmlUtilException {

        XmlBindUtil binder = XmlBindUtilFactory.getXutil("/webui/webui.dtd", "com.zalrador.firenze.common.model.webui");
        binder.unmarshal(this, xml);
    }

    /**
     * Performs no checks, so it returns normally even when every field is null.
     */
    public void validate() throws ValidateException {
    }

    public ArchivedReportGroupItemImpl() {
    }

    public String getApplication() {
        return application;
    }

    public String getInstance() {
        return instance;
    }
}
