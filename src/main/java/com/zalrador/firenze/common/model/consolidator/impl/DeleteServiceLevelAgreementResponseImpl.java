/*
 * Represents the reply to a delete-service-level-agreement request, a single result string, and
 * maps it to and from XML. A binder for the consolidator protocol DTD and model package is fetched
 * from XmlBindUtilFactory in each method. It marshals this object to an element, a string or a
 * Writer. In the String constructor it instead unmarshals text into the new instance.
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

public class DeleteServiceLevelAgreementResponseImpl
          implements IXmlable2, Cloneable
{

  /**
   * This stays null until setResult is called or the parsing constructor assigns it.
   */
  protected String result;

  public DeleteServiceLevelAgreementResponseImpl(String s)
          throws XmlUtilException
  {
    XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
    // A failure to parse s leaves the constructor as the checked XmlUtilException, so no instance
    // results.
    m.unmarshal(this, s);
  }
  public XmlElement toXmlElement()
  {
    try {
      XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
      return m.marshal(this);
    } catch (XmlUtilException e) {
      // Converts the checked exception to XmlUtilError, which needs no throws declaration.
      throw new XmlUtilError(e);
    }
  }
  public String toXml() {
    try {
      XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
      // Prints the newly marshalled element through XmlPrint.
      return XmlPrint.printXml(m.marshal(this));
    } catch (XmlUtilException e) {
      throw new XmlUtilError(e);
    }
  }

  public void setResult(String s) {
    result = s;
  }

  /**
   * There are no checks here, so this completes for any result value.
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
      // Output goes into the caller's Writer, which stays open.
      m.marshal(out, this);
    } catch (XmlUtilException e) {
      throw new XmlUtilError(e);
    }
  }

  public DeleteServiceLevelAgreementResponseImpl()
  {
  }

  public DeleteServiceLevelAgreementResponseImpl clone()
          throws CloneNotSupportedException
  {
    // Starts from Object.clone's shallow copy, then passes the original, the copy and this class
    // to CloneUtil.autoClone.
    Object o = super.clone();
    CloneUtil.autoClone(this, o, com.zalrador.firenze.common.model.consolidator.impl.DeleteServiceLevelAgreementResponseImpl.class);
    return (DeleteServiceLevelAgreementResponseImpl)o;
  }
}
