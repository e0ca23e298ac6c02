package com.zalrador.firenze.common.rdb;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;

/**
 * The repository database for tests: a fresh FZEDB1 under target/ (or the one another test set up
 * in this JVM) with the base schema (dist/sapTableCreate.sql), reached through RdbControl with the
 * Database* settings of the consolidator's configuration.
 */
public final class TestRepository {

	private static boolean open;

	private TestRepository() {
	}

	public static synchronized void open() throws Exception {
		if (open) {
			return;
		}
		if (System.getProperty("FIRENZE_HOME") == null) {
			System.setProperty("FIRENZE_HOME", "dist");
		}
		if (System.getProperty("ConfigFileLocation") == null) {
			// a copy: the web UI's managers write their settings back to it
			File config = new File("target/test-consolidator_properties.xml").getAbsoluteFile();
			Files.copy(new File("dist/consolidator/config/consolidator_properties.xml").toPath(), config.toPath(),
					java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			System.setProperty("ConfigFileLocation", config.getPath());
		}
		if (System.getProperty("DatabaseDirectory") == null) {
			// else another test set the database up in this JVM: it is shared
			File dir = new File("target/sapdb-test").getAbsoluteFile();
			File db = new File(dir, "FZEDB1");
			if (db.isDirectory()) {
				for (File f : db.listFiles()) {
					f.delete();
				}
			}
			db.mkdirs(); // the database is installed: the stand-in driver refuses an unknown one
			System.setProperty("DatabaseDirectory", dir.getPath());
			RdbControl.resetProperties();
		}
		Connection conn = RdbControl.getConnection();
		Statement st = conn.createStatement();
		try {
			if (RdbUtils.tableExists("TrueTable", conn)) {
				open = true;
				return;
			}
			String script = new String(Files.readAllBytes(new File("dist/sapTableCreate.sql").toPath()), "ISO-8859-1");
			for (String sql : script.replaceAll("(?m)^--.*$", "").split(";\\s*\\n")) {
				if (sql.trim().length() > 0) {
					st.execute(sql.trim());
				}
			}
		} finally {
			RdbUtils.cleanUpJdbc(null, st, conn);
		}
		open = true;
	}
}
