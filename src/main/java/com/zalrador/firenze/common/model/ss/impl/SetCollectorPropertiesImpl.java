/*
 * Carries a collector-properties update: a CollectorProperties object plus a persist flag, set and
 * read through plain accessors. Instances are built from XML or written back to it through the
 * ss-protocol binding, and clone combines Object.clone with CloneUtil.autoClone.
 */
package com.zalrador.firenze.common.model.ss.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.collector.CollectorProperties;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class SetCollectorPropertiesImpl implements IXmlable2, Cloneable {

	/**
	 * Null until set or unmarshalled; the getter returns this same object, so changes made through
	 * it also change this request.
	 */
	protected CollectorProperties collectorProperties;
	/**
	 * As a primitive field it defaults to false, so a request that never sets it reads back as
	 * false rather than null.
	 */
	protected boolean persist;

	public void setCollectorProperties(CollectorProperties s) {
		collectorProperties = s;
	}
	public boolean getPersist() {
		return persist;
	}
	public XmlElement toXmlElement() {
		try	{
			XmlBindUtil m;
			m = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd","com.zalrador.firenze.common.model.ss");
			return m.marshal(this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}
	public String toXml() {
		try	{
			XmlBindUtil m;
			m = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd","com.zalrador.firenze.common.model.ss");
			return XmlPrint.printXml(m.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}
	/**
	 * unmarshal writes into this instance, and a malformed document surfaces as the checked
	 * XmlUtilException.
	 */
	public SetCollectorPropertiesImpl(String xml) throws XmlUtilException {
		XmlBindUtil m;
		m = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
		m.unmarshal(this, xml);
	}
	 
	public SetCollectorPropertiesImpl() {
	}
	public void validate() throws ValidateException
	{
	}
	public void setPersist(boolean s) {
		persist = s;
	}
	/**
	 * Writes the XML to the caller's Writer and rethrows a binding failure as the unchecked
	 * XmlUtilError.
	 */
	public void toXml(Writer out) {
		try	{
			XmlBindUtil m;
			m = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd","com.zalrador.firenze.common.model.ss");
			m.marshal(out,this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}
	public CollectorProperties getCollectorProperties() {
		return collectorProperties;
	}
	@Override
	public SetCollectorPropertiesImpl clone() throws CloneNotSupportedException
	{
		
		// At this point the copy shares its CollectorProperties reference with the original, until
		// autoClone processes the fields of SetCollectorPropertiesImpl.class.
		Object newObj = super.clone();
		
		CloneUtil.autoClone(this,newObj,SetCollectorPropertiesImpl.class);
return (SetCollectorPropertiesImpl)newObj;

		
	}

}
