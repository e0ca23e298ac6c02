/*
 * Keeps an ordered list of schedule name strings and a separate count, and reads or writes them as
 * engine-protocol XML. The String constructor unmarshals and the three writer methods marshal,
 * each through an XmlBindUtil looked up with the same DTD path and model package. The list allows
 * duplicates and is changed in place, and count changes only through setCount or unmarshalling.
 */
package com.zalrador.firenze.common.model.engine.impl;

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
import java.util.ArrayList;

public class ScheduleNamesImpl implements IXmlable2, Cloneable {
    /**
     * Marshals into an XmlElement, rethrowing XmlUtilException as XmlUtilError.
     */
    public XmlElement toXmlElement() {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
            return xutil.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    /**
     * Marshals, then prints the element as a String.
     */
    public String toXml() {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
            XmlElement element = xutil.marshal(this);
            return XmlPrint.printXml(element);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    /**
     * Not derived from the list. A new object with two names added still reports 0.
     */
    protected int count;
    protected ArrayList<String> scheduleNames = new ArrayList<String>();

    public int getCount() {
        return count;
    }

    public void setCount(int value) {
        this.count = value;
    }

    /**
     * Returns the live list; changes made through it appear in later output.
     */
    public ArrayList<String> getScheduleName() {
        return scheduleNames;
    }

    public void clearScheduleNames() {
        this.scheduleNames.clear();
    }

    /**
     * Duplicates are kept. Adding "a" twice gives two entries.
     */
    public void addScheduleName(String scheduleName) {
        scheduleNames.add(scheduleName);
    }

    /**
     * String.equals decides the match, case-sensitively, and only the first match goes. In the
     * duplicate example one "a" remains.
     */
    public void removeScheduleName(String scheduleName) {
        scheduleNames.remove(scheduleName);
    }

    public void validate() throws ValidateException {

    }

    /**
     * Fills this object from XML and lets XmlUtilException through to the caller.
     */
    public ScheduleNamesImpl(String xml) throws XmlUtilException {
        XmlBindUtil xmlBindUtil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
        xmlBindUtil.unmarshal(this, xml);
    }

    public ScheduleNamesImpl() {
    }

    /**
     * Marshals directly into the writer.
     */
    public void toXml(Writer writer) {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
            xutil.marshal(writer, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    /**
     * Object.clone leaves the copy sharing this list, and then CloneUtil.autoClone is called with
     * the original, the copy and this class.
     */
    public ScheduleNamesImpl clone() throws CloneNotSupportedException {
        Object cobj = super.clone();
        CloneUtil.autoClone(this, cobj, ScheduleNamesImpl.class);
        return (ScheduleNamesImpl) cobj;
    }
}
