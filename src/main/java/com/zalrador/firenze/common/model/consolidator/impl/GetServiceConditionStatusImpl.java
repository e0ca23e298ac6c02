/*
 * Holds an agreement string and an includeClustered flag and converts them to and from XML with
 * the binder XmlBindUtilFactory returns for the consolidator protocol DTD and model package.
 * Values come in through the setters or the String constructor, which unmarshals text into this
 * object. toXmlElement, toXml() and toXml(Writer) then marshal those fields. Every method asks the
 * factory for its binder, and output failures are rethrown as unchecked XmlUtilError.
 */
package com.zalrador.firenze.common.model.consolidator.impl;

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

public class GetServiceConditionStatusImpl
        implements IXmlable2, Cloneable
{

    /**
     * Null on a new object until setServiceLevelAgreement or unmarshalling assigns it.
     */
    protected String serviceLevelAgreement;
    /**
     * A primitive, so it defaults to false and can never be null; an object from the no-argument
     * constructor reports false until setIncludeClustered(true) is called.
     */
    protected boolean includeClustered;

    public XmlElement toXmlElement()
    {
        try
        {
            XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd","com.zalrador.firenze.common.model.consolidator");

            return m.marshal(this);
        }
        catch (XmlUtilException e)
        {
            // Wrapped in XmlUtilError so the method needs no throws clause; the original
            // XmlUtilException is passed to its constructor.
            throw new XmlUtilError(e);
        }

    }

    public String toXml()
    {
        try
        {
            XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd","com.zalrador.firenze.common.model.consolidator");

            return XmlPrint.printXml(m.marshal(this));
        }
        catch (XmlUtilException e)
        {
            throw new XmlUtilError(e);
        }

    }

    public GetServiceConditionStatusImpl()
    {
    }

    /**
     * No checks are made, so a null agreement with includeClustered false still passes.
     */
    public void validate()
            throws ValidateException
    {
    }

    public boolean getIncludeClustered() {
        return includeClustered;
    }

    public void setIncludeClustered(boolean s) {
        includeClustered = s;
    }

    public void toXml(Writer out)
    {
        try
        {
            XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd","com.zalrador.firenze.common.model.consolidator");

            m.marshal(out, this);
        }
        catch (XmlUtilException e)
        {
            throw new XmlUtilError(e);
        }
    }

    public void setServiceLevelAgreement(String s) {
        serviceLevelAgreement = s;
    }

    /**
     * Declared to return this class, so callers skip the cast an Object-returning clone would
     * need; super.clone copies the flag by value and the string by reference.
     */
    public GetServiceConditionStatusImpl clone()
            throws CloneNotSupportedException
    {
        Object newObj = super.clone();
        // The shallow copy goes through CloneUtil.autoClone with this class before the cast.
        CloneUtil.autoClone(this, newObj, GetServiceConditionStatusImpl.class);
        return (GetServiceConditionStatusImpl)newObj;
    }

    public GetServiceConditionStatusImpl(String xml) throws XmlUtilException {
        XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd","com.zalrador.firenze.common.model.consolidator");

        m.unmarshal(this, xml);
    }

    public String getServiceLevelAgreement() {
        return serviceLevelAgreement;
    }
}
