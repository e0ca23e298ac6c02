/*
 * Upgrades a relational schema and its stored configuration over one shared database connection.
 * install widens VMware host and VM id columns and disk id columns, and updates the matching
 * columnsize metadata in the columns table. It then deletes named trend tasks and rules, widens
 * network-device interface summary counters, and moves some collection schedules from EveryFifteen
 * to EveryFive. The private helpers take the caller's connection and Statement and never close
 * either one. They check for tables through a catalog table and for columns through JDBC metadata,
 * rename tables, indexes and views from a CISCO prefix to a NETWORKDEVICE prefix, and rewrite
 * annotation entities and event-rule XML. Every failure reaches the caller as a
 * CustomUpgradeException.
 */
package com.zalrador.firenze.appman.upgrade.customtasks;

import com.zalrador.firenze.appman.upgrade.manager.UpgradeEnvironment;
import com.zalrador.firenze.appman.upgrade.model.CustomUpgradeException;
import com.zalrador.firenze.appman.upgrade.model.IUpgradeEnvironment;
import com.zalrador.firenze.common.model.engine.EventCondition;
import com.zalrador.firenze.common.model.engine.EventFilter;
import com.zalrador.firenze.common.model.engine.EventRule;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbException;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Iterator;

/**
 * An upgrade task made of an install step, an undo step and a description, plus private helpers
 * that share one Statement.
 */
public class UpgradeDatabase extends AbstractCustomUpgradeTask {
    
    /**
     * Runs every schema and data change in a fixed order on one Statement. ALTERs on data tables
     * are guarded by tableExists, so a missing table is skipped. The UPDATEs and DELETEs on the
     * columns, tasks, rules and collections tables always run, because touching zero rows is not
     * an error. Execution stops at the first failing statement. Its text is left in sql for the
     * error message.
     */
    public void install(IUpgradeEnvironment env) throws CustomUpgradeException {
        ResultSet rs = null;
        Statement stmt = null;
        // Reassigned just before each execute, so a SQLException message shows the statement that
        // failed. tableExists wraps its own SQLException, so a failed existence check is not
        // reported through the SQLException branch, and sql then holds the previous statement.
        String sql = null;
        float consolidationid = 0;
        try {
            env.logNormal("Begin database upgrade");

            // The connection is obtained here but never closed in this method; only the Statement
            // created from it is closed in finally.
            Connection conn = RdbControl.getSharedConnection();
            stmt = conn.createStatement();

            DatabaseMetaData dbMetaData = conn.getMetaData();

            // Each data table exists only if it was created earlier, so each ALTER runs only when
            // tableExists finds the table. Without the guard, an ALTER on an absent table would
            // throw and abort the whole upgrade.
            if (tableExists("D_VMWARECPU", stmt)) {
                env.logNormal("Alter D_VMWARECPU");
                sql = "alter table D_VMWARECPU modify HOSTID varchar(30)";
                stmt.execute(sql);
            }

            if (tableExists("D_VMWAREDISK", stmt)) {
                env.logNormal("Alter D_VMWAREDISK");
                sql = "alter table D_VMWAREDISK modify HOSTID varchar(30)";
                stmt.execute(sql);
            }

            if (tableExists("D_VMWAREMEMORY", stmt)) {
                env.logNormal("Alter D_VMWAREMEMORY");
                sql = "alter table D_VMWAREMEMORY modify HOSTID varchar(30)";
                stmt.execute(sql);
            }

            if (tableExists("D_VMWARENETWORK", stmt)) {
                sql = "alter table D_VMWARENETWORK modify HOSTID varchar(30)";
                stmt.execute(sql);
            }

            env.logNormal("Update columns table for VMware HostID");
            // Keeps the stored metadata in step with the widened columns. The subquery selects
            // every consolidation of the application, so every HostID column row of those
            // consolidations gets size 30, whether or not its table was altered.
            sql = "update columns set columnsize=30 where name='HostID' and consolidationid in (select consolidationid from consolidations where application='VMware')";
            stmt.execute(sql);

            // The VM data and summary tables below are widened the same way, and then one metadata
            // UPDATE covers all of them.
            if (tableExists("D_VMWAREVMCPU", stmt)) {
                env.logNormal("Alter D_VMWAREMEVMCPU");
                sql = "alter table D_VMWAREVMCPU modify VMID varchar(30)";
                stmt.execute(sql);
            }

            if (tableExists("D_VMWAREVMDATASTORE", stmt)) {
                env.logNormal("Alter D_VMWAREMEVMSDATASTORE");
                sql = "alter table D_VMWAREVMDATASTORE modify VMID varchar(30)";
                stmt.execute(sql);
            }

            if (tableExists("D_VMWAREVMDISK", stmt)) {
                env.logNormal("Alter D_VMWAREMEVMSDISK");
                sql = "alter table D_VMWAREVMDISK modify VMID varchar(30)";
                stmt.execute(sql);
            }

            if (tableExists("D_VMWAREVMMEMORY", stmt)) {
                env.logNormal("Alter D_VMWAREMEVMSDISK");
                sql = "alter table D_VMWAREVMMEMORY modify VMID varchar(30)";
                stmt.execute(sql);
            }

            if (tableExists("D_VMWAREVMNETWORK", stmt)) {
                env.logNormal("Alter D_VMWAREMEVMNETWORK");
                sql = "alter table D_VMWAREVMNETWORK modify VMID varchar(30)";
                stmt.execute(sql);
            }

            if (tableExists("D_VMWAREVMCPU_SUMMARY", stmt)) {
                env.logNormal("Alter D_VMWAREMEVMCPU_SUMMARY");
                sql = "alter table D_VMWAREVMCPU_SUMMARY modify VMID varchar(30)";
                stmt.execute(sql);
            }

            if (tableExists("D_VMWAREVMDATASTORE_SUMMARY", stmt)) {
                env.logNormal("Alter D_VMWAREMEVMSDATASTORE_SUMMARY");
                sql = "alter table D_VMWAREVMDATASTORE_SUMMARY modify VMID varchar(30)";
                stmt.execute(sql);
            }

            if (tableExists("D_VMWAREVMDISK_SUMMARY", stmt)) {
                env.logNormal("Alter D_VMWAREMEVMSDISK_SUMMARY");
                sql = "alter table D_VMWAREVMDISK_SUMMARY modify VMID varchar(30)";
                stmt.execute(sql);
            }

            if (tableExists("D_VMWAREVMMEMORY_SUMMARY", stmt)) {
                env.logNormal("Alter D_VMWAREMEVMSDISK_SUMMARY");
                sql = "alter table D_VMWAREVMMEMORY_SUMMARY modify VMID varchar(30)";
                stmt.execute(sql);
            }

            if (tableExists("D_VMWAREVMNETWORK_SUMMARY", stmt)) {
                env.logNormal("Alter D_VMWAREMEVMNETWORK_SUMMARY");
                sql = "alter table D_VMWAREVMNETWORK_SUMMARY modify VMID varchar(30)";
                stmt.execute(sql);
            }

            env.logNormal("Update columns for VMware VMID");
            // Sets size 30 on every VMID column row of all VMware consolidations. This matches the
            // guarded ALTERs on the VM detail and summary tables above.
            sql = "update columns set columnsize=30 where name='VMID' and consolidationid in (select consolidationid from consolidations where application='VMware')";
            stmt.execute(sql);

            // For each SQL Server and Exchange variant, the guarded ALTER widens DISK_ID to 150.
            // An unguarded UPDATE then sets the metadata, restricted to that application's Disk
            // component.
            if (tableExists("D_SQL2000DISK", stmt)) {
                env.logNormal("Increase the size of SQL2000 DISK_ID");
                sql = "alter table D_SQL2000DISK modify DISK_ID varchar(150)";
                stmt.execute(sql);
            }
            // Runs even when D_SQL2000DISK is absent, so the metadata may record 150 for a table
            // that does not exist yet.
            sql = "update columns set columnsize=150 where name='DISK_ID' and consolidationid in (select consolidationid from consolidations where application='SQL2000' and component='Disk')";
            stmt.execute(sql);

            if (tableExists("D_SQL2005DISK", stmt)) {
                env.logNormal("Increase the size of SQL2005 DISK_ID");
                sql = "alter table D_SQL2005DISK modify DISK_ID varchar(150)";
                stmt.execute(sql);
            }
            sql = "update columns set columnsize=150 where name='DISK_ID' and consolidationid in (select consolidationid from consolidations where application='SQL2005' and component='Disk')";
            stmt.execute(sql);

            if (tableExists("D_SQL2008DISK", stmt)) {
                env.logNormal("Increase the size of SQL2008 DISK_ID");
                sql = "alter table D_SQL2008DISK modify DISK_ID varchar(150)";
                stmt.execute(sql);
            }
            sql = "update columns set columnsize=150 where name='DISK_ID' and consolidationid in (select consolidationid from consolidations where application='SQL2008' and component='Disk')";
            stmt.execute(sql);

            if (tableExists("D_EXCHANGEDISK", stmt)) {
                env.logNormal("Increase the size of EXCHANGE DISK_ID");
                sql = "alter table D_EXCHANGEDISK modify DISK_ID varchar(150)";
                stmt.execute(sql);
            }
            sql = "update columns set columnsize=150 where name='DISK_ID' and consolidationid in (select consolidationid from consolidations where application='Exchange' and component='Disk')";
            stmt.execute(sql);

            if (tableExists("D_EXCHANGE2007DISK", stmt)) {
                env.logNormal("Increase the size of EXCHANGE2007 DISK_ID");
                sql = "alter table D_EXCHANGE2007DISK modify DISK_ID varchar(150)";
                stmt.execute(sql);
            }
            sql = "update columns set columnsize=150 where name='DISK_ID' and consolidationid in (select consolidationid from consolidations where application='Exchange2007' and component='Disk')";
            stmt.execute(sql);

            if (tableExists("D_EXCHANGE2010DISK", stmt)) {
                env.logNormal("Increase the size of EXCHANGE2010 DISK_ID");
                sql = "alter table D_EXCHANGE2010DISK modify DISK_ID varchar(150)";
                stmt.execute(sql);
            }
            sql = "update columns set columnsize=150 where name='DISK_ID' and consolidationid in (select consolidationid from consolidations where application='Exchange2010' and component='Disk')";
            stmt.execute(sql);

            // Removes one task and three rules by exact name. Rerunning is harmless because a
            // DELETE that matches nothing succeeds.
            env.logNormal("Remove Win_Trend and Win_Cpu_Trend,Win_Disk_Trend,Win_Memory_Trend");
            sql = "delete from tasks where name = 'Win_Trend'";
            stmt.execute(sql);
            sql = "delete from rules where name = 'Win_Cpu_Trend'";
            stmt.execute(sql);
            sql = "delete from rules where name = 'Win_Disk_Trend'";
            stmt.execute(sql);
            sql = "delete from rules where name = 'Win_Memory_Trend'";
            stmt.execute(sql);

            env.logNormal("Remove Unx_Trend and Unx_Cpu_Trend,Unx_FileSystem_Trend,Unx_Memory_Trend");
            sql = "delete from tasks where name = 'Unx_Trend'";
            stmt.execute(sql);
            sql = "delete from rules where name = 'Unx_Cpu_Trend'";
            stmt.execute(sql);
            sql = "delete from rules where name = 'Unx_FileSystem_Trend'";
            stmt.execute(sql);
            sql = "delete from rules where name = 'Unx_Memory_Trend'";
            stmt.execute(sql);

            // Changes the type of eleven counter columns to fixed(15.0), all inside one existence
            // check. If one ALTER fails, the rest are not attempted, and sql names the failing
            // column statement.
            if (tableExists("D_NETWORKDEVICEIF_SUMMARY", stmt)) {
                env.logNormal("Increase the size of fields in the NetworkDevice summary table");
                sql = "alter table D_NETWORKDEVICEIF_SUMMARY modify IFINUCASTPKTS fixed(15.0)";
                stmt.execute(sql);
                sql = "alter table D_NETWORKDEVICEIF_SUMMARY modify IFINNUCASTPKTS fixed(15.0)";
                stmt.execute(sql);
                sql = "alter table D_NETWORKDEVICEIF_SUMMARY modify IFINDISCARDS fixed(15.0)";
                stmt.execute(sql);
                sql = "alter table D_NETWORKDEVICEIF_SUMMARY modify IFINERRORS fixed(15.0)";
                stmt.execute(sql);
                sql = "alter table D_NETWORKDEVICEIF_SUMMARY modify IFINUNKNOWNPROTOS fixed(15.0)";
                stmt.execute(sql);
                sql = "alter table D_NETWORKDEVICEIF_SUMMARY modify IFOUTUCASTPKTS fixed(15.0)";
                stmt.execute(sql);
                sql = "alter table D_NETWORKDEVICEIF_SUMMARY modify IFOUTNUCASTPKTS fixed(15.0)";
                stmt.execute(sql);
                sql = "alter table D_NETWORKDEVICEIF_SUMMARY modify IFOUTDISCARDS fixed(15.0)";
                stmt.execute(sql);
                sql = "alter table D_NETWORKDEVICEIF_SUMMARY modify IFOUTERRORS fixed(15.0)";
                stmt.execute(sql);
                sql = "alter table D_NETWORKDEVICEIF_SUMMARY modify IFINKILOBYTES fixed(15.0)";
                stmt.execute(sql);
                sql = "alter table D_NETWORKDEVICEIF_SUMMARY modify IFOUTKILOBYTES  fixed(15.0)";
                stmt.execute(sql);
            }

            env.logNormal("Update collections schedule for SnmpTrap");
            // Only rows still on EveryFifteen are moved. Collections on any other schedule keep
            // it, and a rerun finds nothing left to change.
            sql = "update collections set schedulename='EveryFive' where schedulename='EveryFifteen' and consolidationid in (select consolidationid from consolidations where application='SnmpTrap')";
            stmt.execute(sql);

            env.logNormal("Update collections schedule for Syslog");
            sql = "update collections set schedulename='EveryFive' where schedulename='EveryFifteen' and consolidationid in (select consolidationid from consolidations where application='Syslog')";
            stmt.execute(sql);

            env.logNormal("Update collections schedule for WindowsEventLog");
            sql = "update collections set schedulename='EveryFive' where schedulename='EveryFifteen' and consolidationid in (select consolidationid from consolidations where application='WindowsEventLog')";
            stmt.execute(sql);

            env.logNormal("Update collections schedule for some transactions");
            // Limited to the five listed Transaction components; other Transaction collections
            // keep their schedule.
            sql = "update collections set schedulename='EveryFive' where schedulename='EveryFifteen' and consolidationid in (select consolidationid from consolidations where application='Transaction' and component in ('FileContent','HttpConnect','HttpUrl','UnixScript','WinScript'))";
            stmt.execute(sql);

            env.logNormal("End database upgrade");

        } catch (RdbException ex) {
            throw new CustomUpgradeException("Unable to get shared connection to the database.", ex);
        } catch (SQLException ex) {
            // Appends the last statement text held in sql to identify the failure.
            throw new CustomUpgradeException("Unable to update database with the following SQL statement(s): " + sql, ex);
        } catch (Throwable t) {
            // Catches everything else, including a CustomUpgradeException thrown by tableExists,
            // and wraps it again under a generic message.
            throw new CustomUpgradeException("Error updating database", t);
        } finally {
            // Close failures are swallowed so they cannot replace the exception already being
            // thrown. rs is never assigned in install, so its close is skipped.
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException ex) {
            }
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException ex) {
            }
        }
    }

    /**
     * Walks components by index. For each one it drops the old CISCO view, renames
     * D_CISCO<component> to D_NETWORKDEVICE<component>, renames six indexes, and recreates a view
     * when the new table exists. components and createViews are parallel: entry i of each must
     * name the same component. For example, i=3 gives "drop view CISCORFC1213IF", then "rename
     * table D_CISCORFC1213IF to D_NETWORKDEVICERFC1213IF", then createViews[3], which defines
     * NETWORKDEVICERFC1213IF.
     */
    private void renameCiscoTables(Connection conn, Statement stmt, IUpgradeEnvironment env) throws CustomUpgradeException {
        String[] components = { "MIP", "MIPVIOLATIONS", "RFC1213ICMP", "RFC1213IF", "RFC1213SNMP", "RFC1213TCP", "RFC1213UDP" };

        // Each view joins its data table to MEASUREDOBJECTS, COLLECTIONS, MANAGEDDEVICES and
        // CONSOLIDATIONS in schema FZE_GRP1. It exposes application, component, device DNS name,
        // instance and object name ahead of the data columns. CREATE OR REPLACE lets a rerun
        // overwrite an existing view.
        String[] createViews = new String[] { "CREATE OR REPLACE VIEW NETWORKDEVICEMIP (APPLICATION, COMPONENT, MANAGEDDEVICE, INSTANCE, MEASUREDOBJECT, SAMPLETIME, INTERVAL, INSERTTIMESECONDS, SECVIOLATORADDRESS, SECVIOLATIONCOUNTER, SECRECENTVIOLATIONTIME, SECRECENTVIOLATIONREASON) AS SELECT CONSOLIDATIONS.APPLICATION, CONSOLIDATIONS.COMPONENT, MANAGEDDEVICES.MANAGEDDEVICEDNS, COLLECTIONS.INSTANCE, MEASUREDOBJECTS.OBJECTNAME, D_NETWORKDEVICEMIP.SAMPLETIME, D_NETWORKDEVICEMIP.INTERVAL, D_NETWORKDEVICEMIP.INSERTTIMESECONDS, D_NETWORKDEVICEMIP.SECVIOLATORADDRESS, D_NETWORKDEVICEMIP.SECVIOLATIONCOUNTER, D_NETWORKDEVICEMIP.SECRECENTVIOLATIONTIME, D_NETWORKDEVICEMIP.SECRECENTVIOLATIONREASON FROM FZE_GRP1.D_NETWORKDEVICEMIP,FZE_GRP1.MEASUREDOBJECTS, FZE_GRP1.COLLECTIONS, FZE_GRP1.MANAGEDDEVICES, FZE_GRP1.CONSOLIDATIONS WHERE D_NETWORKDEVICEMIP.MEASUREDOBJECTID = MEASUREDOBJECTS.MEASUREDOBJECTID AND MEASUREDOBJECTS.COLLECTIONID = COLLECTIONS.COLLECTIONID AND COLLECTIONS.MANAGEDDEVICEID = MANAGEDDEVICES.MANAGEDDEVICEID AND COLLECTIONS.CONSOLIDATIONID = CONSOLIDATIONS.CONSOLIDATIONID", 
        "CREATE OR REPLACE VIEW NETWORKDEVICEMIPVIOLATIONS (APPLICATION, COMPONENT, MANAGEDDEVICE, INSTANCE, MEASUREDOBJECT, SAMPLETIME, INTERVAL, INSERTTIMESECONDS, MIPSECTOTALVIOLATIONS) AS SELECT CONSOLIDATIONS.APPLICATION, CONSOLIDATIONS.COMPONENT, MANAGEDDEVICES.MANAGEDDEVICEDNS, COLLECTIONS.INSTANCE, MEASUREDOBJECTS.OBJECTNAME, D_NETWORKDEVICEMIPVIOLATIONS.SAMPLETIME, D_NETWORKDEVICEMIPVIOLATIONS.INTERVAL, D_NETWORKDEVICEMIPVIOLATIONS.INSERTTIMESECONDS, D_NETWORKDEVICEMIPVIOLATIONS.MIPSECTOTALVIOLATIONS FROM FZE_GRP1.D_NETWORKDEVICEMIPVIOLATIONS,FZE_GRP1.MEASUREDOBJECTS, FZE_GRP1.COLLECTIONS, FZE_GRP1.MANAGEDDEVICES, FZE_GRP1.CONSOLIDATIONS WHERE D_NETWORKDEVICEMIPVIOLATIONS.MEASUREDOBJECTID = MEASUREDOBJECTS.MEASUREDOBJECTID AND MEASUREDOBJECTS.COLLECTIONID = COLLECTIONS.COLLECTIONID AND COLLECTIONS.MANAGEDDEVICEID = MANAGEDDEVICES.MANAGEDDEVICEID AND COLLECTIONS.CONSOLIDATIONID = CONSOLIDATIONS.CONSOLIDATIONID",
        "CREATE OR REPLACE VIEW NETWORKDEVICERFC1213ICMP (APPLICATION, COMPONENT, MANAGEDDEVICE, INSTANCE, MEASUREDOBJECT, SAMPLETIME, INTERVAL, INSERTTIMESECONDS, ICMPINMSGS, ICMPINERRORS, ICMPOUTMSGS, ICMPOUTERRORS) AS SELECT CONSOLIDATIONS.APPLICATION, CONSOLIDATIONS.COMPONENT, MANAGEDDEVICES.MANAGEDDEVICEDNS, COLLECTIONS.INSTANCE, MEASUREDOBJECTS.OBJECTNAME, D_NETWORKDEVICERFC1213ICMP.SAMPLETIME, D_NETWORKDEVICERFC1213ICMP.INTERVAL, D_NETWORKDEVICERFC1213ICMP.INSERTTIMESECONDS, D_NETWORKDEVICERFC1213ICMP.ICMPINMSGS, D_NETWORKDEVICERFC1213ICMP.ICMPINERRORS, D_NETWORKDEVICERFC1213ICMP.ICMPOUTMSGS, D_NETWORKDEVICERFC1213ICMP.ICMPOUTERRORS FROM FZE_GRP1.D_NETWORKDEVICERFC1213ICMP,FZE_GRP1.MEASUREDOBJECTS, FZE_GRP1.COLLECTIONS, FZE_GRP1.MANAGEDDEVICES, FZE_GRP1.CONSOLIDATIONS WHERE D_NETWORKDEVICERFC1213ICMP.MEASUREDOBJECTID = MEASUREDOBJECTS.MEASUREDOBJECTID AND MEASUREDOBJECTS.COLLECTIONID = COLLECTIONS.COLLECTIONID AND COLLECTIONS.MANAGEDDEVICEID = MANAGEDDEVICES.MANAGEDDEVICEID AND COLLECTIONS.CONSOLIDATIONID = CONSOLIDATIONS.CONSOLIDATIONID", 
        "CREATE OR REPLACE VIEW NETWORKDEVICERFC1213IF (APPLICATION, COMPONENT, MANAGEDDEVICE, INSTANCE, MEASUREDOBJECT, SAMPLETIME, INTERVAL, INSERTTIMESECONDS, IFINDEX, IFDESCR, IFTYPE, IFMTU, IFSPEED, IFPHYSADDRESS, IFADMINSTATUS, IFOPERSTATUS, IFLASTCHANGE, IFINUCASTPKTS, IFINNUCASTPKTS, IFINDISCARDS, IFINERRORS, IFINUNKNOWNPROTOS, IFOUTUCASTPKTS, IFOUTNUCASTPKTS, IFOUTDISCARDS, IFOUTERRORS, IFOUTQLEN, IFINKILOBYTES, IFOUTKILOBYTES) AS SELECT CONSOLIDATIONS.APPLICATION, CONSOLIDATIONS.COMPONENT, MANAGEDDEVICES.MANAGEDDEVICEDNS, COLLECTIONS.INSTANCE, MEASUREDOBJECTS.OBJECTNAME, D_NETWORKDEVICERFC1213IF.SAMPLETIME, D_NETWORKDEVICERFC1213IF.INTERVAL, D_NETWORKDEVICERFC1213IF.INSERTTIMESECONDS, D_NETWORKDEVICERFC1213IF.IFINDEX, D_NETWORKDEVICERFC1213IF.IFDESCR, D_NETWORKDEVICERFC1213IF.IFTYPE, D_NETWORKDEVICERFC1213IF.IFMTU, D_NETWORKDEVICERFC1213IF.IFSPEED, D_NETWORKDEVICERFC1213IF.IFPHYSADDRESS, D_NETWORKDEVICERFC1213IF.IFADMINSTATUS, D_NETWORKDEVICERFC1213IF.IFOPERSTATUS, D_NETWORKDEVICERFC1213IF.IFLASTCHANGE, D_NETWORKDEVICERFC1213IF.IFINUCASTPKTS, D_NETWORKDEVICERFC1213IF.IFINNUCASTPKTS, D_NETWORKDEVICERFC1213IF.IFINDISCARDS, D_NETWORKDEVICERFC1213IF.IFINERRORS, D_NETWORKDEVICERFC1213IF.IFINUNKNOWNPROTOS, D_NETWORKDEVICERFC1213IF.IFOUTUCASTPKTS, D_NETWORKDEVICERFC1213IF.IFOUTNUCASTPKTS, D_NETWORKDEVICERFC1213IF.IFOUTDISCARDS, D_NETWORKDEVICERFC1213IF.IFOUTERRORS, D_NETWORKDEVICERFC1213IF.IFOUTQLEN, D_NETWORKDEVICERFC1213IF.IFINKILOBYTES, D_NETWORKDEVICERFC1213IF.IFOUTKILOBYTES FROM FZE_GRP1.D_NETWORKDEVICERFC1213IF,FZE_GRP1.MEASUREDOBJECTS, FZE_GRP1.COLLECTIONS, FZE_GRP1.MANAGEDDEVICES, FZE_GRP1.CONSOLIDATIONS WHERE D_NETWORKDEVICERFC1213IF.MEASUREDOBJECTID = MEASUREDOBJECTS.MEASUREDOBJECTID AND MEASUREDOBJECTS.COLLECTIONID = COLLECTIONS.COLLECTIONID AND COLLECTIONS.MANAGEDDEVICEID = MANAGEDDEVICES.MANAGEDDEVICEID AND COLLECTIONS.CONSOLIDATIONID = CONSOLIDATIONS.CONSOLIDATIONID",
        "CREATE OR REPLACE VIEW NETWORKDEVICERFC1213SNMP (APPLICATION, COMPONENT, MANAGEDDEVICE, INSTANCE, MEASUREDOBJECT, SAMPLETIME, INTERVAL, INSERTTIMESECONDS, SNMPINPKTS, SNMPOUTPKTS, SNMPINBADCOMMUSES, SNMPINTOTALREQVARS, SNMPINTOTALSETVARS, SNMPINSETREQUESTS) AS SELECT CONSOLIDATIONS.APPLICATION, CONSOLIDATIONS.COMPONENT, MANAGEDDEVICES.MANAGEDDEVICEDNS, COLLECTIONS.INSTANCE, MEASUREDOBJECTS.OBJECTNAME, D_NETWORKDEVICERFC1213SNMP.SAMPLETIME, D_NETWORKDEVICERFC1213SNMP.INTERVAL, D_NETWORKDEVICERFC1213SNMP.INSERTTIMESECONDS, D_NETWORKDEVICERFC1213SNMP.SNMPINPKTS, D_NETWORKDEVICERFC1213SNMP.SNMPOUTPKTS, D_NETWORKDEVICERFC1213SNMP.SNMPINBADCOMMUSES, D_NETWORKDEVICERFC1213SNMP.SNMPINTOTALREQVARS, D_NETWORKDEVICERFC1213SNMP.SNMPINTOTALSETVARS, D_NETWORKDEVICERFC1213SNMP.SNMPINSETREQUESTS FROM FZE_GRP1.D_NETWORKDEVICERFC1213SNMP,FZE_GRP1.MEASUREDOBJECTS, FZE_GRP1.COLLECTIONS, FZE_GRP1.MANAGEDDEVICES, FZE_GRP1.CONSOLIDATIONS WHERE D_NETWORKDEVICERFC1213SNMP.MEASUREDOBJECTID = MEASUREDOBJECTS.MEASUREDOBJECTID AND MEASUREDOBJECTS.COLLECTIONID = COLLECTIONS.COLLECTIONID AND COLLECTIONS.MANAGEDDEVICEID = MANAGEDDEVICES.MANAGEDDEVICEID AND COLLECTIONS.CONSOLIDATIONID = CONSOLIDATIONS.CONSOLIDATIONID",
        "CREATE OR REPLACE VIEW NETWORKDEVICERFC1213TCP (APPLICATION, COMPONENT, MANAGEDDEVICE, INSTANCE, MEASUREDOBJECT, SAMPLETIME, INTERVAL, INSERTTIMESECONDS, TCPMAXCONN, TCPACTIVEOPENS, TCPPASSIVEOPENS, TCPATTEMPTFAILS, TCPESTABRESETS, TCPCURRESTAB, TCPINSEGS, TCPOUTSEGS, TCPRETRANSSEGS, TCPINERRS, TCPOUTRSTS) AS SELECT CONSOLIDATIONS.APPLICATION, CONSOLIDATIONS.COMPONENT, MANAGEDDEVICES.MANAGEDDEVICEDNS, COLLECTIONS.INSTANCE, MEASUREDOBJECTS.OBJECTNAME, D_NETWORKDEVICERFC1213TCP.SAMPLETIME, D_NETWORKDEVICERFC1213TCP.INTERVAL, D_NETWORKDEVICERFC1213TCP.INSERTTIMESECONDS, D_NETWORKDEVICERFC1213TCP.TCPMAXCONN, D_NETWORKDEVICERFC1213TCP.TCPACTIVEOPENS, D_NETWORKDEVICERFC1213TCP.TCPPASSIVEOPENS, D_NETWORKDEVICERFC1213TCP.TCPATTEMPTFAILS, D_NETWORKDEVICERFC1213TCP.TCPESTABRESETS, D_NETWORKDEVICERFC1213TCP.TCPCURRESTAB, D_NETWORKDEVICERFC1213TCP.TCPINSEGS, D_NETWORKDEVICERFC1213TCP.TCPOUTSEGS, D_NETWORKDEVICERFC1213TCP.TCPRETRANSSEGS, D_NETWORKDEVICERFC1213TCP.TCPINERRS, D_NETWORKDEVICERFC1213TCP.TCPOUTRSTS FROM FZE_GRP1.D_NETWORKDEVICERFC1213TCP,FZE_GRP1.MEASUREDOBJECTS, FZE_GRP1.COLLECTIONS, FZE_GRP1.MANAGEDDEVICES, FZE_GRP1.CONSOLIDATIONS WHERE D_NETWORKDEVICERFC1213TCP.MEASUREDOBJECTID = MEASUREDOBJECTS.MEASUREDOBJECTID AND MEASUREDOBJECTS.COLLECTIONID = COLLECTIONS.COLLECTIONID AND COLLECTIONS.MANAGEDDEVICEID = MANAGEDDEVICES.MANAGEDDEVICEID AND COLLECTIONS.CONSOLIDATIONID = CONSOLIDATIONS.CONSOLIDATIONID",
        "CREATE OR REPLACE VIEW NETWORKDEVICERFC1213UDP (APPLICATION, COMPONENT, MANAGEDDEVICE, INSTANCE, MEASUREDOBJECT, SAMPLETIME, INTERVAL, INSERTTIMESECONDS, UDPINDATAGRAMS, UDPNOPORTS, UDPINERRORS, UDPOUTDATAGRAMS) AS SELECT CONSOLIDATIONS.APPLICATION, CONSOLIDATIONS.COMPONENT, MANAGEDDEVICES.MANAGEDDEVICEDNS, COLLECTIONS.INSTANCE, MEASUREDOBJECTS.OBJECTNAME, D_NETWORKDEVICERFC1213UDP.SAMPLETIME, D_NETWORKDEVICERFC1213UDP.INTERVAL, D_NETWORKDEVICERFC1213UDP.INSERTTIMESECONDS, D_NETWORKDEVICERFC1213UDP.UDPINDATAGRAMS, D_NETWORKDEVICERFC1213UDP.UDPNOPORTS, D_NETWORKDEVICERFC1213UDP.UDPINERRORS, D_NETWORKDEVICERFC1213UDP.UDPOUTDATAGRAMS FROM FZE_GRP1.D_NETWORKDEVICERFC1213UDP,FZE_GRP1.MEASUREDOBJECTS, FZE_GRP1.COLLECTIONS, FZE_GRP1.MANAGEDDEVICES, FZE_GRP1.CONSOLIDATIONS WHERE D_NETWORKDEVICERFC1213UDP.MEASUREDOBJECTID = MEASUREDOBJECTS.MEASUREDOBJECTID AND MEASUREDOBJECTS.COLLECTIONID = COLLECTIONS.COLLECTIONID AND COLLECTIONS.MANAGEDDEVICEID = MANAGEDDEVICES.MANAGEDDEVICEID AND COLLECTIONS.CONSOLIDATIONID = CONSOLIDATIONS.CONSOLIDATIONID"};

        // Both prefixes end without a space, so appending the component yields names such as
        // CISCOMIP and D_CISCOMIP.
        String dropView = "drop view CISCO";
        String renameTable = "rename table D_CISCO";
        String component;

        for (int i = 0; i < components.length; i++) {
            component = components[i];

            try {
                // A failed drop never stops the loop. A message containing "Unknown table name" is
                // read as the view already being absent; any other error is logged and the rename
                // continues.
                stmt.execute(dropView + component);
            } catch (Throwable t) {
                if (t.getMessage() != null && t.getMessage().contains("Unknown table name")) {
                    env.logNormal("No need to drop view Cisco" + component + ". It doesn't exist.");
                } else {
                    env.logNormal("Error dropping view Cisco" + component, t);
                }
            }

            boolean oldTableExists = false;
            
            // If the existence check throws, the error is logged and oldTableExists stays false,
            // so the rename is skipped.
            try {
                oldTableExists = tableExists("D_CISCO" + component, stmt);
            } catch (Throwable t) {
                env.logNormal("Error determining if table D_CISCO" + component + " exists.", t);
            }

            if (oldTableExists) {
                try {
                    // Unlike the drop and the index renames, a failed table rename aborts the
                    // whole method.
                    stmt.execute(renameTable + components[i] + " to D_NETWORKDEVICE" + component);
                } catch(Throwable t) {
                    throw new CustomUpgradeException("Error ", t);
                }
            }

            // Built and run whether or not the table was renamed in this pass, so a rerun after an
            // earlier partial upgrade still renames the indexes. Each of the six names keeps its
            // three-letter prefix and changes only the table part.
            String[] renameIndexes = { "rename index UNQ_D_CISCO" + component + " on D_NETWORKDEVICE" + component + " to UNQ_D_NETWORKDEVICE" + component,
                                            "rename index XII_D_CISCO" + component + " on D_NETWORKDEVICE" + component + " to XII_D_NETWORKDEVICE" + component,
                                            "rename index XIT_D_CISCO" + component + " on D_NETWORKDEVICE" + component + " to XIT_D_NETWORKDEVICE" + component,
                                            "rename index XMO_D_CISCO" + component + " on D_NETWORKDEVICE" + component + " to XMO_D_NETWORKDEVICE" + component,
                                            "rename index XEX_D_CISCO" + component + " on D_NETWORKDEVICE" + component + " to XEX_D_NETWORKDEVICE" + component,
                                            "rename index XST_D_CISCO" + component + " on D_NETWORKDEVICE" + component + " to XST_D_NETWORKDEVICE" + component };
            for (int j = 0; j < renameIndexes.length; j++) {
                try {
                    stmt.execute(renameIndexes[j]);
                } catch (Throwable t) {
                    // "Duplicate index name" is read as the index already carrying its new name;
                    // other failures are logged and the next index is tried.
                    if (t.getMessage() != null && t.getMessage().contains("Duplicate index name")) {
                        env.logNormal("No need to rename index. It has already been renamed: " + renameIndexes[j]);
                    } else {
                        env.logNormal("Error renaming index: " + renameIndexes[j], t);
                    }
                }
            }
        
            boolean newTableExists = false;
            
            try {
                // Checked again after the rename so the view is created only on a table that
                // exists. A check failure is logged and treated as absent, which skips the view.
                newTableExists = tableExists("D_NETWORKDEVICE" + component, stmt);
            } catch (Throwable t) {
                env.logNormal("Error determining if table D_NETWORKDEVICE" + component + " exists.", t);
            }

            if (newTableExists) {
                try {
                    // Uses createViews[i], which relies on the two arrays sharing an order; a
                    // failure here aborts the method.
                    stmt.execute(createViews[i]);
                } catch(Throwable t) {
                    throw new CustomUpgradeException("Error executing statement " + createViews[i], t);
                }
            }
        }
    }

    /**
     * Reads matching rows through the caller's Statement and writes each change through a separate
     * PreparedStatement. The separate statement matters because re-executing a JDBC Statement
     * closes its open ResultSet, which would end the loop. Only the PreparedStatement and the
     * ResultSet are closed here.
     */
    private void updateAnnotationsTable(Connection conn, Statement stmt, IUpgradeEnvironment env) throws CustomUpgradeException {
        PreparedStatement prepStmt = null;
        ResultSet rs = null;
        // Kept outside the loop so the error message shows the statement and the row being
        // processed when the failure happened.
        String sql = "";
        long id = 0;
        String entity = "";

        try {
            // The LIKE pattern limits rows to entities that begin with "Cisco;".
            sql = "select id, entity from annotations where entity like 'Cisco;%'";
            rs = stmt.executeQuery(sql);
            sql = "update annotations set entity = ? where id = ?";
            prepStmt = conn.prepareStatement(sql);

            while (rs.next()) {
                id = rs.getLong(1);
                entity = rs.getString(2);
                // Guards the replaceFirst call below, which would throw on a null entity.
                if (entity == null) {
                    continue;
                }

                // Because every selected entity starts with "Cisco;", the first match is the
                // prefix. For example, "Cisco;router1;Cpu" becomes "NetworkDevice;router1;Cpu",
                // and a later "Cisco;" in the same string stays.
                entity = entity.replaceFirst("Cisco;", "NetworkDevice;");

                // Clears the previous row's bindings before binding this row's entity and id.
                prepStmt.clearParameters();
                prepStmt.clearWarnings();
                prepStmt.setString(1, entity);
                prepStmt.setLong(2, id);
                prepStmt.execute();
            }
        } catch (Throwable t) {
            // Any failure, including one on a single row, aborts the loop and is wrapped with the
            // last sql, id and entity.
            throw new CustomUpgradeException("Error updating annotation. SQL is " + sql + " for id " + id + " and entity " + entity, t);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException ex) {
                }
            }
            try {
                if (prepStmt != null) {
                    prepStmt.close();
                }
            } catch (SQLException ex) {
            }
        }

    }

    /**
     * Scans every event rule and filters in Java. Only rules whose XML contains
     * Application="Cisco" are rewritten, through a separate PreparedStatement keyed by name. The
     * caller's Statement is left open.
     */
    private void updateEventRulesTable(Connection conn, Statement stmt, IUpgradeEnvironment env) throws CustomUpgradeException {
        PreparedStatement prepStmt = null;
        ResultSet rs = null;
        String sql = "";
        String name = "";
        String eventrulexml = "";

        try {
            sql = "select name, eventrulexml from eventrules";
            rs = stmt.executeQuery(sql);
            sql = "update eventrules set eventrulexml = ? where name = ?";
            prepStmt = conn.prepareStatement(sql);

            while (rs.next()) {
                name = rs.getString(1);
                eventrulexml = rs.getString(2);
                // Skips null XML and rules without the exact attribute text. A different spacing
                // or quote style around the attribute is not matched.
                if (eventrulexml == null || !eventrulexml.contains("Application=\"Cisco\"")) {
                    continue;
                }

                // Replaces every occurrence in the string; the pattern holds no regex
                // metacharacters, so it matches literally. For example, two Cisco filters in one
                // rule both become Application="NetworkDevice".
                eventrulexml = eventrulexml.replaceAll("Application=\"Cisco\"", "Application=\"NetworkDevice\"");

                prepStmt.clearParameters();
                prepStmt.clearWarnings();
                prepStmt.setString(1, eventrulexml);
                prepStmt.setString(2, name);
                prepStmt.execute();
            }
        } catch (Throwable t) {
            // Includes the rule name and its current XML text, which may be the already rewritten
            // value, to identify the failing row.
            throw new CustomUpgradeException("Error updating eventrule. SQL is " + sql + " for name " + name + " and eventrulexml " + eventrulexml, t);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException ex) {
                }
            }
            try {
                if (prepStmt != null) {
                    prepStmt.close();
                }
            } catch (SQLException ex) {
            }
        }

    }

    /**
     * Performs no reversal, so calling it leaves the database as install left it.
     */
    public void undo(IUpgradeEnvironment env) throws CustomUpgradeException {
    }

    public String getDescription() {
        return "Upgrades the database schema.";
    }
    
    /**
     * getColumns treats its table and column arguments as LIKE patterns, where "_" and "%" are
     * wildcards, and null catalog and schema do not narrow the search. The exact, case-sensitive
     * equals check keeps only a true match. For example, column "A_B" could also return "AXB", and
     * that row is rejected.
     */
    private boolean columnExists(String tableName, String columnName, DatabaseMetaData dbMetaData) throws CustomUpgradeException {
        ResultSet rsColumns = null;
        
        try {
            rsColumns = dbMetaData.getColumns(null, null, tableName, columnName);

            while (rsColumns.next()) {
                String tName = rsColumns.getString("TABLE_NAME");
                String cName = rsColumns.getString("COLUMN_NAME");
                
                if ((tableName.equals(tName)) && (columnName.equals(cName))) {
                    return true;
                }
            }

            // Reached when no returned row matches exactly, including when no rows are returned.
            return false;
        } catch (SQLException ex) {
            throw new CustomUpgradeException("Error checking for existence of column " + columnName + " in table " + tableName, ex);
        } finally {
            try {
                if (rsColumns != null) rsColumns.close();
            } catch (SQLException ex) { }
        }
    }
    
    /**
     * Queries a catalog table named tables for an exact tablename match and returns true if any
     * row comes back. The name is used exactly as passed, and callers pass upper case. The query
     * runs on the caller's Statement, which closes any ResultSet still open on it, so callers must
     * not be iterating results from the same Statement.
     */
    private boolean tableExists(String tableName, Statement stmt) throws CustomUpgradeException {
        ResultSet rs = null;
        try {
            rs = stmt.executeQuery("select tablename from tables where tablename = '" + tableName + "'");
            // One or more rows means the table exists; an empty result means it does not.
            return rs.next();
        } catch (SQLException ex) {
            throw new CustomUpgradeException("Error checking for existence of table " + tableName, ex);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException ex) { }
            }
        }
    }
    
    /**
     * Parses each event rule's XML into an EventRule against the engine protocol DTD. It moves
     * filters for the DiskBusyPctHigh event from component Disk to DiskIO, serialises the rule
     * with toXml, and writes it back with a new lastModified. Every row is rewritten and stamped,
     * even when no filter changed.
     */
    private void upgradeEventRules(Connection conn, Statement stmt, IUpgradeEnvironment env) throws CustomUpgradeException {
        String sql = "select name, eventRuleXml from eventRules";
        PreparedStatement prepStmt = null;
        ResultSet rs = null;
        
        try {
            rs = stmt.executeQuery(sql);
            
            // sql is replaced here, so a SQLException raised during the read loop or the updates
            // reports this UPDATE text.
            sql = "update eventRules set eventRuleXml = ?, lastModified = ? where name = ?";
            prepStmt = conn.prepareStatement(sql);
            
            while (rs.next()) {
                String name = rs.getString(1);
                String eventRuleXml = rs.getString(2);
                EventRule eRule = null;
                try {
                    // A new binder is built for each row. A parse failure on any one rule aborts
                    // the whole method, carrying that rule's XML.
                    XmlBindUtil xutil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/engine/engine-protocol.dtd"));
                    xutil.setDefaultPackage("com.zalrador.firenze.common.model.engine");
                    eRule = (EventRule)xutil.unmarshal(eventRuleXml);                    
                } catch (XmlUtilException e) {
                    throw new CustomUpgradeException("Unable to unmarshal event rule " + eventRuleXml + ", xml error.", e);
                }
                
                Iterator iter = eRule.getEventCondition().iterator();
                while (iter.hasNext()) {
                    EventCondition item = (EventCondition)iter.next();
                    // Null conditions and conditions without a filter are skipped rather than
                    // failing the rule.
                    if (item != null) {
                        EventFilter eFilter = item.getEventFilter();
                        if (eFilter != null) {
                            // Both values must match. A filter with component Disk and event
                            // DiskBusyPctHigh becomes DiskIO, while Disk with any other event name
                            // stays unchanged.
                            if ("Disk".equals(eFilter.getComponent()) && "DiskBusyPctHigh".equals(eFilter.getEventName())) {
                                eFilter.setComponent("DiskIO");
                            }
                        }
                    }
                }
                               
                eventRuleXml = eRule.toXml();

                prepStmt.clearParameters();
                prepStmt.clearWarnings();
                
                prepStmt.setString(1, eventRuleXml);
                // The timestamp is taken separately for each row, so rules updated in one run can
                // differ slightly in lastModified.
                prepStmt.setTimestamp(2, new Timestamp(System.currentTimeMillis()));
                prepStmt.setString(3, name);
                
                prepStmt.execute();
            }
        } catch (SQLException ex) {
            throw new CustomUpgradeException("Error executing the following SQL statement: " + sql, ex);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException ex) { }
            }
            
            try {
                if (prepStmt != null) {
                    prepStmt.close();
                }
            } catch (SQLException ex) { }
        }
    }
    /**
     * Sets the ConfigFileLocation system property, runs install with an UpgradeEnvironment built
     * from four nulls, and prints any failure. It then opens shared connections, switches the
     * second to read-uncommitted isolation, and runs a query on it.
     */
    public static void main(String[] args) {
        try {
            System.setProperty("ConfigFileLocation", "C:\\dev\\trunk\\Firenze\\dist\\appman\\config\\app_manager_properties.xml");
            Connection conn = null;
            Statement stmt = null;
            ResultSet rs = null;
            UpgradeDatabase ud = new UpgradeDatabase();
            
            // All four constructor arguments are null; install only calls logNormal on this
            // environment.
            UpgradeEnvironment env = new UpgradeEnvironment(null, null, null, null);
            
            ud.install(env);
        } catch (CustomUpgradeException ex) {
            ex.printStackTrace();
        }
        
        
        System.setProperty("ConfigFileLocation", "C:\\dev\\trunk\\Firenze\\dist\\appman\\config\\app_manager_properties.xml");
        Connection conn = null;
        Connection conn2 = null;
        Statement stmt = null;
        Statement stmt2 = null;
        String sql = null;

        try {

        conn = RdbControl.getSharedConnection();
        conn2 = RdbControl.getSharedConnection();
        // READ_UNCOMMITTED lets queries on conn2 see rows other transactions have not committed
        // yet.
        conn2.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
        int isolation1 = conn.getTransactionIsolation();
        int isolation2 = conn2.getTransactionIsolation();
        stmt = conn.createStatement();
        stmt2 = conn2.createStatement();

        sql = "select * from test where sampletime > '2008-01-15 14:44:30.000000'";
        stmt2.execute(sql);

        } catch (Exception e) {
            // On any failure, conn is rolled back, and a failure of the rollback itself is
            // ignored.
            try {
            if(conn != null) conn.rollback();
            } catch(SQLException ex) {}
        } finally {
            // Both statements are closed with close errors ignored; the connections are not closed
            // here.
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException ex) { }
            try {
                if (stmt2 != null) {
                    stmt2.close();
                }
            } catch (SQLException ex) {
            }
        }
    }

}
