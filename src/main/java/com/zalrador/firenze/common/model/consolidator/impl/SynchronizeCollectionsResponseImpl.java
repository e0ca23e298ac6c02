/*
 * Holds the result string of a synchronize-collections reply and converts it between object and
 * XML form. Each method asks the factory for a binding utility configured with the consolidator
 * protocol DTD and model package. The String constructor unmarshals into the field and passes the
 * checked exception on. toXmlElement, toXml() and toXml(Writer) marshal the field and wrap
 * failures in XmlUtilError. clone builds a copy with Object.clone and then CloneUtil.autoClone.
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

public class SynchronizeCollectionsResponseImpl
  implements IXmlable2, Cloneable
{
  protected String result;

  public XmlElement toXmlElement()
  {
    try
    {
      XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
      return xutil.marshal(this);
    } catch (XmlUtilException e) {
      // Wrapping lets this method keep an empty throws clause, so XmlUtilError has to be
      // unchecked.
      throw new XmlUtilError(e);
    }
  }

  public String toXml() {
    try {
      XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
      // printXml turns the marshalled tree into text, giving the same content as toXmlElement in
      // string form.
      return XmlPrint.printXml(xutil.marshal(this));
    } catch (XmlUtilException e) {
      throw new XmlUtilError(e);
    }
  }

  public void setResult(String result)
  {
    this.result = result;
  }

  /**
   * Validation does nothing, so a null or empty result is accepted.
   */
  public void validate()
    throws ValidateException
  {
  }

  public SynchronizeCollectionsResponseImpl(String xml) throws XmlUtilException {
    XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
    // Parsing fills the field in place; on failure the exception escapes and no object is
    // produced.
    xutil.unmarshal(this, xml);
  }

  public SynchronizeCollectionsResponseImpl()
  {
  }

  public String getResult()
  {
    return this.result;
  }

  public void toXml(Writer out) {
    try {
      XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
      xutil.marshal(out, this);
    } catch (XmlUtilException e) {
      throw new XmlUtilError(e);
    }
  }

  public SynchronizeCollectionsResponseImpl clone()
    throws CloneNotSupportedException
  {
    // Object.clone gives a field-by-field copy, allowed only because the class implements
    // Cloneable, and autoClone then processes that copy.
    Object o = super.clone();
    CloneUtil.autoClone(this, o, SynchronizeCollectionsResponseImpl.class);
    return (SynchronizeCollectionsResponseImpl)o;
  }
}
