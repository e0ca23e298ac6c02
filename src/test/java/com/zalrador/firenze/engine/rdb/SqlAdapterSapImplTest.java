package com.zalrador.firenze.engine.rdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.rdb.TestRepository;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class SqlAdapterSapImplTest {

	private static Connection conn;
	private static SqlAdapter adapter;

	@BeforeClass
	public static void setUp() throws Exception {
		TestRepository.open();
		// the engine's own database set-up, which the adapter's calls run first
		RdbInit.init();
		conn = RdbControl.getConnection();
		adapter = SqlAdapter.getSqlAdapterImpl(conn);
	}

	@AfterClass
	public static void tearDown() {
		RdbUtils.cleanUpJdbc(conn);
	}

	@Test
	public void ifStatementIsEvaluatedOnTrueTable() throws Exception {
		assertTrue(adapter.executeIfStatement("3 > 2"));
		assertFalse(adapter.executeIfStatement("3 < 2"));
	}

	/** A result set saved by SetResultSet: a table made from its metadata takes its rows. */
	@Test
	public void resultSetCopiedIntoTableMadeFromItsMetadata() throws Exception {
		adapter.executeStatement("create table SrcRows (Name Varchar(20) ASCII PRIMARY KEY, Amount FIXED(10,2), Hits INTEGER)");
		adapter.executeStatement("insert into SrcRows values ('a', 12.5, 3)");
		adapter.executeStatement("insert into SrcRows values ('b''s', 1, 4)");

		ResultSet rs = adapter.getTableData("SrcRows", false);
		adapter.executeStatement(adapter.getCreateTableStmt("CopyRows", rs.getMetaData()));
		List stmts = adapter.getInsertResultSetStmts("CopyRows", rs);
		adapter.executeTransaction((String[]) stmts.toArray(new String[stmts.size()]));
		// the same rows again into the keyed source table update the rows in place
		stmts = adapter.getInsertResultSetStmts("SrcRows", adapter.getTableData("SrcRows", false));
		adapter.executeTransaction((String[]) stmts.toArray(new String[stmts.size()]));
		assertEquals(2, adapter.getRowCount(adapter.getTableData("SrcRows", false)));

		assertEquals("FIXED", adapter.getColumnTypeName("CopyRows", "Amount"));
		assertEquals("12.5", adapter.prepQuotedColumnValue("CopyRows", "Amount", "12.5"));
		assertEquals("'x'", adapter.prepQuotedColumnValue("CopyRows", "Name", "x"));
		rs = adapter.getResultSet("select Name, Amount, Hits from CopyRows order by Name", true);
		assertTrue(rs.next());
		assertEquals("a", rs.getString(1));
		assertEquals(12.5, rs.getDouble(2), 0.001);
		assertTrue(rs.next());
		assertEquals("b's", rs.getString(1));
		assertEquals(4, rs.getInt(3));
		assertFalse(rs.next());
	}
}
