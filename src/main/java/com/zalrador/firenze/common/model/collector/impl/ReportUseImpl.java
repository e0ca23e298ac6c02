/*
 * Holds one boolean, graphDerivative, and reads or writes it as XML through the binding utility
 * fetched for the collector DTD and package. The string constructor fills this instance by
 * unmarshalling; the output methods marshal it and turn XmlUtilException into the unchecked
 * XmlUtilError. clone returns a ReportUseImpl built from Object.clone plus CloneUtil.autoClone.
 */
package com.zalrador.firenze.common.model.collector.impl;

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

public class ReportUseImpl
        implements IXmlable2, Cloneable
{

    /**
     * A primitive, so it is false on a new instance and can never be null, unlike the string
     * fields of the other classes here.
     */
    protected boolean graphDerivative;

    public ReportUseImpl()
    {
    }

    /**
     * Failures from the factory or from unmarshal propagate as XmlUtilException, so no reference
     * to a half-filled object reaches the caller.
     */
    public ReportUseImpl(String xmlStr) throws XmlUtilException
    {
        XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
        xutil.unmarshal(this, xmlStr);
    }

    @Override
    public String toXml()
    {
        try
        {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
            return XmlPrint.printXml(xutil.marshal(this));
        }
        catch (XmlUtilException e)
        {
            throw new XmlUtilError(e);
        }
    }

    @Override
    public void toXml(Writer sw)
    {
        try
        {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
            // Streams the marshalled form into sw instead of returning it.
            xutil.marshal(sw, this);
        }
        catch (XmlUtilException e)
        {
            throw new XmlUtilError(e);
        }
    }

    @Override
    public XmlElement toXmlElement()
    {
        try
        {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
            return xutil.marshal(this);
        }
        catch (XmlUtilException e)
        {
            throw new XmlUtilError(e);
        }
    }

    @Override
    public void validate() throws ValidateException
    {
    }

    @Override
    public ReportUseImpl clone() throws CloneNotSupportedException
    {
        // A primitive boolean is fully copied by Object.clone itself.
        Object obj = super.clone();
        CloneUtil.autoClone(this, obj,ReportUseImpl.class);
        return ((ReportUseImpl) obj);
    }

    public boolean getGraphDerivative()
    {
        return graphDerivative;
    }

    public void setGraphDerivative(boolean value)
    {
        this.graphDerivative = value;
    }

}
