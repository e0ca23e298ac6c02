/*
 * Pairs a text label with a SqlValues object and converts the pair to and from XML, using the
 * binder obtained for /webui/Reports.dtd and the reports model package. Both fields are null until
 * a setter or the String constructor's unmarshal assigns them.
 */
package com.zalrador.firenze.common.model.reports.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.reports.SqlValues;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class ColumnSeriesImpl
    implements IXmlable2, Cloneable
{

    protected SqlValues sqlValues;
    protected String label;

    /**
     * Sets the value of the label property.
     * 
     */
    public void setLabel(String value) {
        this.label = value;
    }

    /**
     * Gets the value of the sqlValues property.
     * 
     */
    public SqlValues getSqlValues() {
        return sqlValues;
    }

    /**
     * Any XmlUtilException from getting the binder or from marshalling is rethrown wrapped in
     * XmlUtilError. The method declares no throws clause, so that wrapper is unchecked and callers
     * need not catch it.
     */
    public XmlElement toXmlElement() {
        try {
            XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
            return bindUtil.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    /**
     * Marshals exactly as toXmlElement does, then renders the resulting tree to a String with
     * XmlPrint.
     */
    public String toXml() {
        try {
            XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
            return XmlPrint.printXml(bindUtil.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public void validate()
        throws ValidateException
    {
    }

    public ColumnSeriesImpl() {

    }

    /**
     * Writes to the supplied writer instead of returning the XML, with the same error wrapping as
     * the other two output methods.
     */
    public void toXml(Writer out) {
        try {
            XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
            bindUtil.marshal(out, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public void setSqlValues(SqlValues value) {
        this.sqlValues = value;
    }

    /**
     * The copy from super.clone() shares the same SqlValues reference; whether it gets its own is
     * decided by CloneUtil.autoClone.
     */
    public ColumnSeriesImpl clone()
        throws CloneNotSupportedException
    {
        Object newObj = super.clone();
        com.zalrador.firenze.common.utils.CloneUtil.autoClone(this, newObj, com.zalrador.firenze.common.model.reports.impl.ColumnSeriesImpl.class);
        return ((ColumnSeriesImpl) newObj);
    }

    /**
     * Gets the value of the label property.
     * 
     */
    public String getLabel() {
        return label;
    }

    /**
     * Failures here are not wrapped: the checked XmlUtilException reaches the caller, who gets no
     * instance.
     */
    public ColumnSeriesImpl(String xml)
        throws XmlUtilException
    {
        XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
        bindUtil.unmarshal(this, xml);
    }

}
