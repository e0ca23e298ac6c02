package com.zalrador.firenze.common.model.reports.impl;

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

/**
 * One report parameter bound to the Reports DTD. All of its fields are references and start as
 * null.
 */
public class ReportParameterImpl implements IXmlable2, Cloneable {
	

		/**
		 * Null here means unset, which is not false; unboxing getRuntime into a boolean throws
		 * NullPointerException while it is unset.
		 */
		protected Boolean runtime;
		protected java.lang.String value;
		protected java.lang.String type;
		/**
		 * Kept as a string, unlike the Boolean runtime field, so nothing in this class interprets
		 * its value.
		 */
		protected java.lang.String hidden;
		protected java.lang.String description;
		/**
		 * Kept as one string; nothing in this class splits it or checks value against it.
		 */
		protected java.lang.String enumeratedValues;
		protected java.lang.String name;

	public java.lang.String getHidden() {
		return hidden;
	}
	public void setDescription(java.lang.String newValue) {
		this.description = newValue;
	}

	/** marshal this object to an element tree.
	  * This is just a shortcut for getting a Marshaller for manual marshalling.
	  * @return the marshalled element.
	  */
	public XmlElement toXmlElement() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
			return xutil.marshal(this);
		} catch (XmlUtilException e) {
			// The checked exception becomes the unchecked XmlUtilError, so this method declares no
			// throws.
			throw new XmlUtilError(e);
		}
	}

	public void setName(java.lang.String newValue) {
		this.name = newValue;
	}

	/** marshal this object to an xml string.
	  * This is just a shortcut for getting a Marshaller for manual marshalling.
	  */
	public java.lang.String toXml() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
			return XmlPrint.printXml(xutil.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public java.lang.String getValue() {
		return this.value;
	}

	public java.lang.String getType() {
		return this.type;
	}

	/** Marshal this object out to a Writer.  This is just a shortcut
	  * for getting the Marshaller for manual marshalling.
	  */
	public void toXml(Writer out) {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
			xutil.marshal(out, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public java.lang.String getEnumeratedValues() {
		return this.enumeratedValues;
	}

	public java.lang.Boolean getRuntime() {
		return this.runtime;
	}

	/** Clones this object; CloneUtil copies the fields into the clone. */
	@Override
	public ReportParameterImpl clone() throws CloneNotSupportedException {
		// super.clone() runs first so that autoClone fills an instance of the runtime class; until
		// then the clone shares every field's object with the original.
		Object obj = super.clone();
		CloneUtil.autoClone(this, obj, ReportParameterImpl.class);

		return (ReportParameterImpl) obj;
	}

	public void setHidden(java.lang.String newValue) {
		this.hidden = newValue;
	}

	public java.lang.String getName() {
		return this.name;
	}

	public void setRuntime(Boolean newValue) {
		this.runtime = newValue;
	}

	/** trivial constructor */
	public ReportParameterImpl() {
	}

	public java.lang.String getDescription() {
		return this.description;
	}

	public void setType(java.lang.String newValue) {
		this.type = newValue;
	}

	public void setEnumeratedValues(java.lang.String newValue) {
		this.enumeratedValues = newValue;
	}

	/** @todo: validate needs implementaiton specific to each dtd element */
	public void validate() throws ValidateException {
	} // of validate
	public void setValue(java.lang.String newValue) {
		this.value = newValue;
	}
	/** construct this element from xml document
	  *
	  * @param xml xml document
	  */
	public ReportParameterImpl(String xml) throws XmlUtilException {
		XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
		// A failure from unmarshal reaches the caller as the checked XmlUtilException, unlike the
		// toXml methods, which wrap it.
		xutil.unmarshal(this, xml);
	}
}
