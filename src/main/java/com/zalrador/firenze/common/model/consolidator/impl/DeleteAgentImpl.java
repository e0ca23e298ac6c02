/*
 * Carries a single name and moves it to and from XML through the binder that XmlBindUtilFactory
 * returns for the consolidator protocol DTD and model package. An instance is built either empty
 * and then given a name with setName, or from XML with the String constructor. toXml or
 * toXmlElement then produce the marshalled form, and binder failures are rethrown as the unchecked
 * XmlUtilError.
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

public class DeleteAgentImpl
    implements IXmlable2, Cloneable
{


    /**
     * Starts null with the no-argument constructor.
     */
    protected String name;

    public String getName()
    {
        return name;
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

    public void setName(
        String name)
    {
        this.name = name;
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

    public DeleteAgentImpl() {
    }

    /**
     * Performs no checks, so even a null name passes.
     */
    public void validate()
        throws ValidateException
    {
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

    @Override
    public DeleteAgentImpl clone()
        throws CloneNotSupportedException
    {
        // Object.clone succeeds here because the class implements Cloneable. autoClone is then
        // handed the original, the copy and DeleteAgentImpl as the type.
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, DeleteAgentImpl.class);
        return (DeleteAgentImpl) newObj;
    }

    /**
     * Parse errors propagate as the checked XmlUtilException, unlike the output methods, which
     * wrap it.
     */
    public DeleteAgentImpl(
        String xml)
        throws XmlUtilException
    {
        XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
        xutil.unmarshal(this, xml);
    }
}
