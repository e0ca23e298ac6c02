package com.zalrador.firenze.appman;

import com.zalrador.firenze.common.utils.FirenzeUtils;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Assume;

/**
 * A FIRENZE_HOME under target/ for the application manager tests, with the common config from
 * dist/. The home is fixed for the whole JVM; tests are skipped rather than write into dist/.
 */
public final class AppmanTestHome {
	private AppmanTestHome() {
	}

	public static File open() throws Exception {
		if (System.getProperty("FIRENZE_HOME") == null) {
			System.setProperty("FIRENZE_HOME", new File("target/appman-test-home").getAbsolutePath());
		}
		File home = FirenzeUtils.getFirenzeHome();
		Assume.assumeTrue(home.getAbsolutePath().indexOf("target") >= 0);
		new File(home, "appman/config").mkdirs();
		new File(home, "common/config").mkdirs();
		for (String name : new String[] { "logger.xml", "errors.xml" }) {
			File to = new File(home, "common/config/" + name);
			if (!to.exists()) {
				Files.copy(new File("dist/common/config/" + name).toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		return home;
	}

	public static void write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		FileWriter w = new FileWriter(file);
		w.write(text);
		w.close();
	}
}
