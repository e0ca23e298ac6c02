package com.zalrador.firenze.appman.bootstrap;

import static org.junit.Assert.assertTrue;

import com.zalrador.firenze.appman.AppmanTestHome;
import com.zalrador.firenze.client.ss.SimpleStatisticsServerClient;
import com.zalrador.firenze.common.client.connector.TcpSocketClient;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The application manager started as its bootstrap expects: the bootstrap alone on the class path,
 * the product and its libraries as the jars in appman/lib (made by the build) that it copies and
 * loads in a class loader of its own, in a home under target/.
 */
public class UpgradeManagerBootstrapTest {
	private static String ask(String request) throws Exception {
		return new SimpleStatisticsServerClient(new TcpSocketClient("127.0.0.1", 7229, 30000)).submitRequest("test", request);
	}

	/** The StartTime and LastCheckForUpdates of a getStatus answer, or "" while appman is not serving. */
	private static String[] status() {
		try {
			String response = ask("<getStatus/>");
			return new String[] { between(response, "\"StartTime\" >"), between(response, "\"LastCheckForUpdates\" >") };
		} catch (Exception e) {
			return new String[] { "", "" };
		}
	}

	private static String between(String text, String start) {
		int from = text.indexOf(start);
		return from < 0 ? "" : text.substring(from + start.length(), text.indexOf('<', from));
	}

	/** Waits for an application started after startAfter that has checked for updates since its start. */
	private static String[] waitFor(String startAfter) throws Exception {
		String[] status = status();
		for (int i = 0; i < 90 && !(status[0].compareTo(startAfter) > 0 && status[1].compareTo(status[0]) >= 0); i++) {
			Thread.sleep(1000);
			status = status();
		}
		assertTrue(status[0] + " " + status[1], status[0].compareTo(startAfter) > 0 && status[1].compareTo(status[0]) >= 0);
		return status;
	}

	/** After a restart the application's check for updates, scheduled every second, runs again. */
	@Test
	public void restartKeepsScheduledTasksRunning() throws Exception {
		File home = AppmanTestHome.open();
		File lib = new File(home, "appman/lib");
		lib.mkdirs();
		for (File jar : new File("dist/appman/lib").listFiles()) {
			File link = new File(lib, jar.getName());
			if (jar.getName().endsWith(".jar") && !link.exists()) {
				Files.createSymbolicLink(link.toPath(), jar.getAbsoluteFile().toPath());
			}
		}
		new File(home, "appman/config/lib_status.xml").delete();
		AppmanTestHome.write(new File(home, "appman/config/app_manager_properties.xml"), "<Properties>"
			+ "<Property Name=\"TcpPort\" Type=\"Integer\">7229</Property><Property Name=\"CheckForUpdatesSeconds\" Type=\"Integer\">1</Property>"
			+ "<Property Name=\"UpgradeDebug\" Type=\"Boolean\">true</Property><Property Name=\"UpgradeServerUrl\">http://127.0.0.1:1/upgrade</Property>"
			+ "</Properties>");
		File bootstrapJar = new File("target").listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.endsWith("-bootstrap.jar");
			}
		})[0];
		ClassLoader bootstrapOnly = new URLClassLoader(new URL[] { bootstrapJar.toURI().toURL() }, ClassLoader.getSystemClassLoader().getParent());
		final Method main = bootstrapOnly.loadClass(UpgradeManagerBootstrap.class.getName()).getMethod("main", String[].class);
		Thread bootstrap = new Thread() {
			public void run() {
				try {
					main.invoke(null, (Object) new String[0]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		bootstrap.setDaemon(true);
		bootstrap.start();

		String firstStart = waitFor("")[0];
		assertTrue(ask("<restart/>").indexOf("Success") >= 0);
		waitFor(firstStart);
	}
}
