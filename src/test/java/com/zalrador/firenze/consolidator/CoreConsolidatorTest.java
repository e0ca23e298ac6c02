package com.zalrador.firenze.consolidator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.FirenzeCollection;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.GetStatus;
import com.zalrador.firenze.common.model.common.GetStatusResponse;
import com.zalrador.firenze.common.model.common.RegistrationProgress;
import com.zalrador.firenze.common.model.common.Row;
import com.zalrador.firenze.common.model.common.Rows;
import com.zalrador.firenze.common.model.consolidator.ConsolidatorCollection;
import com.zalrador.firenze.common.model.consolidator.ConsolidatorCollections;
import com.zalrador.firenze.common.model.consolidator.DeleteServiceLevelAgreement;
import com.zalrador.firenze.common.model.consolidator.GetServiceLevelAgreementStatus;
import com.zalrador.firenze.common.model.consolidator.GetServiceLevelAgreementStatusResponse;
import com.zalrador.firenze.common.model.consolidator.LoadData;
import com.zalrador.firenze.common.model.consolidator.LoadDataResponse;
import com.zalrador.firenze.common.model.consolidator.RegisterCollection;
import com.zalrador.firenze.common.model.consolidator.RegisterServiceLevelAgreement;
import com.zalrador.firenze.common.model.consolidator.ServiceLevelAgreement;
import com.zalrador.firenze.common.model.consolidator.ServiceLevelAgreementStatus;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.consolidator.error.ExceptionContainer;
import com.zalrador.firenze.consolidator.rdb.CollectionsTable;
import com.zalrador.firenze.consolidator.rdb.Consolidation;
import com.zalrador.firenze.consolidator.rdb.ConsolidatorTestData;
import com.zalrador.firenze.consolidator.rdb.ManagedDevicesTable;
import com.zalrador.firenze.consolidator.tasks.CollectData;
import com.zalrador.firenze.consolidator.tasks.ExpireData;

import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.Iterator;

import org.junit.BeforeClass;
import org.junit.Test;

public class CoreConsolidatorTest {
	private static CoreConsolidator core;

	@BeforeClass
	public static void setUp() throws Exception {
		ConsolidatorTestData.open();
		core = new CoreConsolidator();
		core.runner = new ManagedDeviceRunner(2, 30, new RegistrationProgress());
	}

	private static LoadData loadData(String device, String app, String comp, String instance, String[][] data) {
		LoadData request = new LoadData();
		request.setManagedDevice(device);
		request.setApplication(app);
		request.setComponent(comp);
		request.setInstance(instance);
		Rows rows = new Rows();
		for (int i = 0; i < data.length; i++) {
			Row row = new Row();
			for (int j = 0; j < data[i].length; j++) {
				row.addData(data[i][j]);
			}
			rows.addRow(row);
		}
		request.setRows(rows);
		return request;
	}

	private static int count(String sql, Object... values) throws Exception {
		Connection conn = RdbControl.getConnection();
		PreparedStatement st = conn.prepareStatement(sql);
		for (int i = 0; i < values.length; i++) {
			st.setObject(i + 1, values[i]);
		}
		ResultSet rs = st.executeQuery();
		try {
			rs.next();
			return rs.getInt(1);
		} finally {
			RdbUtils.cleanUpJdbc(rs, st, conn);
		}
	}

	private static RegisterCollection registerCollection(String device, String comp, String instance) {
		FirenzeCollection coll = new FirenzeCollection();
		coll.setManagedDevice(device);
		coll.setApplication("TestApp");
		coll.setComponent(comp);
		coll.setInstance(instance);
		coll.setProperties(new FirenzeProperties());
		ConsolidatorCollection conColl = new ConsolidatorCollection();
		conColl.setAgent(ConsolidatorTestData.AGENT);
		conColl.setSsTcpPort(new Integer(ConsolidatorTestData.AGENT_PORT));
		conColl.setScheduleName("EveryMinute");
		conColl.setCollection(coll);
		ConsolidatorCollections conColls = new ConsolidatorCollections();
		conColls.addConsolidatorCollection(conColl);
		RegisterCollection request = new RegisterCollection();
		request.setConsolidatorCollections(conColls);
		return request;
	}

	/** loadData: rows go into the consolidation table; a row whose value is no number is rejected. */
	@Test
	public void loadDataLoadsRowsAndCountsRejectedOnes() throws Exception {
		Consolidation con = ConsolidatorTestData.consolidation("TestApp", "Load", false);
		ConsolidatorTestData.collection("md-load", con, "i1");
		LoadDataResponse response = (LoadDataResponse) core.loadData(loadData("md-load", "TestApp", "Load", "i1",
			new String[][] { { "disk1", "12.5" }, { "disk2", "40" }, { "disk3", "n/a" } }));
		assertEquals(2, response.getNumLoaded());
		assertEquals(1, response.getNumRejected());
		assertEquals(2, count("select count(*) from TestAppLoad where ManagedDevice = ?", "md-load"));
	}

	/** A second row of the same object at the same sample time is rejected. */
	@Test
	public void loadDataRejectsDuplicateSampleTime() throws Exception {
		Consolidation con = ConsolidatorTestData.consolidation("TestApp", "Stamp", true);
		ConsolidatorTestData.collection("md-stamp", con, "i1");
		String time = DateTime.formatDate(new Date(System.currentTimeMillis() - 60000L));
		LoadDataResponse response = (LoadDataResponse) core.loadData(loadData("md-stamp", "TestApp", "Stamp", "i1",
			new String[][] { { time, "disk1", "1" }, { time, "disk1", "2" } }));
		assertEquals(1, response.getNumLoaded());
		assertEquals(1, response.getNumRejected());
	}

	/** A row with fewer values than the table has columns is stored with the missing values empty. */
	@Test
	public void loadDataStoresShortRowWithEmptyValues() throws Exception {
		Consolidation con = ConsolidatorTestData.consolidation("TestApp", "Short", false);
		ConsolidatorTestData.collection("md-short", con, "i1");
		LoadDataResponse response = (LoadDataResponse) core.loadData(loadData("md-short", "TestApp", "Short", "i1",
			new String[][] { { "disk1" } }));
		assertEquals(1, response.getNumLoaded());
		assertEquals(1, count("select count(*) from TestAppShort where ManagedDevice = ? and Value is null", "md-short"));
	}

	@Test(expected = FirenzeException.class)
	public void loadDataForUnregisteredCollectionFails() throws Exception {
		core.loadData(loadData("md-none", "TestApp", "Load", "i1", new String[][] { { "disk1", "1" } }));
	}

	/** ExpireData removes the rows whose data life has passed. */
	@Test
	public void expireDataDeletesExpiredRows() throws Exception {
		Consolidation con = ConsolidatorTestData.consolidation("TestApp", "Old", true);
		ConsolidatorTestData.collection("md-old", con, "i1");
		String old = DateTime.formatDate(new Date(System.currentTimeMillis() - 10 * 86400000L));
		String now = DateTime.formatDate(new Date(System.currentTimeMillis() - 60000L));
		core.loadData(loadData("md-old", "TestApp", "Old", "i1", new String[][] { { old, "disk1", "1" }, { now, "disk1", "2" } }));
		assertEquals(2, count("select count(*) from TestAppOld"));
		new ExpireData().run();
		assertEquals(1, count("select count(*) from TestAppOld"));
	}

	/** Registration passes the device and schedule steps, then the licence check refuses it. */
	@Test
	public void registerCollectionIsRefusedByTheLicence() throws Exception {
		Consolidation con = ConsolidatorTestData.consolidation("TestApp", "Load", false);
		try {
			core.registerCollection(registerCollection("md-reg", "Load", "r1"));
			fail("registration passed the licence check");
		} catch (ExceptionContainer e) {
			assertEquals(1, e.getExceptions().size());
		}
		assertNull(CollectionsTable.getCollection(ManagedDevicesTable.getManagedDevice("md-reg"), con, "r1"));
	}

	/** A collection of a new kind needs its Statistics Server; one that does not answer fails it. */
	@Test
	public void registerCollectionForAnAgentThatDoesNotAnswerFails() throws Exception {
		try {
			core.registerCollection(registerCollection("md-remote", "Remote", "r1"));
			fail("registration without an agent succeeded");
		} catch (ExceptionContainer e) {
			FirenzeException inner = (FirenzeException) e.getExceptions().iterator().next();
			assertTrue(inner.getCause().getMessage(), inner.getCause().getMessage().indexOf("could not initiate communication") >= 0);
		}
	}

	/** An SLA is registered, reports its status, and is deleted. */
	@Test
	public void serviceLevelAgreementStatus() throws Exception {
		ServiceLevelAgreement sla = new ServiceLevelAgreement();
		sla.setName("TestSla");
		sla.setDescription("Test");
		sla.setCollectionSchedule("EveryMinute");
		sla.setConsolidatorCollections(new ConsolidatorCollections());
		RegisterServiceLevelAgreement request = new RegisterServiceLevelAgreement();
		request.setServiceLevelAgreement(sla);
		core.registerServiceLevelAgreement(request);
		assertTrue(slaNames().contains("TestSla"));

		DeleteServiceLevelAgreement delete = new DeleteServiceLevelAgreement();
		delete.setName("TestSla");
		core.deleteService(delete);
		assertTrue(!slaNames().contains("TestSla"));
	}

	private static java.util.List slaNames() throws Exception {
		GetServiceLevelAgreementStatusResponse response = (GetServiceLevelAgreementStatusResponse) core
			.getServiceLevelAgreementStatus(new GetServiceLevelAgreementStatus());
		java.util.List names = new java.util.ArrayList();
		for (Iterator i = response.getServiceLevelAgreementStatus().iterator(); i.hasNext();) {
			names.add(((ServiceLevelAgreementStatus) i.next()).getName());
		}
		return names;
	}

	@Test
	public void getStatusFullCarriesCountsBriefCarriesProgressOnly() throws Exception {
		GetStatus full = new GetStatus();
		full.setType("Full");
		GetStatusResponse response = (GetStatusResponse) core.getStatus(full);
		assertEquals(String.valueOf(CollectionsTable.getNumCollections()),
			response.getProperties().getPropertyByName("NumCollections").getValue());
		response = (GetStatusResponse) core.getStatus(new GetStatus());
		assertNull(response.getProperties());
		assertEquals(0, response.getRegistrationProgress().getRemaining());
	}

	/** With the licence refused, a collection run asks no Statistics Server for data. */
	@Test
	public void collectDataRunIsSkippedWithoutLicence() throws Exception {
		ConsolidatorTestData.collection("md-collect", ConsolidatorTestData.consolidation("TestApp", "Load", false), "c1");
		ServerSocket agent = new ServerSocket(ConsolidatorTestData.AGENT_PORT);
		try {
			new CollectData().run();
			agent.setSoTimeout(200);
			try {
				agent.accept().close();
				fail("CollectData contacted the agent");
			} catch (SocketTimeoutException expected) {
			}
		} finally {
			agent.close();
		}
	}
}
