/*
 * Gives a Unix-process transaction marker, with no fields, XML conversion and cloning. Every XML
 * method gets a binder from XmlBindUtilFactory for Collector.dtd and the collector model package.
 * Output failures become the unchecked XmlUtilError, and the parsing constructor throws
 * XmlUtilException. With no fields, all instances marshal to the same content.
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

public class TransactionUnixProcessImpl implements IXmlable2, Cloneable {
   public TransactionUnixProcessImpl() {
   }

   /**
    * Marshals an object with no declared fields, so the element signals only that the marker is
    * present.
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
    * The checked XmlUtilException propagates, letting the caller reject malformed XML when it
    * builds the instance.
    */
   public TransactionUnixProcessImpl(String xml) throws XmlUtilException {
      XmlBindUtil m = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
      m.unmarshal(this, xml);
   }

   public void validate() throws ValidateException {
   }

   /**
    * Writes to the caller's Writer and converts a binding failure into an XmlUtilError.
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
   public TransactionUnixProcessImpl clone() throws CloneNotSupportedException {
      TransactionUnixProcessImpl newObj = (TransactionUnixProcessImpl)super.clone();
      CloneUtil.autoClone(this, newObj, TransactionUnixProcessImpl.class);
      return newObj;
   }
}
