/*
 * Pairs a Schedule with a reason string and converts the pair to and from XML bound against the
 * common protocol DTD. Every XML method and the string constructor get their binder from
 * XmlBindUtilFactory for that DTD and the model package. Marshalling failures in the output
 * methods surface as XmlUtilError. clone starts from super.clone and then applies
 * CloneUtil.autoClone to the copy.
 */
package com.zalrador.firenze.common.model.common.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class SuspendScheduleImpl
    implements IXmlable2, Cloneable
{

    /**
     * reason and schedule stay null until a setter or the XML supplies them, and no method here
     * checks them.
     */
    protected String reason;
    protected Schedule schedule;

    public String getReason()
    {
        return reason;
    }

    public XmlElement toXmlElement()
    {
        try
        {
            XmlBindUtil xbu = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
            return xbu.marshal(this);
        }
        catch(XmlUtilException e)
        {
            // Failures in the binder come out as the unchecked XmlUtilError, since this method
            // declares no checked exception.
            throw new XmlUtilError(e);
        }
    }

    public String toXml()
    {
        try
        {
            XmlBindUtil xbu = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
            // printXml renders the marshalled element, giving the element in text form.
            return XmlPrint.printXml(xbu.marshal(this));
        }
        catch(XmlUtilException e)
        {
            throw new XmlUtilError(e);
        }
    }

    public void validate()
        throws ValidateException
    {
    }

    public void setReason(String reason)
    {
        this.reason = reason;
    }

    /**
     * Unmarshals straight into this instance from xml; unlike toXml, errors stay checked here.
     */
    public SuspendScheduleImpl(String xml)
        throws XmlUtilException
    {
        XmlBindUtil xbu = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
        xbu.unmarshal(this, xml);
    }

    public void toXml(Writer out)
    {
        try
        {
            XmlBindUtil xbu = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
            // Writes to the caller's writer rather than returning text.
            xbu.marshal(out, this);
        }
        catch(XmlUtilException e)
        {
            throw new XmlUtilError(e);
        }
    }

    public void setSchedule(Schedule schedule)
    {
        this.schedule = schedule;
    }

    public SuspendScheduleImpl clone()
        throws CloneNotSupportedException
    {
        // After super.clone, the copy holds the same Schedule reference as this object until
        // autoClone has run on it.
        Object o = super.clone();
        CloneUtil.autoClone(this, o, com.zalrador.firenze.common.model.common.impl.SuspendScheduleImpl.class);
        return (SuspendScheduleImpl)o;
    }

    public SuspendScheduleImpl()
    {
    }

    public Schedule getSchedule()
    {
        return schedule;
    }
}
