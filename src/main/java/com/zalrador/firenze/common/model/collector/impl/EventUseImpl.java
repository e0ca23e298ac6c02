/*
 * Holds seven string properties and one boolean, and converts them to and from XML with a binding
 * utility that the factory returns for the collector DTD and model package. The string constructor
 * fills a new instance by unmarshalling, and the three output methods marshal whatever the fields
 * hold at call time, so setters called beforehand change the output. Cloning takes a
 * field-by-field copy and then hands it to CloneUtil.
 */
package com.zalrador.firenze.common.model.collector.impl;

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

public class EventUseImpl
    implements IXmlable2, Cloneable
{

    /**
     * Each string starts as null and negate as false until a setter or unmarshalling assigns it.
     */
    protected String value;
    protected String severity;
    protected String briefText;
    protected String leftOperand;
    protected boolean negate;
    protected String operator;
    protected String rightOperand;
    protected String name;

    /**
     * An XmlUtilException from building the utility or parsing pXmlData reaches the caller as a
     * checked exception, unlike the output methods, which wrap it.
     */
    public EventUseImpl(String pXmlData)
        throws XmlUtilException
    {
        XmlBindUtil util = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
        util.unmarshal(this, pXmlData);
    }

    public void setRightOperand(String rightOperand)
    {
        this.rightOperand = rightOperand;
    }

    public void setNegate(boolean negate)
    {
        this.negate = negate;
    }

    /**
     * XmlUtilException is rethrown as XmlUtilError because the method declares no throws clause,
     * which means XmlUtilError must be unchecked.
     */
    public XmlElement toXmlElement()
    {
        try
        {
            XmlBindUtil util = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
            return util.marshal(this);
        }
        catch(XmlUtilException e)
        {
            throw new XmlUtilError(e);
        }
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getOperator()
    {
        return operator;
    }

    /**
     * Builds the element tree exactly as toXmlElement does and then prints it, so both methods
     * reflect the same field values.
     */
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

    public String getRightOperand()
    {
        return rightOperand;
    }

    public String getValue()
    {
        return value;
    }

    public void setLeftOperand(String leftOperand)
    {
        this.leftOperand = leftOperand;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public String getLeftOperand()
    {
        return leftOperand;
    }

    public void setSeverity(String severity)
    {
        this.severity = severity;
    }

    /**
     * Sends the marshalled form to the caller's writer instead of returning a string.
     */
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
     * super.clone succeeds because the class implements Cloneable. The original, the copy and the
     * class literal are then passed to CloneUtil.autoClone before the cast to the covariant return
     * type.
     */
    public EventUseImpl clone()
        throws CloneNotSupportedException
    {
        Object o = super.clone();
        CloneUtil.autoClone(this, o, com.zalrador.firenze.common.model.collector.impl.EventUseImpl.class);
        return (EventUseImpl)o;
    }

    public String getName()
    {
        return name;
    }

    public void setBriefText(String briefText)
    {
        this.briefText = briefText;
    }

    public void setOperator(String operator)
    {
        this.operator = operator;
    }

    public boolean getNegate()
    {
        return negate;
    }

    /**
     * Has an empty body, so it never throws and accepts any field values, nulls included.
     */
    public void validate()
        throws ValidateException
    {
    }

    /**
     * Leaves every field at its default, for callers that fill the object through setters.
     */
    public EventUseImpl()
    {
    }

    public String getSeverity()
    {
        return severity;
    }

    public String getBriefText()
    {
        return briefText;
    }
}
