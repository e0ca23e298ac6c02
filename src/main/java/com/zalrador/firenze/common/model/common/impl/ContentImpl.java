/*
 * Bundles a licence string, an encryption string, a keep-alive flag and a request/response pair,
 * and converts itself to and from XML of the common protocol DTD. Every XML path obtains a binder
 * from XmlBindUtilFactory with that DTD and the model package, then marshals or unmarshals this
 * object. Failures in the writers are rethrown as unchecked XmlUtilError. Request and response are
 * held through the IRequest and IResponse interfaces, so any implementation can be attached.
 * Cloning starts with Object.clone and then passes source and copy to CloneUtil.autoClone.
 */
package com.zalrador.firenze.common.model.common.impl;

import com.zalrador.firenze.common.model.IRequest;
import com.zalrador.firenze.common.model.IResponse;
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

public class ContentImpl implements IXmlable2, Cloneable {
   protected String licence;
   /**
    * Primitive, so it reads false until it is set or parsed and can never be null.
    */
   protected boolean keepAlive;
   protected IRequest request;
   protected IResponse response;
   protected String encryption;

   public boolean getKeepAlive() {
     return this.keepAlive;
   }

   public void setRequest(IRequest s) { this.request = s; }


   /**
    * Returns the element tree; toXml() below prints that same tree to a string.
    */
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

   public void setEncryption(String s) { this.encryption = s; }


   public void setKeepAlive(boolean s) { this.keepAlive = s; }

   public ContentImpl() {}
   public void setLicence(String s) { this.licence = s; }


   public void toXml(Writer out) {
     try {
       XmlBindUtil m = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
       m.marshal(out, this);
     } catch (XmlUtilException e) {
       throw new XmlUtilError(e);
     }
   }
   /**
    * Failures here stay checked as XmlUtilException, unlike the writers, so a caller must handle
    * input text that cannot be bound.
    */
   public ContentImpl(String xml) throws XmlUtilException { XmlBindUtil m = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
     m.unmarshal(this, xml); }


   @Override
   public ContentImpl clone() throws CloneNotSupportedException {
     // After this shallow copy, newObj refers to the same request and response objects as this,
     // before CloneUtil.autoClone runs.
     Object newObj = super.clone();
     CloneUtil.autoClone(this, newObj, ContentImpl.class);
     return (ContentImpl)newObj;
   }

   public void setResponse(IResponse s) { this.response = s; }


   public String getLicence() {
     return this.licence;
   }

   public IResponse getResponse() { return this.response; }


   /**
    * Performs no checks, so a content with no request, response or licence passes.
    */
   public void validate() throws ValidateException {}


   public String getEncryption() {
     return this.encryption;
   }
   public IRequest getRequest() { return this.request; }
}
