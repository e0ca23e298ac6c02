package com.zalrador.firenze.engine.rdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.rdb.TestRepository;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

public class EventsTableTest {

	@BeforeClass
	public static void setUp() throws Exception {
		TestRepository.open();
	}

	@Test
	public void summaryInsertedTwiceCountsTwoInOneRow() throws Exception {
		Date day = new Date();
		EventsTable.insertEventSummary(day, "Unix", "Disk", "summary-host", "", "sda", "DiskFull", "Critical", null);
		EventsTable.insertEventSummary(day, "Unix", "Disk", "summary-host", "", "sda", "DiskFull", "Critical", null);

		ResultSet rs = query("select EventCount from EventsSummary where ManagedDevice = ? and Name = ?", "summary-host", "DiskFull");
		assertTrue(rs.next());
		assertEquals(2, rs.getInt("EventCount"));
		assertFalse(rs.next());
		RdbUtils.cleanUpJdbc(rs, rs.getStatement(), rs.getStatement().getConnection());
	}

	@Test
	public void vmwareAlarmsAreKeptOnceByNameAndEachEventGetsItsOwnId() throws Exception {
		Date now = new Date();
		EventsTable.insertEventSkipSideEffects(now, "VMware", "Alarms", "esx1", "", null, "HostDown", "Critical", "<Event/>", null);
		EventsTable.insertEventSkipSideEffects(now, "VMware", "Alarms", "esx1", "", null, "HostDown", "Critical", "<Event/>", null);

		ResultSet rs = query("select count(*), count(distinct Id) from Events where ManagedDevice = ?", "esx1");
		assertTrue(rs.next());
		assertEquals(2, rs.getInt(1));
		assertEquals(2, rs.getInt(2));
		RdbUtils.cleanUpJdbc(rs, rs.getStatement(), rs.getStatement().getConnection());

		rs = query("select Name from VMwareEventNames");
		assertTrue(rs.next());
		assertEquals("HostDown", rs.getString(1));
		assertFalse(rs.next());
		RdbUtils.cleanUpJdbc(rs, rs.getStatement(), rs.getStatement().getConnection());
	}

	private static ResultSet query(String sql, Object... values) throws Exception {
		Connection conn = RdbControl.getConnection();
		PreparedStatement st = conn.prepareStatement(sql);
		for (int i = 0; i < values.length; i++) {
			st.setObject(i + 1, values[i]);
		}
		return st.executeQuery();
	}
}
