/*
 * Describes the currently installed product under the Firenze home: patch.xml and build.properties
 * come from appman/config there, and every file area is rooted at the home itself.
 */
package com.zalrador.firenze.appman.upgrade.patch;

import com.zalrador.firenze.common.utils.FirenzeUtils;

import java.io.File;

/**
 * The standard representation of the installed patch. This represents the files
 * under the Firenze home directory.
 */
public class InstalledPatch extends AbstractPatch {

	public static final String FILE_PATCH_XML = "appman" + File.separator
			+ "config" + File.separator + "patch.xml";

	public static final String FILE_BUILD_PROPS = "appman" + File.separator
			+ "config" + File.separator + "build.properties";

	public InstalledPatch() {
		super(FirenzeUtils.getFirenzeHome());
		File patchXmlFile = new File(FirenzeUtils.getFirenzeHome(),
				FILE_PATCH_XML);
		File buildPropertiesFile = new File(FirenzeUtils.getFirenzeHome(),
				FILE_BUILD_PROPS);
		// Because all four areas share the home directory, each scan walks the whole home tree and
		// matches files against that area's FileGroup from patch.xml.
		File staticDir = FirenzeUtils.getFirenzeHome();
		File userDir = FirenzeUtils.getFirenzeHome();
		File appManStaticDir = FirenzeUtils.getFirenzeHome();
		File appManUserDir = FirenzeUtils.getFirenzeHome();
		init(patchXmlFile, buildPropertiesFile, staticDir, userDir, appManStaticDir, appManUserDir);
	}
}
