/*
 * Holds a delete-service-level-agreement request keyed by one name, and converts it between object
 * and XML form. Each conversion requests from XmlBindUtilFactory a binder built from the
 * consolidator protocol DTD and model package. It then marshals to an XmlElement, a printed string
 * or a Writer, or, in the String constructor, unmarshals text into this instance.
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

public class DeleteServiceLevelAgreementImpl
          implements IXmlable2, Cloneable
{

  /**
   * This is null for a default-constructed instance until setName or the parsing constructor sets
   * it.
   */
  protected String name;

  public java.lang.String getName() {
    return name;
  }
  public DeleteServiceLevelAgreementImpl(String s)
          throws XmlUtilException
  {
    XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
    // Fills this object from s; XmlUtilException is passed on unchanged rather than wrapped.
    m.unmarshal(this, s);
  }
  public XmlElement toXmlElement()
  {
    try {
      XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
      return m.marshal(this);
    } catch (XmlUtilException e) {
      // Wrapping in XmlUtilError lets the method leave out a throws clause.
      throw new XmlUtilError(e);
    }
  }
  public void setName(String s) {
    name = s;
  }
  public String toXml() {
    try {
      XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
      // Marshals again and formats the element as text with XmlPrint.
      return XmlPrint.printXml(m.marshal(this));
    } catch (XmlUtilException e) {
      throw new XmlUtilError(e);
    }
  }

  public DeleteServiceLevelAgreementImpl()
  {
  }

  public void validate()
          throws ValidateException
  {
  }
  public void toXml(Writer out) {
    try {
      XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
      // Marshals straight into out, and nothing here closes it.
      m.marshal(out, this);
    } catch (XmlUtilException e) {
      throw new XmlUtilError(e);
    }
  }
  public DeleteServiceLevelAgreementImpl clone()
          throws CloneNotSupportedException
  {
    // Object.clone copies every field, which is allowed because the class is Cloneable;
    // CloneUtil.autoClone then receives the original, the copy and this class, and the copy is
    // cast back.
    Object o = super.clone();
    CloneUtil.autoClone(this, o, com.zalrador.firenze.common.model.consolidator.impl.DeleteServiceLevelAgreementImpl.class);
    return (DeleteServiceLevelAgreementImpl)o;
  }
}
