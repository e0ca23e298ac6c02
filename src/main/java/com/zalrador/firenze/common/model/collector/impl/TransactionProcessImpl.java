/*
 * Gives a transaction-process marker, with no fields, XML conversion and cloning. Every conversion
 * obtains a binder from XmlBindUtilFactory for Collector.dtd and the collector model package.
 * Marshalling failures are rethrown as XmlUtilError, while the parsing constructor throws the
 * checked XmlUtilException. With nothing to set, all instances are alike, and only the presence of
 * this element carries meaning.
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

public class TransactionProcessImpl implements IXmlable2, Cloneable {
   public TransactionProcessImpl() {
   }

   /**
    * The class declares no fields, so the marshalled element holds no values taken from this
    * object.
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
    * Builds an instance from XML; a parse failure throws XmlUtilException before the instance can
    * be used.
    */
   public TransactionProcessImpl(String xml) throws XmlUtilException {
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
   public TransactionProcessImpl clone() throws CloneNotSupportedException {
      TransactionProcessImpl newObj = (TransactionProcessImpl)super.clone();
      CloneUtil.autoClone(this, newObj, TransactionProcessImpl.class);
      return newObj;
   }
}
