/*
 * Holds two references, a ColumnSeriesSet and a SqlValues, and converts them to and from XML under
 * the Reports DTD. Each conversion creates a fresh XmlBindUtil for the DTD URL from
 * FirenzeUtils.getDtdUrl and sets the reports model package as default before marshalling or
 * unmarshalling. The getters and setters pass the references straight through. clone declares
 * Object as its return type, so callers must cast the copy.
 */
package com.zalrador.firenze.common.model.reports.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.reports.ColumnSeriesSet;
import com.zalrador.firenze.common.model.reports.SqlValues;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.io.Writer;

public class PieDatasetImpl implements IXmlable2, Cloneable {

    /**
     * No constructor sets this or sqlValues and the setters accept null, so either field may be
     * null when marshalled.
     */
    protected ColumnSeriesSet columnSeriesSet;

    protected SqlValues sqlValues;

    /**
     * Returns the stored reference, so changes made to the result affect this dataset.
     */
    public ColumnSeriesSet getColumnSeriesSet() {
        return columnSeriesSet;
    }

    public SqlValues getSqlValues() {
        return sqlValues;
    }

    public PieDatasetImpl() {
    }

    public XmlElement toXmlElement() {
        try {
            // A fresh binder per call; its default package must be set before marshal so the
            // reports model classes are used.
            XmlBindUtil bindUtil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/webui/Reports.dtd"));
            bindUtil.setDefaultPackage("com.zalrador.firenze.common.model.reports");
            return bindUtil.marshal(this);
        } catch (XmlUtilException e) {
            // XmlUtilException is turned into the unchecked XmlUtilError here and in both toXml
            // methods.
            throw new XmlUtilError(e);
        }
    }

    public String toXml() {
        try {
            XmlBindUtil bindUtil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/webui/Reports.dtd"));
            bindUtil.setDefaultPackage("com.zalrador.firenze.common.model.reports");
            return XmlPrint.printXml(bindUtil.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public void toXml(Writer out) {
        try {
            XmlBindUtil bindUtil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/webui/Reports.dtd"));
            bindUtil.setDefaultPackage("com.zalrador.firenze.common.model.reports");
            bindUtil.marshal(out, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public void setColumnSeriesSet(ColumnSeriesSet value) {
        columnSeriesSet = value;
    }

    public void setSqlValues(SqlValues value) {
        sqlValues = value;
    }

    /**
     * Declared to return Object, so a caller writes (PieDatasetImpl) dataset.clone(). After
     * super.clone both fields still point at the original's objects; autoClone then gets the
     * source, the copy and this class.
     */
    @Override
    public Object clone() throws java.lang.CloneNotSupportedException {
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, PieDatasetImpl.class);
        return newObj;
    }

    /**
     * Unmarshals the XML into the two fields with the same binder setup; errors propagate as
     * XmlUtilException.
     */
    public PieDatasetImpl(String xml) throws XmlUtilException {
        XmlBindUtil bindUtil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/webui/Reports.dtd"));
        bindUtil.setDefaultPackage("com.zalrador.firenze.common.model.reports");
        bindUtil.unmarshal(this, xml);
    }

    /**
     * Validates nothing; returns normally for every state, including both fields null.
     */
    public void validate() throws ValidateException {
    }

}
