/*
 * Holds a managed device string and a type string and converts them to and from XML with the
 * binder XmlBindUtilFactory returns for the consolidator protocol DTD and model package. Values
 * come from the setters or from the String constructor's unmarshalling. The output methods then
 * marshal both fields into an element tree, printed text or a writer, and rethrow binding errors
 * as unchecked XmlUtilError.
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

public class ListCollectionsImpl
        implements IXmlable2, Cloneable
{

    /**
     * Both strings start null with the no-argument constructor; each setter replaces one field and
     * leaves the other as it was.
     */
    protected String managedDevice;
    protected String type;

    public XmlElement toXmlElement()
    {
        try
        {
            XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd","com.zalrador.firenze.common.model.consolidator");

            return m.marshal(this);
        }
        catch (XmlUtilException e)
        {
            // The caught exception is handed to XmlUtilError's constructor, so the method declares
            // no checked exceptions.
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

    /**
     * Performs no checks: a null managedDevice or type passes.
     */
    public void validate()
            throws ValidateException
    {
    }

    public ListCollectionsImpl()
    {
    }

    public void setManagedDevice(String s) {
        managedDevice = s;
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

    public ListCollectionsImpl clone()
            throws CloneNotSupportedException
    {
        Object newObj = super.clone();
        // super.clone has already copied both string references; CloneUtil.autoClone then
        // processes the copy with this class before the cast.
        CloneUtil.autoClone(this, newObj, ListCollectionsImpl.class);
        return (ListCollectionsImpl)newObj;
    }

    public ListCollectionsImpl(String xml) throws XmlUtilException {
        XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd","com.zalrador.firenze.common.model.consolidator");

        // Unmarshals the text into this object; on failure XmlUtilException propagates and no
        // object is returned.
        m.unmarshal(this, xml);
    }

    public String getType() {
        return type;
    }

    public void setType(String s) {
        type = s;
    }

    public String getManagedDevice() {
        return managedDevice;
    }
}
