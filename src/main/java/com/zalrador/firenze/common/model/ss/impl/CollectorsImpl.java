/*
 * Holds a list of Collector entries plus a count stored on its own, and converts itself to and
 * from XML through a binder from XmlBindUtilFactory for the ss-protocol DTD and the model.ss
 * package. List changes go through addCollector, removeCollector and clearCollectors, or through
 * the live list that getCollector returns. The String constructor fills the new object by
 * unmarshalling. Output methods rethrow binder failures as the undeclared XmlUtilError.
 */
package com.zalrador.firenze.common.model.ss.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.ss.Collector;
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

public class CollectorsImpl implements IXmlable2, Cloneable{
    /**
     * Not tied to collectors: adding, removing or clearing entries leaves it as it is, and only
     * setCount writes it here, so it may not match the list size.
     */
    protected int count;
    /**
     * Created empty, so addCollector and clearCollectors can run right after the no-arg
     * constructor.
     */
    protected ArrayList<Collector> collectors = new ArrayList();;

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
            return XmlPrint.printXml(bindUtil.marshal(this));
        }
        catch(XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public ArrayList<Collector> getCollector() {
        // Returns the field itself, not a copy, so edits made by the caller change this object.
        return collectors;
    }

    public int getCount() {
        return count;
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

    public CollectorsImpl clone()
            throws CloneNotSupportedException {
        // The shallow copy from Object.clone would share the collectors list; the copy and class
        // are then passed to CloneUtil.autoClone.
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, CollectorsImpl.class);
        return (CollectorsImpl)newObj;
    }

    public void addCollector(Collector val) {
        collectors.add(val);
    }

    public void removeCollector(Collector val) {
        // Removes only the first entry equal to val; an absent val changes nothing.
        collectors.remove(val);
    }

    public CollectorsImpl() {
    }

    /**
     * Has no checks and never throws.
     */
    public void validate()
            throws ValidateException {
    }

    public void clearCollectors() {
        collectors.clear();
    }

    public CollectorsImpl(String xml)
            throws XmlUtilException {
        XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
        // Unmarshal errors are not wrapped here and reach the caller as XmlUtilException.
        bindUtil.unmarshal(this, xml);
    }

    public void setCount(int newCount) {
        count = newCount;
    }
}
