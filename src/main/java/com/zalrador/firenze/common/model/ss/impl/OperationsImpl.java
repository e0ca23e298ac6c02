/*
 * Keeps a count and a list of Operation entries and binds them to and from XML through the
 * ss-protocol DTD binder. The count is a separate field: addOperation, removeOperation and
 * clearOperations change only the list, so a caller that wants count to match the list size must
 * call setCount itself. getOperation hands out the live list, so edits made through it show up in
 * later marshalling.
 */
package com.zalrador.firenze.common.model.ss.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.ss.Operation;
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

public class OperationsImpl implements IXmlable2, Cloneable
{
    protected int count;
    /**
     * Created eagerly, so the add, remove and clear methods do not hit a null list on a freshly
     * built object.
     */
    protected ArrayList<Operation> operations = new ArrayList<Operation>();

    public void toXml(Writer out)
    {
        try
        {
            XmlBindUtil xu = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
            xu.marshal(out, this);
        }
        catch(XmlUtilException xe)
        {
            throw new XmlUtilError(xe);
        }
    }

    public XmlElement toXmlElement()
    {
        try
        {
            XmlBindUtil xu = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
            return xu.marshal(this);
        }
        catch(XmlUtilException xe)
        {
            throw new XmlUtilError(xe);
        }
    }

    public OperationsImpl()
    {
    }

    public OperationsImpl(String xml) throws XmlUtilException
    {
        XmlBindUtil xu = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
        xu.unmarshal(this, xml);
    }

    public String toXml()
    {
        try
        {
            XmlBindUtil xu = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
            return XmlPrint.printXml(xu.marshal(this));
        }
        catch(XmlUtilException e)
        {
            throw new XmlUtilError(e);
        }
    }

    @Override
    public OperationsImpl clone() throws CloneNotSupportedException
    {
        // super.clone leaves the copy pointing at the same ArrayList as the original; any
        // separation of the two lists has to come from CloneUtil.autoClone.
        OperationsImpl newObj = (OperationsImpl) super.clone();
        CloneUtil.autoClone(this, newObj, OperationsImpl.class);
        return newObj;
    }

    public void validate() throws ValidateException
    {
    }

    /**
     * Stores the value unchecked against operations.size(); adding two entries to a new object
     * leaves count at 0 until setCount(2) is called.
     */
    public void setCount(int s)
    {
        count = s;
    }

    public int getCount()
    {
        return count;
    }

    /**
     * Returns the internal list itself, not a copy, so adding or removing through it changes this
     * object.
     */
    public ArrayList<Operation> getOperation()
    {
        return operations;
    }

    public void clearOperations()
    {
        operations.clear();
    }

    /**
     * ArrayList.remove(Object) drops only the first entry equal to v by equals and does nothing if
     * none matches, so an entry added twice needs two calls.
     */
    public void removeOperation(Operation v)
    {
        operations.remove(v);
    }

    public void addOperation(Operation v)
    {
        // Appends without checking for duplicates or null.
        operations.add(v);
    }
}
