/*
 * Describes a calendar by a start date, an end date and four string selectors for days of the
 * month, days of the week, weeks of the month and months of the year. It binds to and from XML
 * with the common protocol DTD and model package. The selectors are stored as opaque strings;
 * nothing here parses them or checks them against each other. Marshalling errors are wrapped in
 * XmlUtilError, while the String constructor lets XmlUtilException through.
 */
package com.zalrador.firenze.common.model.common.impl;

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
import java.util.Date;

public class CalendarImpl implements IXmlable2, Cloneable {
  /**
   * Dates are stored and returned by reference, so mutating a Date after setStartDate or
   * getStartDate also changes this calendar.
   */
  protected Date startDate;
  protected String daysOfMonth;
  protected String daysOfWeek;
  protected String weeksOfMonth;

  /**
   * No rule keeps endDate after startDate, and either one may be null.
   */
  protected Date endDate;
  protected String monthsOfYear;

  public XmlElement toXmlElement() {
    try {
      XmlBindUtil binder = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
      return binder.marshal(this);
    } catch( XmlUtilException e) {
      // XmlUtilError must be unchecked, since toXmlElement declares no exception.
      throw new XmlUtilError(e);
    }
  }
  public String getWeeksOfMonth() {
    return this.weeksOfMonth;
  }
  public String toXml() {
    try {
      XmlBindUtil binder = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
      return XmlPrint.printXml(binder.marshal(this));
    } catch( XmlUtilException e) {
      throw new XmlUtilError(e);
    }
  }
  public String getMonthsOfYear() {
    return this.monthsOfYear;
  }
  public CalendarImpl(String xml) throws XmlUtilException {
    XmlBindUtil binder = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
    binder.unmarshal(this, xml);
  }
  public String getDaysOfWeek() {
    return this.daysOfWeek;
  }
  public void toXml(Writer out) {
    try {
      XmlBindUtil binder = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
      binder.marshal(out, this);
    } catch( XmlUtilException e) {
      throw new XmlUtilError(e);
    }
  }
  public CalendarImpl clone() throws CloneNotSupportedException {
    Object newObj = super.clone();
    // super.clone has already copied every field by reference; autoClone then receives the source,
    // the copy and CalendarImpl.class.
    CloneUtil.autoClone(this, newObj, CalendarImpl.class);
    return (CalendarImpl)newObj;
  }
  public void setMonthsOfYear(String monthsOfYear) {
    this.monthsOfYear = monthsOfYear;
  }
  public Date getEndDate() {
    return this.endDate;
  }
  public void setDaysOfWeek(String daysOfWeek) {
    this.daysOfWeek = daysOfWeek;
  }
  public void setWeeksOfMonth(String weeksOfMonth) {
    this.weeksOfMonth = weeksOfMonth;
  }
  /**
   * Accepts any state; the selector strings are not validated.
   */
  public void validate() throws ValidateException {
  }
  public void setEndDate(Date endDate) {
    this.endDate = endDate;
  }
  public void setStartDate(Date startDate) {
    this.startDate = startDate;
  }
  public java.util.Date getStartDate() {
    return this.startDate;
  }
  public void setDaysOfMonth(String daysOfMonth) {
    this.daysOfMonth = daysOfMonth;
  }
  public String getDaysOfMonth() {
    return this.daysOfMonth;
  }
  public CalendarImpl() {
  }
}
