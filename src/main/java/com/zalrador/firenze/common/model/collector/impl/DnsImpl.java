/*
 * Carries no state of its own and only offers XML conversion and cloning through the binder that
 * XmlBindUtilFactory returns for the collector DTD and the collector model package. toXmlElement
 * marshals to an element, toXml() prints that element as a String, and toXml(Writer) marshals
 * directly to the stream. Each of these wraps XmlUtilException in the unchecked XmlUtilError. The
 * String constructor fills a new instance from XML and lets XmlUtilException escape to the caller.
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

public class DnsImpl implements IXmlable2, Cloneable{

   public DnsImpl(){
	   
	}

	public XmlElement toXmlElement() {
		try {
         XmlBindUtil xbutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
         return xbutil.marshal(this);
      }
      catch (XmlUtilException e) {
         throw new XmlUtilError(e);
      }
	}

	public String toXml() {
		try {
         XmlBindUtil xbutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
         XmlElement xel = xbutil.marshal(this);
         return XmlPrint.printXml(xel);
      }
      catch (XmlUtilException e) {
         throw new XmlUtilError(e);
      }
	}
	public void validate() throws ValidateException{
		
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
	public DnsImpl clone() throws CloneNotSupportedException {
	  // With no fields, super.clone already gives a full copy before autoClone is called.
	  DnsImpl clone = (DnsImpl)super.clone();
	  CloneUtil.autoClone(this, clone, DnsImpl.class);
	  return clone;
	}

	public DnsImpl(String xml) throws com.zalrador.firenze.common.xml.XmlUtilException{
      XmlBindUtil xbutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
      xbutil.unmarshal(this,xml);
   }

}
