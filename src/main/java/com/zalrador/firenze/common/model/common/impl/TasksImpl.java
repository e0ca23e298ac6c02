/*
 * Collects TaskStatus entries in a list alongside a separate count, and converts the collection to
 * and from XML bound against the common protocol DTD. Both constructors create the list before
 * anything else, so the add, remove and clear methods never meet a null list on a newly built
 * object. The count field is not tied to the list: setCount stores any int, and the list methods
 * leave it alone.
 */
package com.zalrador.firenze.common.model.common.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.TaskStatus;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;
import java.util.ArrayList;

public class TasksImpl
    implements IXmlable2, Cloneable
{

    /**
     * getTaskStatus hands out this list itself, so callers that change it change this object.
     */
    protected ArrayList<TaskStatus> taskStatuss;
    /**
     * Example: after two addTaskStatus calls on a new object, getCount still returns 0 until
     * setCount is called.
     */
    protected int count;

    public void removeTaskStatus(TaskStatus taskStatus)
    {
        // ArrayList.remove(Object) drops only the first element equal to taskStatus, and does
        // nothing if none matches.
        taskStatuss.remove(taskStatus);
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
            throw new XmlUtilError(e);
        }
    }

    public String toXml()
    {
        try
        {
            XmlBindUtil xbu = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
            return XmlPrint.printXml(xbu.marshal(this));
        }
        catch(XmlUtilException e)
        {
            throw new XmlUtilError(e);
        }
    }

    public ArrayList<TaskStatus> getTaskStatus()
    {
        return taskStatuss;
    }

    public int getCount()
    {
        return count;
    }

    public void toXml(Writer out)
    {
        try
        {
            XmlBindUtil xbu = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
            xbu.marshal(out, this);
        }
        catch(XmlUtilException e)
        {
            throw new XmlUtilError(e);
        }
    }

    public TasksImpl clone()
        throws CloneNotSupportedException
    {
        // super.clone copies the list reference, so until autoClone acts, the copy and this object
        // share one list.
        Object o = super.clone();
        CloneUtil.autoClone(this, o, com.zalrador.firenze.common.model.common.impl.TasksImpl.class);
        return (TasksImpl)o;
    }

    public TasksImpl(String xml)
        throws XmlUtilException
    {
        // Created first so the list exists while unmarshal fills this object.
        taskStatuss = new ArrayList<TaskStatus>();
        XmlBindUtil xbu = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
        xbu.unmarshal(this, xml);
    }

    public void validate()
        throws ValidateException
    {
    }

    public void addTaskStatus(TaskStatus taskStatus)
    {
        taskStatuss.add(taskStatus);
    }

    public TasksImpl()
    {
        taskStatuss = new ArrayList<TaskStatus>();
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public void clearTaskStatuss()
    {
        taskStatuss.clear();
    }
}
