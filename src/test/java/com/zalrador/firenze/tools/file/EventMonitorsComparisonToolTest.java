package com.zalrador.firenze.tools.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** Compares two webui_eventmonitors.xml files, in a Firenze home under target/. */
public class EventMonitorsComparisonToolTest {

	private static File write(File dir, String name, String monitors) throws Exception {
		File f = new File(dir, name);
		Files.write(f.toPath(), ("<EventMonitors>" + monitors + "</EventMonitors>").getBytes());
		return f;
	}

	/** The report goes to the home, and the configuration location given to the JVM is kept. */
	@Test
	public void reportsTheDifferencesAndKeepsTheGivenConfiguration() throws Exception {
		File home = Files.createTempDirectory(new File("target").toPath(), "emct").toFile();
		System.setProperty("FIRENZE_HOME", home.getPath());
		String config = new File("dist/appman/config/app_manager_properties.xml").getAbsolutePath();
		System.setProperty("ConfigFileLocation", config);
		String monitor = "<EventMonitorConfig Name=\"SLA\" Type=\"SLA\" Application=\"SLA\" Component=\"C\" EventName=\"E\""
				+ " Severity=\"Critical\" RefreshTime=\"60\" View=\"Computer\" TimeRange=";
		new EventMonitorsComparisonTool().compareEventMonitorFiles(write(home, "a.xml", monitor + "\"1440\"/>"),
				write(home, "b.xml", monitor + "\"60\"/>"));
		assertEquals(config, System.getProperty("ConfigFileLocation"));
		String report = new String(Files.readAllBytes(new File(home, "EventMonitorCollectionFileDifferences.txt").toPath()));
		assertTrue(report, report.indexOf("Checking SLA: ") >= 0 && report.indexOf("TimeRange") >= 0);
	}

	/** Monitors without the optional Application, Component and EventName, as shipped, are compared. */
	@Test
	public void comparesMonitorsWithoutOptionalAttributes() throws Exception {
		File dir = Files.createTempDirectory(new File("target").toPath(), "emct").toFile();
		String monitor = "<EventMonitorConfig Name=\"Applications\" Type=\"Application\" Severity=\"Critical\" RefreshTime=\"60\""
				+ " View=\"Computer\" TimeRange=";
		String report = new EventMonitorsComparisonTool().getDifferences(write(dir, "a.xml", monitor + "\"1440\"/>"),
				write(dir, "b.xml", monitor + "\"60\"/>"));
		String nl = System.getProperty("line.separator");
		assertTrue(report, report.endsWith("TimeRange" + nl));
	}
}
