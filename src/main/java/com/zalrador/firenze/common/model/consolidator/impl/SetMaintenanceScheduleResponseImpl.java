/*
 * Models the reply to a maintenance-schedule request as a single result string that can be built
 * from XML or written out as XML. Parsing and printing share one binding utility configuration,
 * made of the consolidator protocol DTD path and the model package, which every method requests
 * from the factory. Checked XmlUtilException escapes only from the parsing constructor, while the
 * three output methods wrap it in XmlUtilError. clone copies the object with Object.clone followed
 * by CloneUtil.autoClone.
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

public class SetMaintenanceScheduleResponseImpl
  implements IXmlable2, Cloneable
{
  protected String result;

  public SetMaintenanceScheduleResponseImpl(String xml)
    throws XmlUtilException
  {
    XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
    // Field values come from the document; if unmarshal throws, no instance is returned to the
    // caller.
    xutil.unmarshal(this, xml);
  }

  public XmlElement toXmlElement() {
    try {
      XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
      return xutil.marshal(this);
    } catch (XmlUtilException e) {
      // Wrapping is required because this method declares no checked exceptions, so XmlUtilError
      // has to be an unchecked type.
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

  public SetMaintenanceScheduleResponseImpl()
  {
  }

  /**
   * The empty body accepts every state, including a null result.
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

  public SetMaintenanceScheduleResponseImpl clone()
    throws CloneNotSupportedException
  {
    // super.clone succeeds only because Cloneable is implemented; without it Object.clone would
    // throw CloneNotSupportedException.
    Object o = super.clone();
    CloneUtil.autoClone(this, o, SetMaintenanceScheduleResponseImpl.class);
    return (SetMaintenanceScheduleResponseImpl)o;
  }
}
