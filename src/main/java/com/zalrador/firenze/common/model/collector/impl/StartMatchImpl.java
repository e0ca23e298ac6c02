/*
 * Holds a start-match setting, a RegExp and an includeMatch flag, and converts it to and from XML.
 * Each XML method asks XmlBindUtilFactory for a binder keyed by the Collector.dtd path and the
 * collector model package, then marshals this object or, in the String constructor, unmarshals
 * into it. The output methods rethrow the checked XmlUtilException as XmlUtilError, while the
 * parsing constructor lets it reach the caller. Cloning copies fields first and then passes the
 * original and the copy to CloneUtil.autoClone.
 */
package com.zalrador.firenze.common.model.collector.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.RegExp;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class StartMatchImpl implements IXmlable2, Cloneable {
   /**
    * Starts null, so readers of getRegExp must allow for a match with no expression set.
    */
   protected RegExp regExp = null;
   /**
    * Left at Java's default of false unless a setter or the XML constructor assigns it.
    */
   protected boolean includeMatch;

   public StartMatchImpl() {
   }

   /**
    * Because the checked exception is wrapped, callers need no try block, and a binding failure
    * surfaces as an unchecked XmlUtilError.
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
    * Builds the same element as toXmlElement and then renders it to a String with
    * XmlPrint.printXml.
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
    * The field initializers have already run when unmarshal starts, so regExp is null and
    * includeMatch is false for anything the XML leaves out.
    */
   public StartMatchImpl(String xml) throws XmlUtilException {
      XmlBindUtil m = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
      m.unmarshal(this, xml);
   }

   public void setRegExp(RegExp s) {
      this.regExp = s;
   }

   public RegExp getRegExp() {
      return this.regExp;
   }

   public void validate() throws ValidateException {
   }

   public boolean getIncludeMatch() {
      return this.includeMatch;
   }

   public void setIncludeMatch(boolean s) {
      this.includeMatch = s;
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
   public StartMatchImpl clone() throws CloneNotSupportedException {
      // Object.clone copies each field, so until autoClone runs the copy holds the same RegExp
      // reference as the original.
      StartMatchImpl newObj = (StartMatchImpl)super.clone();
      CloneUtil.autoClone(this, newObj, StartMatchImpl.class);
      return newObj;
   }
}
