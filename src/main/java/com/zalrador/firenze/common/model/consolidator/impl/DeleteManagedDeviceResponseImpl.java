/*
 * Wraps the reply to a delete-managed-device request, a single result string, and converts it to
 * and from XML. A binder keyed by the consolidator protocol DTD and model package is requested
 * from XmlBindUtilFactory on every call. That binder marshals the object to an XmlElement, a
 * string or a Writer, or, from the String constructor, unmarshals text into this instance.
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

public class DeleteManagedDeviceResponseImpl
          implements IXmlable2, Cloneable
{

  /**
   * This stays null until setResult or the parsing constructor assigns it.
   */
  protected String result;

  public XmlElement toXmlElement() {
    try {
      XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
      return m.marshal(this);
    } catch (XmlUtilException e) {
      // Marshalling errors surface as XmlUtilError, which needs no throws clause, instead of the
      // checked XmlUtilException.
      throw new XmlUtilError(e);
    }
  }

  public String toXml() {
    try {
      XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
      // Renders the newly marshalled element as text with XmlPrint.
      return XmlPrint.printXml(m.marshal(this));
    } catch (XmlUtilException e) {
      throw new XmlUtilError(e);
    }
  }

  public void setResult(String s) {
    result = s;
  }

  /**
   * There are no checks here, so any result value, including null, passes.
   */
  public void validate()
      throws ValidateException
  {
  }



  public java.lang.String getResult() {
    return result;
  }
  public void toXml(Writer out) {
    try {
      XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
      // The Writer is passed straight to the binder, and this method does not close it.
      m.marshal(out, this);
    } catch (XmlUtilException e) {
      throw new XmlUtilError(e);
    }
  }
  public DeleteManagedDeviceResponseImpl(String s)
      throws XmlUtilException
  {
    XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
    // If parsing fails, XmlUtilException leaves the constructor and no object is returned.
    m.unmarshal(this, s);
  }
  public DeleteManagedDeviceResponseImpl()
  {
  }
  public DeleteManagedDeviceResponseImpl clone()
      throws CloneNotSupportedException
  {
    // Takes Object.clone's shallow copy and hands the original, the copy and the class to
    // CloneUtil.autoClone.
    Object o = super.clone();
    CloneUtil.autoClone(this, o, com.zalrador.firenze.common.model.consolidator.impl.DeleteManagedDeviceResponseImpl.class);
    return (DeleteManagedDeviceResponseImpl)o;
  }
}
