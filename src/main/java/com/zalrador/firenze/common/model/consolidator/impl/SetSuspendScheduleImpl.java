/*
 * Represents a suspend-schedule request with a reason, a user, the affected
 * ServiceLevelAgreementNames and a schedule string. Callers either fill it through setters after
 * the no-argument constructor or parse it from XML with the consolidator protocol binding utility.
 * The same utility marshals the fields for the element, string and Writer forms of output, and
 * each of these converts a checked XmlUtilException into XmlUtilError. clone produces a copy
 * through Object.clone and then CloneUtil.autoClone.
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

public class SetSuspendScheduleImpl
  implements IXmlable2, Cloneable
{
  /**
   * All four fields start null and are set one by one; nothing here ties them together or requires
   * any of them.
   */
  protected String reason;
  protected String user;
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
      // The string is the printed form of the tree that marshal builds, matching toXmlElement.
      return XmlPrint.printXml(xutil.marshal(this));
    } catch (XmlUtilException e) {
      throw new XmlUtilError(e);
    }
  }

  public void setReason(String reason) {
    this.reason = reason;
  }

  public String getUser() {
    return this.user;
  }

  public void setServiceLevelAgreementNames(ServiceLevelAgreementNames serviceLevelAgreementNames) {
    this.serviceLevelAgreementNames = serviceLevelAgreementNames;
  }

  public void toXml(Writer ps) {
    try {
      XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
      // Output goes straight to the caller's Writer, which this method does not close or flush
      // itself.
      xutil.marshal(ps, this);
    } catch (XmlUtilException e) {
      throw new XmlUtilError(e);
    }
  }

  public SetSuspendScheduleImpl clone()
    throws CloneNotSupportedException
  {
    Object o = super.clone();
    CloneUtil.autoClone(this, o, SetSuspendScheduleImpl.class);
    // The cast is safe because Object.clone returns an object of the same runtime class as this.
    return (SetSuspendScheduleImpl)o;
  }

  public ServiceLevelAgreementNames getServiceLevelAgreementNames() {
    return this.serviceLevelAgreementNames;
  }

  public String getReason()
  {
    return this.reason;
  }

  public void setUser(String user) {
    this.user = user;
  }

  /**
   * Validation is a no-op, so a request missing reason, user or schedule is still accepted.
   */
  public void validate() throws ValidateException {
  }

  public SetSuspendScheduleImpl() {
  }

  public SetSuspendScheduleImpl(String xml) throws XmlUtilException {
    XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
    // Parse errors propagate as the checked exception rather than being wrapped like the
    // serializer errors.
    xutil.unmarshal(this, xml);
  }

  public String getSchedule() {
    return this.schedule;
  }

  public void setSchedule(String schedule) {
    this.schedule = schedule;
  }
}
