/*
 * Holds the one result string of a set-agent-port reply and converts it to and from XML with a
 * binding utility keyed by the consolidator protocol DTD and model package. The String constructor
 * parses a document into the field. The three serializers then write it back as an element tree,
 * as printed text or to a Writer. Parse failures reach the caller as the checked XmlUtilException,
 * while serialization failures are rethrown as XmlUtilError.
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

public class SetAgentPortResponseImpl
  implements IXmlable2, Cloneable
{
  protected String result;

  public SetAgentPortResponseImpl(String xml)
    throws XmlUtilException
  {
    XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
    // unmarshal fills this instance in place, so result holds whatever the document supplied; a
    // malformed document aborts construction with the checked exception.
    xutil.unmarshal(this, xml);
  }

  public SetAgentPortResponseImpl()
  {
  }

  public XmlElement toXmlElement()
  {
    try
    {
      XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
      return xutil.marshal(this);
    } catch (XmlUtilException e) {
      // toXmlElement declares no throws clause, so the checked exception is wrapped, which means
      // XmlUtilError must be unchecked.
      throw new XmlUtilError(e);
    }
  }

  public String toXml() {
    try {
      XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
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
   * The body is empty, so validation never throws, even when result is still null.
   */
  public void validate()
    throws ValidateException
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

  public SetAgentPortResponseImpl clone()
    throws CloneNotSupportedException
  {
    // Object.clone makes a field-by-field copy and works only because the class implements
    // Cloneable; autoClone then gets the source, the copy and this class.
    Object o = super.clone();
    CloneUtil.autoClone(this, o, SetAgentPortResponseImpl.class);
    return (SetAgentPortResponseImpl)o;
  }
}
