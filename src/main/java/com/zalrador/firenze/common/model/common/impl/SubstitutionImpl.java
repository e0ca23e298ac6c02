/*
 * Holds one substitution setting (a RegExp, replacement text and two boolean flags) and moves it
 * to and from XML bound against the common protocol DTD. Each XML method and the string
 * constructor ask XmlBindUtilFactory for a binder keyed by the DTD path and the model package,
 * then marshal this object or unmarshal into it. The output methods wrap the checked
 * XmlUtilException in XmlUtilError, while the string constructor lets it propagate. clone copies
 * the object through super.clone and then hands the original and the copy to CloneUtil.autoClone.
 */
package com.zalrador.firenze.common.model.common.impl;

import com.zalrador.firenze.common.model.ValidateException;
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

public class SubstitutionImpl
    implements IXmlable2, Cloneable
{

    /**
     * Both flags start as false and stay false unless a setter or the unmarshalled XML sets them.
     */
    protected boolean replaceGroupOnly;
    protected boolean ifNoMatchUseOriginal;
    protected String replaceWith;
    protected RegExp regExp;

    public XmlElement toXmlElement()
    {
        try
        {
            XmlBindUtil xbu = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
            return xbu.marshal(this);
        }
        catch(XmlUtilException e)
        {
            // The method declares no checked exception, so XmlUtilError must be unchecked, and a
            // marshalling failure reaches callers as an undeclared runtime failure.
            throw new XmlUtilError(e);
        }
    }

    public String toXml()
    {
        try
        {
            XmlBindUtil xbu = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
            // Marshals to an element first and lets XmlPrint render it, so the text is the printed
            // form of an element built the same way as in toXmlElement.
            return XmlPrint.printXml(xbu.marshal(this));
        }
        catch(XmlUtilException e)
        {
            throw new XmlUtilError(e);
        }
    }

    public void setReplaceWith(String replaceWith)
    {
        this.replaceWith = replaceWith;
    }

    public RegExp getRegExp()
    {
        return regExp;
    }

    public void toXml(Writer out)
    {
        try
        {
            XmlBindUtil xbu = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
            // Streams the marshalled form into out instead of returning it.
            xbu.marshal(out, this);
        }
        catch(XmlUtilException e)
        {
            throw new XmlUtilError(e);
        }
    }

    public String getReplaceWith()
    {
        return replaceWith;
    }

    public SubstitutionImpl clone()
        throws CloneNotSupportedException
    {
        // Because the class implements Cloneable, super.clone succeeds and yields a copy that
        // shares each field value, including the same RegExp reference, before autoClone sees it.
        Object o = super.clone();
        CloneUtil.autoClone(this, o, com.zalrador.firenze.common.model.common.impl.SubstitutionImpl.class);
        return (SubstitutionImpl)o;
    }

    /**
     * Fills the fields from xml; any read or bind failure reaches the caller as a
     * checked XmlUtilException.
     */
    public SubstitutionImpl(String xml)
        throws XmlUtilException
    {
        XmlBindUtil xbu = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
        xbu.unmarshal(this, xml);
    }

    public boolean getIfNoMatchUseOriginal()
    {
        return ifNoMatchUseOriginal;
    }

    public void setRegExp(RegExp regExp)
    {
        this.regExp = regExp;
    }

    public boolean getReplaceGroupOnly()
    {
        return replaceGroupOnly;
    }

    public void setIfNoMatchUseOriginal(boolean ifNoMatchUseOriginal)
    {
        this.ifNoMatchUseOriginal = ifNoMatchUseOriginal;
    }

    public void validate()
        throws ValidateException
    {
    }

    public SubstitutionImpl()
    {
    }

    public void setReplaceGroupOnly(boolean replaceGroupOnly)
    {
        this.replaceGroupOnly = replaceGroupOnly;
    }
}
