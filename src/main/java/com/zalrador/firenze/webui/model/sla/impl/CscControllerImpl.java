/*
 * Holds a controller's settings: a cluster flag, a type text and two integer levels named degraded
 * and good. It converts them to and from XML through the SLA binder. The primitive fields start at
 * false and 0, so a freshly built empty object reads those defaults, and only the type can be
 * null.
 */
package com.zalrador.firenze.webui.model.sla.impl;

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

public class CscControllerImpl implements IXmlable2, Cloneable {

	protected boolean cluster;
	/**
	 * Primitive int, so there is no unset state: a never-set value reads as 0. Nothing here checks
	 * how degraded relates to good.
	 */
	protected int degraded;
	protected String type;
	protected int good;

	public CscControllerImpl() {
		super();
	}

	public void setCluster(boolean cluster) {
		this.cluster = cluster;
	}

	public boolean getCluster() {
		return cluster;
	}

	public String getType() {
		return type;
	}

	public void setDegraded(int degraded) {
		this.degraded = degraded;
	}

	public int getDegraded() {
		return degraded;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setGood(int good) {
		this.good = good;
	}

	public int getGood() {
		return good;
	}

	/**
	 * Unmarshal errors surface as the checked XmlUtilException, whereas the output methods below
	 * wrap the same exception in XmlUtilError.
	 */
	public CscControllerImpl(String xml) throws XmlUtilException {
		XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/sla.dtd",
				"com.zalrador.firenze.webui.model.sla");
		m.unmarshal(this, xml);
	}

	/**
	 * No checks are made, so this never throws.
	 */
	public void validate() throws ValidateException {
	}

	public String toXml() {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/sla.dtd",
					"com.zalrador.firenze.webui.model.sla");
			return XmlPrint.printXml(m.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}

	}

	public void toXml(Writer out) {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/sla.dtd",
					"com.zalrador.firenze.webui.model.sla");
			m.marshal(out, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}

	}

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/sla.dtd",
					"com.zalrador.firenze.webui.model.sla");
			return m.marshal(this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	/**
	 * super.clone copies the primitives by value and the type reference as is. autoClone then
	 * receives both objects and this class.
	 */
	public CscControllerImpl clone() throws CloneNotSupportedException {
		CscControllerImpl clone = (CscControllerImpl) super.clone();
		CloneUtil.autoClone(this, clone, CscControllerImpl.class);

		return clone;
	}
}
