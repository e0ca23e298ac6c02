/*
 * Builds a RegisterCollection request for one application and component, then either saves it to a
 * file or sends it to the Consolidator. init must run first, because install reads only the fields
 * that init fills. install queries the database for distinct managed device, instance and
 * properties rows and loads the application's collection XML. It clones the first collection in
 * that file once per row and serialises the result. undo does nothing, and main runs three
 * init/install pairs on one instance.
 */
package com.zalrador.firenze.appman.upgrade.customtasks;

import com.zalrador.firenze.appman.upgrade.manager.UpgradeEnvironment;
import com.zalrador.firenze.appman.upgrade.model.CustomUpgradeException;
import com.zalrador.firenze.appman.upgrade.model.IUpgradeEnvironment;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.consolidator.ConsolidatorCollection;
import com.zalrador.firenze.common.model.consolidator.ConsolidatorCollections;
import com.zalrador.firenze.common.model.consolidator.RegisterCollection;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbException;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.fp.MalformedProtocolException;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Properties;

/** This custom upgrade task will build a RegisterCollection request from the
 * application's collection file and either save it to a file or send it to the
 * Consolidator.  The first collection in the file is used as a template, and one
 * collection is added for each managed device, instance and properties combination
 * found in the database for the application.
 * This task is NOT reversible.
 * 
 * Parameters:
 * Application: Application (required)
 * Component: Component (required)
 * Action: Can be either SaveToFile (in which case the RegisterCollection request
 *         is saved to /appman/tmp/Register<Application>_<Component>.xml)
 *         or SendRequest (in which case the request is sent to the Consolidator).
 * CheckComponentExists: Can be either yes or no.  If yes, then only collections of
 *                       the given Component are taken from the database.
 * RequestTimeoutMillis: Amount of time to wait for Consolidator to respond when sending the
 *                       RegisterCollection request.   This property is only required if the
 *                       Action is SendRequest.
 */
public class RegisterCollections extends AbstractCustomUpgradeTask {
	public static final String PROP_APPLICATION = "Application";
	public static final String PROP_COMPONENT = "Component";
	public static final String PROP_ACTION = "Action";
	public static final String PROP_CHECK_COMPONENT_EXISTS = "CheckComponentExists";
	public static final String PROP_REQUEST_TIMEOUT_MILLIS = "RequestTimeoutMillis";
	public static final String SEND_REQUEST = "SendRequest";
	public static final String SAVE_TO_FILE = "SaveToFile";

	String application;
	String component;
	String action;
	/**
	 * Set by init; when true, the query gains a second bound parameter that restricts rows to this
	 * component.
	 */
	boolean checkComponentExists;
	/**
	 * Assigned only when Action is SendRequest; otherwise it keeps its earlier value, which is 0
	 * on a fresh instance or the value from a previous init call.
	 */
	int requestTimeout;
	
	@Override
	public void init(IUpgradeEnvironment env, Properties props) throws CustomUpgradeException {
		application = getRequiredProperty(PROP_APPLICATION, props);
		component = getRequiredProperty(PROP_COMPONENT, props);
		action = getRequiredProperty(PROP_ACTION, props);
		String check = getRequiredProperty(PROP_CHECK_COMPONENT_EXISTS, props);
		// True for "yes" in any case, or for any string Boolean parses as true ("true" in any
		// case); "no", "1" or anything else gives false.
		checkComponentExists = "yes".equalsIgnoreCase(check) || new Boolean(check);
		// A non-numeric timeout makes new Integer throw NumberFormatException, which is not caught
		// here. Any Action other than SaveToFile is treated as sending in install.
		if (SEND_REQUEST.equals(action))
			requestTimeout = new Integer(getRequiredProperty(PROP_REQUEST_TIMEOUT_MILLIS, props));
	}
	
	public String getDescription() {
		// Application and component are joined with no separator, so Windows and Process give
		// "WindowsProcess".
		return "Creates registerCollection request for " + application + component + ".";
	}

	public void install(IUpgradeEnvironment env) throws CustomUpgradeException {
		Connection conn;
		PreparedStatement prepStmt = null;
		ResultSet rs = null;
		
		try {
			conn = RdbControl.getSharedConnection();
			// The filter and the bind at parameter 2 below must stay in step, or the statement has
			// an unbound or extra parameter.
			String componentFilter = "";
			if (checkComponentExists)
				componentFilter = " and component=?";
			// Skips deleted collections and any collection listed in serviceconditions; distinct
			// collapses repeated device, instance and properties triples.
			String sql = "select distinct manageddevicedns, instance, properties" +
					" from manageddevices md, collections c, consolidations cons" +
					" where md.manageddeviceid = c.manageddeviceid and c.consolidationid = cons.consolidationid" +
					" and application=?" + componentFilter +
					" and c.deleted = 0 and collectionid not in (select distinct collectionid from serviceconditions)"; 
			prepStmt = conn.prepareStatement(sql);
			prepStmt.setString(1, application);
			if (checkComponentExists) {
				prepStmt.setString(2, component);
			}
			rs = prepStmt.executeQuery();
			// For Windows and Process this resolves
			// /applications/Windows/collections/Windows_Process.xml.
			File file = env.getLocalFile("/applications/" + application + "/collections/" +
					application + "_" + component + ".xml");
			String xml = null;
			// A read failure is only logged; xml stays null and processing continues.
			try {
				xml = FirenzeFileIO.fileToString(file);
			} catch (FirenzeException ex) {
				env.logNormal("Error reading collection from file " + file.toString(), ex);
			}
			ConsolidatorCollections colls = null;
			// If parsing fails, colls stays null. The iterator call below then throws, and the
			// Throwable handler reports it as a general install error.
			try {
				colls = new ConsolidatorCollections(xml);
			} catch (XmlUtilException ex) {
				env.logNormal("Error creating ConsolidatorCollection object from string " + xml, ex);
			}
			Iterator iter = colls.getConsolidatorCollection().iterator();
			if (iter.hasNext()) {
				// Only the first collection in the file is used, as a template; its agent is
				// forced to the local address before cloning, so every clone inherits it.
				ConsolidatorCollection templateConsColl = (ConsolidatorCollection)iter.next();
				templateConsColl.setAgent("127.0.0.1");
				// The template was already pulled out, so clearing leaves colls holding only the
				// clones added below. If the file has no collections, the result set is never read
				// and the empty branch runs.
				colls.clearConsolidatorCollections(); // Clear out just collections from template
				// Each row yields one clone with its device, instance and parsed properties set.
				// Three rows give three collections in the request.
				while (rs.next()) {
					String md = rs.getString(1);
					String instance = rs.getString(2);
					String properties = rs.getString(3);
					FirenzeProperties firProps = new FirenzeProperties(properties);
					ConsolidatorCollection consColl = (ConsolidatorCollection)templateConsColl.clone();
					consColl.getCollection().setManagedDevice(md);
					consColl.getCollection().setInstance(instance);
					consColl.getCollection().setProperties(firProps);
					colls.addConsolidatorCollection(consColl);
				} // Add each combination of manageddevice, instance and properties to the template
			}
			// Verification is turned off on the request before it is serialised.
			if (colls.getConsolidatorCollection().size() > 0){ // There are collections to register
				RegisterCollection req = new RegisterCollection();			
				req.setConsolidatorCollections(colls);
				req.setVerify(false);
				String requestXml = req.toXml();
				// The second argument is the configured timeout in milliseconds.
				if (SAVE_TO_FILE.equals(action))
					FirenzeFileIO.saveToFile(env.getLocalFile("/appman/tmp/Register" + application + "_" + 
							component + ".xml"), requestXml);
				else
					env.sendRequestToConsolidator(requestXml, requestTimeout, 5);
			}
			else { // no collections to register
				// With nothing to register, SaveToFile still writes a file holding "No request"; a
				// send action sends nothing.
				if (SAVE_TO_FILE.equals(action))
					FirenzeFileIO.saveToFile(env.getLocalFile("/appman/tmp/Register" + application + "_" + 
							component + ".xml"), "No request");
			}
		} catch (RdbException ex) {
			env.logNormal("Unable to get shared connection to the database.", ex);
			throw new CustomUpgradeException("Unable to get shared connection to the database.", ex);
		} catch (SQLException ex) {
			env.logNormal("Error querying database.", ex);
			throw new CustomUpgradeException("Error querying database.", ex);
		} catch (CloneNotSupportedException ex) {
			env.logNormal("Error cloning Consolidator Collection.", ex);
			throw new CustomUpgradeException("Error cloning Consolidator Collection.", ex);
		} catch (XmlUtilException ex) {
			env.logNormal("Error creating Properties object from XML.", ex);
			throw new CustomUpgradeException("Error creating Properties object from XML.", ex);
		} catch (IOException ex) {
			env.logNormal("Error sending request.", ex);
			throw new CustomUpgradeException("Error sending request.", ex);
		} catch (MalformedProtocolException ex) {
			env.logNormal("Error sending request.", ex);
			throw new CustomUpgradeException("Error sending request.", ex);
		} catch (Throwable t) {
			env.logNormal("Error installing RegisterCollections task.", t);
			throw new CustomUpgradeException("Error installing RegisterCollections task.", t);
		} finally {
			// Only the result set and statement are closed here; close errors are ignored, and the
			// shared connection is left open.
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException ignore) {}
			}
			if (prepStmt != null) {
				try {
					prepStmt.close();
				} catch (SQLException ignore) {}
			}
		}
	}

	/**
	 * Throws when no non-deleted collection row exists for this application and component; a query
	 * failure is wrapped the same way.
	 */
	private void confirmCollectionInDatabase(Connection conn) throws CustomUpgradeException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			String sql = "select application, component from Collections, Consolidations where " +
					"Collections.ConsolidationId = Consolidations.ConsolidationId and " +
					"Consolidations.application = ? and " +
					"Consolidations.component = ? and " +
					"Collections.Deleted = 0";
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, application);
			stmt.setString(2, component);
			rs = stmt.executeQuery();
			if (!rs.next())
				throw new CustomUpgradeException("Did not find " + application + component + " collection in database.");
		} catch (SQLException ex) {
			throw new CustomUpgradeException("Error querying database.", ex);
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (SQLException ignore) {}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException ignore) {}
			}
		}		
	}

	/**
	 * Nothing registered or saved by install is removed.
	 */
	public void undo(IUpgradeEnvironment env) throws CustomUpgradeException {
	}

	/**
	 * One task instance and one Properties object serve all three runs. Each init overwrites the
	 * fields, and keys not reset carry over. The first CustomUpgradeException stops the remaining
	 * runs, and its stack trace is printed.
	 */
	public static void main(String[] args) {
		try {
			System.setProperty("ConfigFileLocation", 
					"C:\\Documents and Settings\\exampleuser\\My Documents\\Firenze\\dist\\appman\\config\\app_manager_properties.xml");
			RegisterCollections up = new RegisterCollections();
			Properties props = new Properties();
			UpgradeEnvironment env = new UpgradeEnvironment(null, null, null, null);
			props.setProperty(PROP_APPLICATION, "Windows");
			props.setProperty(PROP_COMPONENT, "Process");
			props.setProperty(PROP_ACTION, SAVE_TO_FILE);
			props.setProperty(PROP_CHECK_COMPONENT_EXISTS, "yes");
			up.init(env, props);
			up.install(env);
			props.setProperty(PROP_APPLICATION, "Exchange");
			props.setProperty(PROP_COMPONENT, "Disk");
			props.setProperty(PROP_CHECK_COMPONENT_EXISTS, "no");
			props.setProperty(PROP_ACTION, SEND_REQUEST);
			props.setProperty(PROP_REQUEST_TIMEOUT_MILLIS, "30000");
			up.init(env, props);
			up.install(env);
			props.setProperty(PROP_APPLICATION, "J2EE");
			props.setProperty(PROP_COMPONENT, "Monitor");
			props.setProperty(PROP_CHECK_COMPONENT_EXISTS, "no");
			props.setProperty(PROP_ACTION, SEND_REQUEST);
			props.setProperty(PROP_REQUEST_TIMEOUT_MILLIS, "30000");
			up.init(env, props);
			up.install(env);
		} catch (CustomUpgradeException ex) {
			ex.printStackTrace();
		}
	}
}
