/*
 * Holds a layout file name and converts it to and from XML bound against the Reports DTD. Every
 * conversion gets its binder from XmlBindUtilFactory.getXutil with the DTD path and the reports
 * model package, then marshals this object or unmarshals a string into it. The output methods turn
 * XmlUtilException into XmlUtilError; the string constructor lets the checked exception through.
 */
package com.zalrador.firenze.common.model.reports.impl;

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

public class LayoutImpl implements IXmlable2, Cloneable
{

    /**
     * Null until setFile runs or a parsed document supplies it.
     */
    protected String file;

    public void setFile(String value)
    {
        file = value;
    }

    public LayoutImpl(String xml) throws XmlUtilException
    {
        XmlBindUtil xu = XmlBindUtilFactory.getXutil("/webui/Reports.dtd",
            "com.zalrador.firenze.common.model.reports");
        // Fills this instance during construction; a parse failure means no object is created.
        xu.unmarshal(this, xml);
    }

    public XmlElement toXmlElement()
    {
        try
        {
            XmlBindUtil xu = XmlBindUtilFactory.getXutil("/webui/Reports.dtd",
                "com.zalrador.firenze.common.model.reports");
            return xu.marshal(this);
        }
        catch( XmlUtilException ex )
        {
            // The method declares no checked exception, so the cause travels inside the error.
            throw new XmlUtilError(ex);
        }
    }

    public String toXml()
    {
        try
        {
            XmlBindUtil xu = XmlBindUtilFactory.getXutil("/webui/Reports.dtd",
                "com.zalrador.firenze.common.model.reports");
            // Builds the element tree first, then XmlPrint turns it into text.
            return XmlPrint.printXml(xu.marshal(this));
        }
        catch( XmlUtilException ex )
        {
            throw new XmlUtilError(ex);
        }
    }

    public void validate() throws ValidateException
    {
    }

    public LayoutImpl()
    {
    }

    public void toXml(Writer out)
    {
        try
        {
            XmlBindUtil xu = XmlBindUtilFactory.getXutil("/webui/Reports.dtd",
                "com.zalrador.firenze.common.model.reports");
            // Writes straight to out; the caller keeps ownership of the Writer.
            xu.marshal(out, this);
        }
        catch( XmlUtilException ex )
        {
            throw new XmlUtilError(ex);
        }
    }

    public LayoutImpl clone() throws CloneNotSupportedException
    {
        Object o = super.clone();

        // The shallow copy shares the immutable file String when autoClone is called with this
        // class.
        CloneUtil.autoClone(this, o, LayoutImpl.class);

        return (LayoutImpl)o;
    }

    public String getFile()
    {
        return file;
    }
}
