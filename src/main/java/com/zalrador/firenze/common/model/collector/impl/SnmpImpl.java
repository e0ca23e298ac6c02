/*
 * Holds a list of Oid entries, a StatisticUses value, a Mib and a horizontal-listing flag, and
 * converts them to and from XML with the binder fetched for the collector DTD and model package.
 * The add, remove and clear methods all work on one list object created with the instance. The
 * other fields are replaced through setters. Every output method marshals the state current at
 * call time.
 */
package com.zalrador.firenze.common.model.collector.impl;

import com.zalrador.firenze.common.model.collector.Mib;
import com.zalrador.firenze.common.model.collector.Oid;
import com.zalrador.firenze.common.model.collector.StatisticUses;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

/**
 * Provides support for the collection of data from elements having an SNMP agent.
 */
public class SnmpImpl implements IXmlable2, Cloneable {

  /**
   * Created at declaration, so the list exists before unmarshal runs in the String constructor.
   * addOid appends without checks, so duplicates are kept.
   */
  protected java.util.ArrayList<com.zalrador.firenze.common.model.collector.Oid> oids =
      new java.util.ArrayList<com.zalrador.firenze.common.model.collector.Oid>();
  protected StatisticUses statisticUses;
  protected Mib mib;
  /**
   * Primitive, so it defaults to false.
   */
  protected boolean listValuesHorizontally;

  @Override
  public com.zalrador.firenze.common.xml.XmlElement toXmlElement() {
    try {
      XmlBindUtil xbinder =
          XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
          "com.zalrador.firenze.common.model.collector");
      return xbinder.marshal(this);
    } catch (XmlUtilException e) {
      throw new XmlUtilError(e);
    }
  }

  @Override
  public java.lang.String toXml() {
    try {
      XmlBindUtil xbinder =
          XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
          "com.zalrador.firenze.common.model.collector");
      return com.zalrador.firenze.common.xml.XmlPrint.printXml(xbinder.marshal(this));
    } catch (XmlUtilException e) {
      throw new XmlUtilError(e);
    }
  }

  @Override
      public void toXml(java.io.Writer out) {
        try {
          XmlBindUtil xbinder =
              XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
              "com.zalrador.firenze.common.model.collector");
          xbinder.marshal(out, this);
          return;
        } catch (XmlUtilException e) {
          throw new XmlUtilError(e);
        }
      }

  @Override
    public  SnmpImpl clone() throws CloneNotSupportedException {
        SnmpImpl retval = (SnmpImpl) super.clone();
        // Object.clone copies the oids reference, so the copy shares the original's list unless
        // autoClone replaces it.
        CloneUtil.autoClone(this, retval, SnmpImpl.class);
        return retval;
    }

  public SnmpImpl(String xmlText) throws XmlUtilException {
        XmlBindUtil xbinder =
            XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
            "com.zalrador.firenze.common.model.collector");
        xbinder.unmarshal(this, xmlText);
  }

  /**
   * Returns the live list, not a copy, so changes the caller makes alter this object and what it
   * marshals.
   */
  public java.util.ArrayList<Oid> getOid() {
      return oids;
  }

  public void addOid(final com.zalrador.firenze.common.model.collector.Oid x) {
      oids.add(x);
  }

  /**
   * ArrayList.remove(Object) drops only the first element equal to x by equals and does nothing if
   * none matches; its boolean result is ignored.
   */
  public void removeOid(final com.zalrador.firenze.common.model.collector.Oid x) {
      oids.remove(x);
  }

  /**
   * Empties the same list object, so references obtained earlier from getOid also see it empty.
   */
  public void clearOids() {
      oids.clear();
  }

  public Mib getMib() {
      return mib;
  }

  public void setStatisticUses(StatisticUses x) {
      statisticUses = x;
  }

  public StatisticUses getStatisticUses() {
      return statisticUses;
  }

  /**
   * Empty, so an empty oid list or a null mib is accepted.
   */
  @Override
  public void validate() throws com.zalrador.firenze.common.model.ValidateException {

  }

  public void setListValuesHorizontally(boolean x) {
      listValuesHorizontally = x;
  }

  public SnmpImpl() {
  }

  public boolean getListValuesHorizontally() {
      return listValuesHorizontally;
  }

  public void setMib(Mib x) {
      mib = x;
  }
}
