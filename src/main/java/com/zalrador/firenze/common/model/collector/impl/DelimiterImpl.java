/*
 * Holds three delimiter settings, two strings and an integer, and converts them to and from XML
 * via the binder that XmlBindUtilFactory supplies for the collector DTD and the collector model
 * package. The getters and setters only read or replace a field and never check the value. Output
 * methods wrap XmlUtilException in the unchecked XmlUtilError, while the String constructor passes
 * it on to the caller. Cloning combines Object.clone with CloneUtil.autoClone.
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

public class DelimiterImpl implements IXmlable2, Cloneable{

   protected String quoteCharacters;
	/**
	 * Because this is a primitive int, it is 0 rather than null until setSplitLimit runs, and the
	 * setter accepts any value, negatives included.
	 */
	protected int splitLimit;
	protected String value;

	public DelimiterImpl(){
	   
	}

	public void setSplitLimit(int splitLimit) {
		this.splitLimit = splitLimit;
	}

	public void setQuoteCharacters(String quoteCharacters) {
		this.quoteCharacters = quoteCharacters;
	}

	public void validate() throws ValidateException {
		
	}

	public void setValue(String value) {
		this.value = value;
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
	public DelimiterImpl clone() throws CloneNotSupportedException {
	  // super.clone already copies splitLimit by value and both String references; Strings are
	  // immutable, so sharing them does not tie the two copies together.
	  DelimiterImpl clone = (DelimiterImpl)super.clone();
	  CloneUtil.autoClone(this, clone, DelimiterImpl.class);
	  return clone;
	}

	public DelimiterImpl(String xml) throws com.zalrador.firenze.common.xml.XmlUtilException{
      XmlBindUtil xbutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
      xbutil.unmarshal(this,xml);
   }

	@Override
	public XmlElement toXmlElement() {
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
         XmlElement xel = xbutil.marshal(this);
         return XmlPrint.printXml(xel);
      }
      catch (XmlUtilException e) {
         throw new XmlUtilError(e);
      }
	}

	public String getValue() {
		return value;
	}

	public int getSplitLimit() {
		return splitLimit;
	}

	public String getQuoteCharacters() {
		return quoteCharacters;
	}


}
