package com.zalrador.firenze.common.model.appman;

import com.zalrador.firenze.common.model.appman.impl.InstallationImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

import java.util.Iterator;

public class Installation extends InstallationImpl {
	public Installation() {
	}

	public Installation(String xml) throws XmlUtilException {
		super(xml);
	}

	/**
	 * An installation with version 0.0.0 and no file groups or tasks.
	 */
	public static Installation emptyInstallation() {
		return new Installation();
	}

	/**
	 * @return the file group with the given name, or null if there is none
	 */
	public FileGroup getFileGroup(String name) {
		for (Iterator it = fileGroups.iterator(); it.hasNext();) {
			FileGroup group = (FileGroup) it.next();
			if (name.equals(group.getName())) {
				return group;
			}
		}
		return null;
	}
}
