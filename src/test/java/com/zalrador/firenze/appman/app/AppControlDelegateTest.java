package com.zalrador.firenze.appman.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalrador.firenze.appman.AppmanConfig;
import com.zalrador.firenze.appman.AppmanTestHome;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.tcpip.ResponseWriter;
import com.zalrador.firenze.common.utils.FirenzeUtils;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The application manager's start/stop operations on a Program application (a Java program), in
 * a home under target/.
 */
public class AppControlDelegateTest {
	private static ApplicationManager manager;
	private static AppControlDelegate delegate;

	@BeforeClass
	public static void setUp() throws Exception {
		File home = AppmanTestHome.open();
		// The program is Sleeper below, found on the test classpath relative to the home.
		String classes = home.toPath().relativize(new File(Sleeper.class.getProtectionDomain().getCodeSource().getLocation().toURI())
			.toPath()).toString();
		AppmanTestHome.write(new File(home, "appman/config/applications.xml"), "<Applications><Application Name=\"Sleeper\" "
			+ "Enabled=\"no\" StartupLog=\"sleeper/sleeper_startup.txt\"><Program><Java Classname=\"" + Sleeper.class.getName()
			+ "\" Output=\"sleeper/log/sleeper_startup.txt\"><Classpath><PathElement File=\"" + classes + "\"/></Classpath></Java></Program></Application>"
			+ "<Application Name=\"Echo\" Enabled=\"no\" StartupLog=\"echo/echo_startup.txt\"><Service><StartService><Native DefaultPlatform=\"unix\"><Exec Os=\"unix\" Executable=\"sh\""
			+ " Dir=\"echo\" Output=\"echo/log/echo_startup.txt\"><Env Key=\"ECHO_GREETING\" Value=\"hello\"/><Arg Value=\"-c\"/>"
			+ "<Arg Value=\"echo cwd=$(pwd) greeting=$ECHO_GREETING\"/></Exec></Native></StartService></Service></Application>"
			+ "<Application Name=\"NativeSleeper\" Enabled=\"no\" StartupLog=\"sleeper/native_startup.txt\"><Program><Native DefaultPlatform=\"unix\">"
			+ "<Exec Os=\"unix\" Executable=\"sleep\"><Arg Value=\"30\"/></Exec></Native></Program></Application>"
			// its classpath is taken relative to Dir as given, its working directory is Dir under the home
			+ "<Application Name=\"DirSleeper\" Enabled=\"no\" StartupLog=\"sleeper/dir_startup.txt\"><Program><Java Classname=\""
			+ Sleeper.class.getName() + "\" Dir=\"echo\"><Classpath><PathElement File=\"" + new File("echo").getAbsoluteFile().toPath()
			.relativize(new File(Sleeper.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toPath())
			+ "\"/></Classpath></Java></Program></Application></Applications>");
		new File(home, "echo").mkdirs();
		manager = new ApplicationManager(new AppmanConfig(null));
		manager.start();
		delegate = new AppControlDelegate(manager);
	}

	private static String call(String request) {
		ResponseWriter writer = new ResponseWriter(null, false);
		writer.setLogging(true);
		delegate.execute(request, writer);
		return writer.getLog();
	}

	/** startApplication runs the program; stopApplication, with no component port to ask, kills it. */
	@Test
	public void startAndStopAProgramApplication() throws Exception {
		assertTrue(call("<listApplications/>").indexOf("Name=\"Sleeper\"") >= 0);
		assertEquals(Boolean.FALSE, manager.isRunning("Sleeper"));
		try {
			call("<startApplication Name=\"Sleeper\"/>");
			for (int i = 0; i < 50 && !Boolean.TRUE.equals(manager.isRunning("Sleeper")); i++) {
				Thread.sleep(100);
			}
			assertEquals(Boolean.TRUE, manager.isRunning("Sleeper"));
			String response = call("<stopApplication Name=\"Sleeper\"/>");
			assertTrue(response, response.indexOf("Running=\"no\"") >= 0);
			assertEquals(Boolean.FALSE, manager.isRunning("Sleeper"));
		} finally {
			manager.stop("Sleeper");
		}
	}

	public static class Sleeper {
		public static void main(String[] args) throws InterruptedException {
			System.out.println("Sleeper started");
			Thread.sleep(30000);
		}
	}

	/** The program's output goes to the Output file of its Java entry, under the home. */
	@Test
	public void programOutputGoesToItsOutputFile() throws Exception {
		File out = new File(FirenzeUtils.getFirenzeHome(), "sleeper/log/sleeper_startup.txt");
		out.delete();
		try {
			manager.start("Sleeper");
			for (int i = 0; i < 50 && !(out.exists() && FirenzeFileIO.fileToString(out).indexOf("Sleeper started") >= 0); i++) {
				Thread.sleep(100);
			}
			assertTrue(out.exists() && FirenzeFileIO.fileToString(out).indexOf("Sleeper started") >= 0);
		} finally {
			manager.stop("Sleeper");
		}
	}

	/** A native service runs in its Dir with its Env, and its output goes to its Output file, under the home. */
	@Test
	public void nativeServiceGetsItsDirEnvironmentAndOutput() throws Exception {
		File home = FirenzeUtils.getFirenzeHome();
		File out = new File(home, "echo/log/echo_startup.txt");
		out.delete();
		call("<startApplication Name=\"Echo\"/>");
		assertEquals("cwd=" + new File(home, "echo").getCanonicalPath() + " greeting=hello", FirenzeFileIO.fileToString(out).trim());
	}

	/** A native program is seen running once started, and stopping it ends it. */
	@Test
	public void startAndStopANativeProgram() throws Exception {
		try {
			manager.start("NativeSleeper");
			for (int i = 0; i < 50 && !Boolean.TRUE.equals(manager.isRunning("NativeSleeper")); i++) {
				Thread.sleep(100);
			}
			assertEquals(Boolean.TRUE, manager.isRunning("NativeSleeper"));
		} finally {
			manager.stop("NativeSleeper");
		}
		for (int i = 0; i < 50 && sleepRuns(); i++) {
			Thread.sleep(100);
		}
		assertFalse(sleepRuns());
	}

	private static boolean sleepRuns() {
		return ProcessHandle.current().descendants().anyMatch(h -> h.isAlive() && h.info().command().orElse("").endsWith("/sleep"));
	}

	/** A Java program with a Dir starts, in that Dir under the home. */
	@Test
	public void startsAJavaProgramWithADir() throws Exception {
		try {
			manager.start("DirSleeper");
			for (int i = 0; i < 50 && !Boolean.TRUE.equals(manager.isRunning("DirSleeper")); i++) {
				Thread.sleep(100);
			}
			assertEquals(Boolean.TRUE, manager.isRunning("DirSleeper"));
		} finally {
			manager.stop("DirSleeper");
		}
	}

	@Test
	public void unknownApplicationIsAnError() throws Exception {
		String response = call("<stopApplication Name=\"NoSuchApp\"/>");
		assertTrue(response, response.startsWith("<Error") && response.indexOf("NoSuchApp not found") >= 0);
	}
}
