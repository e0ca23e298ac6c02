/*
 * Holds a type string and an ordered list of Group entries, and converts them to and from XML
 * through an XmlBindUtil fetched for the webui DTD and the webui model package. An instance starts
 * empty or is filled by unmarshalling an XML string into itself. It is then read or changed
 * through the accessors and written out as an XmlElement, a formatted string, or to a Writer. The
 * output methods turn the checked XmlUtilException into XmlUtilError, which must be unchecked
 * because none of them declares it.
 */
package com.zalrador.firenze.common.model.webui.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.webui.Group;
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

public class GroupAccessRightImpl implements IXmlable2, Cloneable {

    /**
     * The field initializer runs before any constructor body, so the list already exists and is
     * empty when the XML constructor unmarshals into this object; entries keep insertion order and
     * duplicates are kept.
     */
    protected ArrayList<Group> groups = new ArrayList<Group>();
    protected String type;

    /**
     * On a binding failure the checked XmlUtilException leaves the constructor, so no half-filled
     * instance is handed back.
     */
    public GroupAccessRightImpl(String xml)
            throws XmlUtilException {
        XmlBindUtil xmlBindUtil = XmlBindUtilFactory.getXutil("/webui/webui.dtd",
                "com.zalrador.firenze.common.model.webui");
        xmlBindUtil.unmarshal(this, xml);
    }

        public XmlElement toXmlElement() {
        try {
            XmlBindUtil xmlBindUtil = XmlBindUtilFactory.getXutil("/webui/webui.dtd",
                    "com.zalrador.firenze.common.model.webui");
            return xmlBindUtil.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public String toXml() {
        try {
            XmlBindUtil xmlBindUtil = XmlBindUtilFactory.getXutil("/webui/webui.dtd",
                    "com.zalrador.firenze.common.model.webui");
            return XmlPrint.printXml(xmlBindUtil.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public GroupAccessRightImpl() {
    }

    public String getType() {
        return this.type;
    }

    public void toXml(Writer out) {
        try {
            XmlBindUtil xmlBindUtil = XmlBindUtilFactory.getXutil("/webui/webui.dtd",
                    "com.zalrador.firenze.common.model.webui");
            xmlBindUtil.marshal(out, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    /**
     * Object.clone copies field values, so right after it the copy shares this instance's groups
     * list object; CloneUtil.autoClone then gets the source, the copy and this class to finish the
     * copy before the cast back.
     */
    public GroupAccessRightImpl clone()
            throws CloneNotSupportedException {
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, GroupAccessRightImpl.class);
        return (GroupAccessRightImpl) newObj;
    }

    public void clearGroups() {
        this.groups.clear();
    }

    public void setType(String s) {
        this.type = s;
    }

    public void validate()
            throws ValidateException {
    }



    /**
     * Returns the live internal list rather than a copy, so changes made through it alter this
     * object and what later marshalling writes.
     */
    public ArrayList<Group> getGroup() {
        return this.groups;
    }

    
    /**
     * ArrayList.remove drops only the first element that equals v; when v is absent nothing
     * changes, and with duplicates the other copies stay.
     */
    public void removeGroup(Group v) {
        this.groups.remove(v);
    }

    public void addGroup(Group v) {
        this.groups.add(v);
    }





}
