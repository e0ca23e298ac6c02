/*
 * Gives a Unix-connect transaction marker, with no fields, XML conversion and cloning. Each method
 * fetches a binder from XmlBindUtilFactory with the Collector.dtd path and the collector model
 * package, then marshals this object or, in the String constructor, unmarshals into it. The output
 * methods rethrow XmlUtilException as XmlUtilError, so only that constructor declares the checked
 * exception.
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

public class TransactionUnixConnectImpl implements IXmlable2, Cloneable {
   public TransactionUnixConnectImpl() {
   }

   /**
    * With no declared fields, the element carries only the marker itself.
    */
   public XmlElement toXmlElement() {
      try {
         XmlBindUtil m = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
         return m.marshal(this);
      } catch (XmlUtilException e) {
         throw new XmlUtilError(e);
      }
   }

   /**
    * The same element as toXmlElement, rendered to a String by XmlPrint.printXml.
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
    * Only a failing parse has any visible effect, and it surfaces as XmlUtilException.
    */
   public TransactionUnixConnectImpl(String xml) throws XmlUtilException {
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
   public TransactionUnixConnectImpl clone() throws CloneNotSupportedException {
      TransactionUnixConnectImpl newObj = (TransactionUnixConnectImpl)super.clone();
      CloneUtil.autoClone(this, newObj, TransactionUnixConnectImpl.class);
      return newObj;
   }
}
