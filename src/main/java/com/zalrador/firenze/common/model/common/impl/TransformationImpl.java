/*
 * Groups five optional transformation parts (a date-time format, a substitution, a calculation, a
 * regular expression and a reject-match rule) into one object that converts to and from XML via
 * the common protocol DTD. The class only stores and returns them: it does not apply any of them
 * or decide their order, and nothing stops several from being set at once. Every XML method and
 * the string constructor fetch the binder from XmlBindUtilFactory for the DTD and the model
 * package. Output failures are rethrown as XmlUtilError, and clone uses super.clone followed by
 * CloneUtil.autoClone.
 */
package com.zalrador.firenze.common.model.common.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.Calculation;
import com.zalrador.firenze.common.model.common.DateTimeFormat;
import com.zalrador.firenze.common.model.common.RegExp;
import com.zalrador.firenze.common.model.common.RejectMatch;
import com.zalrador.firenze.common.model.common.Substitution;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class TransformationImpl
    implements IXmlable2, Cloneable
{

    /**
     * Each part starts as null and stays null unless a setter or the XML supplies it, so callers
     * must check before use.
     */
    protected DateTimeFormat dateTimeFormat;
    protected Substitution substitution;
    protected Calculation calculation;
    protected RegExp regExp;
    protected RejectMatch rejectMatch;

    public void setRejectMatch(RejectMatch rejectMatch)
    {
        this.rejectMatch = rejectMatch;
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
            // Wrapped in XmlUtilError because the method declares no checked exception.
            throw new XmlUtilError(e);
        }
    }

    public DateTimeFormat getDateTimeFormat()
    {
        return dateTimeFormat;
    }

    public void setSubstitution(Substitution substitution)
    {
        this.substitution = substitution;
    }

    public String toXml()
    {
        try
        {
            XmlBindUtil xbu = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
            // Renders the same kind of element that toXmlElement returns, as text.
            return XmlPrint.printXml(xbu.marshal(this));
        }
        catch(XmlUtilException e)
        {
            throw new XmlUtilError(e);
        }
    }

    public TransformationImpl(String xml)
        throws XmlUtilException
    {
        XmlBindUtil xbu = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
        // Only the parts present in xml are set; the rest stay null.
        xbu.unmarshal(this, xml);
    }

    public RegExp getRegExp()
    {
        return regExp;
    }

    public void setCalculation(Calculation calculation)
    {
        this.calculation = calculation;
    }

    public void toXml(Writer out)
    {
        try
        {
            XmlBindUtil xbu = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
            // Writes the marshalled form into out rather than returning it.
            xbu.marshal(out, this);
        }
        catch(XmlUtilException e)
        {
            throw new XmlUtilError(e);
        }
    }

    public TransformationImpl clone()
        throws CloneNotSupportedException
    {
        // The copy made here shares all five part references with this object until autoClone
        // processes it.
        Object o = super.clone();
        CloneUtil.autoClone(this, o, com.zalrador.firenze.common.model.common.impl.TransformationImpl.class);
        return (TransformationImpl)o;
    }

    public Calculation getCalculation()
    {
        return calculation;
    }

    public Substitution getSubstitution()
    {
        return substitution;
    }

    public void setRegExp(RegExp regExp)
    {
        this.regExp = regExp;
    }

    public TransformationImpl()
    {
    }

    public void validate()
        throws ValidateException
    {
    }

    public RejectMatch getRejectMatch()
    {
        return rejectMatch;
    }

    public void setDateTimeFormat(DateTimeFormat dateTimeFormat)
    {
        this.dateTimeFormat = dateTimeFormat;
    }
}
