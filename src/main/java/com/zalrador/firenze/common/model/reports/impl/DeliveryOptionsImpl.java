/*
 * Holds one Email element and converts it to and from XML bound against the Reports DTD. The three
 * output methods and the parsing constructor each obtain a binder from XmlBindUtilFactory.getXutil
 * with the same DTD path and model package, so the output and input formats share one binding.
 * Output failures surface as XmlUtilError wrapping the XmlUtilException, while the string
 * constructor throws the checked exception itself.
 */
package com.zalrador.firenze.common.model.reports.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.reports.Email;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class DeliveryOptionsImpl implements IXmlable2, Cloneable
{

    /**
     * Null until setEmail runs or a parsed document supplies it.
     */
    protected Email email;

    public void setEmail(Email value)
    {
        email = value;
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
            // The method signature declares no checked exception, so the cause is carried inside
            // the error.
            throw new XmlUtilError(ex);
        }
    }

    public String toXml()
    {
        try
        {
            XmlBindUtil xu = XmlBindUtilFactory.getXutil("/webui/Reports.dtd",
                "com.zalrador.firenze.common.model.reports");
            // Produces text by first marshalling to an element tree and then printing it with
            // XmlPrint.
            return XmlPrint.printXml(xu.marshal(this));
        }
        catch( XmlUtilException ex )
        {
            throw new XmlUtilError(ex);
        }
    }

    public DeliveryOptionsImpl(String xml) throws XmlUtilException
    {
        XmlBindUtil xu = XmlBindUtilFactory.getXutil("/webui/Reports.dtd",
            "com.zalrador.firenze.common.model.reports");
        // Fields are populated on this instance during construction; a parse failure aborts
        // construction.
        xu.unmarshal(this, xml);
    }

    public void validate() throws ValidateException
    {
    }

    public Email getEmail()
    {
        return email;
    }

    public DeliveryOptionsImpl()
    {
    }

    public void toXml(Writer out)
    {
        try
        {
            XmlBindUtil xu = XmlBindUtilFactory.getXutil("/webui/Reports.dtd",
                "com.zalrador.firenze.common.model.reports");
            // Streams the marshalled form to out; the caller keeps ownership of the Writer.
            xu.marshal(out, this);
        }
        catch( XmlUtilException ex )
        {
            throw new XmlUtilError(ex);
        }
    }

    public DeliveryOptionsImpl clone() throws CloneNotSupportedException
    {
        Object o = super.clone();

        // The shallow copy from super.clone still shares the email reference when autoClone is
        // called with this class.
        CloneUtil.autoClone(this, o, DeliveryOptionsImpl.class);

        return (DeliveryOptionsImpl)o;
    }
}
