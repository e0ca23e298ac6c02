/*
 * Carries a single name for a statistics attribute and converts it to and from XML. Every
 * conversion obtains a binder from XmlBindUtilFactory for Collector.dtd and the collector model
 * package. The String constructor unmarshals into this object and throws XmlUtilException, while
 * the three output methods marshal this object and rethrow that exception as XmlUtilError.
 */
package com.zalrador.firenze.common.model.collector.impl;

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

public class StatsAttrImpl implements IXmlable2, Cloneable {
   /**
    * Null until setName or the XML constructor sets it; nothing here checks its value.
    */
   protected String name;

   public StatsAttrImpl() {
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
    * The element is built by marshal and then turned into text by XmlPrint.printXml.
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
    * A failed parse throws before the constructor returns, so the caller never receives a partly
    * filled object.
    */
   public StatsAttrImpl(String xml) throws XmlUtilException {
      XmlBindUtil m = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
      m.unmarshal(this, xml);
   }

   public void setName(String s) {
      this.name = s;
   }

   public String getName() {
      return this.name;
   }

   public void validate() throws ValidateException {
   }

   /**
    * Streams the marshalled form to the caller's Writer rather than returning it, with failures
    * raised as XmlUtilError.
    */
   public void toXml(Writer out) {
      try {
         XmlBindUtil m = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
         m.marshal(out, this);
      } catch (XmlUtilException e) {
         throw new XmlUtilError(e);
      }
   }

   @Override
   public StatsAttrImpl clone() throws CloneNotSupportedException {
      // Object.clone already copies the String reference, and Strings cannot change, so the name
      // needs no further copying to keep the two objects apart.
      StatsAttrImpl newObj = (StatsAttrImpl)super.clone();
      CloneUtil.autoClone(this, newObj, StatsAttrImpl.class);
      return newObj;
   }
}
