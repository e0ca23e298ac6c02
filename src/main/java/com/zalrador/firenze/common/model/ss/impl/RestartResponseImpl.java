/*
 * Holds a restart response made of two strings, result and state, set and read through plain
 * accessors. The object converts to and from XML through the ss-protocol binding, and its clone
 * combines Object.clone with CloneUtil.autoClone.
 */
package com.zalrador.firenze.common.model.ss.impl;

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

public class RestartResponseImpl implements IXmlable2, Cloneable {

	/**
	 * Both strings are null until set or unmarshalled, because no default is assigned.
	 */
	protected String result;
	protected String state;

	public RestartResponseImpl() {
	}
	public void setState(String s) {
		state = s;
	}
	
	public String getState() {
		return state;
	}
	public void validate() throws ValidateException
	{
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
	public void setResult(String s) {
		result = s;
	}
	public String getResult() {
		return result;
	}
	/**
	 * Writes to the caller's Writer and turns a binding failure into the unchecked XmlUtilError.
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
	@Override
	public RestartResponseImpl clone() throws CloneNotSupportedException
	{
		
		// Cloneable on the class lets this call succeed; the shallow copy is then passed to
		// autoClone along with the source and the class.
		Object newObj = super.clone();
		
		CloneUtil.autoClone(this,newObj,RestartResponseImpl.class);
return (RestartResponseImpl)newObj;

		
	}
	/**
	 * Fills this instance from an XML string and passes a parse failure on as the checked
	 * XmlUtilException.
	 */
	public RestartResponseImpl(String xml) throws XmlUtilException {
		XmlBindUtil m;
		m = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
		m.unmarshal(this, xml);
	}

}
