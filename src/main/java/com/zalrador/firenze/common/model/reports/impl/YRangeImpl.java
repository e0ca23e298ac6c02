/*
 * Stores a start and end pair as plain strings and moves it to and from XML checked against the
 * Reports DTD. Each conversion creates its own XmlBindUtil from the DTD URL, sets the reports
 * model package, and then marshals or unmarshals.
 */
package com.zalrador.firenze.common.model.reports.impl;

public class YRangeImpl implements com.zalrador.firenze.common.xml.IXmlable2, Cloneable {
	
	protected java.lang.String start;
	protected java.lang.String end;
	
	public YRangeImpl() {
	}
	
	/**
	 * Checked binding errors become XmlUtilError, which can pass through because the method
	 * declares no exceptions.
	 */
	public com.zalrador.firenze.common.xml.XmlElement toXmlElement() {
		try {
			com.zalrador.firenze.common.xml.bind.XmlBindUtil xmlUtil = new com.zalrador.firenze.common.xml.bind.XmlBindUtil(
					com.zalrador.firenze.common.utils.FirenzeUtils.getDtdUrl(
							    "/webui/Reports.dtd"));
			// The default package lets the binder map element names to model classes. It is set
			// again on each new binder.
			xmlUtil.setDefaultPackage("com.zalrador.firenze.common.model.reports");
			return xmlUtil.marshal(this);
		} catch (com.zalrador.firenze.common.xml.XmlUtilException e) {
			throw new com.zalrador.firenze.common.xml.XmlUtilError(e);
		}
	}

	/**
	 * Pretty-prints the element tree that toXmlElement builds.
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
	 * Every state is accepted, including null bounds.
	 */
	public void validate() 
    throws com.zalrador.firenze.common.model.ValidateException {
	}
	
	public java.lang.String getStart() {
		return this.start;
	}
	
	/**
	 * Writes the marshalled XML directly to the caller's writer, which this method does not close.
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
	 * The class must stay Cloneable for super.clone to succeed. autoClone then gets the original,
	 * the shallow copy and YRangeImpl.class.
	 */
	public Object clone()
		throws CloneNotSupportedException {
		Object newObj = super.clone();
		com.zalrador.firenze.common.utils.CloneUtil.autoClone(this, newObj, YRangeImpl.class);		
		return newObj;
	}
	
	/**
	 * Fills a new instance from an XML string, and failures reach the caller as the checked
	 * XmlUtilException.
	 */
	public YRangeImpl(java.lang.String xml)
	    throws com.zalrador.firenze.common.xml.XmlUtilException {
		com.zalrador.firenze.common.xml.bind.XmlBindUtil xmlUtil = new com.zalrador.firenze.common.xml.bind.XmlBindUtil(
				com.zalrador.firenze.common.utils.FirenzeUtils.getDtdUrl(
					   "/webui/Reports.dtd"));
		xmlUtil.setDefaultPackage("com.zalrador.firenze.common.model.reports");
		xmlUtil.unmarshal(this, xml);
	}
	
	
}
