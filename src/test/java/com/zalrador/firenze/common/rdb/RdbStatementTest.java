package com.zalrador.firenze.common.rdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.BeforeClass;
import org.junit.Test;

public class RdbStatementTest {

	@BeforeClass
	public static void setUp() throws Exception {
		TestRepository.open();
	}

	/** The web UI skips error -4004 and shows "Unknown table name:" as an empty view. */
	@Test
	public void queryOnMissingTableGivesUnknownTableError() throws Exception {
		Connection conn = RdbControl.getConnection();
		Statement st = conn.createStatement();
		try {
			st.executeQuery("select * from EventLogFile where ManagedDevice = 'x'");
			fail("query on a missing table succeeded");
		} catch (SQLException ex) {
			assertEquals(-4004, ex.getErrorCode());
			assertTrue(ex.getMessage(), ex.getMessage().indexOf("Unknown table name:") != -1);
			assertTrue(ex.getMessage(), ex.getMessage().indexOf("EVENTLOGFILE") != -1);
		} finally {
			RdbUtils.cleanUpJdbc(null, st, conn);
		}
	}
}
