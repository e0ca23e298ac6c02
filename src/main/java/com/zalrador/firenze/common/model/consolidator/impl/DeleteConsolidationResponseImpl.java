/*
 * Represents the reply to a delete-consolidation request, holding only a result string, and maps
 * it to and from XML. Marshalling and unmarshalling both go through a binder that
 * XmlBindUtilFactory returns for the consolidator protocol DTD and model package. The binder turns
 * this object into an XmlElement, a printed string or Writer output. The String constructor
 * instead parses text into a new instance.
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

public class DeleteConsolidationResponseImpl
          implements IXmlable2, Cloneable
{

  /**
   * This is null until setResult runs or the parsing constructor supplies a value.
   */
  protected String result;

  public XmlElement toXmlElement() {
    try {
      XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
      return m.marshal(this);
    } catch (XmlUtilException e) {
      // Converts the checked XmlUtilException into XmlUtilError, which needs no throws declaration
      // here.
      throw new XmlUtilError(e);
    }
  }
  public String toXml() {
    try {
      XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
      // Renders the marshalled element to a string via XmlPrint.
      return XmlPrint.printXml(m.marshal(this));
    } catch (XmlUtilException e) {
      throw new XmlUtilError(e);
    }
  }

  public void setResult(String s) {
    result = s;
  }

  /**
   * The body is empty, so this returns normally whatever result holds.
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
      // Marshals directly into out, and this method never closes the stream.
      m.marshal(out, this);
    } catch (XmlUtilException e) {
      throw new XmlUtilError(e);
    }
  }

  public DeleteConsolidationResponseImpl clone()
      throws CloneNotSupportedException
  {
    Object o = super.clone();
    // The copy made by Object.clone is handed, together with the original and this class, to
    // CloneUtil.autoClone.
    CloneUtil.autoClone(this, o, com.zalrador.firenze.common.model.consolidator.impl.DeleteConsolidationResponseImpl.class);
    return (DeleteConsolidationResponseImpl)o;
  }
  public DeleteConsolidationResponseImpl(String s)
      throws XmlUtilException
  {
    XmlBindUtil m = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
    // A parse error leaves the constructor as XmlUtilException, so no instance is produced.
    m.unmarshal(this, s);
  }
  public DeleteConsolidationResponseImpl() {
  }
}
