/*
 * Holds one collection's settings as a mutable bean and converts it to and from XML through the
 * binder that XmlBindUtilFactory returns for the consolidator protocol DTD and model package. The
 * String constructor fills a fresh instance from XML text. The three output methods marshal the
 * current field values as a stream, an element tree or printed text. Output failures are rethrown
 * as XmlUtilError, so output callers handle no checked exception, while callers of the parsing
 * constructor must handle XmlUtilException.
 */
package com.zalrador.firenze.common.model.consolidator.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.FirenzeCollection;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class ConsolidatorCollectionImpl
    implements IXmlable2, Cloneable
{


    /**
     * The primitive flags start false and cannot express absence, while the boxed Integer, Double
     * and Boolean fields start null. Unboxing a null one throws NullPointerException, for example
     * assigning getSsTcpPort() to an int.
     */
    protected boolean active;
    protected Integer dataLifeDays;
    protected String scheduleName;
    protected boolean required;
    protected boolean lastCollectionSuccess;
    protected String logDetailLevel;
    protected String agent;
    protected Integer ssTcpPort;
    protected boolean optional;
    protected Integer ssSslPort;
    protected Double tolerance;
    protected String auxiliaryComponents;
    /**
     * setCollection stores the caller's object itself, so later changes made through the caller's
     * reference are seen by this object.
     */
    protected FirenzeCollection collection;

    protected Boolean useSsl;

    public void setScheduleName(
        String scheduleName)
    {
        this.scheduleName = scheduleName;
    }

    public Integer getDataLifeDays()
    {
        return dataLifeDays;
    }

    public Double getTolerance()
    {
        return tolerance;
    }

    public String getAgent()
    {
        return agent;
    }

    /**
     * Streams the marshalled form into out instead of returning it. Binder failures surface as
     * XmlUtilError, which must be unchecked because this signature declares no exception.
     */
    public void toXml(
        Writer out)
    {
        XmlBindUtil xutil;
        try {
            // The binder is looked up again on every call. The String constructor and every output
            // method use the same DTD path and package, so all of them must be changed together.
            xutil = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
            xutil.marshal(out, this);
        }
        catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    @Override
    public ConsolidatorCollectionImpl clone()
        throws CloneNotSupportedException
    {
        // super.clone succeeds only because the class implements Cloneable. It produces a
        // field-by-field copy, which autoClone then receives together with the original and this
        // class as the type.
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, ConsolidatorCollectionImpl.class);
        return (ConsolidatorCollectionImpl) newObj;
    }

    public void setLastCollectionSuccess(
        boolean lastCollectionSuccess)
    {
        this.lastCollectionSuccess = lastCollectionSuccess;
    }

    public Integer getSsSslPort()
    {
        return ssSslPort;
    }

    /**
     * Fields start at their defaults and unmarshal then fills them on this object. Parse failures
     * reach the caller as the checked XmlUtilException.
     */
    public ConsolidatorCollectionImpl(
        String xml)
        throws XmlUtilException
    {
        XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
        xutil.unmarshal(this, xml);
    }

    public Boolean getUseSsl()
    {
        return useSsl;
    }

    public void setUseSsl(
        Boolean useSsl)
    {
        this.useSsl = useSsl;
    }

    public String getLogDetailLevel()
    {
        return logDetailLevel;
    }

    public Integer getSsTcpPort()
    {
        return ssTcpPort;
    }

    public void setCollection(
        FirenzeCollection collection)
    {
        this.collection = collection;
    }

    public void setLogDetailLevel(
        String logDetailLevel)
    {
        this.logDetailLevel = logDetailLevel;
    }

    public void setOptional(
        boolean optional)
    {
        this.optional = optional;
    }

    /**
     * Performs no checks, so it returns normally for any combination of field values, nulls
     * included.
     */
    public void validate()
        throws ValidateException
    {
    }

    public void setTolerance(
        Double tolerance)
    {
        this.tolerance = tolerance;
    }

    public String getAuxiliaryComponents()
    {
        return auxiliaryComponents;
    }

    public void setRequired(
        boolean required)
    {
        this.required = required;
    }

    public ConsolidatorCollectionImpl() {
    }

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

    public String toXml() {
        XmlBindUtil xutil;
        try {
            xutil = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd","com.zalrador.firenze.common.model.consolidator");
            // Marshals to an element and renders it with XmlPrint.printXml, so the text comes from
            // the same marshal(this) result that toXmlElement returns.
            return (XmlPrint.printXml(xutil.marshal(this)));
        }
        catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public void setAuxiliaryComponents(
        String auxiliaryComponents)
    {
        this.auxiliaryComponents = auxiliaryComponents;
    }

    public boolean getRequired()
    {
        return required;
    }

    public boolean getOptional()
    {
        return optional;
    }

    public String getScheduleName()
    {
        return scheduleName;
    }

    public FirenzeCollection getCollection()
    {
        return collection;
    }

    public void setDataLifeDays(
        Integer dataLifeDays)
    {
        this.dataLifeDays = dataLifeDays;
    }

    public void setSsTcpPort(
        Integer ssTcpPort)
    {
        this.ssTcpPort = ssTcpPort;
    }

    public void setAgent(
        String agent)
    {
        this.agent = agent;
    }

    public void setActive(
        boolean active)
    {
        this.active = active;
    }

    public boolean getLastCollectionSuccess()
    {
        return lastCollectionSuccess;
    }

    public void setSsSslPort(
        Integer ssSslPort)
    {
        this.ssSslPort = ssSslPort;
    }

    public boolean getActive()
    {
        return active;
    }
}
