/*
 * Holds an ordered list of string cells for one row and converts it to and from XML in the common
 * protocol, using a binder from XmlBindUtilFactory. Cells are appended, removed or cleared through
 * dedicated methods. getData exposes the list itself, so edits through the returned list change
 * this row.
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
import java.util.ArrayList;

public class RowImpl implements IXmlable2,Cloneable {

	/**
	 * Created at declaration, so the list exists before the parsing constructor's body runs
	 * unmarshal, and no method in this class assigns a new list; duplicates and null entries are
	 * accepted.
	 */
	protected ArrayList<java.lang.String> datas = new ArrayList<java.lang.String>();

	public RowImpl() {
	}

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd","com.zalrador.firenze.common.model.common");
			return xmlUtil.marshal(this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	/**
	 * Appends at the end, so call order becomes cell order: adding "a" then "b" gives [a, b].
	 */
	public void addData(java.lang.String data) {
		datas.add(data);
	}


	public String toXml() {
		try {
			XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd","com.zalrador.firenze.common.model.common");
			return XmlPrint.printXml(xmlUtil.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public void validate() throws ValidateException {

	}

	public RowImpl(String xml) throws XmlUtilException {
		XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd","com.zalrador.firenze.common.model.common");
		xmlUtil.unmarshal(this,xml);
	}

	public void toXml(Writer out){
		try {
			XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd","com.zalrador.firenze.common.model.common");
			xmlUtil.marshal(out,this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}
	
	public void clearDatas(){
		datas.clear();
	}
	
	public RowImpl clone() throws CloneNotSupportedException {
		Object newObj = super.clone();
		CloneUtil.autoClone(this,newObj,RowImpl.class);
		return (RowImpl)newObj;
	}
	
	/**
	 * ArrayList.remove(Object) drops only the first equal element: from [a, b, a], removing "a"
	 * leaves [b, a], and a value not in the list leaves it unchanged.
	 */
	public void removeData(java.lang.String data) {
		datas.remove(data);
	}
	
	/**
	 * Returns the live list, not a copy, so a caller's changes alter this row directly.
	 */
	public ArrayList<java.lang.String> getData(){
		return datas;
	}

}
