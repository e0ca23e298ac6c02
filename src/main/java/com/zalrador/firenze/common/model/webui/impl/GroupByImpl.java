/*
 * Keeps an ordered list of column name strings and an int count, and moves them to and from XML
 * with an XmlBindUtil built from the webui DTD and model package. Objects come from the no-arg
 * constructor, with no columns and a count of 0, or from the constructor that unmarshals XML text
 * into the new instance. Output goes out as an XmlElement, a printed string, or straight to a
 * Writer, with binding errors rethrown as XmlUtilError.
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
import java.util.ArrayList;

public class GroupByImpl implements IXmlable2, Cloneable {

    /**
     * Already created when a constructor body runs, so unmarshalling can fill it; order follows
     * insertion and the same name may appear more than once.
     */
    protected ArrayList<String> columns = new ArrayList<String>();
    /**
     * A primitive int, so it reads 0 until setCount or unmarshalling assigns a value.
     */
    protected int count;

    public void addColumn(String v) {
        this.columns.add(v);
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

    /**
     * Builds the XmlElement first and then formats it with XmlPrint; toXml(Writer) skips the
     * string and marshals directly to the stream.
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



    public void clearColumns() {
        this.columns.clear();
    }

    /**
     * Binding problems surface as the checked XmlUtilException here, unlike the output methods,
     * which wrap them.
     */
    public GroupByImpl(String xml)
            throws XmlUtilException {
        XmlBindUtil xmlBindUtil = XmlBindUtilFactory.getXutil("/webui/webui.dtd",
                "com.zalrador.firenze.common.model.webui");
        xmlBindUtil.unmarshal(this, xml);
    }

    public int getCount() {
        return this.count;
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
     * After Object.clone the copy holds the same columns list reference and the count value;
     * CloneUtil.autoClone is then run over both objects for this class.
     */
    public GroupByImpl clone()
            throws CloneNotSupportedException {
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, GroupByImpl.class);
        return (GroupByImpl) newObj;
    }



    /**
     * Hands out the internal list itself, so caller edits affect this object directly.
     */
    public ArrayList<String> getColumn() {
        return this.columns;
    }

    
    /**
     * Removes the first equal string only; an absent name leaves the list as it was.
     */
    public void removeColumn(String v) {
        this.columns.remove(v);
    }

    public void validate()
            throws ValidateException {
    }



    public GroupByImpl() {
    }



    public void setCount(int s) {
        this.count = s;
    }



}
