/*
 * Represents a named capability that can hold sub-capabilities of the same type, a
 * FirenzeProperties set, an expiration date, an optional allowed count and an enabled flag. The
 * sub-capabilities live in one list that add, remove, clear and the getter all share. XML binding
 * uses the common protocol DTD and model package. Marshal errors are wrapped in XmlUtilError, and
 * unmarshal errors leave the String constructor as XmlUtilException.
 */
package com.zalrador.firenze.common.model.common.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.Capability;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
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
import java.util.Date;

public class CapabilityImpl implements IXmlable2, Cloneable {
  /**
   * Created with the object, so a new capability starts with an empty list and add, remove and
   * clear need no null check.
   */
  protected ArrayList<Capability> capabilitys = new ArrayList<Capability>();
  protected FirenzeProperties properties;

  protected Date expirationDate;

  protected String name;

  /**
   * Integer rather than int, so null stays distinct from 0.
   */
  protected Integer numAllowed;

  /**
   * Defaults to false, so a new capability is disabled until setEnabled(true) is called.
   */
  protected boolean enabled;

  public void setProperties(FirenzeProperties properties) {
    this.properties = properties;
  }
  /**
   * Add a sub capability
   */
  public void addCapability(Capability capability) {
    // Appends without checking for duplicates; adding the same capability twice stores it twice.
    capabilitys.add(capability);
  }
  public java.util.Date getExpirationDate() {
    return this.expirationDate;
  }
  public FirenzeProperties getProperties() {
    return this.properties;
  }
  public XmlElement toXmlElement() {
    try {
      XmlBindUtil binder = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
      return binder.marshal(this);
    } catch( XmlUtilException e) {
      throw new XmlUtilError(e);
    }
  }
  public void setName(String name) {
    this.name = name;
  }
  public String toXml() {
    try {
      XmlBindUtil binder = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
      return XmlPrint.printXml(binder.marshal(this));
    } catch( XmlUtilException e) {
      throw new XmlUtilError(e);
    }
  }
  /**
   * Returns the live list, not a copy, so changes the caller makes to it change this capability.
   */
  public java.util.ArrayList<Capability> getCapability() {
    return this.capabilitys;
  }
  public void clearCapabilitys() {
    this.capabilitys.clear();
  }
  public boolean getEnabled() {
    return this.enabled;
  }
  public void setExpirationDate(Date expirationDate) {
    this.expirationDate = expirationDate;
  }
  public void toXml(Writer out) {
    try {
      XmlBindUtil binder = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
      binder.marshal(out, this);
    } catch( XmlUtilException e) {
      throw new XmlUtilError(e);
    }
  }
  public CapabilityImpl(String xml) throws XmlUtilException {
    XmlBindUtil binder = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
    binder.unmarshal(this, xml);
  }
  public CapabilityImpl clone() throws CloneNotSupportedException {
    Object newObj = super.clone();
    CloneUtil.autoClone(this, newObj, CapabilityImpl.class);
    return (CapabilityImpl)newObj;
  }
  public CapabilityImpl() {
  }
  public void setNumAllowed(Integer numAllowed) {
    this.numAllowed = numAllowed;
  }
  public Integer getNumAllowed() {
    return this.numAllowed;
  }
  public String getName() {
    return this.name;
  }
  public void validate() throws ValidateException {
  }
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
  public void removeCapability(Capability capability) {
    // ArrayList.remove(Object) drops only the first element equal to the argument and does nothing
    // if none matches.
    this.capabilitys.remove(capability);
  }
}
