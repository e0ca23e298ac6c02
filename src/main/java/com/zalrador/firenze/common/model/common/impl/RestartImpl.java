/*
 * Carries the reason and authorization strings of a restart request and converts them to and from
 * XML in the common protocol. Unlike the other classes in this package, each conversion builds a
 * fresh XmlBindUtil from the URL that FirenzeUtils.getDtdUrl gives for the common-protocol DTD
 * path. It then sets the common model package as default before marshalling or unmarshalling. The
 * class does not implement Cloneable and has no clone method.
 */
package com.zalrador.firenze.common.model.common.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.io.Writer;

public class RestartImpl implements IXmlable2 {

	protected String reason;
	protected String authorization;
	
	public String getReason() {
		return reason;
	}
	
	
	public RestartImpl(){
	
	}
	public XmlElement toXmlElement() {
		try {
			// A new binder is made here and given its default package on every call rather than
			// taken from XmlBindUtilFactory, so a change to the DTD path or package must be made
			// in all four places in this class.
			XmlBindUtil xmlUtil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/common/common-protocol.dtd"));
			xmlUtil.setDefaultPackage("com.zalrador.firenze.common.model.common");
			return xmlUtil.marshal(this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public String toXml() {
		try {
			XmlBindUtil xmlUtil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/common/common-protocol.dtd"));
			xmlUtil.setDefaultPackage("com.zalrador.firenze.common.model.common");
			return XmlPrint.printXml(xmlUtil.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public void validate() throws ValidateException {
	
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getAuthorization() {
		return authorization;
	}
	public void toXml(Writer out){
		try {
			XmlBindUtil xmlUtil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/common/common-protocol.dtd"));
			xmlUtil.setDefaultPackage("com.zalrador.firenze.common.model.common");
			xmlUtil.marshal(out, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	/**
	 * As in the output methods, setDefaultPackage comes before unmarshal; an XmlUtilException from
	 * these steps reaches the caller unwrapped.
	 */
	public RestartImpl(String xml) throws XmlUtilException {
		XmlBindUtil xmlUtil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/common/common-protocol.dtd"));
		xmlUtil.setDefaultPackage("com.zalrador.firenze.common.model.common");
		xmlUtil.unmarshal(this,xml);
	}


	public void setAuthorization(String authorization) {
		this.authorization = authorization;
	}

}
