/*
 * Holds one collectionSettings record: a primary flag, a component string, a Parameters object and
 * a nullable enabled flag. It converts that record to and from XML. Each conversion looks up an
 * XmlBindUtil for the webui DTD and this model package, then marshals or unmarshals this object.
 * The String constructor is the way in, and the three toXml forms are the ways out.
 */
package com.zalrador.firenze.common.model.webui.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.Parameters;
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
 * collectionSettings
 */
public class CollectionSettingsImpl implements IXmlable2, Cloneable {
	protected boolean primary;
	protected String component;
	protected Parameters parameters;
	/**
	 * Boxed, so it can be null, unlike primary, which starts as false when never set.
	 */
	protected Boolean enabled;

	public XmlElement toXmlElement() {
		try {
			// A binder is looked up on every call with the same DTD path and package string used
			// in every method, so changing either means changing each copy.
			XmlBindUtil jabu = XmlBindUtilFactory.getXutil("/webui/webui.dtd",
					"com.zalrador.firenze.common.model.webui");
			return jabu.marshal(this);
		} catch( XmlUtilException e ) {
			// Rethrown as XmlUtilError, which must be unchecked since no throws clause is
			// declared, so callers need not catch it.
			throw new XmlUtilError(e);
		}
	}

	public String toXml() {
		try {
			XmlBindUtil jabu = XmlBindUtilFactory.getXutil("/webui/webui.dtd",
					"com.zalrador.firenze.common.model.webui");
			return XmlPrint.printXml(jabu.marshal(this));
		} catch( XmlUtilException e ) {
			throw new XmlUtilError(e);
		}
	}

	public boolean getPrimary() {
		return this.primary;
	}

	public Parameters getParameters() {
		return this.parameters;
	}

	public Boolean getEnabled() {
		return this.enabled;
	}

	public void toXml(Writer out) {
		try {
			XmlBindUtil jabu = XmlBindUtilFactory.getXutil("/webui/webui.dtd",
					"com.zalrador.firenze.common.model.webui");
			jabu.marshal(out, this);
		} catch( XmlUtilException e ) {
			throw new XmlUtilError(e);
		}
	}

	public CollectionSettingsImpl clone() throws CloneNotSupportedException {
		// Object.clone copies field references, so the copy's parameters would be the same object
		// as the original's; CloneUtil.autoClone is then applied to the copy for this class.
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, CollectionSettingsImpl.class);
		return (CollectionSettingsImpl) newObj;
	}

	public void setPrimary(boolean arg) {
		this.primary = arg;
	}

	public void setComponent(String arg) {
		this.component = arg;
	}

	public void setEnabled(Boolean arg) {
		this.enabled = arg;
	}

	public void validate() throws ValidateException {
	}

	public CollectionSettingsImpl() {
		super();
	}

	public String getComponent() {
		return this.component;
	}

	public void setParameters(Parameters arg) {
		this.parameters = arg;
	}

	public CollectionSettingsImpl(String xml) throws XmlUtilException {
		XmlBindUtil jabu = XmlBindUtilFactory.getXutil("/webui/webui.dtd",
				"com.zalrador.firenze.common.model.webui");
		// Fills this instance in place; a binding failure reaches the caller as the checked
		// XmlUtilException, unlike the writers, which wrap it.
		jabu.unmarshal(this, xml);
	}
}
