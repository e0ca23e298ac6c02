/*
 * Describes a delete-managed-device request identified by a single name, and converts it between
 * object and XML form. Each method fetches a binder for the consolidator protocol DTD and model
 * package from XmlBindUtilFactory. It then either marshals this object into an element, a string
 * or a Writer, or unmarshals a string into a fresh instance.
 */
package com.zalrador.firenze.common.model.consolidator.impl;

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

public class DeleteManagedDeviceImpl
          implements IXmlable2, Cloneable
{

  /**
   * This is null for instances made by the no-argument constructor until setName is called.
   */
  protected String name;

  public java.lang.String getName() {
    return name;
  }
  public DeleteManagedDeviceImpl(String s)
      throws XmlUtilException
  {
    XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
    // Populates this instance from XML text; a failure propagates as the checked XmlUtilException
    // instead of being wrapped.
    m.unmarshal(this, s);
  }
  public XmlElement toXmlElement() {
    try {
      XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
      return m.marshal(this);
    } catch (XmlUtilException e) {
      // The wrap in XmlUtilError keeps this method's signature free of checked exceptions.
      throw new XmlUtilError(e);
    }
  }
  public void setName(String s) {
    name = s;
  }
  public String toXml() {
    try {
      XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
      // Marshals again and prints the element through XmlPrint rather than calling toXmlElement.
      return XmlPrint.printXml(m.marshal(this));
    } catch (XmlUtilException e) {
      throw new XmlUtilError(e);
    }
  }

  public void validate()
      throws ValidateException
  {
  }
  public DeleteManagedDeviceImpl() {
  }
  public void toXml(Writer out) {
    try {
      XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
      // Text is written into the caller's Writer, which stays open afterwards.
      m.marshal(out, this);
    } catch (XmlUtilException e) {
      throw new XmlUtilError(e);
    }
  }

  public DeleteManagedDeviceImpl clone()
      throws CloneNotSupportedException
  {
    // Object.clone gives a field-by-field copy, which is possible because of the Cloneable marker;
    // CloneUtil.autoClone then gets the original, the copy and this class.
    Object o = super.clone();
    CloneUtil.autoClone(this, o, com.zalrador.firenze.common.model.consolidator.impl.DeleteManagedDeviceImpl.class);
    return (DeleteManagedDeviceImpl)o;
  }
}
