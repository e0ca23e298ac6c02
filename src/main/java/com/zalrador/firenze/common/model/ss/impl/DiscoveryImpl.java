/*
 * Groups a list of DiscoveredComputer entries with one NetBios, one PortScan and one NsLookup
 * object, and binds the group to and from XML under the ss-protocol DTD. Every conversion gets its
 * binder from XmlBindUtilFactory using the same DTD path and model package. The string constructor
 * fills this instance, while toXmlElement, toXml(Writer) and toXml() marshal it. The list is
 * changed through add, remove, clear, or the live list returned by getDiscoveredComputer. Parsing
 * throws the checked XmlUtilException, and writing wraps failures in XmlUtilError.
 */
package com.zalrador.firenze.common.model.ss.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.ss.DiscoveredComputer;
import com.zalrador.firenze.common.model.ss.NetBios;
import com.zalrador.firenze.common.model.ss.NsLookup;
import com.zalrador.firenze.common.model.ss.PortScan;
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

public class DiscoveryImpl
implements IXmlable2, java.lang.Cloneable
{
    /**
     * Initialised empty so list operations never start from null after the no-argument
     * constructor.
     */
    protected ArrayList<DiscoveredComputer> discoveredComputers = new ArrayList<DiscoveredComputer>();
    /**
     * The nested objects are held by reference; their getters return the same instances, so edits
     * through them affect later marshalling.
     */
    protected NetBios netBios;
    protected PortScan portScan;
    protected NsLookup nsLookup;

    public DiscoveryImpl(
                String xml
            )
        throws XmlUtilException
    {
        XmlBindUtil xutil = XmlBindUtilFactory.getXutil
                                ("/ss/ss-protocol.dtd"
                                ,"com.zalrador.firenze.common.model.ss"
                                );
        // Unmarshals into this new instance's list and nested objects; binding errors propagate as
        // XmlUtilException.
        xutil.unmarshal(this,xml);
    }

    /**
     * Leaves the three nested objects null and the list empty.
     */
    public DiscoveryImpl() {

    }

    /**
     * Has no checks, so an empty list or null nested objects pass.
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
            // Converted to XmlUtilError, which is unchecked because this method declares nothing.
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
            // Streams into the caller's writer and leaves closing it to the caller.
            xutil.marshal(out,this);
        } 
        catch (XmlUtilException caught)
        {
            throw new XmlUtilError(caught);
        }
    }

    /**
     * ArrayList keeps duplicates and null, so the same computer added twice appears twice in the
     * XML.
     */
    public void addDiscoveredComputer(DiscoveredComputer vDiscoveredComputer)
    {
        discoveredComputers.add(vDiscoveredComputer);
    }

    /**
     * Returns the stored list itself, so callers that modify it modify this object.
     */
    public ArrayList<DiscoveredComputer> getDiscoveredComputer()
    {
        return this.discoveredComputers;
    }

    public NetBios getNetBios()
    {
        return this.netBios;
    }

    public NsLookup getNsLookup()
    {
        return this.nsLookup;
    }

    public PortScan getPortScan()
    {
        return this.portScan;
    }

    /**
     * Removes only the first element for which equals matches, and does nothing if none does. For
     * example, with entries [A, B, A], removing A leaves [B, A].
     */
    public void removeDiscoveredComputer(DiscoveredComputer vDiscoveredComputer)
    {
        discoveredComputers.remove(vDiscoveredComputer);
    }

    /**
     * Stores the reference without copying; null removes the nested object.
     */
    public void setNetBios(NetBios value)
    {
        this.netBios = value;
    }

    public void setNsLookup(NsLookup value)
    {
        this.nsLookup = value;
    }

    public void setPortScan(PortScan value)
    {
        this.portScan = value;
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
            // Marshals to an element, then prints it to text.
            return XmlPrint.printXml(xutil.marshal(this));
        } 
        catch (XmlUtilException caught)
        {
            throw new XmlUtilError(caught);
        }
    }

    /**
     * Clears the existing list object, so earlier references from getDiscoveredComputer see it
     * empty too.
     */
    public void clearDiscoveredComputers() {
        discoveredComputers.clear();
    }

    @Override
    public DiscoveryImpl clone() throws CloneNotSupportedException {
    	// Object.clone copies field by field, so the copy starts out sharing the list and all
    	// three nested objects with the original.
    	Object clonedObject = super.clone();
    	// The copy, the original and this class then go to CloneUtil.autoClone before the copy is
    	// returned.
    	CloneUtil.autoClone(this, clonedObject, DiscoveryImpl.class);
    	return (DiscoveryImpl)clonedObject;
    }
}
