/*
 * Holds one result string and converts it to and from XML with the binder for the consolidator
 * protocol DTD and model package. The String constructor parses XML, while the no-argument
 * constructor plus setResult builds an instance by hand. toXml(Writer) streams, toXmlElement
 * returns an element and toXml() prints that element via XmlPrint. All three wrap XmlUtilException
 * in the unchecked XmlUtilError.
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

public class DeleteAgentResponseImpl
    implements IXmlable2, Cloneable
{


    /**
     * Free text, null until set; nothing here restricts its values.
     */
    protected String result;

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
     * Empty body, so it never throws, whatever result holds.
     */
    public void validate()
        throws ValidateException
    {
    }

    public DeleteAgentResponseImpl(
        String xml)
        throws XmlUtilException
    {
        XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
        xutil.unmarshal(this, xml);
    }

    public String getResult()
    {
        return result;
    }

    public void toXml(
        Writer out)
    {
        XmlBindUtil xutil;
        try {
            xutil = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
            // Writes into out; nothing is returned and no String is built.
            xutil.marshal(out, this);
        }
        catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public DeleteAgentResponseImpl() {
    }

    @Override
    public DeleteAgentResponseImpl clone()
        throws CloneNotSupportedException
    {
        // Declares the covariant return type, so callers need no cast. The shallow copy from
        // super.clone goes to autoClone along with the original.
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, DeleteAgentResponseImpl.class);
        return (DeleteAgentResponseImpl) newObj;
    }
}
