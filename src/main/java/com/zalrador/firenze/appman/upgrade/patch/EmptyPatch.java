/*
 * Represents having no patch at all: version 0.0.0, an empty Installation, no files in any area,
 * and a save that writes nothing, so code can handle the absence of a patch through the
 * IUpgradePatch interface.
 */
package com.zalrador.firenze.appman.upgrade.patch;

import com.zalrador.firenze.appman.upgrade.UpgradeException;
import com.zalrador.firenze.common.model.appman.Installation;
import com.zalrador.firenze.common.model.appman.UpgradeVersion;

import java.util.Collections;
import java.util.Map;
import java.util.Properties;

/**
 * This class represents the nothing upgrade patch.
 */
public class EmptyPatch implements IUpgradePatch {
	UpgradeVersion version = new UpgradeVersion(0L, 0L, 0L);
	Installation inst = Installation.emptyInstallation();

	public Properties getBuildProperties() {
		// A fresh, empty Properties object is returned on every call.
		return new Properties();
	}

	public Installation getInstallation() {
		return inst;
	}

	public Map getStaticFiles() {
		// Collections.EMPTY_MAP is immutable, so any attempt to add entries throws
		// UnsupportedOperationException.
		return Collections.EMPTY_MAP;
	}

	public Map getUserFiles() {
		return Collections.EMPTY_MAP;
	}

	public Map getAppManStaticFiles() {
		return Collections.EMPTY_MAP;
	}

	public Map getAppManUserFiles() {
		return Collections.EMPTY_MAP;
	}

	public UpgradeVersion getVersion() {
		return version;
	}

	/**
	 * Returns the string representation of the version number in the form of
	 * Major.Minor.Patch (rev)
	 */
	public String getDisplayVersion() {
		return getVersion().getMajor() + "." + getVersion().getMinor() + "."
				+ getInstallation().getPatch() + " (" + getVersion().getRev()
				+ ")";
	}

	public void save() throws UpgradeException {
		// Nothing here.
	}
}
