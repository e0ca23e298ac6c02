/*
 * Holds an ordered list of report points and converts it to and from XML bound against the Reports
 * DTD. Each XML method, and the constructor that parses a string, builds a fresh XmlBindUtil from
 * the DTD URL resolved by FirenzeUtils.getDtdUrl, sets the reports model package as the default,
 * then marshals this object or unmarshals into it. The output methods rethrow XmlUtilException as
 * XmlUtilError, while the parsing constructor lets it propagate. Cloning copies the fields with
 * Object.clone, then passes the source and the copy to CloneUtil.autoClone.
 */
package com.zalrador.firenze.common.model.reports.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.reports.Point;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;

public class DataSetImpl implements IXmlable2, Cloneable
{

    /**
     * Raw list of Point values in insertion order; addPoint rejects neither duplicates nor nulls.
     * Its initializer runs before any constructor body, so the list already exists when the XML
     * constructor unmarshals into this object.
     */
    protected ArrayList points = new ArrayList();

    public DataSetImpl()
    {
    }

    public XmlElement toXmlElement()
    {
        try
        {
            XmlBindUtil xu = new XmlBindUtil(
                FirenzeUtils.getDtdUrl("/webui/Reports.dtd"));
            xu.setDefaultPackage("com.zalrador.firenze.common.model.reports");
            // A new binder is configured on every call, so nothing is cached between calls.
            return xu.marshal(this);
        }
        catch( XmlUtilException ex )
        {
            // Wrapped because the method declares no checked exception; the original exception
            // travels as the cause.
            throw new XmlUtilError(ex);
        }
    }

    public String toXml()
    {
        try
        {
            XmlBindUtil xu = new XmlBindUtil(
                FirenzeUtils.getDtdUrl("/webui/Reports.dtd"));
            xu.setDefaultPackage("com.zalrador.firenze.common.model.reports");
            return XmlPrint.printXml(xu.marshal(this));
        }
        catch( XmlUtilException ex )
        {
            throw new XmlUtilError(ex);
        }
    }

    public void addPoint(Point value)
    {
        points.add(value);
    }

    public void validate() throws ValidateException
    {
    }

    public DataSetImpl(String xml) throws XmlUtilException
    {
        XmlBindUtil xu = new XmlBindUtil(
            FirenzeUtils.getDtdUrl("/webui/Reports.dtd"));
        xu.setDefaultPackage("com.zalrador.firenze.common.model.reports");
        // Fills this instance in place; the constructor completes only if unmarshal returns
        // without throwing.
        xu.unmarshal(this, xml);
    }

    public void removePoint(Point value)
    {
        // ArrayList.remove(Object) drops only the first element equal to value and leaves the list
        // unchanged when none matches.
        points.remove(value);
    }

    public void clearPoints()
    {
        points.clear();
    }

    public void toXml(Writer out)
    {
        try
        {
            XmlBindUtil xu = new XmlBindUtil(
                FirenzeUtils.getDtdUrl("/webui/Reports.dtd"));
            xu.setDefaultPackage("com.zalrador.firenze.common.model.reports");
            xu.marshal(out, this);
        }
        catch( XmlUtilException ex )
        {
            throw new XmlUtilError(ex);
        }
    }

    public Collection getPoint()
    {
        // Returns the live list, not a copy, so changes made through it alter this data set and
        // what the next marshal writes.
        return points;
    }

    public Object clone() throws CloneNotSupportedException
    {
        // The field-by-field copy still shares the points list with this object until autoClone
        // processes it.
        Object o = super.clone();

        CloneUtil.autoClone(this, o, DataSetImpl.class);

        return o;
    }
}
