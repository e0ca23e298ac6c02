/*
 * Collects ServiceConditionStatus entries in one list and converts the object to and from XML with
 * the binder XmlBindUtilFactory returns for the consolidator protocol DTD and model package.
 * Entries arrive through addServiceConditionStatus or the String constructor's unmarshalling. They
 * can be removed or cleared, and are then marshalled by the three output methods. add, remove,
 * clear and the getter all act on the serviceConditionStatuss field.
 */
package com.zalrador.firenze.common.model.consolidator.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.consolidator.ServiceConditionStatus;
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

public class GetServiceConditionStatusResponseImpl
        implements IXmlable2, Cloneable
{

    /**
     * Created empty with each object, so a new instance has zero statuses rather than a null list.
     */
    protected ArrayList<ServiceConditionStatus> serviceConditionStatuss = new ArrayList();

    public GetServiceConditionStatusResponseImpl()
    {
    }

    public void addServiceConditionStatus(ServiceConditionStatus v)
    {
        // Appends at the end; ArrayList accepts duplicates and null, so adding the same status
        // twice leaves two entries.
        serviceConditionStatuss.add(v);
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

    public GetServiceConditionStatusResponseImpl(String xml) throws XmlUtilException {
        XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd","com.zalrador.firenze.common.model.consolidator");

        m.unmarshal(this, xml);
    }

    /**
     * Returns the field itself, not a copy: adding to the returned list has the same effect as
     * addServiceConditionStatus.
     */
    public ArrayList<ServiceConditionStatus> getServiceConditionStatus() {
        return serviceConditionStatuss;
    }

    public void validate()
            throws ValidateException
    {
    }

    public void clearServiceConditionStatuss() {
        // Empties the list in place; a list reference obtained earlier from the getter also
        // becomes empty.
        serviceConditionStatuss.clear();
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

    public void removeServiceConditionStatus(ServiceConditionStatus v) {
        // Removes only the first element equal to v; when none matches, the list is unchanged. For
        // [a, b, a], removing a leaves [b, a].
        serviceConditionStatuss.remove(v);
    }

    public GetServiceConditionStatusResponseImpl clone()
            throws CloneNotSupportedException
    {
        // super.clone copies the list reference, so until CloneUtil.autoClone runs, the copy and
        // this object share one list.
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, GetServiceConditionStatusResponseImpl.class);
        return (GetServiceConditionStatusResponseImpl)newObj;
    }
}
