/*
 * Describes a file by location, local version, size and checksum, and converts it to and from
 * appman protocol XML. Each conversion gets an XmlBindUtil from XmlBindUtilFactory with the DTD
 * path and model package. The String constructor unmarshals into the new instance. The output
 * methods marshal the fields and turn a checked XmlUtilException into XmlUtilError. clone combines
 * Object.clone with CloneUtil.autoClone.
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

public class UpgradeFileImpl implements IXmlable2, Cloneable {
	protected String localVersion;
	/**
	 * A primitive long, so it is 0 until set; a zero size and an unset size look the same.
	 */
	protected long size;
	protected String location;
	/**
	 * Also a long that defaults to 0, so a checksum of 0 cannot be told apart from no checksum
	 * having been assigned.
	 */
	protected long checksum;

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
			return xutil.marshal(this);

		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public String toXml() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
			// Marshals to an element tree, then produces the String with XmlPrint.printXml.
			return XmlPrint.printXml(xutil.marshal(this));

		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public long getSize() {
		return size;
	}

	public String getLocation() {
		return location;
	}

	public void toXml(Writer out) {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");

			// Sends the marshalled form directly to the writer passed in. Failures become the
			// unchecked XmlUtilError.
			xutil.marshal(out, this);

		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	@Override
	public UpgradeFileImpl clone() throws CloneNotSupportedException {
		// Object.clone requires Cloneable and copies the two longs by value and the strings by
		// reference. autoClone then receives that copy with this class.
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, UpgradeFileImpl.class);
		return (UpgradeFileImpl) newObj;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public long getChecksum() {
		return checksum;
	}

	public void setLocalVersion(String localVersion) {
		this.localVersion = localVersion;
	}

	public void setChecksum(long checksum) {
		this.checksum = checksum;
	}

	public UpgradeFileImpl() {
		super();
	}

	public UpgradeFileImpl(String xml) throws XmlUtilException {
		XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");

		// Uses the same DTD path and package as the output methods. Values the XML does not supply
		// keep their defaults: null strings and 0 for size and checksum.
		xutil.unmarshal(this, xml);
	}

	/**
	 * Checks nothing, so negative sizes or null locations pass unchanged.
	 */
	public void validate() throws ValidateException {
	}

	public String getLocalVersion() {
		return localVersion;
	}

}
