package com.zalrador.firenze.appman.upgrade.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zalrador.firenze.appman.AppmanConfig;
import com.zalrador.firenze.appman.AppmanTestHome;
import com.zalrador.firenze.appman.upgrade.UpgradeException;
import com.zalrador.firenze.appman.upgrade.customtasks.AddMaps;
import com.zalrador.firenze.appman.upgrade.customtasks.UpgradeDatabaseVersion;
import com.zalrador.firenze.appman.upgrade.model.CustomUpgradeException;
import com.zalrador.firenze.appman.upgrade.model.IAppManager;
import com.zalrador.firenze.appman.upgrade.patch.InstalledPatch;
import com.zalrador.firenze.appman.upgrade.patch.UpgradeDirectoryPatch;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.model.common.Parameter;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.TestRepository;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.Statement;

import org.junit.Test;

/**
 * A patch with a static file and custom tasks, run through UpgradePlan in an UpgradeTransaction.
 */
public class UpgradePlanTest {

	private static String task(String className, String phase, int sequence, String props) {
		return "<Task ClassName=\"com.zalrador.firenze.appman.upgrade.customtasks." + className + "\" VersionAdded=\"3.1.0\" UpgradePhase=\""
			+ phase + "\" UpgradeSequence=\"" + sequence + "\">" + props + "</Task>";
	}

	private static String rename(String from, String to) {
		return "<Properties Count=\"3\"><Property Name=\"OldName\">" + from + "</Property><Property Name=\"NewName\">" + to
			+ "</Property><Property Name=\"Platform\">Both</Property></Properties>";
	}

	/** The tasks run in order up to the failing one, which stops the upgrade and is recorded. */
	@Test
	public void planRunsTasksInOrderAndStopsAtTheFailingOne() throws Exception {
		File home = AppmanTestHome.open();
		AppmanTestHome.write(new File(home, "plantest/a.txt"), "a");
		AppmanTestHome.write(new File(home, "plantest/c.txt"), "c");
		File patchDir = new File(home, "../appman-test-patch").getCanonicalFile();
		AppmanTestHome.write(new File(patchDir, "static/plantest/added.txt"), "added");
		AppmanTestHome.write(new File(patchDir, "PATCH-INF/patch.xml"), "<Installation MajorVersion=\"3\" MinorVersion=\"1\" Patch=\"0\" Build=\"2\">"
			+ "<Description>Test patch</Description>"
			+ "<FileGroup Name=\"Static\"><UpgradeFile Location=\"/plantest/added.txt\"/></FileGroup>"
			+ task("RenameFile", "PostShutdown", 1, rename("/plantest/a.txt", "/plantest/b.txt"))
			+ task("ExceptionTask", "PostShutdown", 2, "")
			+ task("RenameFile", "PostStartup", 1, rename("/plantest/c.txt", "/plantest/d.txt"))
			+ "</Installation>");

		UpgradeDirectoryPatch newPatch = new UpgradeDirectoryPatch(patchDir);
		UpgradePlan plan = new UpgradePlan(new InstalledPatch(), newPatch);
		UpgradeEnvironment env = new UpgradeEnvironment(newPatch, new AppmanConfig(null), new NoApps(), null);
		File txDir = new File(home, "appman/config/txlog-test");
		txDir.mkdirs();
		UpgradeTransaction tx = new UpgradeTransaction(txDir, plan, env);
		try {
			tx.completeTransaction(env);
			fail("the upgrade went past the failing task");
		} catch (UpgradeException expected) {
		}
		assertTrue(new File(home, "plantest/added.txt").exists());
		assertTrue(new File(home, "plantest/b.txt").exists());
		assertTrue(new File(home, "plantest/c.txt").exists());
		assertFalse(new File(home, "plantest/d.txt").exists());
		// The state stays for the next start to resume, and names the failed task.
		assertTrue(new File(txDir, UpgradeTransaction.FILE_TX_STATE).exists());
		try {
			tx.validateUpgradeComplete();
			fail("a failed upgrade validated");
		} catch (UpgradeException e) {
			assertTrue(e.getMessage(), e.getMessage().indexOf("A custom task that throws an exception") >= 0);
		}
		// A transaction resumed from the saved state (the next start) still names the failed task.
		try {
			new UpgradeTransaction(txDir).validateUpgradeComplete();
			fail("a resumed failed upgrade validated");
		} catch (UpgradeException e) {
			assertTrue(e.getMessage(), e.getMessage().indexOf("A custom task that throws an exception") >= 0);
		}
	}

	/** AddMaps merges repeated = names of a view into an in list and keeps a range parameter as it is. */
	@Test
	public void addMapsKeepsAViewParameterWithARangeOperator() {
		Parameters params = new Parameters();
		params.addParameter(new Parameter("Department", "=", "IT"));
		params.addParameter(new Parameter("Department", "=", "HR"));
		params.addParameter(new Parameter("Location", ">=", "B"));
		Parameters rewritten = AddMaps.rewriteParameters(params);
		assertEquals(2, rewritten.getParameter().size());
		assertEquals("IT,HR", ((Parameter) rewritten.getParameter().get(0)).getValue());
		Parameter location = (Parameter) rewritten.getParameter().get(1);
		assertEquals("Location >= B", location.getName() + " " + location.getOperator() + " " + location.getValue());
	}

	/** AddMaps reads a view parameter with no operator as = (as the web UI does) and merges it with a repeated = name. */
	@Test
	public void addMapsTakesAViewParameterWithNoOperatorAsEquals() {
		Parameters params = new Parameters();
		params.addParameter(new Parameter("Department", null, "IT"));
		params.addParameter(new Parameter("Department", "=", "HR"));
		Parameters rewritten = AddMaps.rewriteParameters(params);
		assertEquals(1, rewritten.getParameter().size());
		Parameter department = (Parameter) rewritten.getParameter().get(0);
		assertEquals("Department in IT,HR", department.getName() + " " + department.getOperator() + " " + department.getValue());
	}

	/** AddMaps makes the maps of a view that is filtered by agent but grouped by another column. */
	@Test
	public void addMapsBuildsTheMapsOfAViewFilteredByAgent() throws Exception {
		File home = AppmanTestHome.open();
		// databaseUpgradeBacksUpToALinuxFolder points DatabaseDirectory at a stand-in database file
		System.clearProperty("DatabaseDirectory");
		TestRepository.open();
		Connection conn = RdbControl.getConnection();
		try {
			Statement st = conn.createStatement();
			st.executeUpdate("insert into Agents (AgentId, AgentDns) values (9401, 'agent9401')");
			st.executeUpdate("insert into ManagedDevices (ManagedDeviceId, AgentId, ManagedDeviceDns) values (9401, 9401, 'web9401')");
			st.executeUpdate("insert into Attributes (ManagedDeviceId, Location) values (9401, 'Rome')");
			st.executeUpdate("insert into Consolidations (ConsolidationId, Application, Component) values (9401, 'Unix', 'Maps9401')");
			st.executeUpdate("insert into Collections (ManagedDeviceId, ConsolidationId) values (9401, 9401)");
		} finally {
			conn.close();
		}
		File config = new File(home, "tomcat/webapps/webui/config");
		AppmanTestHome.write(new File(config, "webui_views.xml"), "<Views><View Name=\"Agent9401\"><GroupBy><Column>Location</Column></GroupBy>"
			+ "<Parameters Count=\"1\"><Parameter Name=\"Agent\" Operator=\"=\">agent9401</Parameter></Parameters></View></Views>");
		AppmanTestHome.write(new File(config, "webui_maps.xml"), "<MapConfigs/>");
		new AddMaps().install(new UpgradeEnvironment(null, null, null, null));
		String maps = new String(Files.readAllBytes(new File(config, "webui_maps.xml").toPath()));
		assertTrue(maps, maps.indexOf("Name=\"Rome\"") >= 0 && maps.indexOf("Name=\"web9401\"") >= 0);
	}

	/** With the .sh scripts (Linux) the database upgrade backs up into the defined folder, a path with no drive letter. */
	@Test
	public void databaseUpgradeBacksUpToALinuxFolder() throws Exception {
		File home = AppmanTestHome.open();
		// the dbmcli stand-in runs the build two folders up from the database directory
		File dbDir = new File("target/appman-test-db").getAbsoluteFile();
		AppmanTestHome.write(new File(dbDir, "FZEDB1/FZEDB1.mv.db"), "data");
		File dbmcli = new File(dbDir, "sapdb/indep_prog/bin/dbmcli");
		dbmcli.getParentFile().mkdirs();
		Files.copy(new File("dist/db/sapdb/indep_prog/bin/dbmcli").toPath(), dbmcli.toPath(), StandardCopyOption.REPLACE_EXISTING,
			StandardCopyOption.COPY_ATTRIBUTES);
		File backup = new File(home, "../appman-test-backup").getCanonicalFile();
		AppmanTestHome.write(new File(home, "appman/config/backupDefinition.xml"), "<BackupDefinition Destination=\"" + backup + "\"/>");
		new AppmanConfig(null);
		FirenzeConfig.setProperty("DatabaseDirectory", dbDir.getPath());
		FirenzeConfig.setProperty("DatabasePassword", "secret");
		try {
			new UpgradeDatabaseVersion().install(null);
			fail("the upgrade ran without its scripts");
		} catch (CustomUpgradeException e) {
			// this home has no sapUninstall script, so the upgrade stops after the backup
			assertTrue(e.getMessage(), e.getMessage().indexOf("sapUninstall") >= 0);
		}
		assertEquals("data", new String(Files.readAllBytes(new File(backup, "database.bak").toPath())));
	}

	private static class NoApps implements IAppManager {
		public void start(String appName) {
		}

		public void stop(String appName) {
		}

		public void restart(String appName) {
		}

		public Boolean isRunning(String appName) {
			return Boolean.FALSE;
		}

		public String[] listApplicationNames() {
			return new String[0];
		}
	}
}
