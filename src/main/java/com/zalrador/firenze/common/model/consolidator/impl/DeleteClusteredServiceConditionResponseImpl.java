/*
 * Holds one result string and converts it to and from XML with the binder for the consolidator
 * protocol DTD and model package. Instances come either from the no-argument constructor plus
 * setResult, or from parsed XML via the String constructor. The three output methods differ only
 * in form: stream, element or printed text. Each of them wraps XmlUtilException in XmlUtilError.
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

public class DeleteClusteredServiceConditionResponseImpl implements IXmlable2, Cloneable
{


    /**
     * Null until set; any string is accepted.
     */
    protected String result;

    public DeleteClusteredServiceConditionResponseImpl()
    {
    }

    public DeleteClusteredServiceConditionResponseImpl(
        String xml)
        throws XmlUtilException
    {
        XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
        // Parsing failures leave this constructor as the checked XmlUtilException.
        xutil.unmarshal(this, xml);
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
            return (XmlPrint.printXml(xutil.marshal(this)));
        }
        catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public void setResult(
        String result)
    {
        this.result = result;
    }

    /**
     * Empty body, so it never throws.
     */
    public void validate()
        throws ValidateException
    {
    }

    public String getResult()
    {
        return result;
    }

    /**
     * Sends the marshalled form straight to out and returns nothing.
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

    /**
     * Returns Object, so callers must cast. super.clone succeeds because the class implements
     * Cloneable, and the copy then goes to autoClone with this class as the type.
     */
    @Override
    public Object clone()
        throws CloneNotSupportedException
    {
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, DeleteClusteredServiceConditionResponseImpl.class);
        return newObj;
    }
}
