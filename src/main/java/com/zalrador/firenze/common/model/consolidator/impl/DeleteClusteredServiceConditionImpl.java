/*
 * Names a service and one of its clustered service conditions, and converts the pair to and from
 * XML through the binder for the consolidator protocol DTD and model package. Both fields are
 * plain nullable strings that are set independently, and no code here requires either to be
 * present. Output methods wrap XmlUtilException in XmlUtilError, and the String constructor lets
 * it propagate. clone returns Object, so callers must cast the copy back.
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

public class DeleteClusteredServiceConditionImpl implements IXmlable2, Cloneable
{


    /**
     * The two names are stored separately, and changing one never alters the other.
     */
    protected String serviceName;
    protected String clusteredServiceConditionName;

    public XmlElement toXmlElement() {
        XmlElement element;
        XmlBindUtil xutil;
        try {
            xutil = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
            element = (xutil.marshal(this));
            return element;
        }
        catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }



    public void setClusteredServiceConditionName(
        String clusteredServiceConditionName)
    {
        this.clusteredServiceConditionName = clusteredServiceConditionName;
    }

    public DeleteClusteredServiceConditionImpl(
        String xml)
        throws XmlUtilException
    {
        // Looks the binder up with the same DTD path and package as every output method in this
        // class.
        XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
        xutil.unmarshal(this, xml);
    }

    public String toXml() {
        XmlBindUtil xutil;
        try {
            xutil = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd","com.zalrador.firenze.common.model.consolidator");
            return (XmlPrint.printXml(xutil.marshal(this)));
        }
        catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public String getServiceName()
    {
        return serviceName;
    }

    /**
     * Performs no checks, so null or empty names pass.
     */
    public void validate()
        throws ValidateException
    {
    }

    public void setServiceName(
        String serviceName)
    {
        this.serviceName = serviceName;
    }

    public DeleteClusteredServiceConditionImpl() {
    }

    public void toXml(
        Writer out)
    {
        XmlBindUtil xutil;
        try {
            xutil = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
            xutil.marshal(out, this);
        }
        catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    /**
     * Unlike DeleteAgentImpl, this override keeps Object as the return type. For example,
     * (DeleteClusteredServiceConditionImpl) original.clone() is needed before the copy's getters
     * can be used.
     */
    @Override
    public Object clone()
        throws CloneNotSupportedException
    {
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, DeleteClusteredServiceConditionImpl.class);
        return newObj;
    }

    public String getClusteredServiceConditionName()
    {
        return clusteredServiceConditionName;
    }
}
