/*
 * Models one statistic use: a name, a display name, a data type, a count flag, an optional
 * ReportUse and an ordered list of EventUse entries, with XML conversion through the binder for
 * Collector.dtd and the collector model package. The list is created along with the object and
 * handed out directly by getEventUse, so callers, the add and remove methods and the marshaller
 * all work on one instance. The output methods wrap XmlUtilException in XmlUtilError, while the
 * parsing constructor throws it unchanged.
 */
package com.zalrador.firenze.common.model.collector.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.collector.EventUse;
import com.zalrador.firenze.common.model.collector.ReportUse;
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

public class StatisticUseImpl implements IXmlable2, Cloneable {
   protected ReportUse reportUse = null;
   protected String name = null;
   protected String dataType = null;
   /**
    * Starts false, so a statistic counts as a plain value unless setIsCount(true) or the XML turns
    * the flag on.
    */
   protected boolean isCount = false;
   protected String displayName;
   /**
    * Created before any constructor body runs, so neither the add, remove and clear methods nor
    * unmarshalling ever meet a null list; duplicates are kept in insertion order.
    */
   protected ArrayList<EventUse> eventUses = new ArrayList();

   public StatisticUseImpl() {
   }

   public XmlElement toXmlElement() {
      try {
         XmlBindUtil m = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
         return m.marshal(this);
      } catch (XmlUtilException e) {
         throw new XmlUtilError(e);
      }
   }

   /**
    * Marshals with the same binder as toXmlElement, then prints the element to a String.
    */
   public String toXml() {
      try {
         XmlBindUtil m = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
         return XmlPrint.printXml(m.marshal(this));
      } catch (XmlUtilException e) {
         throw new XmlUtilError(e);
      }
   }

   /**
    * Unmarshalling fills an object whose eventUses is already an empty list and whose isCount is
    * false.
    */
   public StatisticUseImpl(String xml) throws XmlUtilException {
      XmlBindUtil m = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
      m.unmarshal(this, xml);
   }

   public void setReportUse(ReportUse s) {
      this.reportUse = s;
   }

   public ReportUse getReportUse() {
      return this.reportUse;
   }

   public void setName(String s) {
      this.name = s;
   }

   public String getName() {
      return this.name;
   }

   public void setDisplayName(String s) {
      this.displayName = s;
   }

   public String getDisplayName() {
      return this.displayName;
   }

   public void setDataType(String s) {
      this.dataType = s;
   }

   public String getDataType() {
      return this.dataType;
   }

   public void setIsCount(boolean s) {
      this.isCount = s;
   }

   public boolean getIsCount() {
      return this.isCount;
   }

   public void addEventUse(EventUse v) {
      this.eventUses.add(v);
   }

   /**
    * ArrayList.remove(Object) drops only the first element equal to v and ignores an absent one,
    * so an entry added twice needs two calls.
    */
   public void removeEventUse(EventUse v) {
      this.eventUses.remove(v);
   }

   public void clearEventUses() {
      this.eventUses.clear();
   }

   /**
    * Returns the live list rather than a copy: edits made through it change this object and the
    * next XML written from it.
    */
   public ArrayList<EventUse> getEventUse() {
      return this.eventUses;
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
   public StatisticUseImpl clone() throws CloneNotSupportedException {
      // The field copy leaves the original and the clone holding the same eventUses list and
      // ReportUse until CloneUtil.autoClone works on the copy.
      StatisticUseImpl newObj = (StatisticUseImpl)super.clone();
      CloneUtil.autoClone(this, newObj, StatisticUseImpl.class);
      return newObj;
   }
}
