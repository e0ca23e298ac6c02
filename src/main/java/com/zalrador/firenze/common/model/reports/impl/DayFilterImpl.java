/*
 * Holds one Values element and converts it to and from XML bound against the Reports DTD. Every
 * XML method and the parsing constructor ask XmlBindUtilFactory.getXutil for a binder, passing the
 * DTD path and the reports model package, then marshal this object or unmarshal into it. The
 * output methods rethrow XmlUtilException as the XmlUtilError wrapper; the string constructor
 * passes the checked exception to its caller.
 */
package com.zalrador.firenze.common.model.reports.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.reports.Values;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class DayFilterImpl implements IXmlable2, Cloneable
{

/**
 * Set only by setValues or by unmarshalling; it stays null until one of them runs.
 */
protected Values values;

    public DayFilterImpl(String xml) throws XmlUtilException
    {
        XmlBindUtil xu = XmlBindUtilFactory.getXutil("/webui/Reports.dtd",
            "com.zalrador.firenze.common.model.reports");
        // Unmarshalling writes into this instance, so the object is returned only if parsing does
        // not throw.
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
            throw new XmlUtilError(ex);
        }
    }

    public String toXml()
    {
        try
        {
            XmlBindUtil xu = XmlBindUtilFactory.getXutil("/webui/Reports.dtd",
                "com.zalrador.firenze.common.model.reports");
            // Marshals to an element tree first, then XmlPrint renders that tree as text.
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

    public void setValues(Values value)
    {
        values = value;
    }

    public void toXml(Writer out)
    {
        try
        {
            XmlBindUtil xu = XmlBindUtilFactory.getXutil("/webui/Reports.dtd",
                "com.zalrador.firenze.common.model.reports");
            // Writes straight to the caller's Writer instead of building a String first.
            xu.marshal(out, this);
        }
        catch( XmlUtilException ex )
        {
            throw new XmlUtilError(ex);
        }
    }

public DayFilterImpl() {
}

public DayFilterImpl clone() throws CloneNotSupportedException {
  Object o = super.clone();

  // Object.clone has already copied the values reference; autoClone receives the source, the copy
  // and this class.
  CloneUtil.autoClone(this, o, DayFilterImpl.class);

  // The cast holds because Object.clone returns an instance of the runtime class.
  return (DayFilterImpl) o;
}


    public Values getValues()
    {
        return values;
    }
}
