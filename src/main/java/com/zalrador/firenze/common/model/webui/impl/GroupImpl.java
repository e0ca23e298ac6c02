/*
 * Stores the XML-bound properties of a group entry: text fields for name, title, description, URL,
 * target, help topic and image data, plus ordered lists of Function and Subgroup children.
 * Instances start empty through the no-arg constructor or are filled by unmarshalling an XML
 * string into themselves with an XmlBindUtil for the webui DTD and model package. The same binding
 * marshals the object back to an XmlElement, a printed string or a Writer, and each output path
 * rethrows XmlUtilException as XmlUtilError. The child lists are exposed live through their
 * getters and changed through the add, remove and clear methods.
 */
package com.zalrador.firenze.common.model.webui.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.webui.Function;
import com.zalrador.firenze.common.model.webui.Subgroup;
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

public class GroupImpl implements IXmlable2, Cloneable {

    protected String imageOver;
    protected String imageHeight;
    protected String helpTopic;
    protected String title;
    /**
     * Initialized at declaration, before any constructor body, so unmarshalling and addFunction
     * never meet a null list; order is insertion order.
     */
    protected ArrayList<Function> functions = new ArrayList<Function>();
    protected String target;
    /**
     * Same lifecycle as functions: created empty with the object, filled in insertion order, and
     * duplicates allowed.
     */
    protected ArrayList<Subgroup> subgroups = new ArrayList<Subgroup>();
    protected String imageWidth;
    protected String description;
    protected String image;
    protected String url;
    protected String name;
    /**
     * Held as a String rather than a boolean, so whatever text the XML or setter supplies is
     * stored unchanged.
     */
    protected String childrenAreDependent;

    public String getImageOver() {
        return this.imageOver;
    }

    public void setDescription(String s) {
        this.description = s;
    }


    public void removeSubgroup(Subgroup v) {
        this.subgroups.remove(v);
    }

    public void setName(String s) {
        this.name = s;
    }

    public String getChildrenAreDependent() {
        return this.childrenAreDependent;
    }

    public void setChildrenAreDependent(String s) {
        this.childrenAreDependent = s;
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * Streams the marshalled form to out instead of building a string; any XmlUtilException comes
     * back as XmlUtilError.
     */
    public void toXml(Writer out) {
        try {
            XmlBindUtil xmlBindUtil = XmlBindUtilFactory.getXutil("/webui/webui.dtd",
                    "com.zalrador.firenze.common.model.webui");
            xmlBindUtil.marshal(out, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public void setTitle(String s) {
        this.title = s;
    }

    public void setImage(String s) {
        this.image = s;
    }

    /**
     * Object.clone copies every field, so just after it the copy shares both the functions and
     * subgroups list objects with this instance; CloneUtil.autoClone then works on both objects
     * for GroupImpl before the result is cast.
     */
    public GroupImpl clone()
            throws CloneNotSupportedException {
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, GroupImpl.class);
        return (GroupImpl) newObj;
    }

    public void clearSubgroups() {
        this.subgroups.clear();
    }

    public String getHelpTopic() {
        return this.helpTopic;
    }

    public String getImageWidth() {
        return this.imageWidth;
    }

    public String getImage() {
        return this.image;
    }

    public void setImageOver(String s) {
        this.imageOver = s;
    }

    public String getTitle() {
        return this.title;
    }



    /**
     * Returns the internal subgroups list itself; adding to it here has the same effect as
     * addSubgroup.
     */
    public ArrayList<Subgroup> getSubgroup() {
        return this.subgroups;
    }

    public void validate()
            throws ValidateException {
    }

    /**
     * Fills the new object from XML text; a binding failure propagates as the checked
     * XmlUtilException and no instance is produced.
     */
    public GroupImpl(String xml)
            throws XmlUtilException {
        XmlBindUtil xmlBindUtil = XmlBindUtilFactory.getXutil("/webui/webui.dtd",
                "com.zalrador.firenze.common.model.webui");
        xmlBindUtil.unmarshal(this, xml);
    }

    public String getImageHeight() {
        return this.imageHeight;
    }

    public void addSubgroup(Subgroup v) {
        this.subgroups.add(v);
    }

    public void addFunction(Function v) {
        this.functions.add(v);
    }

    
    /**
     * Uses equals to find v and removes only its first occurrence; a missing v is a no-op.
     */
    public void removeFunction(Function v) {
        this.functions.remove(v);
    }



        /**
         * Returns the bound element tree without formatting; toXml() runs this same marshal and
         * then prints the result.
         */
        public XmlElement toXmlElement() {
        try {
            XmlBindUtil xmlBindUtil = XmlBindUtilFactory.getXutil("/webui/webui.dtd",
                    "com.zalrador.firenze.common.model.webui");
            return xmlBindUtil.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public void setUrl(String s) {
        this.url = s;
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


    /**
     * Live list, not a copy: edits through it change what later marshalling writes.
     */
    public ArrayList<Function> getFunction() {
        return this.functions;
    }

    
    public String getName() {
        return this.name;
    }

    public GroupImpl() {
    }

    public void setImageWidth(String s) {
        this.imageWidth = s;
    }

    public String getDescription() {
        return this.description;
    }

    public void setImageHeight(String s) {
        this.imageHeight = s;
    }

    public String getTarget() {
        return this.target;
    }

    public void setTarget(String s) {
        this.target = s;
    }





    public void setHelpTopic(String s) {
        this.helpTopic = s;
    }



    public void clearFunctions() {
        this.functions.clear();
    }



}
