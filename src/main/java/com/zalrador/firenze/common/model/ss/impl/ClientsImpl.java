/*
 * Holds a list of Client entries and a separately stored count, and converts itself to and from
 * XML through a binder that XmlBindUtilFactory returns for the ss-protocol DTD and the model.ss
 * package. The binder is fetched again on every call and never kept in a field, so the object
 * carries only its data. Parsing happens in the String constructor, where unmarshal fills the new
 * instance. The three output methods rethrow XmlUtilException as XmlUtilError, which they do not
 * declare, while the parsing constructor leaves the checked exception to its caller.
 */
package com.zalrador.firenze.common.model.ss.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.ss.Client;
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

public class ClientsImpl implements IXmlable2, Cloneable{
    /**
     * Starts empty and is the very list getClient returns, so changes a caller makes through that
     * reference act on this object.
     */
    protected ArrayList<Client> clients = new ArrayList();;
    /**
     * Kept apart from clients: addClient, removeClient and clearClients leave it unchanged, and
     * setCount is the only method here that writes it, so it can differ from clients.size().
     */
    protected int count;

    public XmlElement toXmlElement() {
        try {
            XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
            // The same marshal result is printed to text by toXml() and streamed to a Writer by
            // toXml(Writer), so the three outputs stay consistent.
            return bindUtil.marshal(this);
        }
        catch(XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public String toXml() {
        try {
            XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
            return XmlPrint.printXml(bindUtil.marshal(this));
        }
        catch(XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public int getCount() {
        return count;
    }

    public void addClient(Client val) {
        clients.add(val);
    }

    public void toXml(Writer out) {
        try {
            XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
            bindUtil.marshal(out, this);
        }
        catch(XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public ArrayList<Client> getClient() {
        return clients;
    }

    public ClientsImpl clone()
            throws CloneNotSupportedException {
        // Object.clone copies fields one by one, so on its own the copy would share the clients
        // list with this object; the copy and the exact class are then passed to
        // CloneUtil.autoClone.
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, ClientsImpl.class);
        return (ClientsImpl)newObj;
    }

    public void removeClient(Client val) {
        // ArrayList.remove(Object) drops only the first element equal to val; if none matches, the
        // list is left unchanged.
        clients.remove(val);
    }

    public ClientsImpl() {
    }

    public ClientsImpl(String xml)
            throws XmlUtilException {
        // A failure here surfaces as the checked XmlUtilException and is not wrapped, unlike in
        // the output methods.
        XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
        bindUtil.unmarshal(this, xml);
    }

    public void clearClients() {
        clients.clear();
    }

    /**
     * Has no checks, so it never throws ValidateException.
     */
    public void validate()
            throws ValidateException {
    }

    public void setCount(int newCount) {
        count = newCount;
    }
}
