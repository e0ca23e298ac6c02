package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.engine.Task;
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
 * Response carrying a result string and a single Task, either of which may be null.
 */
public class GetTaskResponseImpl implements IXmlable2, Cloneable {

	protected String result;
	protected Task task;

	public GetTaskResponseImpl() {
		super();
	}

	/**
	 * Marshalling failures are rethrown as the unchecked XmlUtilError, so callers see no checked
	 * exception.
	 */
	public XmlElement toXmlElement() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil(
					"/engine/engine-protocol.dtd",
					"com.zalrador.firenze.common.model.engine");
			return xutil.marshal(this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public String toXml() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil(
					"/engine/engine-protocol.dtd",
					"com.zalrador.firenze.common.model.engine");
			return XmlPrint.printXml(xutil.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	/**
	 * Sets the value of the result property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setResult(String value) {
		this.result = value;
	}

	/**
	 * Gets the value of the task property.
	 * 
	 * @return possible object is {@link Task }
	 * 
	 */
	public Task getTask() {
		return task;
	}

	/**
	 * There are no checks, so any state passes, including a null task.
	 */
	public void validate() throws ValidateException {
	}

	/**
	 * Sets the value of the task property.
	 * 
	 * @param value
	 *            allowed object is {@link Task }
	 * 
	 */
	public void setTask(Task value) {
		this.task = value;
	}

	/**
	 * Gets the value of the result property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getResult() {
		return result;
	}

	public void toXml(Writer out) {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil(
					"/engine/engine-protocol.dtd",
					"com.zalrador.firenze.common.model.engine");
			xutil.marshal(out, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	@Override
	public GetTaskResponseImpl clone() throws CloneNotSupportedException {
		// After super.clone(), the copy shares the original's Task reference until
		// CloneUtil.autoClone runs.
		GetTaskResponseImpl ret = (GetTaskResponseImpl) super.clone();
		CloneUtil.autoClone(this, ret, GetTaskResponseImpl.class);
		return ret;
	}

	/**
	 * A parse failure here propagates as the checked XmlUtilException, unlike in the toXml
	 * methods.
	 */
	public GetTaskResponseImpl(String xmlStr) throws XmlUtilException {
		XmlBindUtil xutil = XmlBindUtilFactory.getXutil(
				"/engine/engine-protocol.dtd",
				"com.zalrador.firenze.common.model.engine");
		xutil.unmarshal(this, xmlStr);
	}

}
