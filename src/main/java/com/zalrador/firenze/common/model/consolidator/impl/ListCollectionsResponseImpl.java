/*
 * Pairs a result string with a ConsolidatorCollections object and converts both to and from XML
 * with the binder XmlBindUtilFactory returns for the consolidator protocol DTD and model package.
 * The object is filled through setResult and setConsolidatorCollections or by the String
 * constructor's unmarshalling. toXmlElement, toXml() or toXml(Writer) marshal it afterwards. Any
 * XmlUtilException in those output methods is rethrown as unchecked XmlUtilError.
 */
package com.zalrador.firenze.common.model.consolidator.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.consolidator.ConsolidatorCollections;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class ListCollectionsResponseImpl
        implements IXmlable2, Cloneable
{

    protected String result;
    /**
     * Held by reference: the setter stores the caller's object and the getter returns that same
     * object, so the caller and this response share it.
     */
    protected ConsolidatorCollections consolidatorCollections;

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

    public ConsolidatorCollections getConsolidatorCollections() {
        return consolidatorCollections;
    }

    public String toXml()
    {
        try
        {
            XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd","com.zalrador.firenze.common.model.consolidator");

            // The element is marshalled first and then rendered to a String by XmlPrint.printXml.
            return XmlPrint.printXml(m.marshal(this));
        }
        catch (XmlUtilException e)
        {
            throw new XmlUtilError(e);
        }

    }

    public void setResult(String s) {
        result = s;
    }

    /**
     * No checks: a null result or null collections pass.
     */
    public void validate()
            throws ValidateException
    {
    }

    public void setConsolidatorCollections(ConsolidatorCollections s) {
        consolidatorCollections = s;
    }

    public String getResult() {
        return result;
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

    public ListCollectionsResponseImpl clone()
            throws CloneNotSupportedException
    {
        // super.clone copies the consolidatorCollections reference, so until CloneUtil.autoClone
        // runs, the original and the copy point to the same collections object.
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, ListCollectionsResponseImpl.class);
        return (ListCollectionsResponseImpl)newObj;
    }

    public ListCollectionsResponseImpl(String xml) throws XmlUtilException {
        XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd","com.zalrador.firenze.common.model.consolidator");

        // Unmarshals the text into this object's fields; a failure propagates as XmlUtilException
        // and no object is returned.
        m.unmarshal(this, xml);
    }

    /**
     * Leaves both fields null until the setters are called.
     */
    public ListCollectionsResponseImpl()
    {
    }
}
