/*
 * Holds one task name and converts it to and from XML using the binder that XmlBindUtilFactory
 * returns for the engine protocol DTD and this model package. The String constructor fills the
 * field by unmarshalling; the no-argument constructor leaves taskName null until setTaskName is
 * called. Every output method reads the current field value at call time, so setting the name
 * after serializing changes only later output. Binding failures on output are rethrown as
 * XmlUtilError, which is unchecked because none of those methods declares it.
 */
package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

public class ClearTaskLogImpl implements IXmlable2, java.lang.Cloneable {
	
	protected java.lang.String taskName;

	public ClearTaskLogImpl(java.lang.String xml) throws XmlUtilException {
		// Looks up the binder for the protocol DTD and model package on each construction, then
		// lets it write parsed values into this new instance; a parse failure leaves the
		// constructor by throwing, so no half-built object is returned.
		XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
		xutil.unmarshal(this, xml);
	}

	@Override
	public XmlElement toXmlElement() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
			return xutil.marshal(this);
		} catch (XmlUtilException e) {
			// Wrapping keeps the interface signature free of a throws clause; callers that need
			// the cause read it from the error.
			throw new XmlUtilError(e);
		}
	}

	@Override
	public String toXml() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
			XmlElement xml = xutil.marshal(this);
			return XmlPrint.printXml(xml);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	@Override
	public void validate() throws ValidateException {
	}

	@Override
	public void toXml(java.io.Writer writer) {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
			xutil.marshal(writer, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	/**
	 * @return {@link #taskName}
	 */
	public java.lang.String getTaskName() {
		return taskName;
	}

	@Override
	public ClearTaskLogImpl clone() throws CloneNotSupportedException {
		// Object.clone only succeeds because the class implements Cloneable, and it returns an
		// object of this runtime class, which makes the cast below valid.
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, ClearTaskLogImpl.class);
		return (ClearTaskLogImpl) newObj;
	}

	public ClearTaskLogImpl() {
	}

	public void setTaskName(java.lang.String taskName) {
		this.taskName = taskName;
	}
}
