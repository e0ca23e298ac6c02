/*
 * Wraps an ordered list of StatisticUse entries so the list can be written to and read from XML as
 * one unit. Every XML method gets its binder from XmlBindUtilFactory with the Collector.dtd path
 * and the collector model package. toXmlElement, toXml() and toXml(Writer) then marshal this
 * object, rethrowing XmlUtilException as XmlUtilError, and the String constructor unmarshals into
 * a fresh instance, throwing the checked exception. The list accessor exposes the stored list
 * itself, so callers and the binder share it.
 */
package com.zalrador.firenze.common.model.collector.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.collector.StatisticUse;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;
import java.util.ArrayList;

public class StatisticUsesImpl implements IXmlable2, Cloneable {
   /**
    * Initialized with the field, so it is an empty list, never null, both for new objects and for
    * ones about to be unmarshalled.
    */
   protected ArrayList<StatisticUse> statisticUses = new ArrayList();

   public StatisticUsesImpl() {
   }

   public XmlElement toXmlElement() {
      try {
         XmlBindUtil m = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
         return m.marshal(this);
      } catch (XmlUtilException e) {
         throw new XmlUtilError(e);
      }
   }

   public String toXml() {
      try {
         XmlBindUtil m = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
         return XmlPrint.printXml(m.marshal(this));
      } catch (XmlUtilException e) {
         throw new XmlUtilError(e);
      }
   }

   /**
    * Runs after the list initializer, so entries taken from the XML are placed in an existing,
    * empty list.
    */
   public StatisticUsesImpl(String xml) throws XmlUtilException {
      XmlBindUtil m = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
      m.unmarshal(this, xml);
   }

   public void addStatisticUse(StatisticUse v) {
      this.statisticUses.add(v);
   }

   /**
    * Removes at most one entry, the first one equal to v; the list stays unchanged when v is
    * absent.
    */
   public void removeStatisticUse(StatisticUse v) {
      this.statisticUses.remove(v);
   }

   public void clearStatisticUses() {
      this.statisticUses.clear();
   }

   /**
    * Hands out the backing list itself, so adding to it here has the same effect as
    * addStatisticUse.
    */
   public ArrayList<StatisticUse> getStatisticUse() {
      return this.statisticUses;
   }

   public void validate() throws ValidateException {
   }

   public void toXml(Writer out) {
      try {
         XmlBindUtil m = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
         m.marshal(out, this);
      } catch (XmlUtilException e) {
         throw new XmlUtilError(e);
      }
   }

   @Override
   public StatisticUsesImpl clone() throws CloneNotSupportedException {
      // After the shallow field copy, the clone refers to the same list object until
      // CloneUtil.autoClone processes it.
      StatisticUsesImpl newObj = (StatisticUsesImpl)super.clone();
      CloneUtil.autoClone(this, newObj, StatisticUsesImpl.class);
      return newObj;
   }
}
