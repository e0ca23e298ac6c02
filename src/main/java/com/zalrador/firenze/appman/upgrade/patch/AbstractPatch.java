/*
 * Holds the state of one patch laid out on disk: the Installation model read from patch.xml,
 * optional build properties, and four sorted maps of VersionedFile entries, one for each file area
 * (static, user and the two appman areas). Subclasses pass the constructor a root and must then
 * call init with concrete paths. init loads build.properties and patch.xml, falls back to an empty
 * Installation, and scans the directories into the maps. Scanning matches each file on disk
 * against the UpgradeFile entries of the matching FileGroup, reusing recorded size and checksum
 * unless asked to recompute. save works the other way, rebuilding the FileGroups from the maps and
 * writing patch.xml and build.properties.
 */
package com.zalrador.firenze.appman.upgrade.patch;

import com.zalrador.firenze.appman.AppmanConfig;
import com.zalrador.firenze.appman.upgrade.UpgradeException;
import com.zalrador.firenze.common.logging.FirenzeLogManager;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.model.appman.FileGroup;
import com.zalrador.firenze.common.model.appman.Installation;
import com.zalrador.firenze.common.model.appman.UpgradeFile;
import com.zalrador.firenze.common.model.appman.UpgradeVersion;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * Represents a patch to an existing installation that is now in a directory. It
 * will be used to update an installation.
 */
public abstract class AbstractPatch implements IUpgradePatch {

	private static FirenzeLogger log = FirenzeLogManager
			.getLogger(AbstractPatch.class);

	/**
	 * Shared binder that reads patch.xml into an Installation in init and writes it back in save.
	 */
	protected static final XmlBindUtil xutil = AppmanConfig.getXutil();

	// Values included in the init()
	private File patchRootDir;
	/**
	 * These paths stay null until init runs; getStaticFile and the rescan methods dereference
	 * them, so a subclass must call init before using them.
	 */
	private File patchXmlFile;
	private File buildPropertiesFile;
	private File staticDir;
	private File userDir;
	private File appManStaticDir;
	private File appManUserDir;

	/**
	 * Once init has run this is never null, because it is loaded from patch.xml or replaced by an
	 * empty Installation; save also creates a zeroed one if it is still null.
	 */
	private Installation inst;
	/**
	 * Null when build.properties was absent or could not be opened, and save skips writing the
	 * file in that case.
	 */
	private Properties buildProps;
	// File (String), location (relative to root dir), size, checksum
	private Map staticFiles = new TreeMap(new LocationComparator());
	/**
	 * Each map is keyed by a location such as "/lib/a.jar" built by getLocationFromFile and
	 * ordered by LocationComparator; save copies each value's UpgradeFile into patch.xml.
	 */
	private Map userFiles = new TreeMap(new LocationComparator());
	private Map appManStaticFiles = new TreeMap(new LocationComparator());
	private Map appManUserFiles = new TreeMap(new LocationComparator());

	/**
	 * Only records the root; the file paths, the map contents and the Installation are set up only
	 * when a subclass calls init.
	 */
	protected AbstractPatch(File patchRootDir) {
		this.patchRootDir = patchRootDir;
	}

	/**
	 * Returns the string representation of the version number in the form of
	 * Major.Minor.Patch (rev)
	 */
	public String getDisplayVersion() {
		// The third number comes from the Installation's patch field, since getVersion is built
		// from major, minor and build only.
		return getVersion().getMajor() + "." + getVersion().getMinor() + "."
				+ getInstallation().getPatch() + " (" + getVersion().getRev()
				+ ")";
	}

	public void save() throws UpgradeException {
		// Creating a zeroed Installation here lets save write a patch.xml even when none was ever
		// loaded.
		if (inst == null) {
			inst = new Installation();
			inst.setBuild(0L);
			inst.setMajorVersion(0L);
			inst.setMinorVersion(0L);
			inst.setPatch(0L);
		}

		// Set the user files
		FileGroup userFiles = inst.getFileGroup("User");
		if (userFiles == null) {
			userFiles = new FileGroup();
			userFiles.setName("User");
			inst.addFileGroup(userFiles);
		}
		// Clearing before refilling makes the group match the map exactly, so entries for files no
		// longer in the map drop out of patch.xml.
		userFiles.clearUpgradeFiles();
		for (Iterator it = getUserFiles().values().iterator(); it.hasNext();) {
			VersionedFile file = (VersionedFile) it.next();
			userFiles.addUpgradeFile(file.getUpgradeFile());
		}

		// Set the static user files
		FileGroup staticFiles = inst.getFileGroup("Static");
		if (staticFiles == null) {
			staticFiles = new FileGroup();
			staticFiles.setName("Static");
			inst.addFileGroup(staticFiles);
		}
		staticFiles.clearUpgradeFiles();
		for (Iterator it = getStaticFiles().values().iterator(); it.hasNext();) {
			VersionedFile file = (VersionedFile) it.next();
			staticFiles.addUpgradeFile(file.getUpgradeFile());
		}

		// set the appMan static files
		if (getAppManStaticFiles().size() > 0) {
			FileGroup appManStaticFilesGroup = inst
					.getFileGroup("UpgradeManagerStatic");
			if (appManStaticFilesGroup == null) {
				appManStaticFilesGroup = new FileGroup();
				appManStaticFilesGroup.setName("UpgradeManagerStatic");
				inst.addFileGroup(appManStaticFilesGroup);
			}
			appManStaticFilesGroup.clearUpgradeFiles();
			for (Iterator it = getAppManStaticFiles().values().iterator(); it
					.hasNext();) {
				VersionedFile file = (VersionedFile) it.next();
				appManStaticFilesGroup.addUpgradeFile(file.getUpgradeFile());
			}
		}
		//set the appMan user file
		if (getAppManUserFiles().size() > 0) {
			FileGroup appManUserFilesGroup = inst.getFileGroup("UpgradeManagerUser");
			if (appManUserFilesGroup == null) {
				appManUserFilesGroup = new FileGroup();
				appManUserFilesGroup.setName("UpgradeManagerUser");
				inst.addFileGroup(appManUserFilesGroup);
			}
			appManUserFilesGroup.clearUpgradeFiles();
			for (Iterator it = getAppManUserFiles().values().iterator(); it.hasNext();) {
				VersionedFile file = (VersionedFile) it.next();
				appManUserFilesGroup.addUpgradeFile(file.getUpgradeFile());
			}
		}

		// Now, save the patch.xml file
		try {
			// The parent directory, such as PATCH-INF for a directory patch, is created on demand;
			// a failed mkdirs aborts the save before patch.xml is opened.
			if (!patchXmlFile.getParentFile().exists()) {
				if (!patchXmlFile.getParentFile().mkdirs()) {
					throw new UpgradeException(
							"Unable to create PATCH-INF directory.");
				}
			}
			FileWriter instOut = new FileWriter(getPatchXmlFile());
			xutil.marshal(instOut, inst);
			instOut.close();
		} catch (XmlUtilException e) {
			throw new UpgradeException("Unable to write patch.xml file", e);
		} catch (IOException e) {
			throw new UpgradeException("Unable to write patch.xml file", e);
		}

		// Now, save to the build.properties file
		if (getBuildProperties() != null) {
			try {
				if (!buildPropertiesFile.getParentFile().exists()) {
					if (!buildPropertiesFile.getParentFile().mkdirs()) {
						throw new UpgradeException(
								"Unable to create PATCH-INF directory.");
					}
				}
				FileOutputStream propsOut = new FileOutputStream(
						buildPropertiesFile);
				getBuildProperties().store(propsOut,
						"Build Properties File, generated by Patch.class");
				propsOut.close();
			} catch (FileNotFoundException e) {
				throw new UpgradeException("Unable to write build.properties file", e);
			} catch (IOException e) {
				throw new UpgradeException("Unable to write build.properties file", e);
			}
		}
	}

	/**
	 * Order matters here: the paths must be set before loading, and the Installation must be in
	 * place before rescanFiles, which reads its FileGroups to match files.
	 */
	protected void init(File patchXmlFile, File buildPropertiesFile,
			File staticDir, File userDir, File appManStaticDir, File appManUserDir) {
		this.patchXmlFile = patchXmlFile;
		this.buildPropertiesFile = buildPropertiesFile;
		this.staticDir = staticDir;
		this.userDir = userDir;
		this.appManStaticDir = appManStaticDir;
		this.appManUserDir = appManUserDir;

		// Load the build.properties, if it's present
		if (buildPropertiesFile.exists()) {
			// If the stream cannot be opened, buildProps stays null; if reading fails part-way,
			// buildProps is left as a Properties that may hold whatever was read before the error.
			FileInputStream fin = null;
			try {
				fin = new FileInputStream(buildPropertiesFile);
				buildProps = new Properties();
				buildProps.load(fin);
			} catch (FileNotFoundException e) {
				log.logDebug("Unable to load build.properties", e);
			} catch (IOException e) {
				log.logDebug("Unable to load build.properties", e);
			} finally {
				if (fin != null) {
					try {
						fin.close();
					} catch (IOException e) {
						// ignore
					}
				}
			}
		}

		// Load the patch.xml file.
		if (patchXmlFile.exists()) {
			try {
				// A parse failure is only logged at debug level, which leaves inst unset so the
				// fallback below applies.
				inst = (Installation) xutil.unmarshal(patchXmlFile.toURL());
			} catch (XmlUtilException e) {
				log.logDebug("Unable to load patch.xml", e);
			} catch (MalformedURLException e) {
				log.logDebug("Unable to load patch.xml", e);
			}
		}
		// The empty Installation keeps later getFileGroup calls from failing on null.
		if (inst == null) {
			inst = Installation.emptyInstallation();
		}

		// Scan the files, using the info in patch.xml as a list of existing
		// files.
		// We are not going to overwrite any of the checksums.
		rescanFiles(false, false);
	}

	/**
	 * recalculateSize forces size and checksum to be recomputed for every matched file, and
	 * includeFilesNotInPatch also adds files on disk that patch.xml does not list; without it such
	 * files are skipped. Each map is cleared first, so a missing directory leaves its map empty.
	 */
	protected void rescanFiles(boolean recalculateSize,
			boolean includeFilesNotInPatch) {
		staticFiles.clear();
		if (staticDir.exists()) {
			FileGroup staticFileGroup = null;
			if (inst != null) {
				staticFileGroup = inst.getFileGroup("Static");
				if (staticFileGroup != null) {
					// The group is cloned because rescanFile removes each matched entry; the clone
					// ends up holding only the listed but missing files for the log, while inst
					// keeps its full list.
					staticFileGroup = staticFileGroup.clone();
				}
			}
			scanFileDirectory(staticDir, staticFiles, staticFileGroup,
					recalculateSize, includeFilesNotInPatch);
		}

		userFiles.clear();
		if (userDir.exists()) {
			FileGroup userFileGroup = null;
			if (inst != null) {
				userFileGroup = inst.getFileGroup("User");
				if (userFileGroup != null) {
					userFileGroup = userFileGroup.clone();
				}
			}
			scanFileDirectory(userDir, userFiles, userFileGroup,
					recalculateSize, includeFilesNotInPatch);
		}

		appManStaticFiles.clear();
		if (appManStaticDir.exists()) {
			FileGroup appManStaticFileGroup = null;
			if (inst != null) {
				appManStaticFileGroup = inst
						.getFileGroup("UpgradeManagerStatic");
				if (appManStaticFileGroup != null) {
					appManStaticFileGroup = appManStaticFileGroup.clone();
					// Unlike the static and user areas, an appman area is not scanned at all when
					// patch.xml has no group for it, even if includeFilesNotInPatch is true.
					scanFileDirectory(appManStaticDir, appManStaticFiles,
							appManStaticFileGroup, recalculateSize,
							includeFilesNotInPatch);
				}
			}
		}
		appManUserFiles.clear();
		if (appManUserDir.exists()) {
			FileGroup appManUserFileGroup = null;
			if (inst != null) {
				appManUserFileGroup = inst
						.getFileGroup("UpgradeManagerUser");
				if (appManUserFileGroup != null) {
					appManUserFileGroup = appManUserFileGroup.clone();
					scanFileDirectory(appManUserDir, appManUserFiles,
							appManUserFileGroup, recalculateSize,
							includeFilesNotInPatch);
				}
			}
		}
	}

	public File getStaticFile(String location) {
		// Locations use '/' and start with it; File(File, String) still resolves such a child
		// under the base directory, so "/lib/a.jar" becomes staticDir/lib/a.jar.
		return new File(staticDir, location.replace('/', File.separatorChar));
	}

	public File getUserFile(String location) {
		return new File(userDir, location.replace('/', File.separatorChar));
	}

	public File getAppManStaticFile(String location) {
		return new File(appManStaticDir, location
				.replace('/', File.separatorChar));
	}
	
	public File getAppManUserFile(String location) {
		return new File(appManUserDir, location
				.replace('/', File.separatorChar));
	}

	protected void setInstallation(Installation inst) {
		this.inst = inst;
	}

	protected void setBuildProperties(Properties props) {
		this.buildProps = props;
	}

	/**
	 * This always includes the file and recomputes its size and checksum. The group comes from
	 * inst without cloning, so a matching entry is removed from it until save rebuilds the group
	 * from the map.
	 */
	protected VersionedFile rescanStaticFile(String location) {
		return rescanFile(location, staticDir, staticFiles, inst
				.getFileGroup("Static"), true, true);
	}

	protected VersionedFile rescanUserFile(String location) {
		return rescanFile(location, userDir, userFiles,
				inst.getFileGroup("User"), true, true);
	}
	
	protected VersionedFile rescanAppManStaticFile(String location) {
		return rescanFile(location, appManStaticDir, appManStaticFiles,
				inst.getFileGroup("UpgradeManagerStatic"), true, true);
	}
	
	protected VersionedFile rescanAppManUserFile(String location) {
		return rescanFile(location, appManUserDir, appManUserFiles,
				inst.getFileGroup("UpgradeManagerUser"), true, true);
	}

	/**
	 * The flag order here (include before recalculate) differs from rescanFiles. The method
	 * returns null only when the location is not in fileGroup and includeFilesNotInPatch is false,
	 * and dest is then left untouched.
	 */
	private VersionedFile rescanFile(String location, File baseDir, Map dest,
			FileGroup fileGroup, boolean includeFilesNotInPatch,
			boolean recalculateSize) {
		UpgradeFile upgradeFile = null;
		VersionedFile newFile = null;
		// Get the upgrade file for this file
		if (fileGroup != null) {
			upgradeFile = fileGroup.getFile(location);
		}

		// if it isn't there, and we want it to be, then create it
		if (upgradeFile == null) {
			if (includeFilesNotInPatch) {
				upgradeFile = new UpgradeFile();
				upgradeFile.setLocation(location);
				// A size and checksum of -1 mean unknown, which forces both to be computed below;
				// the local version starts at 0.0.0.
				upgradeFile.setSize(-1L);
				upgradeFile.setChecksum(-1L);
				upgradeFile.setLocalVersion("0.0.0");
			}
		} else {
			// remove it from the fileGroup, so it will be clear that it is
			// missing.
			fileGroup.removeUpgradeFile(upgradeFile);
		}

		// Build the versioned file, filling in size and checksum when they are
		// unknown or a recalculation was requested.
		if (upgradeFile != null) {
			newFile = new VersionedFile(baseDir, upgradeFile);
			// For example, an entry loaded from patch.xml with size 1024 keeps that value on a
			// plain init scan, while a new entry with -1 gets newFile.length().
			if (recalculateSize || upgradeFile.getSize() < 0) {
				upgradeFile.setSize(newFile.length());
			}
			if (recalculateSize || upgradeFile.getChecksum() < 0) {
				upgradeFile.setChecksum(newFile.checksum());
			}

			// Store the final file and return it for use
			dest.put(location, newFile);
		}
		return newFile;
	}

	private void scanFileDirectory(File baseDir, Map dest, FileGroup fileGroup,
			boolean recalculateSize, boolean includeFilesNotInPatch) {
		scanFileDirectory(baseDir, baseDir, dest, fileGroup, recalculateSize,
				includeFilesNotInPatch);
		// Anything left in the cloned group was listed in patch.xml but never matched a file under
		// baseDir.
		if (fileGroup != null && fileGroup.getUpgradeFile().size() > 0) {
			log
					.logDetail("Not all files listed in the patch were found on disk.  Base directory is "
							+ baseDir.getAbsolutePath());
			for (Iterator it = fileGroup.getUpgradeFile().iterator(); it
					.hasNext();) {
				UpgradeFile f = (UpgradeFile) it.next();
				log.logDetail("    Missing file: " + f.getLocation());
			}
		}
	}

	private void scanFileDirectory(File baseDir, File dir, Map dest,
			FileGroup fileGroup, boolean recalculateSize,
			boolean includeFilesNotInPatch) {
		// listFiles returns null for a non-directory or on an I/O error, and the scan then skips
		// that directory without logging.
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (int i = 0; i < files.length; i++) {
			File file = files[i];
			if (file.isDirectory()) {
				scanFileDirectory(baseDir, file, dest, fileGroup,
						recalculateSize, includeFilesNotInPatch);
			} else {
				String location = getLocationFromFile(baseDir, file);
				rescanFile(location, baseDir, dest, fileGroup,
						includeFilesNotInPatch, recalculateSize);
			}
		}
	}

	/**
	 * Builds the '/'-joined path from baseDir down to file with a leading '/': for baseDir
	 * home/static and file home/static/lib/a.jar the result is "/lib/a.jar".
	 */
	private String getLocationFromFile(File baseDir, File file) {
		StringBuffer buf = new StringBuffer(file.getName());
		for (File parent = file.getParentFile(); parent != null
				&& !parent.equals(baseDir); parent = parent.getParentFile()) {
			buf.insert(0, '/');
			buf.insert(0, parent.getName());
		}
		buf.insert(0, '/');

		return buf.toString();
	}

	public Installation getInstallation() {
		return inst;
	}

	public Properties getBuildProperties() {
		return buildProps;
	}

	/**
	 * File (String), location (relative to root dir), size, checksum
	 */
	public Map getStaticFiles() {
		// The live map is returned, so changes made through it are what save writes.
		return staticFiles;
	}

	public Map getUserFiles() {
		return userFiles;
	}

	public Map getAppManStaticFiles() {
		return appManStaticFiles;
	}

	public Map getAppManUserFiles() {
		return appManUserFiles;
	}

	protected File getBuildPropertiesFile() {
		return buildPropertiesFile;
	}

	protected void setBuildPropertiesFile(File buildPropertiesFile) {
		this.buildPropertiesFile = buildPropertiesFile;
	}

	protected Properties getBuildProps() {
		return buildProps;
	}

	protected void setBuildProps(Properties buildProps) {
		this.buildProps = buildProps;
	}

	protected File getPatchXmlFile() {
		return patchXmlFile;
	}

	protected void setPatchXmlFile(File patchXmlFile) {
		this.patchXmlFile = patchXmlFile;
	}

	protected File getStaticDir() {
		return staticDir;
	}

	protected void setStaticDir(File staticDir) {
		this.staticDir = staticDir;
	}

	protected File getUserDir() {
		return userDir;
	}

	protected void setUserDir(File userDir) {
		this.userDir = userDir;
	}

	protected File getAppManStaticDir() {
		return appManStaticDir;
	}

	protected File getAppManUserDir() {
		return appManUserDir;
	}
	
	protected void setAppManStaticDir(File appManStaticDir) {
		this.appManStaticDir = appManStaticDir;
	}
	
	protected void setAppManUserDir(File appManUserDir) {
		this.appManUserDir = appManUserDir;
	}

	protected File getPatchRootDir() {
		return patchRootDir;
	}

	/**
	 * A new UpgradeVersion is built on each call from the Installation's major, minor and build
	 * numbers; the patch number is not part of it.
	 */
	public UpgradeVersion getVersion() {
		return new UpgradeVersion(inst.getMajorVersion(),
				inst.getMinorVersion(), inst.getBuild());
	}
}
