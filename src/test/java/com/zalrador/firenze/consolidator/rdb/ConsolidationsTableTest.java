package com.zalrador.firenze.consolidator.rdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalrador.firenze.common.rdb.ColumnInfo;
import com.zalrador.firenze.common.rdb.DataType;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.rdb.StatisticsType;
import com.zalrador.firenze.common.rdb.TestRepository;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.BeforeClass;
import org.junit.Test;

public class ConsolidationsTableTest {

	@BeforeClass
	public static void setUp() throws Exception {
		TestRepository.open();
	}

	/** A new collection: its data table, view and Columns rows are made, and its row is written. */
	@Test
	public void insertConsolidationCreatesTableViewAndRows() throws Exception {
		ColumnInfo[] columns = {
			new ColumnInfo("DiskName", "Disk", "Disk name", 1, 64, StatisticsType.CONFIGURATION, DataType.TEXT),
			new ColumnInfo("PctUsed", "Used", "Percent used", 2, 6, StatisticsType.LEVEL, DataType.PRECISION_2) };
		Consolidation con = ConsolidationsTable.insertConsolidation("TestApp", "Disk", new String[] { "DiskName" },
			"1.0", columns, false, "", false, false, false);
		assertNotNull(con.getConsolidationId());
		assertTrue(new TableCreator().exists("D_TestAppDisk"));
		assertEquals(con, ConsolidationsTable.getConsolidation("TestApp", "Disk"));

		Connection conn = RdbControl.getConnection();
		Statement st = conn.createStatement();
		PreparedStatement columnsInfo = conn.prepareStatement("select Name, DataType from ColumnsInfo where ViewName = ? order by ColumnNumber");
		columnsInfo.setString(1, "TESTAPPDISK");
		ResultSet rs = columnsInfo.executeQuery();
		assertTrue(rs.next());
		assertEquals("DiskName", rs.getString(1));
		assertTrue(rs.next());
		assertEquals("PctUsed", rs.getString(1));
		assertFalse(rs.next());
		rs.close();
		columnsInfo.close();
		rs = st.executeQuery("select Application, Component, ManagedDevice, Interval, DiskName, PctUsed from TestAppDisk");
		assertFalse(rs.next());
		RdbUtils.cleanUpJdbc(rs, st, conn);
	}

	/**
	 * Deleting a consolidation drops its data and summary tables with the view on them, its row and
	 * its Columns rows, so the same consolidation can be made again.
	 */
	@Test
	public void deleteConsolidationDropsTablesViewAndRows() throws Exception {
		ColumnInfo[] columns = {
			new ColumnInfo("MountName", "Mount", "Mount name", 1, 64, StatisticsType.CONFIGURATION, DataType.TEXT) };
		Consolidation con = ConsolidationsTable.insertConsolidation("Unix", "FileSystem", new String[] { "MountName" },
			"1.0", columns, false, "", false, false, false);
		ConsolidationsTable.deleteConsolidation(con);
		assertNull(ConsolidationsTable.getConsolidation("Unix", "FileSystem"));

		Connection conn = RdbControl.getConnection();
		assertFalse(RdbUtils.tableExists("D_UnixFileSystem", conn));
		assertFalse(RdbUtils.tableExists("UnixFileSystem", conn));
		PreparedStatement rows = conn.prepareStatement("select Name from Columns where ConsolidationId = ?");
		rows.setInt(1, con.getConsolidationId().asInt());
		ResultSet rs = rows.executeQuery();
		assertFalse(rs.next());
		RdbUtils.cleanUpJdbc(rs, rows, conn);
		ConsolidationsTable.deleteConsolidation(ConsolidationsTable.insertConsolidation("Unix", "FileSystem",
			new String[] { "MountName" }, "1.0", columns, false, "", false, false, false));
	}
}
