package com.zalrador.firenze.common.model.appman;

import com.zalrador.firenze.common.model.appman.impl.FileGroupImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

import java.util.Iterator;

public class FileGroup extends FileGroupImpl {
	public FileGroup() {
	}

	public FileGroup(String xml) throws XmlUtilException {
		super(xml);
	}

	public FileGroup clone() {
		try {
			return (FileGroup) super.clone();
		} catch (CloneNotSupportedException ex) {
			return null;
		}
	}

	/**
	 * @return the upgrade file at the given location, or null if the group does not list it
	 */
	public UpgradeFile getFile(String location) {
		for (Iterator it = upgradeFiles.iterator(); it.hasNext();) {
			UpgradeFile file = (UpgradeFile) it.next();
			if (location.equals(file.getLocation())) {
				return file;
			}
		}
		return null;
	}
}
