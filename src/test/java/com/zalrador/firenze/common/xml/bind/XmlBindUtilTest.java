package com.zalrador.firenze.common.xml.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalrador.firenze.common.model.ShortFormatDate;
import com.zalrador.firenze.common.model.Time;
import com.zalrador.firenze.common.model.appman.FileGroup;
import com.zalrador.firenze.common.model.appman.Installation;
import com.zalrador.firenze.common.model.engine.DeleteTask;
import com.zalrador.firenze.common.model.engine.GetTaskLog;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.tools.ToolProvider;

/**
 * Reads a patch description (as the upgrade manager reads patch.xml) through the binder, then
 * writes it back and reads the written XML again.
 */
public class XmlBindUtilTest {
	private static final String PATCH = "<Installation MajorVersion=\"4\" MinorVersion=\"2\" Patch=\"7\">"
			+ "<FileGroup Name=\"Static\">"
			+ "<UpgradeFile Location=\"lib/a.jar\" Size=\"120\" Checksum=\"99\" LocalVersion=\"4.2.7\"/>"
			+ "<UpgradeFile Location=\"lib/b.jar\" Size=\"5\" Checksum=\"1\" LocalVersion=\"4.2.0\"/>"
			+ "</FileGroup>"
			+ "<FileGroup Name=\"User\"/>"
			+ "</Installation>";

	@Test
	public void unmarshalsAndMarshalsAnInstallation() throws Exception {
		XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd",
				"com.zalrador.firenze.common.model.appman");

		Installation inst = (Installation) xutil.unmarshal(PATCH);
		assertEquals(7L, inst.getPatch());
		FileGroup statics = inst.getFileGroup("Static");
		assertEquals(2, statics.getUpgradeFile().size());
		assertEquals(99L, statics.getFile("lib/a.jar").getChecksum());
		assertNull(inst.getFileGroup("Missing"));

		XmlElement written = xutil.marshal(inst);
		assertEquals("Installation", written.getName());
		Installation again = (Installation) xutil.unmarshal(XmlPrint.printXml(written));
		assertEquals(4L, again.getMajorVersion());
		assertEquals(2L, again.getMinorVersion());
		assertEquals("4.2.0", again.getFileGroup("Static").getFile("lib/b.jar").getLocalVersion());
		assertTrue(again.getFileGroup("User").getUpgradeFile().isEmpty());
	}

	/**
	 * A name outside ASCII (accents, CJK, a character beyond the basic plane) is written so that
	 * reading it back gives the same name.
	 */
	@Test
	public void keepsNamesOutsideAsciiThroughAWriteAndRead() throws Exception {
		XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd",
				"com.zalrador.firenze.common.model.appman");
		String name = "Gr\u00fc\u00dfe \u65e5\u672c \ud83d\udcbe";
		Installation inst = (Installation) xutil.unmarshal(PATCH);
		inst.getFileGroup("User").setName(name);

		Installation again = (Installation) xutil.unmarshal(XmlPrint.printXml(xutil.marshal(inst)));
		assertNotNull(again.getFileGroup(name));
	}

	/**
	 * The task log request carries a date-only Date and two times of day; reading it back must
	 * give the same day and times, with the date as a ShortFormatDate.
	 */
	@Test
	public void convertsShortDatesAndTimesBothWays() throws Exception {
		GetTaskLog request = new GetTaskLog();
		request.setTaskName("Nightly");
		request.setDate(new GregorianCalendar(2024, Calendar.MARCH, 9, 15, 45).getTime());
		request.setBeginTime(new Time("8:05"));
		request.setEndTime(new Time("17:30:15"));

		GetTaskLog read = new GetTaskLog(request.toXml());
		assertTrue(read.getDate() instanceof ShortFormatDate);
		assertEquals(new GregorianCalendar(2024, Calendar.MARCH, 9).getTime().getTime(), read.getDate().getTime());
		assertEquals(new Time("8:05"), read.getBeginTime());
		assertEquals("17:30:15", read.getEndTime().toString());
		assertTrue(read.getBeginTime().compareTo(read.getEndTime()) < 0);
	}

	/**
	 * A single sub-element with no JavaClass and no top-level element of its name gets its class
	 * from the default packages, here com.zalrador.firenze.common.model.Time.
	 */
	@Test
	public void generatesASingleSubelementWithTheClassFoundForItsName() throws Exception {
		File dir = Files.createTempDirectory(new File("target").toPath(), "modelgen").toFile();
		File map = new File(dir, "bind-test.xml");
		Files.write(map.toPath(), ("<Elements><Element Name=\"Holder\" DefaultJavaClass=\"com.zalrador.firenze.common.model.Holder\""
				+ " XmlType=\"Normal\"><Subelement Name=\"Time\" XmlType=\"SubelementSingle\"/></Element></Elements>").getBytes());
		ModelGenerator g = new ModelGenerator(getClass().getResource("/appman/appman-protocol.dtd"), map.toURI().toURL(), dir,
				"\"/appman/appman-protocol.dtd\"");
		g.setDefaultPackage("com.zalrador.firenze.common.model");
		g.run();
		String impl = new String(Files.readAllBytes(new File(dir, "com/zalrador/firenze/common/model/impl/HolderImpl.java").toPath()));
		assertTrue(impl, impl.indexOf("Time getTime()") >= 0);
	}

	/**
	 * The test-suite model that generateTestSuite writes from the DTD and map under DEV_HOME compiles
	 * and binds in the model's package.
	 */
	@Test
	public void generatesATestSuiteModelThatCompiles() throws Exception {
		File dir = Files.createTempDirectory(new File("target").toPath(), "modelgen").toFile();
		File junit = new File(dir, "ThirdParty/junit");
		junit.mkdirs();
		Files.copy(getClass().getResourceAsStream("/ThirdParty/junit/TestSuites.dtd"), new File(junit, "TestSuites.dtd").toPath());
		Files.write(new File(junit, "bind-TestSuite.xml").toPath(), ("<Elements><Element Name=\"testcase\" DefaultJavaClass="
				+ "\"com.zalrador.firenze.tools.model.testsuite.Testcase\" XmlType=\"Normal\"><Subelement Name=\"name\" XmlType=\"Attribute\"/>"
				+ "</Element></Elements>").getBytes());
		System.setProperty("DEV_HOME", dir.getPath());
		ModelGenerator.generateTestSuite();
		File src = new File(dir, "Utilities/src/com/zalrador/firenze/tools/model/testsuite");
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		int rc = ToolProvider.getSystemJavaCompiler().run(null, null, err, "-nowarn", "-d", dir.getPath(), "-cp",
				new File(ModelGenerator.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath(),
				new File(src, "Testcase.java").getPath(), new File(src, "impl/TestcaseImpl.java").getPath());
		assertEquals(err.toString(), 0, rc);
		// it binds in the package the map puts its classes in, as JunitResultsReporter does
		String impl = new String(Files.readAllBytes(new File(src, "impl/TestcaseImpl.java").toPath()));
		assertTrue(impl, impl.indexOf("\"com.zalrador.firenze.tools.model.testsuite\")") >= 0);
	}

	/** A delete request with no rules value defaults rules only and keeps the execution it was given. */
	@Test
	public void deleteTaskDefaultsBlankRulesWithoutTouchingExecution() {
		DeleteTask request = new DeleteTask();
		request.setExecution("Continue");
		assertEquals("Delete", request.getRules());
		assertEquals("Continue", request.getExecution());
	}
}
