/*
 * Holds four string properties for an output, namely type, retention days, email and filename, and
 * reads and writes them as XML under the Reports DTD. Every conversion builds its own XmlBindUtil
 * from the URL that FirenzeUtils.getDtdUrl returns for the DTD path. It then sets the reports
 * model package as default before marshalling or unmarshalling. The class does not implement
 * Cloneable and has no clone method.
 */
package com.zalrador.firenze.common.model.reports.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.io.Writer;

public class OutputImpl implements IXmlable2 {

    protected String type;

    /**
     * Kept as text; nothing here parses it, so a non-numeric value such as "ten" is stored and
     * marshalled unchanged.
     */
    protected String retentionDays;

    protected String email;

    protected String filename;

    public OutputImpl() {
    }

    public void setRetentionDays(String value) {
        retentionDays = value;
    }

    public XmlElement toXmlElement() {
        try {
            // A new binder is built on every call, so no binder state carries over between
            // conversions; the default package is set on it before marshal runs.
            XmlBindUtil bindUtil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/webui/Reports.dtd"));
            bindUtil.setDefaultPackage("com.zalrador.firenze.common.model.reports");
            return bindUtil.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public String toXml() {
        try {
            XmlBindUtil bindUtil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/webui/Reports.dtd"));
            bindUtil.setDefaultPackage("com.zalrador.firenze.common.model.reports");
            return XmlPrint.printXml(bindUtil.marshal(this));
        } catch (XmlUtilException e) {
            // Wraps the checked XmlUtilException in XmlUtilError so toXml can keep its
            // exception-free signature.
            throw new XmlUtilError(e);
        }
    }

    public void setType(String value) {
        type = value;
    }

    /**
     * Uses the same per-call binder setup as the output methods, then fills all four fields from
     * the XML string; failures propagate as XmlUtilException.
     */
    public OutputImpl(String xml) throws XmlUtilException {
        XmlBindUtil bindUtil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/webui/Reports.dtd"));
        bindUtil.setDefaultPackage("com.zalrador.firenze.common.model.reports");
        bindUtil.unmarshal(this, xml);
    }

    public String getEmail() {
        return email;
    }

    public String getType() {
        return type;
    }

    /**
     * Streams the marshalled XML to the caller's Writer; this method neither flushes nor closes
     * it.
     */
    public void toXml(Writer out) {
        try {
            XmlBindUtil bindUtil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/webui/Reports.dtd"));
            bindUtil.setDefaultPackage("com.zalrador.firenze.common.model.reports");
            bindUtil.marshal(out, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public void setFilename(String value) {
        filename = value;
    }

    public String getRetentionDays() {
        return retentionDays;
    }

    public void setEmail(String value) {
        email = value;
    }

    public String getFilename() {
        return filename;
    }

    /**
     * Has an empty body, so any combination of the four values passes.
     */
    public void validate() throws ValidateException {
    }

}
