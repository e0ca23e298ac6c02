/*
 * Carries a synchronize-collections request whose only data is an agent string, and converts it to
 * and from XML. Parsing uses the String constructor and a binding utility configured with the
 * consolidator protocol DTD and the model package, the same configuration the output methods use.
 * Element, string and Writer output all marshal the current field and rethrow XmlUtilException as
 * XmlUtilError. clone returns a copy made by Object.clone and then CloneUtil.autoClone.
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

public class SynchronizeCollectionsImpl
  implements IXmlable2, Cloneable
{
  /**
   * Null until set by setAgent or filled by the parsing constructor; no method rejects a null
   * agent.
   */
  protected String agent;

  public SynchronizeCollectionsImpl(String xml)
    throws XmlUtilException
  {
    XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
    // The checked exception is propagated here, so callers must deal with malformed documents.
    xutil.unmarshal(this, xml);
  }

  public SynchronizeCollectionsImpl()
  {
  }

  public XmlElement toXmlElement()
  {
    try
    {
      XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
      return xutil.marshal(this);
    } catch (XmlUtilException e) {
      // Because toXmlElement declares no checked exceptions, the failure is wrapped, which makes
      // XmlUtilError an unchecked type.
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

  /**
   * The empty body never throws, whatever agent holds.
   */
  public void validate()
    throws ValidateException
  {
  }

  public String getAgent()
  {
    return this.agent;
  }

  public void toXml(Writer out) {
    try {
      XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
      // The marshalled output goes directly to the supplied Writer instead of through a string.
      xutil.marshal(out, this);
    } catch (XmlUtilException e) {
      throw new XmlUtilError(e);
    }
  }

  public void setAgent(String agent)
  {
    this.agent = agent;
  }

  public SynchronizeCollectionsImpl clone()
    throws CloneNotSupportedException
  {
    Object o = super.clone();
    // autoClone receives the original, the shallow copy from super.clone and this class literal.
    CloneUtil.autoClone(this, o, SynchronizeCollectionsImpl.class);
    return (SynchronizeCollectionsImpl)o;
  }
}
