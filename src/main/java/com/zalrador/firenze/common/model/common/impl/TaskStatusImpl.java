/*
 * Carries the status of one named task as seven plain strings (state, last status, execution and
 * completion times, and a duration) and serializes it through the common protocol DTD. No field is
 * parsed or checked: every getter returns the stored value as given, so formats are whatever the
 * XML or the caller provides. The XML methods and the string constructor share one recipe: fetch a
 * binder from XmlBindUtilFactory for the DTD and the model package, then marshal or unmarshal
 * this. Output failures are rethrown as XmlUtilError, and clone runs super.clone followed by
 * CloneUtil.autoClone.
 */
package com.zalrador.firenze.common.model.common.impl;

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

public class TaskStatusImpl
    implements IXmlable2, Cloneable
{

    /**
     * Times and duration are kept as text, so comparing them or doing arithmetic on them means
     * parsing them at the caller.
     */
    protected String lastCompletion;
    protected String currentExecution;
    protected String lastExecution;
    protected String state;
    protected String lastStatus;
    protected String name;
    protected String duration;

    public TaskStatusImpl()
    {
    }

    public XmlElement toXmlElement()
    {
        try
        {
            XmlBindUtil xbu = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
            return xbu.marshal(this);
        }
        catch(XmlUtilException e)
        {
            // Any XmlUtilException from the binder is wrapped so that this method, which declares
            // no checked exception, can still fail.
            throw new XmlUtilError(e);
        }
    }

    public void setLastCompletion(String lastCompletion)
    {
        this.lastCompletion = lastCompletion;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String toXml()
    {
        try
        {
            XmlBindUtil xbu = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
            // The text form is built by printing the element that marshal returns.
            return XmlPrint.printXml(xbu.marshal(this));
        }
        catch(XmlUtilException e)
        {
            throw new XmlUtilError(e);
        }
    }

    public String getDuration()
    {
        return duration;
    }

    public void setLastStatus(String lastStatus)
    {
        this.lastStatus = lastStatus;
    }

    public void toXml(Writer out)
    {
        try
        {
            XmlBindUtil xbu = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
            // Marshals directly into out instead of building a String.
            xbu.marshal(out, this);
        }
        catch(XmlUtilException e)
        {
            throw new XmlUtilError(e);
        }
    }

    public TaskStatusImpl clone()
        throws CloneNotSupportedException
    {
        // Every field is a String, which cannot be changed, so the copy from super.clone shares
        // those instances without the two objects being able to affect each other through them.
        Object o = super.clone();
        CloneUtil.autoClone(this, o, com.zalrador.firenze.common.model.common.impl.TaskStatusImpl.class);
        return (TaskStatusImpl)o;
    }

    public String getLastCompletion()
    {
        return lastCompletion;
    }

    public String getCurrentExecution()
    {
        return currentExecution;
    }

    public void setDuration(String duration)
    {
        this.duration = duration;
    }

    public String getLastStatus()
    {
        return lastStatus;
    }

    public String getState()
    {
        return state;
    }

    public void setState(String state)
    {
        this.state = state;
    }

    public String getName()
    {
        return name;
    }

    public void setCurrentExecution(String currentExecution)
    {
        this.currentExecution = currentExecution;
    }

    /**
     * Fields not present in xml keep their default of null.
     */
    public TaskStatusImpl(String xml)
        throws XmlUtilException
    {
        XmlBindUtil xbu = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
        xbu.unmarshal(this, xml);
    }

    public void validate()
        throws ValidateException
    {
    }

    public String getLastExecution()
    {
        return lastExecution;
    }

    public void setLastExecution(String lastExecution)
    {
        this.lastExecution = lastExecution;
    }
}
