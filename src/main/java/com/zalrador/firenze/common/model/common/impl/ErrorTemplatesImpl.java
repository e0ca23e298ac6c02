/*
 * Collects FirenzeError entries in a list and converts the collection to and from XML of the
 * common protocol DTD. Entries are added, removed and cleared through methods that act on the list
 * directly, and getError returns that same list rather than a copy. The XML paths get a binder
 * from XmlBindUtilFactory for the DTD and the model package. Writer failures are rethrown as
 * unchecked XmlUtilError. Cloning is Object.clone followed by CloneUtil.autoClone.
 */
package com.zalrador.firenze.common.model.common.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.FirenzeError;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;
import java.util.ArrayList;

public class ErrorTemplatesImpl implements IXmlable2, Cloneable {
   /**
    * Starts empty, keeps insertion order and allows duplicates.
    */
   protected ArrayList<FirenzeError> errors = new ArrayList<FirenzeError>();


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



   public void clearErrors() { this.errors.clear(); }


   public void validate() throws ValidateException {}
   public void addError(FirenzeError v) { this.errors.add(v); }


   /**
    * The errors list is initialised before this body runs, so unmarshal works on an existing empty
    * list.
    */
   public ErrorTemplatesImpl(String xml) throws XmlUtilException { XmlBindUtil m = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
     m.unmarshal(this, xml); }
   public ArrayList<FirenzeError> getError() { return this.errors; }


   public ErrorTemplatesImpl() {}


   public void toXml(Writer out) {
     try {
       XmlBindUtil m = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
       m.marshal(out, this);
     } catch (XmlUtilException e) {
       throw new XmlUtilError(e);
     }
   }


   @Override
   public ErrorTemplatesImpl clone() throws CloneNotSupportedException {
     // Right after this call the copy refers to the same errors list as this; CloneUtil.autoClone
     // is then given both objects and the class.
     Object newObj = super.clone();
     CloneUtil.autoClone(this, newObj, ErrorTemplatesImpl.class);
     return (ErrorTemplatesImpl)newObj;
   }


   /**
    * Uses FirenzeError.equals to find the entry; only the first match is removed, and a missing
    * entry is ignored.
    */
   public void removeError(FirenzeError v) { this.errors.remove(v); }
}
