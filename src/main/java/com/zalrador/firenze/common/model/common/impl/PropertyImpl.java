/*
 * Describes one property as a flat set of attributes bound to XML through the common-protocol DTD
 * and the common model package. The attributes are strings for its name, values, type and
 * formatting, a visibility level, several on/off flags, and an optional required flag. Instances
 * come either from the no-argument constructor plus setters or from the string constructor, which
 * unmarshals XML into the new object. Each getter returns the stored field directly, and each
 * setter replaces it without any check. The toXml methods and toXmlElement marshal whatever the
 * fields hold at that moment.
 */
package com.zalrador.firenze.common.model.common.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class PropertyImpl implements IXmlable2, Cloneable {

	/**
	 * Every String field here starts as null and stays so unless a setter or the unmarshaller
	 * assigns it; no setter validates or normalizes its input.
	 */
	protected String description;
	protected String value;
	/**
	 * Typed by the Visibility type nested in Property; null until set or unmarshaled.
	 */
	protected Property.Visibility visibility;
	/**
	 * encrypted, setOnReboot, multiInstance and modifiable are primitives, so each reads false
	 * when never assigned.
	 */
	protected boolean encrypted;
	protected String delimiter;
	protected boolean setOnReboot;
	protected String substMarker;
	protected String name;
	protected String defaultValue;
	protected boolean multiInstance;
	protected boolean modifiable;
	protected String type;
	/**
	 * Boxed, unlike the other flags, so it has a third state: null when never set, and unboxing it
	 * without a null check throws NullPointerException.
	 */
	protected Boolean required;
	protected String nextReboot;
	/**
	 * Held as one string; nothing here splits it or checks value against it.
	 */
	protected String enumeratedValues;
	protected String adHocValue;

	public String getName() {
		return this.name;
	}

	public String getValue() {
		return this.value;
	}

	public void setValue(String value1) {
		this.value = value1;
	}

	public boolean getModifiable() {
		return this.modifiable;
	}

	public String getNextReboot() {
		return this.nextReboot;
	}

	public Property.Visibility getVisibility() {
		return this.visibility;
	}

	public boolean getMultiInstance() {
		return this.multiInstance;
	}

	public String getType() {
		return this.type;
	}

	public String getDelimiter() {
		return this.delimiter;
	}

	public boolean getSetOnReboot() {
		return this.setOnReboot;
	}

	public String getSubstMarker() {
		return this.substMarker;
	}

	/**
	 * May return null; see the field.
	 */
	public Boolean getRequired() {
		return this.required;
	}

	public boolean getEncrypted() {
		return this.encrypted;
	}

	public String getDescription() {
		return this.description;
	}

	public String getEnumeratedValues() {
		return this.enumeratedValues;
	}

	public String getDefaultValue() {
		return this.defaultValue;
	}

	public String getAdHocValue() {
		return this.adHocValue;
	}

	public void setNextReboot(String nextReboot1) {
		this.nextReboot = nextReboot1;
	}

	/**
	 * Accepts null, which puts the flag back into its unset state.
	 */
	public void setRequired(Boolean required1) {
		this.required = required1;
	}

	public void setAdHocValue(String adHocValue1) {
		this.adHocValue = adHocValue1;
	}

	public void setMultiInstance(boolean multiInstance1) {
		this.multiInstance = multiInstance1;
	}

	public void setDelimiter(String delimiter1) {
		this.delimiter = delimiter1;
	}

	public void setSubstMarker(String substMarker1) {
		this.substMarker = substMarker1;
	}

	public void setVisibility(Property.Visibility visibility1) {
		this.visibility = visibility1;
	}

	public void setEncrypted(boolean encrypted1) {
		this.encrypted = encrypted1;
	}

	public void setDefaultValue(String defaultValue1) {
		this.defaultValue = defaultValue1;
	}

	public void setSetOnReboot(boolean setOnReboot1) {
		this.setOnReboot = setOnReboot1;
	}

	public void setModifiable(boolean modifiable1) {
		this.modifiable = modifiable1;
	}

	public void setType(String type1) {
		this.type = type1;
	}

	public void setEnumeratedValues(String enumeratedValues1) {
		this.enumeratedValues = enumeratedValues1;
	}

	public void setDescription(String description1) {
		this.description = description1;
	}

	public void setName(String name1) {
		this.name = name1;
	}

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil(
					"/common/common-protocol.dtd",
					"com.zalrador.firenze.common.model.common");
			return xutil.marshal(this);
		} catch (XmlUtilException aex) {
			// The method declares no checked exception, so the binding failure is wrapped in
			// XmlUtilError.
			throw new XmlUtilError(aex);
		}

	}

	/**
	 * Does nothing, so contradictory settings, such as a value outside enumeratedValues or a null
	 * name, all pass.
	 */
	public void validate() throws ValidateException {
	}

	public PropertyImpl(String s) throws XmlUtilException {
		XmlBindUtil xutil = XmlBindUtilFactory
				.getXutil("/common/common-protocol.dtd",
						"com.zalrador.firenze.common.model.common");
		// Fills the fields of this instance from s; a binding failure throws XmlUtilException out
		// of the constructor.
		xutil.unmarshal(this, s);
	}

	public String toXml() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil(
					"/common/common-protocol.dtd",
					"com.zalrador.firenze.common.model.common");
			// Marshals to an element tree and then prints it as a string.
			return XmlPrint.printXml(xutil.marshal(this));
		} catch (XmlUtilException aex) {
			throw new XmlUtilError(aex);
		}
	}

	public void toXml(Writer out) {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil(
					"/common/common-protocol.dtd",
					"com.zalrador.firenze.common.model.common");
			xutil.marshal(out, this);
		} catch (XmlUtilException aex) {
			throw new XmlUtilError(aex);
		}
	}

	public PropertyImpl clone() throws CloneNotSupportedException {
		// Object.clone has already copied all sixteen fields shallowly; autoClone then receives
		// the original, the copy and this class.
		Object c = super.clone();
		CloneUtil.autoClone(this, c, PropertyImpl.class);
		return (PropertyImpl) c;
	}

	public PropertyImpl() {
		super();
	}
}
