/*
 * Converts an object with no fields of its own to and from XML, using the binder that
 * XmlBindUtilFactory returns for the collector DTD and the collector model package. Each
 * conversion method asks the factory for that binder again instead of keeping one. The interface
 * methods wrap a checked XmlUtilException in XmlUtilError, so their callers need not declare it.
 * The String constructor instead lets XmlUtilException escape. Cloning starts from Object.clone
 * and then passes the source, the copy and the class to CloneUtil.autoClone.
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

public class CurrentImpl implements IXmlable2, Cloneable{

   @Override
   public XmlElement toXmlElement() {
      // XmlUtilError must be unchecked, since this method declares no throws clause; the caught
      // exception is passed to its constructor.
      try {
         XmlBindUtil xbutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
         return xbutil.marshal(this);
      }
      catch (XmlUtilException e) {
         throw new XmlUtilError(e);
      }
   }

   
   @Override
   public String toXml() {
      try {
         XmlBindUtil xbutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
         // Builds the element first and then prints it, so the returned text comes from the same
         // marshal step that toXmlElement uses.
         XmlElement xel = xbutil.marshal(this);
         return XmlPrint.printXml(xel);
      }
      catch (XmlUtilException e) {
         throw new XmlUtilError(e);
      }
   }
   
   public CurrentImpl(){
   }

   public void validate() throws ValidateException{
   }

   public CurrentImpl(String xml) throws com.zalrador.firenze.common.xml.XmlUtilException{
      XmlBindUtil xbutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
      xbutil.unmarshal(this,xml);
   }

   /**
    * {@inheritDoc}
    * @see com.zalrador.firenze.common.xml.IXmlable2#toXml(java.io.Writer)
    */
   @Override
   public void toXml(Writer out) {
      try {
         XmlBindUtil xbutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
         xbutil.marshal(out, this);
      }
      catch (XmlUtilException e) {
         throw new XmlUtilError(e);
      }
   }

   @Override
   public CurrentImpl clone() throws CloneNotSupportedException {
      CurrentImpl clone = (CurrentImpl)super.clone();
      CloneUtil.autoClone(this, clone, CurrentImpl.class);
      return clone;
   }

}
