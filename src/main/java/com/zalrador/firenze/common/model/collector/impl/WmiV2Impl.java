/*
 * Holds a WMI namespace string and a list of Query objects, and moves them to and from XML with
 * the same collector binding utility and DTD as the other collector types. The String constructor
 * fills the object by unmarshalling, and the output methods rewrap XmlUtilException as
 * XmlUtilError. Queries are changed through addQuery, removeQuery and clearQuerys, or through the
 * list that getQuery returns.
 */
package com.zalrador.firenze.common.model.collector.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.collector.Query;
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

public class WmiV2Impl implements IXmlable2, Cloneable {

	protected String namespace;
	/**
	 * Created with the object, so addQuery, removeQuery and clearQuerys work on a freshly built
	 * instance without null checks.
	 */
	protected ArrayList<Query> querys = new ArrayList<Query>();
	
	@Override
	public XmlElement toXmlElement() {
		try {
			XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil(
					"/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
			return xmlUtil.marshal(this);
		} catch (XmlUtilException xmle) {
			throw new XmlUtilError(xmle);
		}
	}

	@Override
	public String toXml() {
		try {

			XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil(
					"/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
			return XmlPrint.printXml(xmlUtil.marshal(this));
		} catch (XmlUtilException xmle) {
			throw new XmlUtilError(xmle);
		}
	}
	
	
	/**
	 * ArrayList.remove(Object) drops only the first element equal to the argument; if no element
	 * matches, the list is left unchanged.
	 */
	public void removeQuery(Query query)
	{
		querys.remove(query);
	}

	public WmiV2Impl() {

	}

	@Override
	public void toXml(Writer out) {
		try {
			XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil(
					"/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
			xmlUtil.marshal(out, this);
		} catch (XmlUtilException xmle) {
			throw new XmlUtilError(xmle);
		}
	}
	
	/**
	 * Clones this object
	 */
	@Override
	public WmiV2Impl clone() throws CloneNotSupportedException {
		// After Object.clone alone, the copy refers to the same querys list as the original;
		// CloneUtil.autoClone is called after it.
		WmiV2Impl newObj = (WmiV2Impl) super.clone();
		CloneUtil.autoClone(this, newObj, WmiV2Impl.class);
		return newObj;
	}
	
	
	
	public void clearQuerys()
	{
		querys.clear();
	}


	public  WmiV2Impl(String xml) throws XmlUtilException {
		XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil(
				"/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
		xmlUtil.unmarshal(this, xml);
	}


	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}


	public String getNamespace() {
		return namespace;
	}


	/**
	 * Returns the live list, so changes a caller makes to it change this object.
	 */
	public ArrayList<Query> getQuery(){
		return querys;
	}


	
	/**
	 * Throws ValidateException if this object is not valid
	 * 
	 * @throws ValidateException
	 */
	public void validate() throws ValidateException {
	}


	/**
	 * Appends without checks, so duplicates and null entries are kept.
	 */
	public void addQuery(Query query) {
		querys.add(query);		
	}



}
