/*
 * Pairs a result string with a list of Discovery objects and converts the whole object to and from
 * XML under the ss-protocol DTD. Each conversion fetches a binder from XmlBindUtilFactory for that
 * DTD and the model package. The string constructor unmarshals into this instance, and the three
 * toXml methods marshal it. The list is edited only through addDiscovery, removeDiscovery,
 * clearDiscoverys, or the live list that getDiscovery returns. A parse error surfaces as the
 * checked XmlUtilException; errors while writing are wrapped in XmlUtilError.
 */
package com.zalrador.firenze.common.model.ss.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.ss.Discovery;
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

public class DiscoverComputersResponseImpl
implements IXmlable2, java.lang.Cloneable
{
    protected String result;
    /**
     * Starts as an empty list rather than null, so add, get and clear work straight after the
     * no-argument constructor.
     */
    protected ArrayList<Discovery> discoverys = new ArrayList<Discovery>();

    public DiscoverComputersResponseImpl(
                String xml
            )
        throws XmlUtilException
    {
        XmlBindUtil xutil = XmlBindUtilFactory.getXutil
                                ("/ss/ss-protocol.dtd"
                                ,"com.zalrador.firenze.common.model.ss"
                                );
        // Fills result and the list of this new instance from the XML; any parse failure reaches
        // the caller as XmlUtilException.
        xutil.unmarshal(this,xml);
    }

    public DiscoverComputersResponseImpl() {

    }

    /**
     * No checks are made, so an empty list or a null result is accepted.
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
            // Rethrown as XmlUtilError, which is unchecked because this method declares no
            // exceptions.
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
            xutil.marshal(out,this);
        } 
        catch (XmlUtilException caught)
        {
            throw new XmlUtilError(caught);
        }
    }

    /**
     * Appends to the end; ArrayList accepts duplicates and null, so adding the same Discovery
     * twice stores it twice.
     */
    public void addDiscovery(Discovery vDiscovery)
    {
        discoverys.add(vDiscovery);
    }

    /**
     * Returns the live list, not a copy, so anything a caller adds or removes changes what this
     * object marshals.
     */
    public ArrayList<Discovery> getDiscovery()
    {
        return this.discoverys;
    }

    public String getResult()
    {
        return this.result;
    }

    /**
     * ArrayList.remove(Object) drops only the first element equal to the argument and does nothing
     * if none matches. For example, after adding A twice, one call leaves a single A.
     */
    public void removeDiscovery(Discovery vDiscovery)
    {
        discoverys.remove(vDiscovery);
    }

    public void setResult(String value)
    {
        this.result = value;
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
            return XmlPrint.printXml(xutil.marshal(this));
        } 
        catch (XmlUtilException caught)
        {
            throw new XmlUtilError(caught);
        }
    }

    /**
     * Empties the same list instance, so a reference obtained earlier from getDiscovery also
     * becomes empty.
     */
    public void clearDiscoverys() {
        discoverys.clear();
    }

    @Override
    public DiscoverComputersResponseImpl clone() throws CloneNotSupportedException {
    	// Object.clone alone leaves the original and the copy pointing at one discoverys list.
    	Object clonedObject = super.clone();
    	// The copy is then passed with the original and this class to CloneUtil.autoClone before
    	// being returned.
    	CloneUtil.autoClone(this, clonedObject, DiscoverComputersResponseImpl.class);
    	return (DiscoverComputersResponseImpl)clonedObject;
    }
}
