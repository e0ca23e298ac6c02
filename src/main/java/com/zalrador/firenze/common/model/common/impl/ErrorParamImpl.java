/*
 * Pairs an index with a description for one error parameter and converts itself to and from XML of
 * the common protocol DTD. Each XML path gets a binder from XmlBindUtilFactory for that DTD and
 * the model package. The writers rethrow XmlUtilException as unchecked XmlUtilError, while the
 * parsing constructor leaves it checked. Cloning is Object.clone followed by CloneUtil.autoClone.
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

public class ErrorParamImpl implements IXmlable2, Cloneable {
   /**
    * Stored as a string, so no numeric range is enforced: "1" and "x" are both accepted.
    */
   protected String index;
   protected String description;

   public void setDescription(String s) {
     this.description = s;
   }


   public XmlElement toXmlElement() {
     try {
       XmlBindUtil m = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
       return m.marshal(this);
     } catch (XmlUtilException e) {
       throw new XmlUtilError(e);
     }
   }


   public String getDescription() {
     return this.description;
   }


   public ErrorParamImpl() {}

   public String toXml() {
     try {
       XmlBindUtil m = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
       return XmlPrint.printXml(m.marshal(this));
     } catch (XmlUtilException e) {
       throw new XmlUtilError(e);
     }
   }

   public String getIndex() {
     return this.index;
   }


   /**
    * Performs no checks, so a null index or description passes.
    */
   public void validate() throws ValidateException {}


   public void toXml(Writer out) {
     try {
       XmlBindUtil m = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
       m.marshal(out, this);
     } catch (XmlUtilException e) {
       throw new XmlUtilError(e);
     }
   }


   public void setIndex(String s) {
     this.index = s;
   }


   @Override
   public ErrorParamImpl clone() throws CloneNotSupportedException {
     // Both fields are immutable strings, so sharing them between original and copy after this
     // shallow copy has no visible effect.
     Object newObj = super.clone();
     CloneUtil.autoClone(this, newObj, ErrorParamImpl.class);
     return (ErrorParamImpl)newObj;
   }
   public ErrorParamImpl(String xml) throws XmlUtilException { XmlBindUtil m = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
     m.unmarshal(this, xml); }
}
