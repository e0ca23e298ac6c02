package com.zalrador.firenze.appman.upgrade.patch;

import java.io.File;

/**
 * This is the standard representation of a patch that includes all of the files
 * in a directory, including the patch base directory.
 */
public class UpgradeDirectoryPatch extends AbstractPatch {

	private static final String FILE_PATCH_INF = "PATCH-INF";
	private static final String FILE_PATCH_XML = FILE_PATCH_INF + File.separator + "patch.xml";
	private static final String FILE_BUILD_PROPS = FILE_PATCH_INF + File.separator + "build.properties";
	private static final String FILE_STATIC = "static";
	private static final String FILE_USER = "user";
	private static final String FILE_APPMAN_STATIC = "staticAppMan";
	private static final String FILE_APPMAN_USER = "userAppMan";

	/**
	 * Allows you to delayed the initialization. Make sure you call
	 * init() when you are ready
	 */
	protected UpgradeDirectoryPatch(File patchRootDir, boolean delayInit) {
		super(patchRootDir);
		if (!delayInit) {
			init();
		}
	}

	public UpgradeDirectoryPatch(File patchRootDir) {
		this(patchRootDir, false);
	}

	/**
	 * Lays out the patch under its root: PATCH-INF holds patch.xml and build.properties, and the
	 * four sibling directories hold each file group.
	 */
	protected void init() {
		File patchXmlFile = new File(getPatchRootDir(), FILE_PATCH_XML);
		File buildPropertiesFile = new File(getPatchRootDir(), FILE_BUILD_PROPS);
		File staticDir = new File(getPatchRootDir(), FILE_STATIC);
		File userDir = new File(getPatchRootDir(), FILE_USER);
		File appManStaticDir = new File(getPatchRootDir(),FILE_APPMAN_STATIC);
		File appManUserDir = new File(getPatchRootDir(),FILE_APPMAN_USER);
		init(patchXmlFile, buildPropertiesFile, staticDir, userDir, appManStaticDir, appManUserDir);
	}

	/**
	 * Includes it in the files, even if it was not part of the patch.
	 */
	@Override
	public VersionedFile rescanStaticFile(String location) {
		return super.rescanStaticFile(location);
	}

	@Override
	public VersionedFile rescanUserFile(String location) {
		return super.rescanUserFile(location);
	}
	
	@Override
	public VersionedFile rescanAppManStaticFile(String location){
		return super.rescanAppManStaticFile(location);
	}
	
	@Override
	public VersionedFile rescanAppManUserFile(String location){
		return super.rescanAppManUserFile(location);
	}

	/**
	 * Full rescan that recomputes every size and checksum and includes files absent from
	 * patch.xml. Call it before save to record the directory's actual contents.
	 */
	public void rescanFiles() {
		rescanFiles(true, true);
	}
}
