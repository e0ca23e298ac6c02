/*
 * Holds one name string and converts it to and from XML with the binder that XmlBindUtilFactory
 * returns for the consolidator protocol DTD and model package. The String constructor fills the
 * field by unmarshalling. toXmlElement, toXml() and toXml(Writer) marshal the current field into
 * an element tree, printed text or a writer. Each method asks the factory for its own binder, so
 * the object keeps no binder state between calls.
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

public class DeleteServiceLevelContractImpl
        implements IXmlable2, Cloneable
{

    /**
     * Null until setName or the unmarshalling constructor assigns it; super.clone copies this
     * reference into the clone.
     */
    protected String name;

    public DeleteServiceLevelContractImpl() {
    }

    /**
     * Any XmlUtilException from unmarshalling reaches the caller, so a failed parse returns no
     * object.
     */
    public DeleteServiceLevelContractImpl(String xml) throws XmlUtilException {
        XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd","com.zalrador.firenze.common.model.consolidator");

        m.unmarshal(this, xml);
    }

    public String getName() {
        return name;
    }

    public XmlElement toXmlElement() {
        try
        {
            XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd","com.zalrador.firenze.common.model.consolidator");

            return m.marshal(this);
        }
        catch (XmlUtilException e)
        {
            // Rethrown as XmlUtilError, which must be unchecked because this method declares no
            // exceptions; the caught exception is passed to its constructor.
            throw new XmlUtilError(e);
        }

    }

    public void setName(String s) {
        name = s;
    }

    public String toXml() {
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
    /**
     * Runs no checks, so any state passes, including a null name.
     */
    public void validate()
            throws ValidateException
    {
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

    public Object clone()
            throws CloneNotSupportedException
    {
        // super.clone gives a field-by-field copy, which needs the Cloneable marker on this class;
        // the copy then passes through CloneUtil.autoClone with this class before it is returned.
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, DeleteServiceLevelContractImpl.class);
        return newObj;
    }
}
