/*
 * Represents a named, described group that keeps ArchivedReportGroupItem entries in a typed list,
 * with add, remove and clear methods over it. It converts the group to and from XML using the
 * webui binder from XmlBindUtilFactory. getArchivedReportGroupItem returns the stored list, so
 * edits made through it appear in the next marshal. Cloning starts with Object.clone and then
 * passes both objects to CloneUtil.autoClone.
 */
package com.zalrador.firenze.common.model.webui.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.webui.ArchivedReportGroupItem;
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

public class ArchivedReportGroupImpl implements IXmlable2, Cloneable {

    /**
     * Created empty with the object, so it exists before the XML constructor unmarshals into it.
     * It keeps insertion order and accepts duplicates.
     */
    protected ArrayList<ArchivedReportGroupItem> archivedReportGroupItems = new ArrayList<ArchivedReportGroupItem>();
    protected String description;
    protected String name;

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

    public void setDescription(String value) {
        description = value;
    }

    public void setName(String value) {
        name = value;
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

    public void clearArchivedReportGroupItems() {
        // Empties the list in place, so a list reference taken earlier from the getter becomes
        // empty too.
        archivedReportGroupItems.clear();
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

    public ArchivedReportGroupImpl clone() throws CloneNotSupportedException {
        Object newObj = super.clone();
        // super.clone copies the list reference, so before autoClone runs, the clone and the
        // original share the same item list.
        CloneUtil.autoClone(this, newObj, ArchivedReportGroupImpl.class);
        return (ArchivedReportGroupImpl)newObj;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Performs no checks, so it returns normally for any name, description or item list.
     */
    public void validate() throws ValidateException {
    }

    public ArchivedReportGroupImpl() {
    }

    public ArrayList<ArchivedReportGroupItem> getArchivedReportGroupItem() {
        return archivedReportGroupItems;
    }

    public void removeArchivedReportGroupItem(ArchivedReportGroupItem item) {
        // Removes only the first equal item and ignores absent ones. For example, [x, y, x]
        // becomes [y, x].
        archivedReportGroupItems.remove(item);
    }

    public ArchivedReportGroupImpl(String xml) throws XmlUtilException {

        XmlBindUtil binder = XmlBindUtilFactory.getXutil("/webui/webui.dtd", "com.zalrador.firenze.common.model.webui");
        // Failures while filling this object from the string reach the caller as XmlUtilException,
        // unwrapped.
        binder.unmarshal(this, xml);
    }

    public void addArchivedReportGroupItem(ArchivedReportGroupItem item) {
        archivedReportGroupItems.add(item);
    }
}
