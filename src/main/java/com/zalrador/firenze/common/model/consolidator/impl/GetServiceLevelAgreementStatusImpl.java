/*
 * Has no fields and only converts itself to and from XML with the binder XmlBindUtilFactory
 * returns for the consolidator protocol DTD and model package. The String constructor runs
 * unmarshal on the given text and passes any XmlUtilException to the caller. toXmlElement, toXml()
 * and toXml(Writer) marshal the object and rethrow binding failures as unchecked XmlUtilError.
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

public class GetServiceLevelAgreementStatusImpl
        implements IXmlable2, Cloneable
{

    public XmlElement toXmlElement()
    {
        try
        {
            XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd","com.zalrador.firenze.common.model.consolidator");

            return m.marshal(this);
        }
        catch (XmlUtilException e)
        {
            // The catch turns the binder's exception into XmlUtilError, so the method needs no
            // throws clause.
            throw new XmlUtilError(e);
        }

    }

    public String toXml()
    {
        try
        {
            XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd","com.zalrador.firenze.common.model.consolidator");

            // Marshals first, then XmlPrint.printXml renders the element as a String.
            return XmlPrint.printXml(m.marshal(this));
        }
        catch (XmlUtilException e)
        {
            throw new XmlUtilError(e);
        }

    }
    /**
     * Nothing to check, as the class has no fields; it never throws.
     */
    public void validate()
            throws ValidateException
    {
    }

    /**
     * With no fields to set, the instance is complete once constructed.
     */
    public GetServiceLevelAgreementStatusImpl()
    {
    }

    public GetServiceLevelAgreementStatusImpl(String xml) throws XmlUtilException {
        XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd","com.zalrador.firenze.common.model.consolidator");

        m.unmarshal(this, xml);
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

    public GetServiceLevelAgreementStatusImpl clone()
            throws CloneNotSupportedException
    {
        // super.clone needs the Cloneable marker; the copy then goes through CloneUtil.autoClone
        // and is cast back to this class.
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, GetServiceLevelAgreementStatusImpl.class);
        return (GetServiceLevelAgreementStatusImpl)newObj;
    }
}
