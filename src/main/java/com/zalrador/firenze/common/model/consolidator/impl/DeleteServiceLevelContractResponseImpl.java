/*
 * Carries one result string and moves it between object and XML with the binder XmlBindUtilFactory
 * gives for the consolidator protocol DTD and model package. Build it empty and call setResult, or
 * build it from text with the String constructor. Either way, toXmlElement, toXml() and
 * toXml(Writer) then marshal whatever result holds at that moment. Binding errors in the output
 * methods leave as unchecked XmlUtilError, while the constructor lets XmlUtilException through.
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

public class DeleteServiceLevelContractResponseImpl
        implements IXmlable2, Cloneable
{

    /**
     * Stays null when the no-argument constructor is used and setResult is never called.
     */
    protected String result;

    public DeleteServiceLevelContractResponseImpl(String xml) throws XmlUtilException {
        XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd","com.zalrador.firenze.common.model.consolidator");

        m.unmarshal(this, xml);
    }

    public XmlElement toXmlElement() {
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

    public String toXml() {
        try
        {
            XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd","com.zalrador.firenze.common.model.consolidator");

            // The same marshal step as toXmlElement runs first, then XmlPrint.printXml turns the
            // element into a String.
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
     * Accepts every state; a null result passes without an exception.
     */
    public void validate()
            throws ValidateException
    {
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

    /**
     * Leaves result null, so setResult is needed before output if a value is expected.
     */
    public DeleteServiceLevelContractResponseImpl() {
    }

    public Object clone()
            throws CloneNotSupportedException
    {
        // Field-by-field copy from super.clone, allowed because the class implements Cloneable;
        // the return type is Object, so callers must cast it.
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, DeleteServiceLevelContractResponseImpl.class);
        return newObj;
    }
}
