/*
 * Wraps a single AxisStyle for the domain axis and converts it to and from XML bound against the
 * Reports DTD. Each conversion method obtains its binder from XmlBindUtilFactory.getXutil with the
 * DTD path and reports model package, then marshals this object or unmarshals into it.
 * XmlUtilException reaches callers of the output methods as XmlUtilError, and callers of the
 * string constructor as the checked exception itself.
 */
package com.zalrador.firenze.common.model.reports.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.reports.AxisStyle;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class DomainAxisImpl implements IXmlable2, Cloneable
{

    /**
     * Null until setAxisStyle runs or a parsed document supplies it.
     */
    protected AxisStyle axisStyle;

    public XmlElement toXmlElement()
    {
        try
        {
            XmlBindUtil xu = XmlBindUtilFactory.getXutil("/webui/Reports.dtd",
                "com.zalrador.firenze.common.model.reports");
            // Returns the element tree for this axis without printing it.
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
            // Text form: marshal to an element tree, then print it with XmlPrint.
            return XmlPrint.printXml(xu.marshal(this));
        }
        catch( XmlUtilException ex )
        {
            throw new XmlUtilError(ex);
        }
    }

    public void setAxisStyle(AxisStyle value)
    {
        axisStyle = value;
    }

    public void validate() throws ValidateException
    {
    }

    public void toXml(Writer out)
    {
        try
        {
            XmlBindUtil xu = XmlBindUtilFactory.getXutil("/webui/Reports.dtd",
                "com.zalrador.firenze.common.model.reports");
            // Streams the output to out instead of building a String.
            xu.marshal(out, this);
        }
        catch( XmlUtilException ex )
        {
            throw new XmlUtilError(ex);
        }
    }

public DomainAxisImpl clone() throws CloneNotSupportedException {
  Object o = super.clone();

  // After the shallow copy from super.clone, the copy still shares axisStyle with this object when
  // autoClone is called with this class.
  CloneUtil.autoClone(this, o, DomainAxisImpl.class);

  return (DomainAxisImpl) o;
}

public AxisStyle getAxisStyle()
{
    return axisStyle;
}

    public DomainAxisImpl()
    {
    }

    public DomainAxisImpl(String xml) throws XmlUtilException
    {
        XmlBindUtil xu = XmlBindUtilFactory.getXutil("/webui/Reports.dtd",
            "com.zalrador.firenze.common.model.reports");
        // Unmarshals into this instance; if parsing throws, construction fails with
        // XmlUtilException.
        xu.unmarshal(this, xml);
    }
}
