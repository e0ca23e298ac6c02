/*
 * Carries a maintenance-schedule request made of a ServiceLevelAgreementNames value and a schedule
 * string. The fields are filled either by setters after the no-argument constructor or by
 * unmarshalling an XML string against the consolidator protocol DTD. toXmlElement, toXml() and
 * toXml(Writer) each ask the factory for a binding utility, marshal the current fields and turn a
 * checked XmlUtilException into XmlUtilError. clone returns a copy built by Object.clone and then
 * passed through CloneUtil.autoClone.
 */
package com.zalrador.firenze.common.model.consolidator.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.consolidator.ServiceLevelAgreementNames;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class SetMaintenanceScheduleImpl
  implements IXmlable2, Cloneable
{
  /**
   * Both fields start null and are set independently; no method here requires either to be
   * present.
   */
  protected ServiceLevelAgreementNames serviceLevelAgreementNames;
  protected String schedule;

  public XmlElement toXmlElement()
  {
    try
    {
      XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
      return xutil.marshal(this);
    } catch (XmlUtilException e) {
      throw new XmlUtilError(e);
    }
  }

  public String toXml() {
    try {
      XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
      // printXml renders the same element tree toXmlElement would return, so the two outputs carry
      // the same content in different forms.
      return XmlPrint.printXml(xutil.marshal(this));
    } catch (XmlUtilException e) {
      throw new XmlUtilError(e);
    }
  }

  public SetMaintenanceScheduleImpl(String xml) throws XmlUtilException
  {
    XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
    // Unlike the serializers, the constructor lets XmlUtilException propagate, so callers must
    // handle malformed input themselves.
    xutil.unmarshal(this, xml);
  }

  /**
   * No checks are made, so a request with a null schedule or null agreement names passes
   * validation.
   */
  public void validate() throws ValidateException {
  }

  public void setServiceLevelAgreementNames(ServiceLevelAgreementNames serviceLevelAgreementNames) {
    this.serviceLevelAgreementNames = serviceLevelAgreementNames;
  }

  public void toXml(Writer ps) {
    try {
      XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
      xutil.marshal(ps, this);
    } catch (XmlUtilException e) {
      throw new XmlUtilError(e);
    }
  }

  public SetMaintenanceScheduleImpl clone()
    throws CloneNotSupportedException
  {
    Object o = super.clone();
    // The class literal is passed explicitly instead of relying on the runtime class of the copy.
    CloneUtil.autoClone(this, o, SetMaintenanceScheduleImpl.class);
    return (SetMaintenanceScheduleImpl)o;
  }

  public SetMaintenanceScheduleImpl()
  {
  }

  public ServiceLevelAgreementNames getServiceLevelAgreementNames() {
    return this.serviceLevelAgreementNames;
  }

  public String getSchedule() {
    return this.schedule;
  }

  /**
   * The parameter name differs from the field, but the value lands in schedule and is what
   * getSchedule returns.
   */
  public void setSchedule(String scheduleTime) {
    this.schedule = scheduleTime;
  }
}
