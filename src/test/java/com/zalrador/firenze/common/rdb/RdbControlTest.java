package com.zalrador.firenze.common.rdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zalrador.firenze.common.model.common.FirenzeProperties;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class RdbControlTest {

	@BeforeClass
	public static void setUp() throws Exception {
		TestRepository.open();
	}

	@Test
	public void handsOutPooledConnectionsThatReportToTheObserver() throws Exception {
		final List outcomes = new ArrayList();
		Connection conn = RdbControl.getConnection(new IRdbObserver() {
			public void update(RdbObservable observable, Object arg) {
				outcomes.add(arg == null ? "ok" : arg instanceof SQLException ? "SQLException" : arg);
			}
		});
		Statement st = conn.createStatement();
		ResultSet rs = st.executeQuery("select count(*) from Schedules");
		assertTrue(rs.next());
		try {
			st.executeQuery("select * from NoSuchTable");
			fail("query on a missing table succeeded");
		} catch (SQLException expected) {
		}
		RdbUtils.cleanUpJdbc(rs, st, conn);
		assertTrue(outcomes.toString(), outcomes.contains("ok"));
		assertTrue(outcomes.toString(), outcomes.contains("SQLException"));
		assertTrue(conn.isClosed());
	}

	@Test
	public void updateCountLeavesNoResultSet() throws Exception {
		Connection conn = RdbControl.getConnection();
		Statement st = conn.createStatement();
		try {
			assertFalse(st.execute("update Schedules set ScheduleName = ScheduleName where 1 = 0"));
			assertNull(st.getResultSet());
		} finally {
			RdbUtils.cleanUpJdbc(null, st, conn);
		}
	}

	@Test
	public void sharedConnectionIsReplacedOnceClosed() throws Exception {
		Connection shared = RdbControl.getSharedConnection();
		assertSame(shared, RdbControl.getSharedConnection());
		shared.close();
		Connection fresh = RdbControl.getSharedConnection();
		assertNotSame(shared, fresh);
		assertFalse(fresh.isClosed());
	}

	@Test
	public void metadataLookupsUseTheStoredNames() throws Exception {
		Connection conn = RdbControl.getConnection();
		try {
			assertTrue(RdbUtils.tableExists("Schedules", conn));
			assertFalse(RdbUtils.tableExists("NoSuchTable", conn));
			assertTrue(RdbUtils.columnExists("Schedules", "ScheduleName", null, conn));
			assertFalse(RdbUtils.columnExists("Schedules", "ScheduleName", new Integer(Types.INTEGER), conn));
			assertNull(RdbUtils.getColumnName("Schedules", 99, conn));
			assertEquals("SCHEDULENAME", RdbUtils.getFirstPrimaryKeyColumn("Schedules", conn).toUpperCase());
		} finally {
			RdbUtils.cleanUpJdbc(conn);
		}
	}

	@Test
	public void engineSettingsAreTakenPositionally() throws Exception {
		try {
			RdbControl.setProperties(new String[] {"jdbc:sapdb://127.0.0.1/", "com.sap.dbtech.jdbc.DriverSapDB", "FZEDB1",
					"firenze", "firenze", "2", "5"});
			assertEquals("FZEDB1", RdbControl.getDatabase());
			assertEquals("firenze", RdbControl.getPassword());
			Connection conn = RdbControl.getConnection();
			assertTrue(RdbUtils.tableExists("Schedules", conn));
			RdbUtils.cleanUpJdbc(conn);
		} finally {
			RdbControl.resetProperties();
		}
		assertEquals("fzedb1", RdbControl.getDatabase());
	}

	@Test
	public void missingDriverOfAMonitoredDatabaseIsNamedInTheError() throws Exception {
		FirenzeProperties props = new FirenzeProperties();
		props.addProperty("DatabaseURL", "jdbc:sqlserver://127.0.0.1:1433");
		props.addProperty("DatabaseDriver", "com.microsoft.jdbc.sqlserver.SQLServerDriver");
		props.addProperty("DatabaseName", "");
		try {
			RdbControl.getConnection("md1", props);
			fail("connected without a driver");
		} catch (RdbException ex) {
			assertTrue(ex.getMessage(), ex.getMessage().indexOf("java.lang.ClassNotFoundException") >= 0
					&& ex.getMessage().indexOf("SQLServerDriver") >= 0);
		}
	}
}
