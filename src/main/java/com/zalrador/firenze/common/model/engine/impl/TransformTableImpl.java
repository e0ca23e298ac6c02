/*
 * Carries the settings of a table transform (begin and end dates, a value, a new table name and a
 * group-by string) and converts them to and from XML through an XmlBindUtil bound to the engine
 * protocol DTD and the engine model package. Building from a String unmarshals the XML into the
 * fields. The setters then adjust them, and toXmlElement, toXml and toXml(Writer) marshal their
 * current state. No method here relates one field to another, so any consistency between the dates
 * or the table names is left to whoever reads the object.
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

public class TransformTableImpl implements IXmlable2, Cloneable {
    /**
     * Dates are kept as plain strings; no parsing or format check happens in this class, so an
     * unparseable date passes through untouched.
     */
    protected String beginDate;

    protected String value;

    protected String newTable;

    protected String endDate;

    protected String groupBy;

    @Override
    public XmlElement toXmlElement() {
        try {
            XmlBindUtil binder = XmlBindUtilFactory.getXutil(
                    "/engine/engine-protocol.dtd",
                    "com.zalrador.firenze.common.model.engine");
            return binder.marshal(this);
        } catch (XmlUtilException e) {
            // Wrapping keeps toXmlElement free of a throws clause; the original XmlUtilException
            // travels as the cause of the XmlUtilError.
            throw new XmlUtilError(e);
        }
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    @Override
    public String toXml() {
        try {
            XmlBindUtil binder = XmlBindUtilFactory.getXutil(
                    "/engine/engine-protocol.dtd",
                    "com.zalrador.firenze.common.model.engine");
            return XmlPrint.printXml(binder.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public void setNewTable(String newTable) {
        this.newTable = newTable;
    }

    public String getValue() {
        return this.value;
    }

    public String getGroupBy() {
        return groupBy;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public TransformTableImpl() {
        super();
    }

    @Override
    public void toXml(Writer out) {
        try {
            XmlBindUtil binder = XmlBindUtilFactory.getXutil(
                    "/engine/engine-protocol.dtd",
                    "com.zalrador.firenze.common.model.engine");
            // Writes the marshalled XML straight into the caller's Writer instead of building a
            // string; the Writer is left open for the caller to manage.
            binder.marshal(out, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    @Override
    public TransformTableImpl clone() throws CloneNotSupportedException {
        Object newObj = super.clone();
        // The copy from super.clone is passed to CloneUtil.autoClone together with the original
        // and this class before being cast back.
        CloneUtil.autoClone(this, newObj, TransformTableImpl.class);
        return (TransformTableImpl) newObj;
    }

    public String getNewTable() {
        return newTable;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    /**
     * Field initializers have nothing to set here, so after unmarshal every field holds whatever
     * the XML supplied and stays null otherwise.
     */
    public TransformTableImpl(String xml) throws XmlUtilException {
        XmlBindUtil binder = XmlBindUtilFactory.getXutil(
                "/engine/engine-protocol.dtd",
                "com.zalrador.firenze.common.model.engine");
        binder.unmarshal(this, xml);
    }

    @Override
    public void validate() throws ValidateException {
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setGroupBy(String groupBy) {
        this.groupBy = groupBy;
    }

}
