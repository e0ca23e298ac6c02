/*
 * Keeps a format string together with two flags, duration and ifParseFailsUseOriginal, and
 * converts itself to and from XML of the common protocol DTD. The object only stores these
 * settings: no date parsing or formatting happens here. Each XML method and the parsing
 * constructor obtain a binder from XmlBindUtilFactory for the DTD and the model package. Writer
 * failures are rethrown as unchecked XmlUtilError.
 */
package com.zalrador.firenze.common.model.common.impl;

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

public class DateTimeFormatImpl implements IXmlable2, Cloneable {
   /**
    * Both flags are primitives, so a new instance starts with each set to false before any setter
    * or parse runs.
    */
   protected boolean ifParseFailsUseOriginal;
   protected String value;
   protected boolean duration;

   public XmlElement toXmlElement() {
     try {
       XmlBindUtil m = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
       return m.marshal(this);
     } catch (XmlUtilException e) {
       throw new XmlUtilError(e);
     }
   }


   public String toXml() {
     try {
       XmlBindUtil m = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
       return XmlPrint.printXml(m.marshal(this));
     } catch (XmlUtilException e) {
       throw new XmlUtilError(e);
     }
   }

   /**
    * Unlike the writers, this constructor leaves XmlUtilException checked, so bad input text must
    * be handled by the caller.
    */
   public DateTimeFormatImpl(String xml) throws XmlUtilException { XmlBindUtil m = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
     m.unmarshal(this, xml); }


   public String getValue() {
     return this.value;
   }


   public boolean getDuration() {
     return this.duration;
   }


   public void setValue(String s) { this.value = s; }


   public void toXml(Writer out) {
     try {
       XmlBindUtil m = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
       m.marshal(out, this);
     } catch (XmlUtilException e) {
       throw new XmlUtilError(e);
     }
   }


   @Override
   public DateTimeFormatImpl clone() throws CloneNotSupportedException {
     // Object.clone copies the two flags and the value reference; CloneUtil.autoClone then gets
     // source, copy and this class.
     Object newObj = super.clone();
     CloneUtil.autoClone(this, newObj, DateTimeFormatImpl.class);
     return (DateTimeFormatImpl)newObj;
   }


   public boolean getIfParseFailsUseOriginal() {
     return this.ifParseFailsUseOriginal;
   }


   public DateTimeFormatImpl() {}


   public void setIfParseFailsUseOriginal(boolean s) { this.ifParseFailsUseOriginal = s; }


   /**
    * Performs no checks; a null value passes.
    */
   public void validate() throws ValidateException {}


   public void setDuration(boolean s) { this.duration = s; }
}
