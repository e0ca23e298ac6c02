/*
 * Models one installation: its home directory, description, upgrade server, a four-part version
 * number, and two ordered lists of file groups and tasks. The getters hand out the lists
 * themselves, so callers can edit them through the add, remove and clear helpers or directly
 * through the returned ArrayList. XML conversion uses the binder from XmlBindUtilFactory.getXutil,
 * and the string constructor unmarshals into lists that already exist. Clone starts with a shallow
 * Object.clone before CloneUtil.autoClone runs.
 */
package com.zalrador.firenze.common.model.appman.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.appman.FileGroup;
import com.zalrador.firenze.common.model.appman.Task;
import com.zalrador.firenze.common.model.appman.UpgradeServer;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;
import java.util.ArrayList;

public class InstallationImpl  implements IXmlable2,Cloneable
{

	/**
	 * Initialised at declaration, so the list is non-null on a default-constructed instance and
	 * already exists before the string constructor's body unmarshals into it.
	 */
	protected ArrayList<FileGroup> fileGroups = new ArrayList<FileGroup>();

	protected UpgradeServer upgradeServer;

	protected String firenzeHome;

	protected ArrayList<Task> tasks = new ArrayList<Task>();

	/**
	 * The version parts are primitive longs that default to 0, so an instance nobody has set
	 * reports major, minor, build and patch all as 0.
	 */
	protected long majorVersion;

	protected long minorVersion;
	
	protected long build;
	
	protected long patch;

	protected String description;

	public void setDescription(String value) {
		this.description = value;
	}

	/**
	 * Returns the live list, not a copy, so edits made through it change this installation.
	 */
	public ArrayList<FileGroup> getFileGroup() {
		return this.fileGroups;
	}

	/**
	 * Appends in call order with no duplicate check, so the same FileGroup can be added twice.
	 */
	public void addFileGroup(FileGroup item) {
		this.fileGroups.add(item);
	}

	public long getMinorVersion() {
		return minorVersion;
	}
	
	public void setPatch(long value) {
		this.patch = value;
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

	public void setMinorVersion(long value) {
		this.minorVersion = value;
	}

	public InstallationImpl(String s) throws XmlUtilException {
		XmlBindUtil util = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
		util.unmarshal(this, s);
	}

	public InstallationImpl clone() throws CloneNotSupportedException {
		// After Object.clone, the copy refers to the same fileGroups and tasks lists as the
		// original; any copying beyond that is CloneUtil.autoClone's work.
		InstallationImpl obj = (InstallationImpl) super.clone();
		CloneUtil.autoClone(this, obj, InstallationImpl.class);
		return obj;
	}

	public void setFirenzeHome(String value) {
		this.firenzeHome = value;
	}

	public void removeTask(Task item) {
		this.tasks.remove(item);
	}

	public void setMajorVersion(long value) {
		this.majorVersion = value;
	}
	
	public long getBuild()
	{
		return this.build;
	}

	public InstallationImpl() {
	}

	/**
	 * ArrayList.remove(Object) drops only the first element equal to item and does nothing if none
	 * matches.
	 */
	public void removeFileGroup(FileGroup item) {
		this.fileGroups.remove(item);
	}

	public ArrayList<Task> getTask() {
		return this.tasks;
	}

	public void validate() throws ValidateException {
	}

	public void clearFileGroups() {
		this.fileGroups.clear();
	}

	public void addTask(Task item) {
		this.tasks.add(item);
	}
	
	public long getPatch()
	{
		return this.patch;
	}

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

	public long getMajorVersion() {
		return majorVersion;
	}

	public void clearTasks() {
		this.tasks.clear();
	}

	public String getFirenzeHome() {
		return firenzeHome;
	}
	
	public void setBuild(long value)
	{
		this.build = value;
	}

	public UpgradeServer getUpgradeServer() {
		return upgradeServer;
	}

	public String getDescription() {
		return description;
	}

	public void setUpgradeServer(UpgradeServer value) {
		this.upgradeServer = value;
	}

}
