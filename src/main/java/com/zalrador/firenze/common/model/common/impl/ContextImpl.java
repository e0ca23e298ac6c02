/*
 * Holds a value string with its unit and an optional maximum lag in minutes, and converts itself
 * to and from XML of the common protocol DTD. Writers and the parsing constructor all obtain a
 * binder from XmlBindUtilFactory for that DTD and the model package. Writers rethrow
 * XmlUtilException as unchecked XmlUtilError, while the constructor passes it on unchanged.
 * Cloning copies fields with Object.clone and then hands source and copy to CloneUtil.autoClone.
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

public class ContextImpl implements IXmlable2, Cloneable {
   /**
    * Boxed Integer, so null is possible and means no value was set or parsed; unboxing a null from
    * getMaxLagTimeMinutes into an int throws NullPointerException.
    */
   protected Integer maxLagTimeMinutes;
   /**
    * Value and unit are stored apart, with no check that they belong together.
    */
   protected String value;
   protected String unit;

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


   public String getValue() {
     return this.value;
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


   public ContextImpl() {}


   @Override
   public ContextImpl clone() throws CloneNotSupportedException {
     // Object.clone copies the three references; CloneUtil.autoClone then gets source, copy and
     // this class.
     Object newObj = super.clone();
     CloneUtil.autoClone(this, newObj, ContextImpl.class);
     return (ContextImpl)newObj;
   }


   public String getUnit() {
     return this.unit;
   }
   public ContextImpl(String xml) throws XmlUtilException { XmlBindUtil m = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
     m.unmarshal(this, xml); }


   /**
    * Empty, so any combination of fields, including all null, passes.
    */
   public void validate() throws ValidateException {}


   public Integer getMaxLagTimeMinutes() {
     return this.maxLagTimeMinutes;
   }


   public void setUnit(String s) { this.unit = s; }


   public void setMaxLagTimeMinutes(Integer s) { this.maxLagTimeMinutes = s; }
}
