package com.zalrador.firenze.consolidator.rdb;

import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.rdb.ColumnInfo;
import com.zalrador.firenze.common.rdb.DataType;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.rdb.Schedule;
import com.zalrador.firenze.common.rdb.SchedulesTable;
import com.zalrador.firenze.common.rdb.StatisticsType;
import com.zalrador.firenze.common.rdb.TestRepository;
import com.zalrador.firenze.consolidator.CoreConsolidator;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;

/**
 * Test data for the consolidator: the test repository, the consolidator settings, and registered
 * collections written as the registration writes them once the licence check has passed.
 */
public final class ConsolidatorTestData {
	public static final String AGENT = "127.0.0.1";
	public static final int AGENT_PORT = 17299;

	private ConsolidatorTestData() {
	}

	/** A home under target/ with the consolidator's settings from dist/, and the test repository. */
	public static void open() throws Exception {
		if (System.getProperty("FIRENZE_HOME") == null) {
			File home = new File("target/consolidator-test-home").getAbsoluteFile();
			copy(home, "common/config/logger.xml");
			copy(home, "consolidator/config/consolidator_properties.xml");
			System.setProperty("FIRENZE_HOME", home.getPath());
			System.setProperty("ConfigFileLocation", new File(home, "consolidator/config/consolidator_properties.xml").getPath());
		}
		if (System.getProperty("ConfigFileLocation") == null) {
			System.setProperty("ConfigFileLocation", new File("dist/consolidator/config/consolidator_properties.xml").getAbsolutePath());
		}
		TestRepository.open();
	}

	private static void copy(File home, String path) throws Exception {
		File to = new File(home, path);
		to.getParentFile().mkdirs();
		Files.copy(new File("dist", path).toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/** A Disk-like consolidation: key Name, a level Value, optionally a leading sample time. */
	public static Consolidation consolidation(String app, String comp, boolean embeddedTimestamp) throws Exception {
		Consolidation con = ConsolidationsTable.getConsolidation(app, comp);
		if (con == null) {
			ColumnInfo[] columns = {
				new ColumnInfo("Name", "Name", "Object name", 6, 64, StatisticsType.CONFIGURATION, DataType.TEXT),
				new ColumnInfo("Value", "Value", "Value", 7, 13, StatisticsType.LEVEL, DataType.PRECISION_2) };
			con = ConsolidationsTable.insertConsolidation(app, comp, new String[] { "Name" }, "1.0", columns, false, "",
				embeddedTimestamp, false, false);
		}
		return con;
	}

	/** Registers a collection of the consolidation for the device, past the licence check. */
	public static FirenzeCollection collection(String device, Consolidation con, String instance) throws Exception {
		return collection(device, con, instance, null);
	}

	/** The same with the collection's managed device properties. */
	public static FirenzeCollection collection(String device, Consolidation con, String instance, FirenzeProperties props) throws Exception {
		Agent agent = Agent.getInstance(AGENT, new Integer(AGENT_PORT), new Integer(AGENT_PORT + 1), Boolean.FALSE);
		ManagedDevice md = ManagedDevicesTable.getManagedDevice(device);
		if (md == null) {
			md = ManagedDevicesTable.insertManagedDevice(device, agent, false);
		}
		SchedulesTable.insertScheduleIfNotInDb(new Schedule("EveryMinute",
			"<Schedule Name=\"EveryMinute\"><Interval>60</Interval></Schedule>", new Timestamp(System.currentTimeMillis()), null, null));
		Connection conn = RdbControl.getConnection();
		PreparedStatement st = conn.prepareStatement("insert into Collections (ManagedDeviceId, Client, ConsolidationId, Instance, "
			+ "DataLifeDays, Parameters, Properties, ScheduleName, Tolerance, WentInactive, CollectionBeingCollected, Error, "
			+ "LastCollectionSucceeded) values (?, ?, ?, ?, ?, null, ?, ?, ?, null, ?, ?, ?)");
		try {
			st.setInt(1, md.getManagedDeviceId().asInt());
			st.setString(2, CoreConsolidator.getDns());
			st.setInt(3, con.getConsolidationId().asInt());
			st.setString(4, instance);
			st.setInt(5, 1);
			st.setString(6, props == null ? null : props.toXml());
			st.setString(7, "EveryMinute");
			st.setDouble(8, 0.5);
			st.setBoolean(9, false);
			st.setString(10, "");
			st.setBoolean(11, true);
			st.executeUpdate();
		} finally {
			RdbUtils.cleanUpJdbc(null, st, conn);
		}
		CollectionsTable.reset();
		return CollectionsTable.getCollection(md, con, instance);
	}

	/** Registers the collection at its Statistics Server, as the registration goes on past the licence check. */
	public static void registerAtAgent(FirenzeCollection collection) {
		collection.getManagedDevice().registerCollectionHandleException(collection, true);
	}
}
