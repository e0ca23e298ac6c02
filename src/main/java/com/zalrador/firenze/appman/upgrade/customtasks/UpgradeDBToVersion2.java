/*
 * Upgrades a relational schema and its reference data in one pass. install runs a fixed sequence
 * of SQL statements on the shared connection and guards table, column and index creation or
 * removal with existence checks based on JDBC metadata or catalog queries, so objects already in
 * the target state are skipped. Between the plain statements it calls helpers that rewrite
 * per-collection property XML, set column display names, add an SSH key property for each device
 * instance, and widen one column in its own transaction. Order matters: tables come before the
 * views that read them, broad defaults come before narrower overrides, and rows are deleted before
 * their data tables are dropped. Failures become CustomUpgradeException, carrying the failing SQL
 * text where it is known.
 */
package com.zalrador.firenze.appman.upgrade.customtasks;

import com.zalrador.firenze.appman.upgrade.manager.UpgradeEnvironment;
import com.zalrador.firenze.appman.upgrade.model.CustomUpgradeException;
import com.zalrador.firenze.appman.upgrade.model.IUpgradeEnvironment;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbException;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.Properties;

/**
 * A custom upgrade task; main shows the expected call sequence of init followed by install on the
 * same environment.
 */
public class UpgradeDBToVersion2 extends AbstractCustomUpgradeTask {

    /**
     * Runs every step in a fixed order on one Statement from the shared connection. Helper methods
     * raise CustomUpgradeException themselves, so only direct statement failures reach the
     * SQLException handler below.
     */
    public void install(IUpgradeEnvironment env)
            throws CustomUpgradeException {
        PreparedStatement prepStmt = null;
        ResultSet rs = null;
        java.sql.Statement stmt = null;
        // Reassigned just before each execute, so when a statement fails the handler reports the
        // text of the statement that failed.
        String sql = null;
        try {
            // The shared connection is not closed by this method; the finally block closes only
            // the statement created from it.
            Connection conn = RdbControl.getSharedConnection();
            stmt = conn.createStatement();
            // One metadata object is passed to every columnExists and indexExists call below.
            DatabaseMetaData dbMetaData = conn.getMetaData();
            // Only rows whose currentvalue is exactly the text '0' change; any other value is
            // kept.
            sql = "update parameters set currentvalue='.01' " +
                    "where application='Unix' and name='ProcessCpuPctMin' and currentvalue='0'";
            stmt.execute(sql);
            // Table names are passed in upper case because tableExists compares them exactly
            // against the catalog value.
            if (!tableExists("SERVICES", stmt)) {
                // The unique constraint on NAME lets the database reject a second service with the
                // same name.
                sql = "CREATE TABLE Services (" +
                        "ServiceId SERIAL(800000000) PRIMARY KEY, " +
                        "Name VARCHAR(31) NOT NULL, " +
                        "Description VARCHAR(255), " +
                        "CollectionSchedule VARCHAR(31), " +
                        "MaintenanceSchedule VARCHAR(31), " +
                        "SuspendSchedule VARCHAR(31), " +
                        "SuspendReason VARCHAR(1000), " +
                        "CONSTRAINT \"UnqServiceName\" UNIQUE (\"NAME\"))";
                stmt.execute(sql);
            }
            // Each of the three column drops is guarded, so a column already removed does not make
            // the alter statement fail.
            if (columnExists("COLLECTIONS", "LOGDETAILLEVEL", dbMetaData)) {
                sql = "alter table Collections drop LogDetailLevel";
                stmt.execute(sql);
            }
            if (columnExists("COLLECTIONS", "COLLECTIONSCHEDULE", dbMetaData)) {
                sql = "alter table Collections drop CollectionSchedule";
                stmt.execute(sql);
            }
            if (columnExists("COLLECTIONS", "STATEPARAMETERS", dbMetaData)) {
                sql = "alter table Collections drop StateParameters";
                stmt.execute(sql);
            }
            // Unlike the drops, this modify is unconditional and runs every time install runs.
            sql = "alter table Collections modify Instance Varchar(46) NOT NULL";
            stmt.execute(sql);
            // Process collections of the two named applications get one day of data life and
            // become optional.
            sql = "update collections set datalifedays=1, optional=true " +
                    "where consolidationid in " +
                    "(select consolidationid from consolidations where (application='Unix' or application='Windows') and component='Process')";
            stmt.execute(sql);
            sql = "update collections set collectiontype='SCALAR' " +
                    "where consolidationid in " +
                    "(select consolidationid from consolidations where application='Windows' and component='CPU')";
            stmt.execute(sql);
            // These collection version values match the consolidation version updates further
            // down; when one list changes the other should change with it.
            sql = "update collections set version='0.0.5' " +
                    "where consolidationid in " +
                    "(select consolidationid from consolidations where application='Exchange' and component='Folder')";
            stmt.execute(sql);
            sql = "update collections set version='0.0.5' " +
                    "where consolidationid in " +
                    "(select consolidationid from consolidations where application='Windows' and component='CPU')";
            stmt.execute(sql);
            sql = "update collections set version='0.0.3' " +
                    "where consolidationid in " +
                    "(select consolidationid from consolidations where application='Windows' and component='Memory')";
            stmt.execute(sql);
            sql = "update collections set version='0.0.2' " +
                    "where consolidationid in " +
                    "(select consolidationid from consolidations where application='Windows' and component='PrintQueue')";
            stmt.execute(sql);
            sql = "update collections set version='0.0.2' " +
                    "where consolidationid in " +
                    "(select consolidationid from consolidations where application='Windows' and component='Printer')";
            stmt.execute(sql);
            sql = "update collections set version='0.0.2' " +
                    "where consolidationid in " +
                    "(select consolidationid from consolidations where application='Windows' and component='Service')";
            stmt.execute(sql);
            // update schedules
            sql = "update collections set schedulename='EveryHour'";
            stmt.execute(sql);
            sql = "update collections set schedulename='EveryFifteen' " +
                    "where consolidationid in (select consolidationid from consolidations where (" +
                    "(application='Apache' and component = 'Status') or " +
                    "(application='Exchange' and component = 'QueueAndRPC') or " +
                    "(application='Exchange' and component = 'Service') or " +
                    "(application='IIS' and component = 'Cache') or " +
                    "(application='IIS' and component = 'FtpThroughput') or " +
                    "(application='IIS' and component = 'FtpUserAndConnection') or " +
                    "(application='IIS' and component = 'GlobalBandwidth') or " +
                    "(application='IIS' and component = 'Session') or " +
                    "(application='IIS' and component = 'WebUserAndConnection') or " +
                    "(application='SQLServer' and component = 'ErrorLog') or " +
                    "(application='Unix' and component = 'Network') or " +
                    "(application='Unix' and component = 'Process') or " +
                    "(application='WebLogic' and component = 'Server') or " +
                    "(application='WebSphere' and component = 'EJB') or " +
                    "(application='WebSphere' and component = 'ORB') or " +
                    "(application='WebSphere' and component = 'ORBInterceptors') or " +
                    "(application='Windows' and component = 'NetworkInterface') or " +
                    "(application='Windows' and component = 'Printer') or " +
                    "(application='Windows' and component = 'PrintQueue') or " +
                    "(application='Windows' and component = 'Process'))" +
                    ")";
            stmt.execute(sql);
            sql = "update collections set schedulename='EveryTen' where " +
                    "consolidationid in (select consolidationid from consolidations where (" +
                    "(application='J2EE' and component = 'JCA') or " +
                    "(application='J2EE' and component = 'JTA') or " +
                    "(application='WebSphere' and component = 'JDBCConnPool') or " +
                    "(application='WebSphere' and component = 'ThreadPool') or " +
                    "(application='WebSphere' and component = 'Transaction') or " +
                    "(application='Windows' and component = 'Service'))" +
                    ")";
            stmt.execute(sql);
            sql = "update collections set schedulename='EveryFive' where " +
                    "consolidationid in (select consolidationid from consolidations where (" +
                    "(application='J2EE' and component = 'JVM') or " +
                    "(application='Oracle' and component = 'InstanceStatus') or " +
                    "(application='SQLServer' and component = 'Service') or " +
                    "(application='Unix' and component = 'IO') or " +
                    "(application='WebLogic' and component = 'JDBCConnectionPool') or " +
                    "(application='WebLogic' and component = 'Monitor') or " +
                    "(application='WebSphere' and component = 'System') or " +
                    "(application='Windows' and component = 'CPU') or " +
                    "(application='Windows' and component = 'Memory'))" +
                    ")";
            stmt.execute(sql);
            sql = "update collections set schedulename='EveryHalfHour' where " +
                    "consolidationid in (select consolidationid from consolidations where (" +
                    "(application='J2EE' and component = 'Servlet') or " +
                    "(application='WebLogic' and component = 'ExecuteQueue') or " +
                    "(application='WebSphere' and component = 'ServletSession') or " +
                    "(application='WebSphere' and component = 'WebApp') or " +
                    "(application='WebSphere' and component = 'WebServices'))" +
                    ")";
            stmt.execute(sql);
            sql = "update collections set schedulename='EveryOne' where " +
                    "consolidationid in (select consolidationid from consolidations where (" +
                    "(application='Unix' and component = 'CPU') or " +
                    "(application='Unix' and component = 'Memory') or " +
                    "(application='WebLogic' and component = 'JVM') or " +
                    "(application='WebSphere' and component = 'JVM') or " +
                    "(application='WebSphere' and component = 'Monitor'))" +
                    ")";
            stmt.execute(sql);
            sql = "update collections set schedulename='EveryTwenty' where " +
                    "consolidationid in (select consolidationid from consolidations where (" +
                    "(application='WebLogic' and component = 'EJBLocking'))" +
                    ")";
            stmt.execute(sql);
            sql = "update collections set schedulename='Daily12_27AM' where " +
                    "consolidationid in (select consolidationid from consolidations where (" +
                    "(application='Exchange' and component = 'TrackingLog'))" +
                    ")";
            stmt.execute(sql);
            // update collections properties
            updateCollectionProperties(conn);
            // update statistic display names and descriptions
            updateStatisticDisplayNames(conn);
            // start updating things in the consolidations table
            sql = "update collections set tolerance=.1 " +
                    "where consolidationid in " +
                    "(select consolidationid from consolidations where application = 'Exchange')";
            stmt.execute(sql);
            sql = "update consolidations set version='0.0.5' " +
                    "where application='Exchange' and component='Folder'";
            stmt.execute(sql);
            sql = "update consolidations set version='0.0.5' " +
                    "where application='Windows' and component='CPU'";
            stmt.execute(sql);
            sql = "update consolidations set version='0.0.3' " +
                    "where application='Windows' and component='Memory'";
            stmt.execute(sql);
            sql = "update consolidations set version='0.0.2' " +
                    "where application='Windows' and component='PrintQueue'";
            stmt.execute(sql);
            sql = "update consolidations set version='0.0.2' " +
                    "where application='Windows' and component='Printer'";
            stmt.execute(sql);
            sql = "update consolidations set version='0.0.2' " +
                    "where application='Windows' and component='Service'";
            stmt.execute(sql);
            // Clearing the key columns goes together with the index and primary key change that
            // follows on the matching data table.
            sql = "update consolidations set keycolumns='' " +
                    "where application='Windows' and component='CPU'";
            stmt.execute(sql);
            // The old unique index is dropped before the primary key changes, and a new one with
            // the same name is created afterwards; without the drop, that create would clash with
            // the existing name.
            if (indexExists("D_WINDOWSCPU", "UNQ_D_WINDOWSCPU", stmt, dbMetaData)) {
                sql = "drop index unq_d_windowscpu on d_windowscpu";
                stmt.execute(sql);
            }
            if (tableExists("D_WINDOWSCPU", stmt)) {
                // The new primary key is sampletime plus measuredobjectid, and the recreated
                // unique index orders sampletime descending.
                sql = "alter table d_windowscpu alter primary key (sampletime, measuredobjectid)";
                stmt.execute(sql);
                sql = "create unique index unq_d_windowscpu on d_windowscpu (sampletime desc, measuredobjectid)";
                stmt.execute(sql);
            }
            if (tableExists("D_WINDOWSSERVICE", stmt)) {
                // Widening happens on a separate connection inside its own transaction; see
                // increaseWindowsServiceColumn.
                increaseWindowsServiceColumn();
            }
            // The index is created only when metadata does not already list it for the Columns
            // table.
            if (!indexExists("COLUMNS", "IDX_COLUMNNAME", stmt, dbMetaData)) {
                sql = "CREATE INDEX idx_ColumnName ON Columns (\"NAME\")";
                stmt.execute(sql);
            }
            // This table must exist before the Entities view is created below, because that view's
            // subquery reads serviceconditions.
            if (!tableExists("SERVICECONDITIONS", stmt)) {
                // Deleting a collection also deletes its service condition row because of the ON
                // DELETE CASCADE foreign key.
                sql = "CREATE TABLE ServiceConditions (" +
                        "CollectionId Fixed(10) PRIMARY KEY, " +
                        "Service Varchar(31), " +
                        "Name Varchar(63), " +
                        "ColumnName Varchar(30), " +
                        "ScalarSelection Varchar(250), " +
                        "Dialogue Varchar(1000), " +
                        "FOREIGN KEY \"fk_ServConCollection\" (CollectionId) references Collections " +
                        "(CollectionId) ON DELETE CASCADE" +
                        ")";
                stmt.execute(sql);
            }
            // Each index is checked separately by name, so a database that already has some of
            // them gains only the missing ones.
            if (!indexExists("SERVICECONDITIONS", "IDX_SERVCONNAME", stmt, dbMetaData)) {
                sql = "CREATE INDEX idx_ServConName on ServiceConditions (Name)";
                stmt.execute(sql);
            }
            if (!indexExists("SERVICECONDITIONS", "IDX_SERVCONSERVNAME", stmt, dbMetaData)) {
                sql = "CREATE INDEX idx_ServConServName on ServiceConditions (Service, Name)";
                stmt.execute(sql);
            }
            if (!indexExists("SERVICECONDITIONS", "IDX_SERVCONS", stmt, dbMetaData)) {
                sql = "CREATE INDEX idx_ServCons on ServiceConditions (Service, ColumnName)";
                stmt.execute(sql);
            }
            if (!indexExists("SERVICECONDITIONS", "IDX_SERVCONSSERVICE", stmt, dbMetaData)) {
                sql = "CREATE INDEX idx_ServConsService on ServiceConditions (Service)";
                stmt.execute(sql);
            }
            if (!indexExists("SERVICECONDITIONS", "IDX_SERVCONCOLUMN", stmt, dbMetaData)) {
                sql = "CREATE INDEX idx_ServConColumn on ServiceConditions (ColumnName)";
                stmt.execute(sql);
            }
            if (!tableExists("CLUSTEREDSERVICECONDITIONS", stmt)) {
                sql = "CREATE TABLE ClusteredServiceConditions(" +
                        "CscId FIXED(10) DEFAULT SERIAL(900000000) PRIMARY KEY, " +
                        "Name Varchar(63) ASCII UNIQUE NOT NULL, " +
                        "Service Varchar(31) ASCII NOT NULL, " +
                        "GoodLevelPct FIXED(3), " +
                        "GoodLevelCount Integer, " +
                        "DegradedLevelPct FIXED(3), " +
                        "DegradedLevelCount Integer" +
                        ")";
                stmt.execute(sql);
            }
            // Enforces that a name and service pair is unique, alongside the single-column UNIQUE
            // on Name in the table definition.
            if (!indexExists("CLUSTEREDSERVICECONDITIONS", "IDX_CSCNAMESERVICE", stmt, dbMetaData)) {
                sql = "CREATE UNIQUE INDEX idx_cscNameService on ClusteredServiceConditions(Name, Service)";
                stmt.execute(sql);
            }
            if (!tableExists("SERVICECONDITIONROLLUP", stmt)) {
                sql = "CREATE TABLE ServiceConditionRollup(Parent Varchar(63), Child Varchar(63))";
                stmt.execute(sql);
            }
            if (!indexExists("SERVICECONDITIONROLLUP", "IDX_SERVROLLCHILD", stmt, dbMetaData)) {
                sql = "CREATE INDEX idx_ServRollChild on ServiceConditionRollup (Child)";
                stmt.execute(sql);
            }
            if (!indexExists("SERVICECONDITIONROLLUP", "IDX_SERVROLLPARENT", stmt, dbMetaData)) {
                sql = "CREATE INDEX idx_ServRollParent on ServiceConditionRollup (Parent)";
                stmt.execute(sql);
            }
            if (!indexExists("SERVICECONDITIONROLLUP", "IDX_SERVROLLUNQ", stmt, dbMetaData)) {
                sql = "CREATE INDEX idx_ServRollUnq on ServiceConditionRollup (Parent, Child)";
                stmt.execute(sql);
            }
            // Widens Events.Instance to 46 characters, the same length Collections.Instance was
            // given earlier.
            sql = "alter table Events modify Instance VARCHAR(46)";
            stmt.execute(sql);
            // Lists only non-aggregate measured objects of collections with deleted = 0, and
            // leaves out any collection that has a service condition row.
            sql = "create or replace view Entities (Application, Component, " +
                    "ManagedDevice, Instance, MeasuredObject, " +
                    "LastSampleTime, UpdateTime) as " +
                    "select application, component, manageddevicedns, instance, " +
                    "objectname, lastsampletime, updateTime " +
                    "from measuredobjects, collections, manageddevices, consolidations " +
                    "where measuredobjects.collectionid = collections.collectionid and " +
                    "collections.manageddeviceid = manageddevices.manageddeviceid and " +
                    "collections.consolidationid = consolidations.consolidationid and " +
                    "not MeasuredObjects.isAggregate and deleted = 0 " +
                    "and collections.collectionid not in (select collectionid from serviceconditions)";
            stmt.execute(sql);
            // PropertyValue is widened, the old Platform rows are deleted, and then a key property
            // row is added for each device instance that has a Username row.
            sql = "alter table MDProperties modify PropertyValue VARCHAR(512)";
            stmt.execute(sql);
            sql = "delete from MDProperties where application='Unix' and propertyname='Platform'";
            stmt.execute(sql);
            // Gets both the connection and this statement; the inserts reuse this statement, while
            // the query uses a separate one, since re-executing a Statement closes its open
            // ResultSet.
            updateUnixMDProperties(conn, stmt);
            // The Required column is added only if missing. Every row is then reset to false
            // before the listed pairs are set true; reversing those two updates would clear the
            // flags again.
            if (!columnExists("APPLICATIONPROPERTIES", "REQUIRED", dbMetaData)) {
                sql = "alter table ApplicationProperties add Required BOOLEAN";
                stmt.execute(sql);
            }
            sql = "update ApplicationProperties set Required = false";
            stmt.execute(sql);
            sql = "update ApplicationProperties set Required = true where (" +
                    "(application='J2EE' and propertyname='Platform') or " +
                    "(application='J2EE' and propertyname='Port') or " +
                    "(application='Unix' and propertyname='Username') or " +
                    "(application='WebLogic' and propertyname='Version') or " +
                    "(application='WebLogic' and propertyname='Port') or " +
                    "(application='WebSphere' and propertyname='Version') or " +
                    "(application='WebSphere' and propertyname='AdminClientSoapPort')" +
                    ")";
            stmt.execute(sql);
            // Platform is removed here, in line with its removal from MDProperties above and from
            // collection XML in updateCollectionProperties.
            sql = "delete from applicationproperties where application='Unix' and propertyname='Platform'";
            stmt.execute(sql);
            // The key property row is inserted only when the application's Username row exists,
            // which serves as the sign that its properties are defined.
            if (unixInApplicationProperties(stmt)) {
                sql = "insert into applicationproperties (application, propertyname, " +
                        "propertytype, description, enumeratedvalues, delimiter, " +
                        "encrypted, displayorder, defaultvalue, required) " +
                        "values ('Unix', 'SshPrivateKey', 'String', " +
                        "'When public-key authentication is required this private key " +
                        "is matched against a public key on the server', " +
                        "'openSshDsa1024,openSshRsa1024,ssh1Rsa1024,sshToolsDsa1024', " +
                        "',', false, 4, 'openSshDsa1024', false) " +
                        "update duplicates";
                stmt.execute(sql);
            }
            // Gives Username, Password and SshPort display orders 1 to 3; the inserted key
            // property has display order 4.
            sql = "update applicationproperties set displayorder=1 where application='Unix' and propertyname='Username'";
            stmt.execute(sql);
            sql = "update applicationproperties set displayorder=2 where application='Unix' and propertyname='Password'";
            stmt.execute(sql);
            sql = "update applicationproperties set displayorder=3 where application='Unix' and propertyname='SshPort'";
            stmt.execute(sql);
            // The Java literal holds doubled backslashes, so the stored text reads with two
            // backslashes before computer and one before COMPUTER.LOG. The same text is written
            // into collection XML by updateCollectionProperties.
            sql = "update applicationproperties set description='The path to the shared " +
                    "TrackingLog folder (normally, a unc path like " +
                    "\\\\computer\\COMPUTER.LOG) ' " +
                    "where application='Exchange' and propertyname='Log Directory Path'";
            stmt.execute(sql);
            // Created only if missing: a name-keyed table holding a current value of up to 1024
            // characters.
            if (!tableExists("INTERNALSTATEPARAMETERS", stmt)) {
                sql = "create table InternalStateParameters " +
                        "(Name VARCHAR(255) PRIMARY KEY, CURRENTVALUE VARCHAR(1024))";
                stmt.execute(sql);
            }
            // The views are created in dependency order: unregisteredcollections reads
            // applicationinstances, and unregisteredcollectionswide reads both
            // unregisteredcollections and recentmostdeleted.
            sql = "create or replace view applicationinstances as " +
                    "SELECT DISTINCT MANAGEDDEVICEID, APPLICATION, INSTANCE FROM COLLECTIONS, CONSOLIDATIONS " +
                    "WHERE DELETED = 0 AND COLLECTIONS.CONSOLIDATIONID = CONSOLIDATIONS.CONSOLIDATIONID";
            stmt.execute(sql);
            // For each distinct device, application and instance it pairs every consolidation of
            // that application, then removes the combinations that already have an undeleted
            // collection, leaving the missing ones.
            sql = "create or replace view unregisteredcollections as " +
                    "select manageddeviceid, consolidationid, instance from ApplicationInstances, consolidations " +
                    "where ApplicationInstances.application = consolidations.application " +
                    "except " +
                    "select manageddeviceid, consolidationid, instance from collections " +
                    "where deleted = 0";
            stmt.execute(sql);
            // For each device, consolidation and instance that has deleted collections, it keeps
            // the highest collectionid among them.
            sql = "create or replace view recentmostdeleted as " +
                    "select max(collectionid) collectionid, manageddeviceid, consolidationid, instance " +
                    "from collections " +
                    "where deleted != 0 " +
                    "group by manageddeviceid, consolidationid, instance";
            stmt.execute(sql);
            // Joins the most recently deleted collection back to its attributes, so each missing
            // collection can be shown with the settings it had last.
            sql = "create or replace view unregisteredcollectionswide as " +
                    "select agentdns, manageddevicedns, collections.instance, " +
                    "consolidations.application, " +
                    "component, embeddedtimestamp, optional, createrowid, schedulename from collections, " +
                    "recentmostdeleted, " +
                    "unregisteredcollections, manageddevices, agents, consolidations where " +
                    "recentmostdeleted.collectionid = collections.collectionid and " +
                    "collections.manageddeviceid = unregisteredcollections.manageddeviceid and " +
                    "collections.consolidationid = unregisteredcollections.consolidationid and " +
                    "collections.consolidationid = consolidations.consolidationid and " +
                    "collections.instance = unregisteredcollections.instance and " +
                    "unregisteredcollections.manageddeviceid = manageddevices.manageddeviceid and " +
                    "agents.agentid = manageddevices.agentid and " +
                    "unregisteredcollections.consolidationid = consolidations.consolidationid";
            stmt.execute(sql);
            // Consolidation rows are deleted first, and then the matching data table is dropped if
            // it exists.
            sql = "delete from consolidations where application='SQLServer' and component = 'Locks'";
            stmt.execute(sql);
            if (tableExists("D_SQLSERVERLOCKS", stmt)) {
                sql = "drop table d_SQLServerLocks";
                stmt.execute(sql);
            }
            sql = "delete from consolidations where application='Windows' and component = 'Process'";
            stmt.execute(sql);
            if (tableExists("D_WINDOWSPROCESS", stmt)) {
                sql = "drop table d_WindowsProcess";
                stmt.execute(sql);
            }
        }
        catch (RdbException ex) {
            // Only getSharedConnection declares RdbException here, so this message refers to
            // obtaining the connection.
            throw new CustomUpgradeException(
                    "Unable to get shared connection to the database.", ex);
        }
        catch (SQLException ex) {
            // The message includes whichever statement was assigned to sql last, which is the one
            // that threw.
            throw new CustomUpgradeException(
                    "Unable to update database with the following SQL statement(s): " + sql, ex);
        }
        finally {
            try {
                if (rs != null) {
                    rs.close();
                }
            }
            catch (SQLException ex) {
                //Shouldn't be here
            }
            // The statement is closed and the shared connection is left open; close errors are
            // ignored so they do not hide an earlier exception.
            try {
                if (stmt != null) {
                    stmt.close();
                }
            }
            catch (SQLException ex) {
                //Shouldn't be here
            }
        }
    }

    public void undo(IUpgradeEnvironment env) throws CustomUpgradeException {

    }

    /**
     * Fixed text that describes the task.
     */
    public String getDescription() {
        return "Upgrades the database schema.";
    }

    /**
     * Checks to see if the specified column exists on the specified table.
     */
    private boolean columnExists(String tableName, String columnName, DatabaseMetaData dbMetaData)
            throws CustomUpgradeException {
        ResultSet rsColumns = null;
        try {
            // getColumns treats the table and column arguments as LIKE patterns in which an
            // underscore matches any character, so the loop below keeps only rows whose names
            // match exactly.
            rsColumns = dbMetaData.getColumns(null, null, tableName, columnName);
            String tName;
            String cName;
            while (rsColumns.next()) {
                tName = rsColumns.getString("TABLE_NAME");
                cName = rsColumns.getString("COLUMN_NAME");
                // The comparison is case-sensitive; for example, passing "collections" would not
                // match a stored "COLLECTIONS", which is why callers pass upper-case names.
                if (tableName.equals(tName) && columnName.equals(cName)) {
                    return true;
                }
            }
            // Returns false when the result set is empty or no row matches exactly.
            return false;
        }
        catch (SQLException ex) {
            throw new CustomUpgradeException(
                    "Error checking for existence of column " + columnName + " in table " + tableName, ex);
        }
        finally {
            try {
                if (rsColumns != null) {
                    rsColumns.close();
                }
            }
            catch (SQLException ex) {
                //Shouldn't be here
            }
        }
    }

    /**
     * Checks to see if the specified table exists.
     */
    private boolean tableExists(String tableName, Statement stmt) throws CustomUpgradeException {
        ResultSet rs = null;
        try {
            // Queries a table named tables for a row with this exact name and returns true if at
            // least one row comes back.
            rs = stmt.executeQuery("select tablename from tables where tablename = '" + tableName + "'");
            return rs.next();
        }
        catch (SQLException ex) {
            // The SQLException is wrapped with the table name so the caller's upgrade stops with a
            // specific message.
            throw new CustomUpgradeException(
                    "Error checking for existence of table " + tableName, ex);
        }
        finally {
            if (rs != null) {
                try {
                    rs.close();
                }
                catch (SQLException ex) {
                    //Shouldn't be here
                }
            }
        }
    }

    /**
     * Checks to see if the specified index exists in the specified table.
     */
    private boolean indexExists(String tableName, String indexName, Statement stmt, DatabaseMetaData dbMetaData)
            throws CustomUpgradeException {
        ResultSet rsIndexes = null;
        try {
            // unique=false requests all indexes, not only unique ones, and approximate=true allows
            // the driver to return values that may not be exact.
            rsIndexes = dbMetaData.getIndexInfo(null, null, tableName, false, true);
            String tName;
            String cName;
            while (rsIndexes.next()) {
                tName = rsIndexes.getString("TABLE_NAME");
                cName = rsIndexes.getString("INDEX_NAME");
                // Rows with a null INDEX_NAME never match, since equals returns false for null,
                // and names are compared case-sensitively.
                if (tableName.equals(tName) && indexName.equals(cName)) {
                    return true;
                }
            }
            return false;
        }
        catch (SQLException ex) {
            throw new CustomUpgradeException(
                    "Error checking for existence of index " + indexName + " in table " + tableName, ex);
        }
        finally {
            if (rsIndexes != null) {
                try {
                    rsIndexes.close();
                }
                catch (SQLException ex) {
                    //Shouldn't be here
                }
            }
        }
    }

    /**
     * Checks to see if the applicationProperties table contains Unix properties
     */
    private boolean unixInApplicationProperties(Statement stmt) throws CustomUpgradeException {
        ResultSet rs = null;
        try {
            // The Username property row stands in for the application's whole property set.
            rs = stmt.executeQuery("select propertyname from applicationproperties " +
                    "where application='Unix' and propertyname='Username'");
            return rs.next();
        }
        catch (SQLException ex) {
            throw new CustomUpgradeException(
                    "Error checking for existence of Unix properties in ApplicationProperties table.", ex);
        }
        finally {
            if (rs != null) {
                try {
                    rs.close();
                }
                catch (SQLException ex) {
                    //Shouldn't be here
                }
            }
        }
    }

    /**
     * Updates the MDProperties table with the SshPrivateKey property for Unix
     */
    private void updateUnixMDProperties(Connection conn, Statement stmt) throws CustomUpgradeException {
        ResultSet rs = null;
        Statement queryStmt = null;
        try {
            // Uses a separate statement for the query, because inserting through the caller's
            // statement while the result set is open on that same statement would close it.
            queryStmt = conn.createStatement();
            rs = queryStmt.executeQuery("select distinct manageddeviceid, instance from mdproperties " +
                    "where application='Unix' and propertyname='Username'");
            while (rs.next()) {
                // Device id and instance come from each distinct pair that has a Username row, so
                // each instance gets at most one insert from this loop.
                long managedDeviceID = rs.getLong(1);
                String instance = rs.getString(2);
                // quote characters are doubled so the value stays inside the SQL literal
                String escapedInstance = instance == null ? null : instance.replace("'", "''");
                // Inserts the key property with the same default value as the application-level
                // definition, relying on the update duplicates clause when the row already exists.
                String sql = "insert into mdproperties (manageddeviceid, " +
                        "application, instance, propertyname, propertyvalue) " +
                        "values (" +
                        managedDeviceID + ", 'Unix', '" + escapedInstance + "', 'SshPrivateKey', " +
                        "'openSshDsa1024') update duplicates";
                stmt.execute(sql);
            }
        }
        catch (SQLException ex) {
            // Any failure in the query or an insert stops the loop and is reported with one fixed
            // message.
            throw new CustomUpgradeException(
                    "Error adding new Unix SshPrivateKey property to MDProperties table.", ex);
        }
        finally {
            if (rs != null) {
                try {
                    rs.close();
                }
                catch (SQLException ex) {
                    //Shouldn't be here
                }
            }
            if (queryStmt != null) {
                try {
                    queryStmt.close();
                }
                catch (SQLException ex) {
                    //Shouldn't be here
                }
            }
        }
    }

    /**
     * Updates each collections properties for certain applications
     */
    private void updateCollectionProperties(Connection conn) throws CustomUpgradeException {
        PreparedStatement prepStmt = null;
        ResultSet rs = null;
        Statement querystmt = null;
        String sql = null;

        try {
            querystmt = conn.createStatement();
            // Reads the raw properties XML of each collection belonging to the five listed
            // applications, together with its application name and id.
            sql = "select application, collectionid, properties from collections, consolidations "
                    + "where collections.consolidationid = consolidations.consolidationid "
                    + "and (application='Exchange' or application='J2EE' or application='Unix' "
                    + "or application='WebLogic' or application='WebSphere')";
            rs = querystmt.executeQuery(sql);

            // Parsed once before the loop and added to the property set of every row for the
            // SSH-key application.
            Property sshProperty = new Property("<Property Name=\"SshPrivateKey\" "
                    + "Type=\"String\" EnumeratedValues=\"openSshDsa1024,openSshRsa1024,ssh1Rsa1024,sshToolsDsa1024\" "
                    + "Delimiter=\",\"    DefaultValue=\"openSshDsa1024\" Description=\"When public-key authentication is "
                    + "required this private key is matched against a public key on the server\" "
                    + "Encrypted=\"no\">openSshDsa1024</Property>");
            // Prepared once and reused for every changed row, with parameters cleared before each
            // use.
            prepStmt = conn.prepareStatement("update collections set properties = ? where collectionid = ?");
            while (rs.next()) {
                String application = rs.getString("APPLICATION");
                long collectionId = rs.getLong("COLLECTIONID");
                String propertiesXml = rs.getString("PROPERTIES");
                // A parse failure of any row's XML raises XmlUtilException, which ends the whole
                // method through the handler below.
                FirenzeProperties properties = new FirenzeProperties(propertiesXml);
                // loop through the properties and make any required changes
                Property toRemove = null;
                boolean changed = false;
                for (Iterator it = properties.getProperty().iterator(); it.hasNext();) {
                    Property item = (Property) it.next();
                    // The branches are tested in order for each item; when an item matches none of
                    // them, that item is left unchanged.
                    if ("J2EE".equals(application)
                                && ("Platform".equals(item.getName()) || "Port".equals(item.getName()))) {
                        item.setRequired(Boolean.TRUE);
                        changed = true;
                    }
                    else if("Exchange".equals(application) &&
                            "Log Directory Path".equals(item.getName())) {
                        item.setDescription("The path to the shared TrackingLog folder (normally, a unc path like " +
                                        "\\\\computer\\COMPUTER.LOG) ");
                        changed = true;
                    }
                    else if ("Unix".equals(application)) {
                        if("Username".equals(item.getName())) {
                            item.setRequired(Boolean.TRUE);
                            changed = true;
                        }
                        else if ("Platform".equals(item.getName())) {
                            // If several items are named Platform, only the last one seen is
                            // recorded, so only that one is removed.
                            toRemove = item;
                            changed = true;
                        }
                    }
                    else if ("WebLogic".equals(application) && ("Version".equals(item.getName()) ||
                                    "Port".equals(item.getName()))) {
                        item.setRequired(Boolean.TRUE);
                        changed = true;
                    }
                    else if ("WebSphere".equals(application) && ("Version".equals(item.getName()) ||
                                "AdminClientSoapPort".equals(item.getName()))) {
                        item.setRequired(Boolean.TRUE);
                        changed = true;
                    }
                }
                // Rows of this application are always marked changed because the key property is
                // added to every one of them; for example, a row holding Username and Platform
                // ends with Username required, Platform gone and the key added.
                if ("Unix".equals(application)) {
                    properties.addProperty(sshProperty);
                    if (toRemove != null) {
                        properties.removeProperty(toRemove);
                    }
                    changed = true;
                }
                // Rows of the other applications are rewritten only when one of their named
                // properties was altered; a row with none of them is left as it was.
                if (changed) {
                    prepStmt.clearParameters();
                    prepStmt.clearWarnings();
                    // Writes the re-serialized XML, not the original text, so the whole properties
                    // column of this row is replaced.
                    prepStmt.setString(1, properties.toXml());
                    prepStmt.setLong(2, collectionId);
                    prepStmt.execute();
                }
            }
        }
        catch (XmlUtilException ex) {
            // Raised for an XML failure on any selected row, whichever application it belongs to.
            throw new CustomUpgradeException("Unable to create properties object from xml collections table for J2EE", ex);
        }
        catch (SQLException ex) {
            throw new CustomUpgradeException(
                    "Unable to update database with the following SQL statement: " + sql, ex);
        }
        finally {
            try {
                if (rs != null) {
                    rs.close();
                }
            }
            catch (SQLException ex) {
                //Shouldn't be here
            }
            try {
                if (querystmt != null) {
                    querystmt.close();
                }
            }
            catch (SQLException ex) {
                //Shouldn't be here
            }
            try {
                if (prepStmt != null) {
                    prepStmt.close();
                }
            }
            catch (SQLException ex) {
                //Shouldn't be here
            }
        }
    }

    /**
     * Updates display names and descriptions for some statistic columns
     */
    private void updateStatisticDisplayNames(Connection conn) throws CustomUpgradeException {
        PreparedStatement updateStmt = null;
        String sql = null;
        try {
            // Parameters are display name, description, application and column name; the update
            // hits every column with that name under any consolidation of the application.
            updateStmt = conn.prepareStatement("update columns set displayname=?, description=? "
                    + "where consolidationid in (select consolidationid from consolidations "
                    + "where application=?) and name=?");
            // Exchange items
            updateStmt.clearParameters();
            updateStmt.clearWarnings();
            // Each block clears the previous values and sets all four again; an update matching no
            // rows is not an error.
            updateStmt.setString(1, "Total bytes received");
            updateStmt.setString(2, "The total number of bytes received in the day.");
            updateStmt.setString(3, "Exchange");
            updateStmt.setString(4, "TOT_BYTES_RECD");
            updateStmt.execute();
            updateStmt.clearParameters();
            updateStmt.clearWarnings();
            updateStmt.setString(1, "Largest message sent in bytes");
            updateStmt.setString(2, "The number of bytes in the largest message sent in the day.");
            updateStmt.setString(3, "Exchange");
            updateStmt.setString(4, "LARGEST_SENT");
            updateStmt.execute();
            updateStmt.clearParameters();
            updateStmt.clearWarnings();
            updateStmt.setString(1, "Largest message received in bytes");
            updateStmt.setString(2, "The number of bytes in the largest message received in the day.");
            updateStmt.setString(3, "Exchange");
            updateStmt.setString(4, "LARGEST_RECD");
            updateStmt.execute();
            updateStmt.clearParameters();
            updateStmt.clearWarnings();
            updateStmt.setString(1, "Message Name");
            updateStmt.setString(2, "The name associated with the record type.");
            updateStmt.setString(3, "Exchange");
            updateStmt.setString(4, "MSG_NAME");
            updateStmt.execute();

            // Oracle items
            updateStmt.clearParameters();
            updateStmt.clearWarnings();
            // Sets the display name and a description for one column of one application.
            updateStmt.setString(1, "Tablespace Name");
            updateStmt.setString(2, "Tablespace Name.");
            updateStmt.setString(3, "Oracle");
            updateStmt.setString(4, "TABLESPACE_NAME");
            updateStmt.execute();

            // Unix items
            updateStmt.clearParameters();
            updateStmt.clearWarnings();
            // Sets the display name and description of the process command column.
            updateStmt.setString(1, "Command with Arguments");
            updateStmt.setString(2, "Command with arguments.");
            updateStmt.setString(3, "Unix");
            updateStmt.setString(4, "PROCESS_COMMAND_ARGS");
            updateStmt.execute();
        }
        catch (SQLException ex) {
            throw new CustomUpgradeException(
                    "Unable to update database with the following SQL statement: " + sql, ex);
        }
        finally {
            try {
                if (updateStmt != null) {
                    // The prepared statement is closed even when an update throws, and close
                    // errors are ignored.
                    updateStmt.close();
                }
            }
            catch (SQLException ex) {
                //Shouldn't be here
            }
        }
    }

    /**
     * Widens the SERVICE_SPECIFIC_EXIT_CODE column of d_WindowsService to Fixed(20,0)
     */
    public void increaseWindowsServiceColumn()
            throws CustomUpgradeException {
        Connection conn = null;
        Statement stmt = null;
        String sql = "";
        try {
            // Gets a separate connection rather than the shared one, and releases it through
            // cleanUpJdbc in the finally block.
            conn = RdbControl.getConnection();
            stmt = conn.createStatement();
            // With auto-commit off, the alter and the columns metadata update are committed
            // together by the commit call below.
            conn.setAutoCommit(false);
            sql = "alter table d_WindowsService modify SERVICE_SPECIFIC_EXIT_CODE Fixed(20,0)";
            stmt.execute(sql);
            // Keeps the columns metadata in step with the widened column: size 20, matched by
            // column name under any consolidation.
            sql = "update columns set columnsize=20 where name='SERVICE_SPECIFIC_EXIT_CODE'";
            stmt.execute(sql);
            conn.commit();
        }
        catch (Exception e) {
            try {
                if (conn != null) {
                    conn.rollback();
                }
            }
            catch (SQLException e2) {
            }
            // sql holds the statement that was running when the failure occurred.
            throw new CustomUpgradeException("Unable to update database with the following SQL statement: " + sql, e);
        }
        finally {
            try {
                if (conn != null) {
                    // Auto-commit is restored before the connection is handed to cleanUpJdbc.
                    conn.setAutoCommit(true);
                }
            }
            catch (SQLException ex) {
                //Shouldn't be here
            }
            // Releases the statement and the connection; no result set is passed.
            RdbUtils.cleanUpJdbc(null, stmt, conn);
        }
    }

    /**
     * Runs the task outside the upgrade manager: sets the config file location property, builds an
     * environment, then calls init and install in that order.
     */
    public static void main(String args[]) {
        try {
            System.setProperty("ConfigFileLocation", "C:\\Documents and Settings\\JDoe\\My Documents\\Firenze\\dist\\appman\\config\\app_manager_properties.xml");
            UpgradeDBToVersion2 up = new UpgradeDBToVersion2();
            Properties props = new Properties();
            // The environment is built with null arguments; install itself never reads env.
            UpgradeEnvironment env = new UpgradeEnvironment(null, null, null, null);
            // init must run before install, which follows it directly.
            up.init(env, props);
            up.install(env);
        }
        catch (CustomUpgradeException ex) {
            // Any upgrade failure is printed with its stack trace, and main then returns normally.
            ex.printStackTrace();
        }
    }
}
