/*
 * Holds a row id, a client string and a Date, and converts them to and from XML under the
 * ss-protocol DTD. Each XML method obtains a binder from XmlBindUtilFactory for that DTD and the
 * model package. The string constructor unmarshals into this object, and the three toXml methods
 * marshal it into an element, a writer or a string. XmlUtilException stays checked only in the
 * parsing constructor; the writing methods rethrow it as XmlUtilError.
 */
package com.zalrador.firenze.common.model.ss.impl;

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
import java.util.Date;

public class GetArchivedDataImpl
implements IXmlable2, java.lang.Cloneable
{
    /**
     * Kept as a string, not a number, so no numeric range applies here.
     */
    protected String rowId;
    protected String client;
    /**
     * java.util.Date is mutable, and both getDate and setDate pass the same instance, so changing
     * that Date later alters this object's XML.
     */
    protected Date date;

    public GetArchivedDataImpl(
                String xml
            )
        throws XmlUtilException
    {
        XmlBindUtil xutil = XmlBindUtilFactory.getXutil
                                ("/ss/ss-protocol.dtd"
                                ,"com.zalrador.firenze.common.model.ss"
                                );
        // Assigns the parsed values to this new instance; binding failures reach the caller as
        // XmlUtilException.
        xutil.unmarshal(this,xml);
    }

    /**
     * All three fields stay null until the setters assign them.
     */
    public GetArchivedDataImpl() {

    }

    /**
     * Empty, so a null date, client or rowId passes.
     */
    public void validate()
        throws ValidateException
    {
    }

    public XmlElement
    toXmlElement()
    {
        try
        {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil
                                    ("/ss/ss-protocol.dtd"
                                    ,"com.zalrador.firenze.common.model.ss"
                                    );
            return xutil.marshal(this);
        } 
        catch (XmlUtilException caught)
        {
            // XmlUtilError must be unchecked here because toXmlElement has no throws clause.
            throw new XmlUtilError(caught);
        }
    }

    public void
    toXml(Writer out)
    {
        try
        {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil
                                    ("/ss/ss-protocol.dtd"
                                    ,"com.zalrador.firenze.common.model.ss"
                                    );
            // Output goes to the caller's writer, which is not closed here.
            xutil.marshal(out,this);
        } 
        catch (XmlUtilException caught)
        {
            throw new XmlUtilError(caught);
        }
    }

    public String getClient()
    {
        return this.client;
    }

    public Date getDate()
    {
        return this.date;
    }

    public String getRowId()
    {
        return this.rowId;
    }

    public void setClient(String value)
    {
        this.client = value;
    }

    /**
     * Stores the caller's Date object directly, without copying it.
     */
    public void setDate(Date value)
    {
        this.date = value;
    }

    public void setRowId(String value)
    {
        this.rowId = value;
    }

    public String
    toXml()
    {
        try
        {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil
                                    ("/ss/ss-protocol.dtd"
                                    ,"com.zalrador.firenze.common.model.ss"
                                    );
            // Marshals to an element, then prints it as a string.
            return XmlPrint.printXml(xutil.marshal(this));
        } 
        catch (XmlUtilException caught)
        {
            throw new XmlUtilError(caught);
        }
    }

    @Override
    public GetArchivedDataImpl clone() throws CloneNotSupportedException {
    	// Object.clone copies the fields, so at this point the copy and the original share one
    	// Date instance.
    	Object clonedObject = super.clone();
    	// The copy is then passed with the original and this class to CloneUtil.autoClone before
    	// being returned.
    	CloneUtil.autoClone(this, clonedObject, GetArchivedDataImpl.class);
    	return (GetArchivedDataImpl)clonedObject;
    }
}
