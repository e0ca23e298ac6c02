/*
 * Holds the requested size and type for image output and converts them to and from XML bound
 * against the Reports DTD. Each output method and the parsing constructor fetch a binder from
 * XmlBindUtilFactory.getXutil using the DTD path and the reports model package. XmlUtilException
 * is wrapped in XmlUtilError on output and thrown as is on parsing. Cloning starts from
 * Object.clone and then passes the copy to CloneUtil.autoClone.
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

public class ImageOutputImpl implements IXmlable2, Cloneable
{

    /**
     * Width and height are boxed Doubles, so null means unset; the setters accept any value,
     * including zero or negative numbers.
     */
    protected Double width;

    protected Double height;

    /**
     * Free-text output type, also nullable.
     */
    protected String type;

    public XmlElement toXmlElement()
    {
        try
        {
            XmlBindUtil xu = XmlBindUtilFactory.getXutil("/webui/Reports.dtd",
                "com.zalrador.firenze.common.model.reports");
            // Marshals the current fields, including unset ones, through the Reports binding.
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
            // Element tree first, then XmlPrint produces the String.
            return XmlPrint.printXml(xu.marshal(this));
        }
        catch( XmlUtilException ex )
        {
            throw new XmlUtilError(ex);
        }
    }

    public void setWidth(Double value)
    {
        width = value;
    }

    public Double getHeight()
    {
        return height;
    }

    public String getType()
    {
        return type;
    }

public void toXml(Writer out) {
  try {
    XmlBindUtil xu =
        XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");

    // Streams straight to out; no String is built.
    xu.marshal(out, this);
  }
  catch (XmlUtilException ex) {
    throw new XmlUtilError(ex);
  }
}

public ImageOutputImpl clone() throws CloneNotSupportedException {
    // Double and String are immutable, so the references shared by the shallow copy cannot be
    // altered through either object.
    Object o = super.clone();

    CloneUtil.autoClone(this, o, ImageOutputImpl.class);

    return (ImageOutputImpl)o;
}

    public ImageOutputImpl(String xml) throws XmlUtilException
    {
        XmlBindUtil xu = XmlBindUtilFactory.getXutil("/webui/Reports.dtd",
            "com.zalrador.firenze.common.model.reports");
        // Populates these fields on this instance; a parse error aborts construction with
        // XmlUtilException.
        xu.unmarshal(this, xml);
    }

    public void setType(String value)
    {
        type = value;
    }

    public Double getWidth()
    {
        return width;
    }

    public void validate() throws ValidateException
    {
    }

    public void setHeight(Double value)
    {
        height = value;
    }

    public ImageOutputImpl()
    {
    }

}
