/*
 * Wraps a single RegExp reference and converts it to and from XML through the binder that
 * XmlBindUtilFactory returns for the collector DTD and the collector model package. The getter and
 * setter read or replace that one reference directly. toXmlElement and both toXml variants fetch
 * the binder on each call and turn XmlUtilException into the unchecked XmlUtilError. The String
 * constructor lets that exception reach its caller. Cloning starts from Object.clone and then
 * hands both instances to CloneUtil.autoClone.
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

public class EndMatchImpl implements IXmlable2, Cloneable{

   /**
    * This field is the only state. It is null after the no-argument constructor, and the setter
    * stores the passed object itself, so later edits to that object show through here.
    */
   protected RegExp regExp ;

	public EndMatchImpl(){
	   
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

	public void setRegExp(RegExp regExp) {
		this.regExp = regExp;
	}

	public RegExp getRegExp() {
		return regExp;
	}

	public EndMatchImpl(String xml) throws com.zalrador.firenze.common.xml.XmlUtilException{
      XmlBindUtil xbutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
      xbutil.unmarshal(this,xml);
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
	public EndMatchImpl clone() throws CloneNotSupportedException {
	  // super.clone copies the regExp reference, so until autoClone runs both instances point at
	  // the same RegExp object.
	  EndMatchImpl clone = (EndMatchImpl)super.clone();
	  CloneUtil.autoClone(this, clone, EndMatchImpl.class);
	  return clone;
	}

}
