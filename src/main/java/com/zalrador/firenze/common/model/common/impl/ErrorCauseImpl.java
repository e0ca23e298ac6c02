/*
 * Describes one error occurrence: a code and message, the component, operation, object and object
 * name involved, an exception text, a remedy, a link, and an attached LogEntries. All fields are
 * plain strings except logEntries, and each is set and read through simple accessors with no
 * cross-checks between them. XML conversion follows the shared pattern: a binder from
 * XmlBindUtilFactory for the common protocol DTD and the model package marshals or unmarshals this
 * object. Writer failures become unchecked XmlUtilError. Cloning combines Object.clone with
 * CloneUtil.autoClone.
 */
package com.zalrador.firenze.common.model.common.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.LogEntries;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class ErrorCauseImpl implements IXmlable2, Cloneable {
   protected String objectName;
   protected String code;
   protected String object;
   protected String component;
   protected String remedy;
   /**
    * A string, not a Throwable; whatever text the caller supplies is stored and serialised as is.
    */
   protected String exception;
   protected String message;
   /**
    * The only field that is not a string; right after super.clone the copy refers to the same
    * LogEntries object as the original.
    */
   protected LogEntries logEntries;
   protected String link;
   protected String operation;

   public String getOperation() {
     return this.operation;
   }


   public String getRemedy() {
     return this.remedy;
   }


   public String getException() {
     return this.exception;
   }


   public void setException(String s) { this.exception = s; }

   public void setObject(String s) { this.object = s; }


   /**
    * Writes to out directly; toXml() and toXmlElement() build the same content in memory instead.
    */
   public void toXml(Writer out) {
     try {
       XmlBindUtil m = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
       m.marshal(out, this);
     } catch (XmlUtilException e) {
       throw new XmlUtilError(e);
     }
   }

   @Override
   public ErrorCauseImpl clone() throws CloneNotSupportedException { Object newObj = super.clone();
     CloneUtil.autoClone(this, newObj, ErrorCauseImpl.class);
     return (ErrorCauseImpl)newObj; }


   public void setObjectName(String s) { this.objectName = s; }


   public void setCode(String s) { this.code = s; }


   public void setComponent(String s) { this.component = s; }


   /**
    * No checks, so an instance with every field null passes.
    */
   public void validate() throws ValidateException {}


   public void setRemedy(String s) { this.remedy = s; }

   public void setLink(String s) { this.link = s; }

   public ErrorCauseImpl() {}
   /**
    * Unlike the writers, this constructor lets XmlUtilException through as a checked exception
    * when the text cannot be bound.
    */
   public ErrorCauseImpl(String xml) throws XmlUtilException { XmlBindUtil m = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
     m.unmarshal(this, xml); }


   public void setLogEntries(LogEntries s) { this.logEntries = s; }


   public XmlElement toXmlElement() {
     try {
       XmlBindUtil m = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
       return m.marshal(this);
     } catch (XmlUtilException e) {
       throw new XmlUtilError(e);
     }
   }


   public void setOperation(String s) { this.operation = s; }


   public String toXml() {
     try {
       XmlBindUtil m = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
       return XmlPrint.printXml(m.marshal(this));
     } catch (XmlUtilException e) {
       throw new XmlUtilError(e);
     }
   }

   public LogEntries getLogEntries() { return this.logEntries; }


   public String getLink() {
     return this.link;
   }


   public String getObjectName() {
     return this.objectName;
   }


   public String getMessage() {
     return this.message;
   }


   public String getObject() {
     return this.object;
   }


   public String getCode() {
     return this.code;
   }


   public String getComponent() {
     return this.component;
   }


   public void setMessage(String s) { this.message = s; }
}
