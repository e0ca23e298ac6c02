/*
 * Stores an x and a y coordinate as strings and converts the pair to and from XML under the
 * Reports DTD. Each conversion builds a new XmlBindUtil from FirenzeUtils.getDtdUrl and sets the
 * reports model package as default before marshalling or unmarshalling. Nothing parses or
 * range-checks the coordinates. clone returns Object, so the copy needs a cast.
 */
package com.zalrador.firenze.common.model.reports.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.io.Writer;

public class PointImpl implements IXmlable2, Cloneable {

    /**
     * Held as text; a caller that needs a number must parse it and handle null, which is the value
     * until it is set or unmarshalled.
     */
    protected String ycoordinate;

    protected String xcoordinate;

    public String getYcoordinate() {
        return ycoordinate;
    }

    public XmlElement toXmlElement() {
        try {
            // Builds a separate binder each time and sets its default package before marshal, so
            // conversions share no binder object.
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
            throw new XmlUtilError(e);
        }
    }

    public void setXcoordinate(String value) {
        xcoordinate = value;
    }

    public void toXml(Writer out) {
        try {
            XmlBindUtil bindUtil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/webui/Reports.dtd"));
            bindUtil.setDefaultPackage("com.zalrador.firenze.common.model.reports");
            bindUtil.marshal(out, this);
        } catch (XmlUtilException e) {
            // Turns the checked XmlUtilException into XmlUtilError, since toXml(Writer) declares
            // no checked exception.
            throw new XmlUtilError(e);
        }
    }

    /**
     * Declared as Object, unlike the covariant clones on some sibling classes, so callers cast to
     * PointImpl. Both coordinates are immutable Strings, so references shared after super.clone
     * cannot change through either object.
     */
    @Override
    public Object clone() throws java.lang.CloneNotSupportedException {
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, PointImpl.class);
        return newObj;
    }

    /**
     * Reads both coordinates from the XML string; binder errors propagate as XmlUtilException.
     */
    public PointImpl(String xml) throws XmlUtilException {
        XmlBindUtil bindUtil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/webui/Reports.dtd"));
        bindUtil.setDefaultPackage("com.zalrador.firenze.common.model.reports");
        bindUtil.unmarshal(this, xml);
    }

    public String getXcoordinate() {
        return xcoordinate;
    }

    public void setYcoordinate(String value) {
        ycoordinate = value;
    }

    public PointImpl() {
    }

    /**
     * Performs no checks, so empty, null or non-numeric coordinates all pass.
     */
    public void validate() throws ValidateException {
    }

}
