/*
 * Prepares the engine's database access once per process: init reads connection settings from the
 * engine property manager, passes them to RdbControl and SqlAdapter, then opens one connection to
 * prove the database answers. Either step that fails logs the error and exits the process with
 * status 5, so callers never receive an exception. The isInit flag, checked under the class lock,
 * turns later calls into no-ops.
 */
package com.zalrador.firenze.engine.rdb;

import com.zalrador.firenze.common.config.PropertyManager;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbException;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.engine.cfg.EnginePropertyMgr;
import com.zalrador.firenze.engine.logging.EngineErrorLogger;
import com.zalrador.firenze.engine.logging.EngineLogMgr;

import java.sql.Connection;
import java.sql.ResultSet;

/**
 * The place where we come together to figure out if the db is ready yet.
 */

public class RdbInit
{
	private static FirenzeLogger logger = EngineLogMgr.getEngineLogger();
	private static boolean isInit = false;
		
	public static synchronized void init()
	{
		if(!isInit)
		{
			logger.logNormal("Initializing database connection.");

			initSql();
			
			isInit = true;
			
			testDriveDb();
		}
	}
	
	private static void initSql()
	{
		// The array needs to be maintained in accordance with needs of RdbControl.
		PropertyManager propMgr = EnginePropertyMgr.getPropMgr();

		// Order matters: props[1], the driver class, also selects the SqlAdapter version below.
		String[] props = {
			propMgr.getStringProp("DatabaseURL", "jdbc:sapdb://127.0.0.1/"),
			propMgr.getStringProp("DatabaseDriver", "com.sap.dbtech.jdbc.DriverSapDB"),
			propMgr.getStringProp("DatabaseName", "fzedb1"),
			propMgr.getStringProp("DatabaseUser", "firenze"),
			propMgr.getStringProp("DatabasePassword", "PASSWORD_PLACEHOLDER"),
			propMgr.getStringProp("MaxRdbConnections", "20"),
			propMgr.getStringProp("MaxNewRdbConnWaitSeconds", "300")
		};

		SqlAdapter.setVersion(props[1]);
		try
		{
			RdbControl.setProperties(props);
		}
		catch(RdbException ex)
		{
			EngineErrorLogger.logError(logger, "Fatal error related to the database", ex);
			System.exit(5);
		}
	}

	/**
	 * Testing out that we have something to work with.
	 */
	private static void testDriveDb()
	{
		Connection conn = null;
		ResultSet rs = null;
		try
		{
			conn = RdbControl.getConnection();
			SqlAdapter sa = SqlAdapter.getSqlAdapterImpl(conn);
			// The true query runs only when TrueTable exists; otherwise success means just that a
			// connection and adapter were obtained.
			if(sa.tableExists("TrueTable"))
			{
				// currently no exception means success
				rs = sa.getTrueResultSet();
			}
		}
		catch(Exception ex)
		{
			EngineErrorLogger.logError(logger, "Fatal error related to the database", ex);
			System.exit(5);
		}
		finally
		{
			// Releases the result set and the test connection once the check completes.
			RdbUtils.cleanUpJdbc(rs, null, conn);
		}
	}

}
