/*
 * Carries no fields of its own and converts itself to and from XML against the Reports DTD. Unlike
 * the range classes, it gets its binder from XmlBindUtilFactory.getXutil, passing the DTD path and
 * the model package.
 */
package com.zalrador.firenze.common.model.reports.impl;

public class XYStyleImpl implements com.zalrador.firenze.common.xml.IXmlable2, Cloneable {
	
	
	public com.zalrador.firenze.common.xml.XmlElement toXmlElement() {
		try {
			// The factory call takes the same DTD path and package that the other conversions here
			// use, so every direction binds against the same model.
			com.zalrador.firenze.common.xml.bind.XmlBindUtil xmlUtil =
				com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
			return xmlUtil.marshal(this);
		} catch (com.zalrador.firenze.common.xml.XmlUtilException e) {
			throw new com.zalrador.firenze.common.xml.XmlUtilError(e);
		}
	}

	public java.lang.String toXml() {
		try {
			com.zalrador.firenze.common.xml.bind.XmlBindUtil xmlUtil =
				com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
			return com.zalrador.firenze.common.xml.XmlPrint.printXml(xmlUtil.marshal(this));
		} catch (com.zalrador.firenze.common.xml.XmlUtilException e) {
			throw new com.zalrador.firenze.common.xml.XmlUtilError(e);
		}
	}
	
	/**
	 * Has nothing to check and never throws.
	 */
	public void validate() 
    throws com.zalrador.firenze.common.model.ValidateException {
	}
	
	public void toXml(java.io.Writer out) {
		try {
            		com.zalrador.firenze.common.xml.bind.XmlBindUtil xmlUtil =
					com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
                		xmlUtil.marshal(out, this);
           	} catch (com.zalrador.firenze.common.xml.XmlUtilException e) {
                		throw new com.zalrador.firenze.common.xml.XmlUtilError(e);
        	}
	}

	/**
	 * Returns the subclass type directly. The cast is sound because Object.clone always produces
	 * an object of the receiver's runtime class.
	 */
	public XYStyleImpl clone()
		throws CloneNotSupportedException {
		Object newObj = super.clone();
		com.zalrador.firenze.common.utils.CloneUtil.autoClone(this, newObj, XYStyleImpl.class);		
		return (XYStyleImpl)newObj;
	}
	
	public XYStyleImpl() {
	}
	
	/**
	 * A binding failure here stays the checked XmlUtilException, while the output methods wrap it
	 * in XmlUtilError.
	 */
	public XYStyleImpl(java.lang.String xml)
	    throws com.zalrador.firenze.common.xml.XmlUtilException {
		com.zalrador.firenze.common.xml.bind.XmlBindUtil xmlUtil =
			com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
		xmlUtil.unmarshal(this, xml);
	}
	
	
}
