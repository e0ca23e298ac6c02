/*
 * Gives a total-time marker, with no fields, the same XML and cloning methods as the other
 * collector model classes. The binder always comes from XmlBindUtilFactory with the Collector.dtd
 * path and the collector model package. The marshal methods rethrow XmlUtilException as
 * XmlUtilError, and the String constructor throws it. With no state of its own, every instance
 * marshals to the same XML.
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

public class TotalTimeImpl implements IXmlable2, Cloneable {
   public TotalTimeImpl() {
   }

   /**
    * Since the class declares no fields, the element records only that the item is present.
    */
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
    * Parses the XML only for validation against the binder; a malformed document throws
    * XmlUtilException, and nothing else changes on this object.
    */
   public TotalTimeImpl(String xml) throws XmlUtilException {
      XmlBindUtil m = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
      m.unmarshal(this, xml);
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
   public TotalTimeImpl clone() throws CloneNotSupportedException {
      TotalTimeImpl newObj = (TotalTimeImpl)super.clone();
      CloneUtil.autoClone(this, newObj, TotalTimeImpl.class);
      return newObj;
   }
}
