/*
 * Holds a start and end value as strings and converts itself to and from XML checked against the
 * Reports DTD. Each conversion builds a new XmlBindUtil from the DTD URL and the reports model
 * package, then either marshals this object or unmarshals a string into it.
 */
package com.zalrador.firenze.common.model.reports.impl;

public class XRangeImpl implements com.zalrador.firenze.common.xml.IXmlable2, Cloneable {
	
	protected java.lang.String start;
	protected java.lang.String end;
	
	/**
	 * Returns the bound element tree. The checked XmlUtilException is rethrown as XmlUtilError,
	 * which must be unchecked because no throws clause is declared.
	 */
	public com.zalrador.firenze.common.xml.XmlElement toXmlElement() {
		try {
			com.zalrador.firenze.common.xml.bind.XmlBindUtil xmlUtil = new com.zalrador.firenze.common.xml.bind.XmlBindUtil(
					com.zalrador.firenze.common.utils.FirenzeUtils.getDtdUrl(
							    "/webui/Reports.dtd"));
			xmlUtil.setDefaultPackage("com.zalrador.firenze.common.model.reports");
			return xmlUtil.marshal(this);
		} catch (com.zalrador.firenze.common.xml.XmlUtilException e) {
			throw new com.zalrador.firenze.common.xml.XmlUtilError(e);
		}
	}

	/**
	 * Prints the same element tree that toXmlElement returns, so both forms carry the same
	 * content.
	 */
	public java.lang.String toXml() {
		try {
			com.zalrador.firenze.common.xml.bind.XmlBindUtil xmlUtil = new com.zalrador.firenze.common.xml.bind.XmlBindUtil(
					com.zalrador.firenze.common.utils.FirenzeUtils.getDtdUrl(
							    "/webui/Reports.dtd"));
			xmlUtil.setDefaultPackage("com.zalrador.firenze.common.model.reports");
			return com.zalrador.firenze.common.xml.XmlPrint.printXml(xmlUtil.marshal(this));
		} catch (com.zalrador.firenze.common.xml.XmlUtilException e) {
			throw new com.zalrador.firenze.common.xml.XmlUtilError(e);
		}
	}
	
	public void setStart(java.lang.String newstart) {
		this.start = newstart;
	}
	
	public void setEnd(java.lang.String newend) {
		this.end = newend;
	}
	
	public java.lang.String getEnd() {
		return this.end;
	}
	
	/**
	 * Accepts every state, including null start and end, and never throws.
	 */
	public void validate() 
    throws com.zalrador.firenze.common.model.ValidateException {
	}
	
	public java.lang.String getStart() {
		return this.start;
	}
	
	/**
	 * Streams the marshalled form straight to the writer without building a string first.
	 */
	public void toXml(java.io.Writer out) {
		try {
            		com.zalrador.firenze.common.xml.bind.XmlBindUtil xmlUtil = new com.zalrador.firenze.common.xml.bind.XmlBindUtil(
	            			com.zalrador.firenze.common.utils.FirenzeUtils.getDtdUrl(
		            		    "/webui/Reports.dtd"));
	            		xmlUtil.setDefaultPackage("com.zalrador.firenze.common.model.reports");
                		xmlUtil.marshal(out, this);
           	} catch (com.zalrador.firenze.common.xml.XmlUtilException e) {
                		throw new com.zalrador.firenze.common.xml.XmlUtilError(e);
        	}
	}

	/**
	 * Object.clone makes the shallow copy first, which works only because the class is Cloneable.
	 * CloneUtil.autoClone then receives the original, the copy and this class.
	 */
	public Object clone()
		throws CloneNotSupportedException {
		Object newObj = super.clone();
		com.zalrador.firenze.common.utils.CloneUtil.autoClone(this, newObj, XRangeImpl.class);		
		return newObj;
	}
	
	public XRangeImpl() {
	}
	
	/**
	 * Fills a new instance from XML. Unlike the output methods, it lets a binding failure surface
	 * as the checked XmlUtilException.
	 */
	public XRangeImpl(java.lang.String xml)
	    throws com.zalrador.firenze.common.xml.XmlUtilException {
		com.zalrador.firenze.common.xml.bind.XmlBindUtil xmlUtil = new com.zalrador.firenze.common.xml.bind.XmlBindUtil(
				com.zalrador.firenze.common.utils.FirenzeUtils.getDtdUrl(
					   "/webui/Reports.dtd"));
		xmlUtil.setDefaultPackage("com.zalrador.firenze.common.model.reports");
		xmlUtil.unmarshal(this, xml);
	}
	
	
}
