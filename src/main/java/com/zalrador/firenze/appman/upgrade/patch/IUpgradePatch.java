package com.zalrador.firenze.appman.upgrade.patch;

import com.zalrador.firenze.appman.upgrade.UpgradeException;
import com.zalrador.firenze.common.model.appman.Installation;
import com.zalrador.firenze.common.model.appman.UpgradeVersion;

import java.io.Serializable;
import java.util.Map;
import java.util.Properties;

/**
 * Description of a patch that exists on disk. This is a representation of all
 * the possible information about the patch.
 */
public interface IUpgradePatch extends Serializable {

	/**
	 * Implementations return an installation, and save writes it to disk.
	 */
	public Installation getInstallation();

	/**
	 * May be null for an AbstractPatch when no build.properties was found.
	 */
	public Properties getBuildProperties();

	/**
	 * File (String), location (relative to root dir), size, checksum
	 */
	public Map getStaticFiles();

	/**
	 * Same shape as getStaticFiles, for the user file group.
	 */
	public Map getUserFiles();

	public Map getAppManStaticFiles();

	public Map getAppManUserFiles();

	/**
	 * Major, minor and build, taken from the installation.
	 */
	public UpgradeVersion getVersion();

	/**
	 * Returns the string representation of the version number in the form of
	 * Major.Minor.Patch (rev)
	 */
	public String getDisplayVersion();

	/**
	 * Instructs the patch to save any and all changes to itself. This mostly
	 * only makes sense if the patch can be accessed for editing.
	 */
	public void save() throws UpgradeException;
}
