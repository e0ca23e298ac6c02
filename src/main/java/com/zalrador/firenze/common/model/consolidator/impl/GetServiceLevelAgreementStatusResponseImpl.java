/*
 * Keeps a list of ServiceLevelAgreementStatus entries and converts the object to and from XML with
 * the binder XmlBindUtilFactory returns for the consolidator protocol DTD and model package.
 * Callers fill the list with addServiceLevelAgreementStatus, or the String constructor fills it by
 * unmarshalling. They edit it with remove and clear, then marshal it with toXmlElement, toXml() or
 * toXml(Writer). The getter hands out the field itself, so edits through it and through the
 * mutators land in the same list.
 */
package com.zalrador.firenze.common.model.consolidator.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.consolidator.ServiceLevelAgreementStatus;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;
import java.util.ArrayList;

public class GetServiceLevelAgreementStatusResponseImpl
        implements IXmlable2, Cloneable
{

    /**
     * Starts empty rather than null, so the mutators can be called on a fresh object without a
     * null check.
     */
    protected ArrayList<ServiceLevelAgreementStatus> serviceLevelAgreementStatuss = new ArrayList();

    public void clearServiceLevelAgreementStatuss()
    {
        // Removes every entry in place; a list of 3 statuses drops to size 0, and a reference
        // taken from the getter sees the same.
        serviceLevelAgreementStatuss.clear();
    }

    public XmlElement toXmlElement()
    {
        try
        {
            XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd","com.zalrador.firenze.common.model.consolidator");

            return m.marshal(this);
        }
        catch (XmlUtilException e)
        {
            throw new XmlUtilError(e);
        }

    }

    public ArrayList<ServiceLevelAgreementStatus> getServiceLevelAgreementStatus() {
        return serviceLevelAgreementStatuss;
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

    public void validate()
            throws ValidateException
    {
    }

    /**
     * Unmarshals the text into this object; on failure the XmlUtilException reaches the caller and
     * no object is returned.
     */
    public GetServiceLevelAgreementStatusResponseImpl(String xml) throws XmlUtilException {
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

    public void removeServiceLevelAgreementStatus(ServiceLevelAgreementStatus v) {
        // Uses equals to find the first match and removes only that one; a status added twice
        // needs two calls.
        serviceLevelAgreementStatuss.remove(v);
    }

    public GetServiceLevelAgreementStatusResponseImpl()
    {
    }

    public GetServiceLevelAgreementStatusResponseImpl clone()
            throws CloneNotSupportedException
    {
        // super.clone shares the list reference with this object; CloneUtil.autoClone runs on the
        // copy before it is cast and returned.
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, GetServiceLevelAgreementStatusResponseImpl.class);
        return (GetServiceLevelAgreementStatusResponseImpl)newObj;
    }

    public void addServiceLevelAgreementStatus(ServiceLevelAgreementStatus v)
    {
        // Appends at the end, keeping insertion order; ArrayList accepts duplicates and null.
        serviceLevelAgreementStatuss.add(v);
    }
}
