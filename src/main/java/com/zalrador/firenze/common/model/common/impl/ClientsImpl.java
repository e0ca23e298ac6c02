/*
 * Keeps an ordered list of Client objects beside a separate int count, and binds both to and from
 * XML with the common protocol DTD and model package. The list is created with the object and is
 * shared by add, remove, clear and the getter. Marshal failures become XmlUtilError, and the
 * String constructor throws XmlUtilException.
 */
package com.zalrador.firenze.common.model.common.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.Client;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

/**
 * Class Clients
 *
 */
public class ClientsImpl implements IXmlable2, Cloneable {
  protected java.util.ArrayList<com.zalrador.firenze.common.model.common.Client> clients = new java.util.ArrayList<com.zalrador.firenze.common.model.common.Client>();
  /**
   * Independent of the list: add, remove and clear leave it unchanged, and setCount is the only
   * method here that writes it, so it matches the list size only if a caller keeps it so.
   */
  protected int count;

  /**
   * Add Client
   */
  public void addClient(Client client) {
    // Appends in insertion order and accepts both duplicates and null.
    clients.add(client);
  }

  public XmlElement toXmlElement() {
    try {
      XmlBindUtil binder = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
      return binder.marshal(this);
    } catch( XmlUtilException e) {
      throw new XmlUtilError(e);
    }
  }
  public String toXml() {
    try {
      XmlBindUtil binder = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
      return XmlPrint.printXml(binder.marshal(this));
    } catch( XmlUtilException e) {
      throw new XmlUtilError(e);
    }
  }
  public int getCount() {
    return this.count;
  }
  public void toXml(Writer out) {
    try {
      XmlBindUtil binder = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
      binder.marshal(out, this);
    } catch( XmlUtilException e) {
      throw new XmlUtilError(e);
    }
  }
  public java.util.ArrayList<Client> getClient() {
    // Returns the live list, not a copy, so the caller's edits change this object.
    return this.clients;
  }
  public void removeClient(Client client) {
    // Removes only the first element equal to the argument and has no effect if none is present.
    this.clients.remove(client);
  }
  public ClientsImpl clone() throws CloneNotSupportedException {
    Object newObj = super.clone();
    // super.clone copies the list reference, so right after it the copy and this object share one
    // list.
    CloneUtil.autoClone(this, newObj, ClientsImpl.class);
    return (ClientsImpl)newObj;
  }
  public ClientsImpl() {
  }
  public ClientsImpl(String xml) throws XmlUtilException {
    XmlBindUtil binder = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
    binder.unmarshal(this, xml);
  }
  public void clearClients() {
    this.clients.clear();
  }
  public void validate() throws ValidateException {
  }
  public void setCount(int count) {
    this.count = count;
  }
}
