package com.zalrador.firenze.consolidator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zalrador.firenze.client.ss.SimpleStatisticsServerClient;
import com.zalrador.firenze.common.client.connector.TcpSocketClient;
import com.zalrador.firenze.common.license.LicenseException;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.ss.GetStatisticsResponse;
import com.zalrador.firenze.common.model.common.RegistrationProgress;
import com.zalrador.firenze.common.model.common.Row;
import com.zalrador.firenze.common.model.consolidator.ConsolidatorCollection;
import com.zalrador.firenze.common.model.consolidator.ConsolidatorCollections;
import com.zalrador.firenze.common.model.consolidator.RegisterCollection;
import com.zalrador.firenze.common.model.ss.ArchivedRow;
import com.zalrador.firenze.common.model.ss.GetArchivedData;
import com.zalrador.firenze.common.model.ss.GetArchivedDataResponse;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.consolidator.error.ExceptionContainer;
import com.zalrador.firenze.consolidator.rdb.Agent;
import com.zalrador.firenze.consolidator.rdb.CollectionsTable;
import com.zalrador.firenze.consolidator.rdb.Consolidation;
import com.zalrador.firenze.consolidator.rdb.ConsolidationsTable;
import com.zalrador.firenze.consolidator.rdb.ConsolidatorTestData;
import com.zalrador.firenze.consolidator.rdb.FirenzeCollection;
import com.zalrador.firenze.consolidator.rdb.MeasuredObjectsTable;
import com.zalrador.firenze.ss.StatisticsServerTestHome;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A Unix/FileSystem collection from the shipped collection file, collected by a Statistics Server
 * started as StatisticsServerMain and pulled into the consolidation table as a CollectData run does
 * behind its licence check.
 */
public class CollectDataTest {
	private static final String DEVICE = "127.0.0.1";
	private static StatisticsServerTestHome ss;
	private static CoreConsolidator core;

	@BeforeClass
	public static void setUp() throws Exception {
		ConsolidatorTestData.open();
		ss = StatisticsServerTestHome.start("collect-data-ss-home");
		core = new CoreConsolidator();
		core.runner = new ManagedDeviceRunner(2, 30, new RegistrationProgress());
	}

	@AfterClass
	public static void tearDown() throws Exception {
		if (ss != null) {
			ss.stop();
		}
	}

	@Test
	public void collectedRowsReachTheConsolidationTable() throws Exception {
		// The registration path builds the consolidation from the Statistics Server's collector
		// properties; the licence check then refuses the collection.
		ConsolidatorCollections colls = new ConsolidatorCollections(
			new String(Files.readAllBytes(new File("dist/applications/Unix/collections/Unix_FileSystem.xml").toPath()), "ISO-8859-1"));
		ConsolidatorCollection conColl = colls.getConsolidatorCollection().get(0);
		conColl.setAgent(DEVICE);
		conColl.setSsTcpPort(new Integer(ss.getPort()));
		conColl.getCollection().setManagedDevice(DEVICE);
		FirenzeProperties props = conColl.getCollection().getProperties();
		props.removeProperty(props.getPropertyByName("FQDN"));
		props.addProperty("FQDN", "No");
		RegisterCollection request = new RegisterCollection();
		request.setConsolidatorCollections(colls);
		try {
			core.registerCollection(request);
			fail("registration passed the licence check");
		} catch (ExceptionContainer refused) {
			Throwable cause = (Throwable) refused.getExceptions().iterator().next();
			while (cause != null && !(cause instanceof LicenseException)) {
				cause = cause.getCause();
			}
			assertNotNull("not refused by the licence check", cause);
		}
		Consolidation con = ConsolidationsTable.getConsolidation("Unix", "FileSystem");
		assertNotNull(con);

		// Past the check: the collection row, then its registration at the Statistics Server,
		// whose verification collects the first rows.
		FirenzeCollection collection = ConsolidatorTestData.collection(DEVICE, con, conColl.getCollection().getInstance(), props);
		ConsolidatorTestData.registerAtAgent(collection);

		// One CollectData run past its licence check.
		Agent agent = collection.getManagedDevice().getAgent();
		GetArchivedData pull = new GetArchivedData();
		pull.setClient(CoreConsolidator.getDns());
		pull.setDate(agent.getLastRetrievalDate());
		pull.setRowId(agent.getLastRetrievalRow());
		GetArchivedDataResponse response = new GetArchivedDataResponse(agent.submitRequest(pull, null, false, false));
		List expected = new ArrayList();
		for (Iterator i = response.getArchivedRows().getArchivedRow().iterator(); i.hasNext();) {
			ArchivedRow row = (ArchivedRow) i.next();
			if (row.getCollectionId() != null) {
				CollectionsTable.getCollection(CollectionsTable.CollectionId.getInstance(row.getCollectionId())).loadData(row);
				expected.add(row.getData().toString());
			}
		}
		int insertTimeSeconds = (int) (System.currentTimeMillis() / 1000);
		CollectionsTable.commitBufferedRows();
		ConsolidationsTable.commitBufferedRows(insertTimeSeconds);
		MeasuredObjectsTable.commitSampleTimeUpdates(insertTimeSeconds);

		assertFalse(expected.isEmpty());
		List stored = new ArrayList();
		Connection conn = RdbControl.getConnection();
		PreparedStatement st = conn.prepareStatement("select d.FileSystem, d.KBytes, d.UsedKBytes, d.AvailableKBytes, d.MountedOn "
			+ "from D_UnixFileSystem d, MeasuredObjects m where d.MeasuredObjectId = m.MeasuredObjectId and m.CollectionId = ?");
		ResultSet rs = null;
		try {
			st.setInt(1, collection.getCollectionId().asInt());
			rs = st.executeQuery();
			while (rs.next()) {
				stored.add("[" + rs.getString(1) + ", " + rs.getLong(2) + ", " + rs.getLong(3) + ", " + rs.getLong(4) + ", "
					+ rs.getString(5) + "]");
			}
		} finally {
			RdbUtils.cleanUpJdbc(rs, st, conn);
		}
		Collections.sort(expected);
		Collections.sort(stored);
		assertEquals(expected, stored);
	}

	/** The header of a getStatistics answer names each value's own column. */
	@Test
	public void getStatisticsHeaderNamesEachValuesColumn() throws Exception {
		String xml = new SimpleStatisticsServerClient(new TcpSocketClient("127.0.0.1", ss.getPort(), 60000, false)).submitRequest("1",
			"<getStatistics ManagedDevice=\"127.0.0.1\" Application=\"Unix\" Component=\"FileSystem\"><Properties Count=\"0\"/></getStatistics>");
		GetStatisticsResponse response = new GetStatisticsResponse(xml.substring(xml.indexOf("<getStatisticsResponse")));
		List header = response.getColumns().getColumn();
		assertFalse(xml, response.getRows().getRow().isEmpty());
		for (Iterator i = response.getRows().getRow().iterator(); i.hasNext();) {
			List data = ((Row) i.next()).getData();
			assertTrue(data.toString(), ((String) data.get(header.indexOf("MountedOn"))).startsWith("/"));
			long size = Long.parseLong((String) data.get(header.indexOf("KBytes")));
			assertTrue(data.toString(), size >= Long.parseLong((String) data.get(header.indexOf("UsedKBytes"))));
		}
	}
}
