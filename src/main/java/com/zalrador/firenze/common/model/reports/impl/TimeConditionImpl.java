/*
 * Names a time condition and holds a RelativeRange and an AbsoluteRange for it. It reads and
 * writes the whole object as XML through the binder for /webui/Reports.dtd and the reports model
 * package. The String constructor fills the fields by unmarshalling. toXmlElement, toXml and
 * toXml(Writer) marshal the current fields into three output forms.
 */
package com.zalrador.firenze.common.model.reports.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.reports.AbsoluteRange;
import com.zalrador.firenze.common.model.reports.RelativeRange;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class TimeConditionImpl implements IXmlable2, Cloneable {
	/**
	 * Both ranges are separate fields with independent setters, so an instance can carry both,
	 * either or neither; nothing here chooses between them.
	 */
	protected RelativeRange relativeRange;
	protected AbsoluteRange absoluteRange;
	protected String name;

	public void setRelativeRange(RelativeRange newRelativeRange) {
		relativeRange = newRelativeRange;
	}

	@Override
	public XmlElement toXmlElement() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
			return xutil.marshal(this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public RelativeRange getRelativeRange() {
		return relativeRange;
	}

	public AbsoluteRange getAbsoluteRange() {
		return absoluteRange;
	}

	@Override
	public String toXml() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
			// Marshals to an element and then prints it, so the text reflects the same content
			// that toXmlElement would return for unchanged state.
			return XmlPrint.printXml(xutil.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public void setName(String newName) {
		name = newName;
	}

	public TimeConditionImpl(String xml) throws XmlUtilException {
		XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
		// Unmarshalling writes into this object while it is being constructed. On failure the
		// XmlUtilException leaves the constructor, and the caller never receives the instance.
		xutil.unmarshal(this, xml);
	}

	@Override
	public void toXml(Writer out) {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
			xutil.marshal(out, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	@Override
	public TimeConditionImpl clone() throws CloneNotSupportedException {
		// After super.clone() the copy refers to the same RelativeRange and AbsoluteRange objects
		// as the original. Mutating one of those objects is then visible through both copies,
		// unless CloneUtil.autoClone replaces them.
		TimeConditionImpl newObj = (TimeConditionImpl) super.clone();
		CloneUtil.autoClone(this, newObj, TimeConditionImpl.class);
		return newObj;
	}

	public void setAbsoluteRange(AbsoluteRange newAbsoluteRange) {
		absoluteRange = newAbsoluteRange;
	}

	public String getName() {
		return name;
	}

	@Override
	public void validate() throws ValidateException {
	}

	public TimeConditionImpl() {
	}
}
