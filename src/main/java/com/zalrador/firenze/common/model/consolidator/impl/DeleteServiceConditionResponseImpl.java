/*
 * Carries the reply to a delete-service-condition request, a result string, and converts it to and
 * from XML. Every method obtains a binder for the consolidator protocol DTD and model package from
 * XmlBindUtilFactory. It uses that binder to marshal this object into an element, a printed string
 * or a Writer, or to unmarshal text in the String constructor.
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

public class DeleteServiceConditionResponseImpl
          implements IXmlable2, Cloneable
{

  /**
   * This is null until setResult runs or parsing supplies it.
   */
  protected String result;

  public XmlElement toXmlElement()
  {
    try {
      XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
      return m.marshal(this);
    } catch (XmlUtilException e) {
      // The checked XmlUtilException is turned into XmlUtilError, which this signature does not
      // have to declare.
      throw new XmlUtilError(e);
    }
  }
  public String toXml() {
    try {
      XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
      // Prints a newly marshalled element via XmlPrint.
      return XmlPrint.printXml(m.marshal(this));
    } catch (XmlUtilException e) {
      throw new XmlUtilError(e);
    }
  }

  public void setResult(String s) {
    result = s;
  }

  public void validate()
          throws ValidateException
  {
  }



  public DeleteServiceConditionResponseImpl()
  {
  }

  public java.lang.String getResult() {
    return result;
  }
  public void toXml(Writer out) {
    try {
      XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
      // Marshals into the caller's Writer, which this method leaves open.
      m.marshal(out, this);
    } catch (XmlUtilException e) {
      throw new XmlUtilError(e);
    }
  }
  /**
   * Returns Object rather than this class, so callers cast the copy themselves.
   */
  public Object clone()
          throws CloneNotSupportedException
  {
    Object o = super.clone();
    // The shallow copy from Object.clone goes, together with the original and this class, to
    // CloneUtil.autoClone.
    CloneUtil.autoClone(this, o, com.zalrador.firenze.common.model.consolidator.impl.DeleteServiceConditionResponseImpl.class);
    return o;
  }
  public DeleteServiceConditionResponseImpl(String s)
          throws XmlUtilException
  {
    XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
    // XmlUtilException from parsing escapes the constructor, so no instance is created on bad
    // input.
    m.unmarshal(this, s);
  }
}
