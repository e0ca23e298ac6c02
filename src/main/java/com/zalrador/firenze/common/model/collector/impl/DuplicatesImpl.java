/*
 * Holds two strings, a key and an action, and converts them to and from XML through the binder
 * that XmlBindUtilFactory returns for the collector DTD and the collector model package. The
 * setters store any value, null included, without checks. The output methods wrap XmlUtilException
 * in the unchecked XmlUtilError, while the String constructor lets it escape. Cloning uses
 * Object.clone and then CloneUtil.autoClone.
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

public class DuplicatesImpl implements IXmlable2, Cloneable{

   /**
    * Both strings are null after the no-argument constructor, and nothing in this class checks
    * which values they may hold.
    */
   protected String key;
	protected String action;

	public DuplicatesImpl(){
		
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

	public String getAction() {
		return action;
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

	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public void validate() throws ValidateException{
		
	}

	public void setAction(String action) {
		this.action = action;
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
	public DuplicatesImpl clone() throws CloneNotSupportedException {
	  // super.clone shares the two String references, which cannot tie the copies together because
	  // Strings are immutable; autoClone then receives both instances and this class.
	  DuplicatesImpl clone = (DuplicatesImpl)super.clone();
	  CloneUtil.autoClone(this, clone, DuplicatesImpl.class);
	  return clone;
	}

	public DuplicatesImpl(String xml) throws com.zalrador.firenze.common.xml.XmlUtilException{
      XmlBindUtil xbutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
      xbutil.unmarshal(this,xml);
   }

}
