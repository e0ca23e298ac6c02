/*
 * Models a delete-service-condition request naming a service and one of its conditions, and maps
 * it to and from XML. Each conversion obtains a binder for the consolidator protocol DTD and model
 * package from XmlBindUtilFactory. It then marshals the object into an XmlElement, a string or a
 * Writer, or unmarshals text into a new instance through the String constructor.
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

public class DeleteServiceConditionImpl
          implements IXmlable2, Cloneable
{

  /**
   * Both this and serviceConditionName start as null under the no-argument constructor until their
   * setters or parsing fill them.
   */
  protected String serviceName;
  protected String serviceConditionName;
  public DeleteServiceConditionImpl()
  {
  }

  public XmlElement toXmlElement()
  {
    try {
      XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
      return m.marshal(this);
    } catch (XmlUtilException e) {
      // Rethrows as XmlUtilError so this method can omit a throws clause.
      throw new XmlUtilError(e);
    }
  }
  public DeleteServiceConditionImpl(String s)
          throws XmlUtilException
  {
    XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
    // A parse failure propagates as the checked XmlUtilException.
    m.unmarshal(this, s);
  }
  public String toXml()
          {
    try {
      XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
      // Marshals the object and prints the resulting element with XmlPrint.
      return XmlPrint.printXml(m.marshal(this));
    } catch (XmlUtilException e) {
      throw new XmlUtilError(e);
    }
  }

  public String getServiceConditionName()
  {
    return serviceConditionName;
  }

  public String getServiceName()
  {
    return serviceName;
  }
  public void validate()
          throws ValidateException
  {
  }
  public void setServiceName(String s)
  {
    serviceName = s;
  }
  public void toXml(Writer out)
  {
    try {
      XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
      // Writes into out without closing it.
      m.marshal(out, this);
    } catch (XmlUtilException e) {
      throw new XmlUtilError(e);
    }
  }
  /**
   * The declared return type is Object, unlike the covariant clone in several sibling classes, so
   * callers must cast to DeleteServiceConditionImpl.
   */
  public Object clone()
          throws CloneNotSupportedException
  {
    Object o = super.clone();
    // CloneUtil.autoClone receives the original, the shallow copy from Object.clone and this
    // class.
    CloneUtil.autoClone(this, o, com.zalrador.firenze.common.model.consolidator.impl.DeleteServiceConditionImpl.class);
    return o;
  }
  public void setServiceConditionName(String s)
  {
    serviceConditionName = s;
  }



}
