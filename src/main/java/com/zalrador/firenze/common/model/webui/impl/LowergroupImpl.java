/*
 * Models a lower group entry bound to XML: text fields for name, title, description, URL, target,
 * sibling, help topic and image data, plus ordered lists of Function and UIOperation entries. It
 * is created empty or by unmarshalling an XML string into itself using an XmlBindUtil for the
 * webui DTD and model package. It is written back as an XmlElement, printed text or to a Writer,
 * and binding errors leave those methods as XmlUtilError. Both child lists are exposed live by
 * their getters and changed through the add, remove and clear methods.
 */
package com.zalrador.firenze.common.model.webui.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.webui.Function;
import com.zalrador.firenze.common.model.webui.UIOperation;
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

public class LowergroupImpl implements IXmlable2, Cloneable {

    protected String imageOver;
    protected String imageHeight;
    protected String helpTopic;
    protected String title;
    /**
     * A plain string; this class attaches no meaning to it and passes it through the accessors and
     * XML binding.
     */
    protected String sibling;
    /**
     * Created at declaration, before any constructor body, so the XML constructor and addFunction
     * always find a list; entries keep insertion order.
     */
    protected ArrayList<Function> functions = new ArrayList<Function>();
    protected String target;
    /**
     * Created empty with the object like functions; duplicates and insertion order are preserved.
     */
    protected ArrayList<UIOperation> uIOperations = new ArrayList<UIOperation>();
    protected String imageWidth;
    protected String description;
    protected String image;
    protected String url;
    protected String name;
    protected String childrenAreDependent;

    public LowergroupImpl() {
    }

    public String getImageOver() {
        return this.imageOver;
    }

    public void setDescription(String s) {
        this.description = s;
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

    /**
     * Streams the marshalled object to out; XmlUtilException is wrapped as XmlUtilError.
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

    public String getUrl() {
        return this.url;
    }

    public void setTitle(String s) {
        this.title = s;
    }

    public void setImage(String s) {
        this.image = s;
    }

    /**
     * Right after Object.clone the copy shares the functions and uIOperations list objects with
     * this instance; CloneUtil.autoClone is then applied to both for this class before the cast.
     */
    public LowergroupImpl clone()
            throws CloneNotSupportedException {
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, LowergroupImpl.class);
        return (LowergroupImpl) newObj;
    }

    /**
     * Returns the internal list itself, so callers can change this object's operations through it.
     */
    public ArrayList<UIOperation> getUIOperation() {
        return this.uIOperations;
    }

    public String getHelpTopic() {
        return this.helpTopic;
    }

    /**
     * Binding failures surface as the checked XmlUtilException, so no partly built instance
     * reaches the caller.
     */
    public LowergroupImpl(String xml)
            throws XmlUtilException {
        XmlBindUtil xmlBindUtil = XmlBindUtilFactory.getXutil("/webui/webui.dtd",
                "com.zalrador.firenze.common.model.webui");
        xmlBindUtil.unmarshal(this, xml);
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

    public void validate()
            throws ValidateException {
    }

    public String getSibling() {
        return this.sibling;
    }

    
    public String getImageHeight() {
        return this.imageHeight;
    }

    /**
     * Empties the operations list in place; any reference obtained from getUIOperation sees the
     * cleared list.
     */
    public void clearUIOperations() {
        this.uIOperations.clear();
    }

    public void addFunction(Function v) {
        this.functions.add(v);
    }

    /**
     * Only the first element equal to v is removed; an absent v leaves the list unchanged.
     */
    public void removeFunction(Function v) {
        this.functions.remove(v);
    }

    /**
     * Produces the element tree; toXml() uses the same marshal step and then formats it.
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

    /**
     * Prints the marshalled element to a String, wrapping any binding failure in XmlUtilError.
     */
    public String toXml() {
        try {
            XmlBindUtil xmlBindUtil = XmlBindUtilFactory.getXutil("/webui/webui.dtd",
                    "com.zalrador.firenze.common.model.webui");
            return XmlPrint.printXml(xmlBindUtil.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public void setUrl(String s) {
        this.url = s;
    }

    /**
     * Live list, not a copy, so edits through it show up in later marshalling.
     */
    public ArrayList<Function> getFunction() {
        return this.functions;
    }

    public void removeUIOperation(UIOperation v) {
        this.uIOperations.remove(v);
    }

    /**
     * Appends at the end without a duplicate check, so the same operation can appear twice.
     */
    public void addUIOperation(UIOperation v) {
        this.uIOperations.add(v);
    }

    public void setSibling(String s) {
        this.sibling = s;
    }

    public String getName() {
        return this.name;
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
