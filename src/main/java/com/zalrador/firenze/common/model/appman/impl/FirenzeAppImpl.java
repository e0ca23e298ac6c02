/*
 * Describes one application by a name, a nullable running flag and an upgrades-available flag,
 * with XML conversion and cloning. Each conversion gets its binder from
 * XmlBindUtilFactory.getXutil with the appman protocol DTD path and the model package. The string
 * constructor unmarshals XML straight into the new instance's fields. Conversion failures are
 * wrapped in the unchecked XmlUtilError, except in that constructor, which declares
 * XmlUtilException.
 */
package com.zalrador.firenze.common.model.appman.impl;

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

public class FirenzeAppImpl  implements IXmlable2,Cloneable
{

	/**
	 * Primitive, so it is false when never set.
	 */
	protected boolean upgradesAvailable;

	/**
	 * Boxed, so it stays null until set or unmarshalled; unboxing the result of getRunning() into
	 * a boolean would then throw NullPointerException.
	 */
	protected Boolean running;

	protected String name;

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil util = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
			return util.marshal(this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public String toXml() {
		try {
			XmlBindUtil util = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
			return XmlPrint.printXml(util.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public void setName(String value) {
		this.name = value;
	}

	public Boolean getRunning() {
		return running;
	}

	public void setRunning(Boolean value) {
		this.running = value;
	}

	public void toXml(Writer writer) {
		try {
			XmlBindUtil util = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
			util.marshal(writer, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
		return;
	}

	public FirenzeAppImpl(String s) throws XmlUtilException {
		XmlBindUtil util = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
		util.unmarshal(this, s);
	}

	public void setUpgradesAvailable(boolean value) {
		this.upgradesAvailable = value;
	}

	public FirenzeAppImpl() {
	}

	public FirenzeAppImpl clone() throws CloneNotSupportedException {
		// Object.clone first makes a field-by-field copy, and CloneUtil.autoClone then runs over
		// that copy with this class as the type to process.
		FirenzeAppImpl obj = (FirenzeAppImpl) super.clone();
		CloneUtil.autoClone(this, obj, FirenzeAppImpl.class);
		return obj;
	}

	public boolean getUpgradesAvailable() {
		return upgradesAvailable;
	}

	public String getName() {
		return name;
	}

	public void validate() throws ValidateException {
	}

}
