/*
 * Holds a type string and a typed list of UIApplication entries, with add, remove and clear
 * methods over that list. It converts the whole object to and from XML through the webui binder
 * from XmlBindUtilFactory. The getter returns the list itself, so edits made through it show up in
 * later marshalling. Cloning starts with Object.clone and then passes both objects to
 * CloneUtil.autoClone.
 */
package com.zalrador.firenze.common.model.webui.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.webui.UIApplication;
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

public class ApplicationAccessRightImpl implements IXmlable2, Cloneable {

    protected String type;
    /**
     * Created empty with the object, so it already exists when the XML constructor unmarshals into
     * it. It keeps insertion order and accepts duplicates and null.
     */
    protected ArrayList<UIApplication> applications = new ArrayList<UIApplication>();

    public void addApplication(UIApplication application) {
        applications.add(application);
    }

    public XmlElement toXmlElement() {
        try {
            XmlBindUtil binder = XmlBindUtilFactory.getXutil("/webui/webui.dtd", "com.zalrador.firenze.common.model.webui");
            return binder.marshal(this);
        }
        catch (XmlUtilException e) {
            // The method has no throws clause, so the checked exception is wrapped in
            // XmlUtilError.
            throw new XmlUtilError(e);
        }
    }

    public String toXml() {
        try {
            XmlBindUtil binder = XmlBindUtilFactory.getXutil("/webui/webui.dtd", "com.zalrador.firenze.common.model.webui");
            return XmlPrint.printXml(binder.marshal(this));
        }
        catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public String getType() {
        return type;
    }

    public void removeApplication(UIApplication application) {
        // Only the first equal entry is removed, and an absent entry is ignored. For example, [a,
        // b, a] becomes [b, a].
        applications.remove(application);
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

    public ApplicationAccessRightImpl clone() throws CloneNotSupportedException {
        // super.clone copies the list reference, so until autoClone runs, the clone and the
        // original share one list.
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, ApplicationAccessRightImpl.class);
        return (ApplicationAccessRightImpl)newObj;
    }

    public void setType(String value) {
        type = value;
    }

    /**
     * Performs no checks, so it returns normally whatever the type and list hold.
     */
    public void validate() throws ValidateException {
    }

    /**
     * Returns the stored list, not a copy.
     */
    public ArrayList<UIApplication> getApplication() {
        return applications;
    }

    public ApplicationAccessRightImpl(String xml) throws XmlUtilException {

        XmlBindUtil binder = XmlBindUtilFactory.getXutil("/webui/webui.dtd", "com.zalrador.firenze.common.model.webui");
        binder.unmarshal(this, xml);
    }

    public void clearApplications() {
        applications.clear();
    }

    public ApplicationAccessRightImpl() {
    }
}
