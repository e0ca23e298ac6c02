/*
 * Describes a syslog collector by a single FileParse setting and converts it to and from XML.
 * Every conversion gets its binder from XmlBindUtilFactory for the Collector.dtd path and the
 * collector model package, then marshals this object or, from the String constructor, unmarshals
 * into it. The output methods rethrow XmlUtilException as XmlUtilError.
 */
package com.zalrador.firenze.common.model.collector.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.collector.FileParse;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class SyslogImpl implements IXmlable2, Cloneable {
   /**
    * Stays null until it is set, so anything reading getFileParse must handle a missing parse
    * setting.
    */
   protected FileParse fileParse = null;

   public SyslogImpl() {
   }

   /**
    * Marshals the current fileParse, null or not, into an XmlElement, and turns a binding failure
    * into an unchecked XmlUtilError.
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
    * Starts from a null fileParse; the checked XmlUtilException is passed to the caller unchanged.
    */
   public SyslogImpl(String xml) throws XmlUtilException {
      XmlBindUtil m = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
      m.unmarshal(this, xml);
   }

   public void setFileParse(FileParse s) {
      this.fileParse = s;
   }

   public FileParse getFileParse() {
      return this.fileParse;
   }

   public void validate() throws ValidateException {
   }

   /**
    * Writes the XML to the given Writer instead of building a String.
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
   public SyslogImpl clone() throws CloneNotSupportedException {
      // The field copy shares the FileParse reference with the original until CloneUtil.autoClone
      // is applied to the copy.
      SyslogImpl newObj = (SyslogImpl)super.clone();
      CloneUtil.autoClone(this, newObj, SyslogImpl.class);
      return newObj;
   }
}
