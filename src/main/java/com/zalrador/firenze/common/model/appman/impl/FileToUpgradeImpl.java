/*
 * Holds one file-group upgrade entry as four string fields (group, new version, local version,
 * location) and converts it to and from appman protocol XML. Every conversion builds a fresh
 * XmlBindUtil from the DTD URL returned by FirenzeUtils.getDtdUrl and sets the default model
 * package before marshalling or unmarshalling. The string constructor fills the fields by
 * unmarshalling straight into this object. Unlike the sibling model classes, it does not implement
 * Cloneable.
 */
package com.zalrador.firenze.common.model.appman.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.io.Writer;

public class FileToUpgradeImpl  implements IXmlable2
{


	protected String fileGroup;

	protected String newVersion;

	protected String localVersion;

	protected String location;


	public void setLocalVersion(String value) {
		this.localVersion = value;
	}

	public void setFileGroup(String value) {
		this.fileGroup = value;
	}

	/**
	 * A checked XmlUtilException from parsing reaches the caller directly, unlike the toXml
	 * methods, which wrap it.
	 */
	public FileToUpgradeImpl(String s) throws XmlUtilException {
		XmlBindUtil util = new XmlBindUtil(FirenzeUtils.getDtdUrl("/appman/appman-protocol.dtd"));
		util.setDefaultPackage("com.zalrador.firenze.common.model.appman");
		util.unmarshal(this, s);
	}

	public String getNewVersion() {
		return newVersion;
	}

	public FileToUpgradeImpl() {
	}

	/**
	 * The binder setup is repeated in each of the four conversion methods, so a change to the DTD
	 * path or the package must be made in all of them.
	 */
	public XmlElement toXmlElement() {
		try {
			XmlBindUtil util = new XmlBindUtil(FirenzeUtils.getDtdUrl("/appman/appman-protocol.dtd"));
			util.setDefaultPackage("com.zalrador.firenze.common.model.appman");
			return util.marshal(this);
		} catch (XmlUtilException e) {
			// XmlUtilError is thrown from a method with no throws clause, so it is unchecked and
			// reaches callers without being declared.
			throw new XmlUtilError(e);
		}
	}

	public void validate() throws ValidateException {
	}

	public String getFileGroup() {
		return fileGroup;
	}

	public void setNewVersion(String value) {
		this.newVersion = value;
	}

	public String toXml() {
		try {
			XmlBindUtil util = new XmlBindUtil(FirenzeUtils.getDtdUrl("/appman/appman-protocol.dtd"));
			util.setDefaultPackage("com.zalrador.firenze.common.model.appman");
			return XmlPrint.printXml(util.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String value) {
		this.location = value;
	}

	public String getLocalVersion() {
		return localVersion;
	}

	public void toXml(Writer writer) {
		try {
			XmlBindUtil util = new XmlBindUtil(FirenzeUtils.getDtdUrl("/appman/appman-protocol.dtd"));
			util.setDefaultPackage("com.zalrador.firenze.common.model.appman");
			util.marshal(writer, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
		return;
	}
	
	  

}
