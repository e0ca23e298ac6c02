/*
 * Wraps the result string returned for a suspend-schedule request and moves it between object and
 * XML form. The XML String constructor unmarshals a document into the field, and the output
 * methods marshal it back through a binding utility built from the consolidator protocol DTD and
 * model package. A checked XmlUtilException stays checked only in that constructor; toXmlElement,
 * toXml() and toXml(Writer) wrap it in XmlUtilError. clone copies via Object.clone and then
 * CloneUtil.autoClone.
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

public class SetSuspendScheduleResponseImpl
  implements IXmlable2, Cloneable
{
  protected String result;

  /**
   * With this constructor result stays null until setResult is called.
   */
  public SetSuspendScheduleResponseImpl()
  {
  }

  public XmlElement toXmlElement()
  {
    try
    {
      XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
      return xutil.marshal(this);
    } catch (XmlUtilException e) {
      // The method has no throws clause, so the checked failure is wrapped and XmlUtilError must
      // be unchecked.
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
   * Nothing is checked, so any result value, including null, passes.
   */
  public void validate()
    throws ValidateException
  {
  }

  public SetSuspendScheduleResponseImpl(String xml) throws XmlUtilException {
    XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
    // unmarshal writes into this partly built object, so a thrown exception discards it.
    xutil.unmarshal(this, xml);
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

  public SetSuspendScheduleResponseImpl clone()
    throws CloneNotSupportedException
  {
    // Copying relies on Cloneable; otherwise Object.clone would throw CloneNotSupportedException
    // before autoClone runs.
    Object o = super.clone();
    CloneUtil.autoClone(this, o, SetSuspendScheduleResponseImpl.class);
    return (SetSuspendScheduleResponseImpl)o;
  }
}
