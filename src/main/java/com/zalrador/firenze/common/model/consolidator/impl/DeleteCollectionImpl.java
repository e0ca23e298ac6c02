/*
 * Carries five independent location strings and converts them to and from XML with the binder for
 * the consolidator protocol DTD and model package. Callers either parse XML through the String
 * constructor or start empty and use the setters, then marshal with toXml or toXmlElement. No
 * field depends on another and validate checks none of them, so any subset may be null. Output
 * failures become the unchecked XmlUtilError, while parse failures stay the checked
 * XmlUtilException.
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

public class DeleteCollectionImpl
    implements IXmlable2, Cloneable
{


    /**
     * All five start null with the no-argument constructor, and unset ones stay null.
     */
    protected String component;
    protected String instance;
    protected String managedDevice;
    protected String client;
    protected String application;

    public DeleteCollectionImpl() {
    }

    public XmlElement toXmlElement() {
        XmlElement element;
        XmlBindUtil xutil;
        try {
            // The binder is looked up again on each call rather than cached. The DTD path and
            // package must therefore match in all four places in this class: both toXml methods,
            // toXmlElement and the String constructor.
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
            return (XmlPrint.printXml(xutil.marshal(this)));
        }
        catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public DeleteCollectionImpl(
        String xml)
        throws XmlUtilException
    {
        XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
        xutil.unmarshal(this, xml);
    }

    public void setApplication(
        String application)
    {
        this.application = application;
    }

    /**
     * Writes into out instead of returning text.
     */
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

    public String getClient()
    {
        return client;
    }

    @Override
    public DeleteCollectionImpl clone()
        throws CloneNotSupportedException
    {
        // Returns DeleteCollectionImpl directly. The Object.clone copy is handed to autoClone with
        // the original and this class.
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, DeleteCollectionImpl.class);
        return (DeleteCollectionImpl) newObj;
    }

    public void setInstance(
        String instance)
    {
        this.instance = instance;
    }

    public void setComponent(
        String component)
    {
        this.component = component;
    }

    /**
     * Empty body, so it never throws.
     */
    public void validate()
        throws ValidateException
    {
    }

    public void setManagedDevice(
        String managedDevice)
    {
        this.managedDevice = managedDevice;
    }

    public String getApplication()
    {
        return application;
    }

    public void setClient(
        String client)
    {
        this.client = client;
    }

    public String getComponent()
    {
        return component;
    }

    public String getManagedDevice()
    {
        return managedDevice;
    }

    public String getInstance()
    {
        return instance;
    }
}
