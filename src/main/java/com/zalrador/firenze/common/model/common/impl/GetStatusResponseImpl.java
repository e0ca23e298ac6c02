/*
 * Holds a status reply made of result and type strings plus collections, properties, tasks and
 * registration-progress objects, and converts it to and from XML. Each conversion gets a binder
 * from XmlBindUtilFactory for the common-protocol DTD and this model package. The string
 * constructor unmarshals into the fields, and toXmlElement, toXml and toXml(Writer) marshal
 * whatever the fields hold at that moment. Object-valued fields are stored and handed out by
 * reference.
 */
package com.zalrador.firenze.common.model.common.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.FirenzeCollections;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.RegistrationProgress;
import com.zalrador.firenze.common.model.common.Tasks;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class GetStatusResponseImpl implements IXmlable2, Cloneable {

	/**
	 * None of the six fields has an initial value, so each stays null on a new object until its
	 * setter runs or unmarshal fills it.
	 */
	protected FirenzeCollections collections;
	protected String type;
	protected String result;
	protected FirenzeProperties properties;
	protected Tasks tasks;
	protected RegistrationProgress registrationProgress;

	public void setProperties(FirenzeProperties s) {
		this.properties = s;
	}

	public FirenzeProperties getProperties() {
		// Returns the stored object itself, so edits made through it change this reply and its
		// later XML.
		return properties;
	}

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd","com.zalrador.firenze.common.model.common");
			return m.marshal(this);
		} catch (XmlUtilException e) {
			// Checked XmlUtilException is rethrown as XmlUtilError; the other two marshalling
			// methods do the same.
			throw new XmlUtilError(e);
		}
	}

	public String toXml() {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd","com.zalrador.firenze.common.model.common");
			return XmlPrint.printXml(m.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public GetStatusResponseImpl(String xml) throws XmlUtilException  {
		XmlBindUtil m = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd","com.zalrador.firenze.common.model.common");
		// A malformed string ends construction with the checked XmlUtilException instead of
		// returning a partial object.
		m.unmarshal(this, xml);
	}

	public FirenzeCollections getCollections() {
		return collections;
	}

	public String getType() {
		return type;
	}

	public void setCollections(FirenzeCollections s) {
		this.collections = s;
	}

	public void toXml(Writer out) {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd","com.zalrador.firenze.common.model.common");
			m.marshal(out, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public RegistrationProgress getRegistrationProgress() {
		return registrationProgress;
	}

	public GetStatusResponseImpl() {
		super();
	}

	@Override
	public GetStatusResponseImpl clone() throws CloneNotSupportedException {
		Object newObj = super.clone();
		// Object.clone leaves all four object fields shared with this reply before
		// CloneUtil.autoClone is run over the original and the copy for this class.
		CloneUtil.autoClone(this, newObj, GetStatusResponseImpl.class);
		return (GetStatusResponseImpl) newObj;
	}

	public Tasks getTasks() {
		return tasks;
	}

	public void setTasks(Tasks s) {
		this.tasks = s;
	}

	public void setResult(String s) {
		this.result = s;
	}

	public void setType(String s) {
		this.type = s;
	}

	public void validate() throws ValidateException {
	}

	public String getResult() {
		return result;
	}

	public void setRegistrationProgress(RegistrationProgress s) {
		this.registrationProgress = s;
	}


}
