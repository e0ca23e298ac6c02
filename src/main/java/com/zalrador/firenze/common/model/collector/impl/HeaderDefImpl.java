/*
 * Holds a Delimiter and a RegExp object and converts them to and from XML with the binding utility
 * for the collector DTD and model package. The parsing constructor fills both fields by
 * unmarshalling, and the output methods marshal whatever objects the fields hold at call time.
 * Cloning starts from a field copy and then calls CloneUtil.
 */
package com.zalrador.firenze.common.model.collector.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.collector.Delimiter;
import com.zalrador.firenze.common.model.common.RegExp;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class HeaderDefImpl
    implements IXmlable2, Cloneable
{

    /**
     * Both references are null until a setter or unmarshalling assigns them. The setters store the
     * given object itself, so later changes to it show up in this instance's XML.
     */
    protected Delimiter delimiter;
    protected RegExp regExp;

    public HeaderDefImpl(String pXmlData)
        throws XmlUtilException
    {
        XmlBindUtil util = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
        util.unmarshal(this, pXmlData);
    }

    public XmlElement toXmlElement()
    {
        try
        {
            XmlBindUtil util = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
            // Failures are rewrapped as XmlUtilError, which keeps the method free of checked
            // exceptions.
            return util.marshal(this);
        }
        catch(XmlUtilException e)
        {
            throw new XmlUtilError(e);
        }
    }

    public String toXml()
    {
        try
        {
            XmlBindUtil util = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
            return XmlPrint.printXml(util.marshal(this));
        }
        catch(XmlUtilException e)
        {
            throw new XmlUtilError(e);
        }
    }

    public void setRegExp(RegExp regExp)
    {
        this.regExp = regExp;
    }

    public RegExp getRegExp()
    {
        return regExp;
    }

    public void setDelimiter(Delimiter delimiter)
    {
        this.delimiter = delimiter;
    }

    /**
     * Checks neither field, so it passes even when both are null.
     */
    public void validate()
        throws ValidateException
    {
    }

    public Delimiter getDelimiter()
    {
        return delimiter;
    }

    public void toXml(Writer writer)
    {
        try
        {
            XmlBindUtil util = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
            util.marshal(writer, this);
        }
        catch(XmlUtilException e)
        {
            throw new XmlUtilError(e);
        }
    }

    /**
     * Straight after super.clone, the copy points at the same Delimiter and RegExp objects as the
     * original. The copy is then handed to CloneUtil.autoClone with the original and the class.
     */
    public HeaderDefImpl clone()
        throws CloneNotSupportedException
    {
        Object o = super.clone();
        CloneUtil.autoClone(this, o, com.zalrador.firenze.common.model.collector.impl.HeaderDefImpl.class);
        return (HeaderDefImpl)o;
    }

    public HeaderDefImpl()
    {
    }
}
